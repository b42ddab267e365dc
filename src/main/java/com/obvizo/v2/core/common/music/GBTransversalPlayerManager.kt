/*
 * Shows a shared mini player view in a placeholder inside activities and fragments, driven by
 * lifecycle calls and by GBSoundPlayerManager's player state. A small pool of
 * TransversalPlayerView instances is kept in views, each tagged VISIBLE or STANDBY. Showing the
 * player on a screen takes a STANDBY view, or creates one, moves it into that screen's placeholder
 * and marks it VISIBLE, so the previous screen keeps its own view attached. Display is refused for
 * blacklisted activities or fragments, a stopped player, or a section with the mini player
 * disabled. A stop on a new playlist empties the pool and re-arms the slide-in animation.
 */
package com.obvizo.v2.core.common.music

import android.app.Activity
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.obvizo.redux.ObserverStateChanges
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity
import com.obvizo.v2.core.chat.search.activities.ChatNewMessageActivity
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.comments.standard.activities.CommentPostActivity
import com.obvizo.v2.core.common.activities.GBNavbarActivity
import com.obvizo.v2.core.common.music.ViewState.STANDBY
import com.obvizo.v2.core.common.music.ViewState.VISIBLE
import com.obvizo.v2.core.common.music.ui.TransversalPlayerView
import com.obvizo.v2.core.users.fragments.UserLoginFragment
import com.obvizo.v2.data.Settings

object GBTransversalPlayerManager {
    private val PLACE_HOLDER_ID = R.id.view_transversal_player_placeholder
    /**
     * Set to false by the first display so only that one slides in; reset to true when a new
     * playlist stops.
     */
    private var isPlayerFirstTimeDisplayed = true
    /**
     * After any update at most one entry is VISIBLE and all others are STANDBY.
     */
    private val views: ArrayList<TransversalPlayerViewState> = ArrayList()
    fun setPlayerFirstTimeDisplayed(playerFirstTimeDisplayed: Boolean) {
        isPlayerFirstTimeDisplayed = playerFirstTimeDisplayed
    }

    /**
     * Matched with isInstance, so subclasses of these activities are blocked too.
     */
    private val blackListActivities =
        arrayOf<Class<out GBNavbarActivity?>>(
            ChatNewMessageActivity::class.java,
            ChatDetailActivity::class.java,
            CommentListActivity::class.java,
            CommentPostActivity::class.java,
            DisqusCommentsActivity::class.java,
        )

    /**
     * A match anywhere in the activity's top-level fragment list blocks display, whether or not
     * that fragment is visible.
     */
    private val blackListFragments =
        arrayOf(
            UserLoginFragment::class.java,
        )

    init {
        // Registered with observeForever the first time the object is used and never removed, so
        // it stays subscribed for as long as that LiveData lives.
        GBSoundPlayerManager.playerStateLiveData.observeForever(onPlayerStateObserver())
    }

    private fun onPlayerStateObserver(): Observer<PlayerState> =
        object : ObserverStateChanges<PlayerState>() {
            override fun onChanged(
                previousPlayerState: PlayerState?,
                currentPlayerState: PlayerState?,
            ) {
                if (currentPlayerState == null) return

                // When the player goes from STOPPED to LOADING, it shows in the foreground
                // activity, if there is one, when its placeholder is still empty.
                if (previousPlayerState?.status == PlayerStatus.STOPPED &&
                    currentPlayerState.status == PlayerStatus.LOADING
                ) {
                    val foregroundActivity = GBApplication.getForegroundActivity() ?: return
                    getPlayerPlaceholderFromActivity(foregroundActivity)?.let {
                        // A placeholder that already has children is left alone; only an empty one
                        // gets the player.
                        if (it.childCount <= 0) {
                            onLifeCycleResume(foregroundActivity)
                        }
                    }
                }

                // Comparing playlist ids means a stop that keeps the same playlist leaves the pool
                // and the animation flag untouched.
                if (currentPlayerState.status == PlayerStatus.STOPPED &&
                    currentPlayerState.playlistId != previousPlayerState?.playlistId
                ) {
                    setPlayerFirstTimeDisplayed(true)
                    clearTransversalPlayerViewStates()
                }
            }
        }

    /**
     * Runs on each resume; shouldDisplayPlayerInActivity also pulls the VISIBLE view out of this
     * screen when display is no longer allowed.
     */
    fun onLifeCycleResume(activity: Activity) {
        if (shouldDisplayPlayerInActivity(activity)) {
            val placeholder = getPlayerPlaceholderFromActivity(activity)
            // Only the first display after a reset animates; later displays just attach the view.
            if (isPlayerFirstTimeDisplayed) {
                isPlayerFirstTimeDisplayed = false
                displayPlayerPlaceholderAnimated(placeholder)
            } else {
                displayPlayerPlaceholder(placeholder)
            }
        }
    }

    fun onActivityLifeCycleDestroyed(activity: Activity) {
        // Emptying the placeholder detaches any pool view it held so that view can be attached
        // elsewhere; for a blacklisted activity or an invalid player state the placeholder is left
        // as is.
        if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            getPlayerPlaceholderFromActivity(activity)?.removeAllViews()
        }
    }

    fun onFragmentLifeCycleDestroyed(fragment: Fragment) {
        // fragment.activity!! requires the fragment to still be attached; only fragment views are
        // searched, not the activity's own layout.
        if (checkActivityIsValid(fragment.activity!!) && checkPlayerStatusIsValid()) {
            getPlaceholderFromFragments(
                fragment.activity!!,
                PLACE_HOLDER_ID,
            )?.removeAllViews()
        }
    }

    /**
     * Worked case: view A is VISIBLE on screen 1 and screen 2 resumes. A's parent is not screen
     * 2's placeholder, so this returns true, and a new view B is attached there and made VISIBLE.
     * Back on screen 1, B's parent differs again, so STANDBY view A is detached and re-added to
     * screen 1.
     */
    fun shouldDisplayPlayerInActivity(activity: Activity): Boolean {
        val placeholder = getPlayerPlaceholderFromActivity(activity)
        val transversalPlayerView = getTransversalPlayerVisibleView()
        return if (checkActivityIsValid(activity) && checkPlayerStatusIsValid()) {
            // Also false when there is no placeholder and no VISIBLE view, since null equals null.
            transversalPlayerView?.parent != placeholder
        } else {
            // When display is not allowed, the VISIBLE view is removed without animation if it
            // sits in this screen's placeholder.
            if (transversalPlayerView != null && transversalPlayerView.parent == placeholder) {
                removePlayerPlaceholder(transversalPlayerView)
            }
            false
        }
    }

    internal fun getPlayerPlaceholderFromActivity(activity: Activity): ViewGroup? {
        return activity.findViewById<ViewGroup>(PLACE_HOLDER_ID)
            // Try to find the view from displayed fragments
            ?: getPlaceholderFromFragments(
                activity,
                PLACE_HOLDER_ID,
            )
    }

    /**
     * Searches only the support fragment manager's top-level fragments and does not look into
     * child fragments; a plain Activity yields null.
     */
    private fun getPlaceholderFromFragments(
        activity: Activity,
        placeholderId: Int,
    ): ViewGroup? =
        if (activity is FragmentActivity) {
            var placeholderView: ViewGroup? = null
            // The last visible fragment that has a placeholder wins. Later fragments overwrite
            // earlier matches, but never with null.
            val fragmentList: MutableList<Fragment?> = activity.supportFragmentManager.fragments
            for (fragment in fragmentList) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.view?.findViewById<ViewGroup>(placeholderId)?.let { placeholderView = it }
                }
            }
            placeholderView
        } else {
            null
        }

    /**
     * Detaches the view from whatever ViewGroup holds it; a view with no parent is left as is.
     */
    private fun removePlayerPlaceholder(transversalPlayerView: TransversalPlayerView) {
        if (
            transversalPlayerView.parent != null &&
            transversalPlayerView.parent is ViewGroup
        ) {
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
        }
    }

    private fun removePlayerPlaceholderAnimated(transversalPlayerView: TransversalPlayerView) {
        if (
            transversalPlayerView.parent != null &&
            transversalPlayerView.parent is ViewGroup
        ) {
            // The slide-out runs on the parent container, and the view is removed right after the
            // animation starts.
            val anim: Animation =
                AnimationUtils.loadAnimation(
                    (transversalPlayerView.parent as ViewGroup).context,
                    R.anim.swipe_out_top_to_bottom,
                )
            (transversalPlayerView.parent as ViewGroup).startAnimation(anim)
            (transversalPlayerView.parent as ViewGroup).removeView(transversalPlayerView)
        }
    }

    private fun displayPlayerPlaceholder(placeholder: ViewGroup?) {
        // With a null placeholder the safe call skips its argument, so no pool view is taken or
        // created.
        placeholder?.addView(getTransversalPlayerStandbyView())
    }

    private fun displayPlayerPlaceholderAnimated(placeholder: ViewGroup?) {
        val anim: Animation =
            AnimationUtils.loadAnimation(
                placeholder?.context,
                R.anim.swipe_in_bottom_to_top,
            )
        // The view is attached first, and the slide-in then runs on the whole placeholder.
        placeholder?.addView(getTransversalPlayerStandbyView())
        placeholder?.startAnimation(anim)
    }

    private fun getTransversalPlayerVisibleView(): TransversalPlayerView? =
        views.find { it.viewState == VISIBLE }?.transversalPlayerView

    /**
     * Takes the first STANDBY entry, detaches it from its old placeholder, makes it VISIBLE and
     * returns its view. A new view is built only when no STANDBY entry exists, which happens only
     * when the pool is empty or holds just the VISIBLE view, so the pool never exceeds two views
     * between clears.
     */
    private fun getTransversalPlayerStandbyView(): TransversalPlayerView =
        ((
            views.find {
                it.viewState == STANDBY
            }?.let {
                removePlayerPlaceholder(it.transversalPlayerView)
                updateTransversalPlayerViewStates(it)
                it
            }
                ?: generateTransversalPlayerViewState()
        ).transversalPlayerView)

    /**
     * Marks the given entry VISIBLE and every other entry STANDBY.
     */
    private fun updateTransversalPlayerViewStates(transversalPlayerViewStateModified: TransversalPlayerViewState) {
        transversalPlayerViewStateModified.viewState = VISIBLE
        views.forEach {
            if (it != transversalPlayerViewStateModified) {
                it.viewState = STANDBY
            }
        }
    }

    private fun generateTransversalPlayerViewState(): TransversalPlayerViewState {
        // Built with the application context and initialised before it joins the pool as the
        // VISIBLE entry.
        val view = TransversalPlayerView(GBApplication.getAppContext())
        view.initUI()
        return TransversalPlayerViewState(
            ViewState.STANDBY,
            view,
        ).also {
            views.add(it)
            updateTransversalPlayerViewStates(it)
        }
    }

    /**
     * The VISIBLE entry slides out and the others are detached directly; every view is reset and
     * the pool emptied, so the next display builds a fresh view.
     */
    internal fun clearTransversalPlayerViewStates() {
        views.forEach {
            if (it.viewState == VISIBLE) {
                removePlayerPlaceholderAnimated(it.transversalPlayerView)
            } else {
                removePlayerPlaceholder(it.transversalPlayerView)
            }
            it.transversalPlayerView.resetData()
        }
        views.clear()
    }

    /**
     * Checks only class membership: the activity against blackListActivities, then each non-null
     * top-level fragment against blackListFragments.
     */
    private fun checkActivityIsValid(activity: Activity): Boolean {
        val isActivityInBlackList =
            blackListActivities.any {
                (it.isInstance(activity))
            }

        if (isActivityInBlackList) {
            return false
        } else if (activity is FragmentActivity) {
            val fragments: MutableList<Fragment?> = activity.supportFragmentManager.fragments
            for (fragment in fragments) {
                if (fragment != null) {
                    val isFragmentInBlackList =
                        blackListFragments.any {
                            (it.isInstance(fragment))
                        }

                    if (isFragmentInBlackList) {
                        return false
                    }
                }
            }
        }

        return true
    }

    private fun checkPlayerStatusIsValid(): Boolean =
        GBSoundPlayerManager.playerStateLiveData.value?.status !== PlayerStatus.STOPPED &&
            Settings.getGbsettingsSectionsMiniPlayerEnabled(GBSoundPlayerManager.playerStateLiveData.value?.sectionId)
}
