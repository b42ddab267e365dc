/*
 * A compact audio player bar that mirrors the shared GBSoundPlayerManager state and sends user
 * actions back to it. Play, pause and close taps call the manager directly. After initUI, three
 * forever observers keep the view in step with the manager. Player state changes go through
 * refreshView for colours, visible parts and button state. Playlist changes fill the title
 * carousel adapter, and playback position updates move the progress bar on a 0–1000 scale. initUI
 * must run before the view reacts to anything, and resetData must run when it is discarded,
 * because forever observers stay registered until removed.
 */
package com.obvizo.v2.core.common.music.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.ObserverStateChanges
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.music.PlayerState
import com.obvizo.v2.core.common.music.PlayerStatus
import com.obvizo.v2.core.common.music.SoundStreamType
import com.obvizo.v2.core.common.music.ui.transversal.adapters.TransversalPlayerSoundTitleAdapater
import com.obvizo.v2.core.common.utils.OnRecyclerPageChanged
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * All three constructors repeat the same inflation, view lookup and listener setup, so a change to
 * one must be copied to the others. Otherwise the view will behave differently depending on
 * whether it was built in code or from XML.
 */
class TransversalPlayerView : RelativeLayout {
    /**
     * Scale of the progress bar. refreshProgressBar sets it as the bar's max, and the position
     * observer multiplies the played fraction by it, giving per-mille resolution.
     */
    private val MAX_PROGRESS = 1000
    var uiParams = UIParams()
    /**
     * X coordinate where the current title gesture started. The value 0f doubles as "no gesture in
     * progress", so a touch that really starts at x = 0 counts as unset and is picked up by the
     * next non-down event instead.
     */
    var mLastPositionX = 0f

    /**
     * Shared with the title adapter as LiveData and set to the carousel's width, so each title
     * cell is as wide as the carousel and one title shows per page.
     */
    var soundTitleCellWidth: MutableLiveData<Int>? = MutableLiveData<Int>()
    var transversalPlayerAdapater: TransversalPlayerSoundTitleAdapater? = null

    lateinit var playButtonContainer: LinearLayout
    lateinit var pauseButtonContainer: LinearLayout
    lateinit var closeButtonContainer: LinearLayout
    lateinit var playButton: AppCompatImageButton
    lateinit var pauseButton: AppCompatImageButton
    lateinit var crossButton: AppCompatImageButton
    lateinit var soundRecyclerView : GBRecyclerView
    lateinit var mProgressBar : ProgressBar
    lateinit var mLoadingBar : ProgressBar
    lateinit var progressContainer : RelativeLayout
    lateinit var playerContainer : RelativeLayout
    lateinit var playerCoverImage : GBImageView


    /**
     * These listeners are created in the constructors but are only attached to views in initUI.
     */
    private lateinit var onPlayClickListener: View.OnClickListener
    private lateinit var onPauseClickListener: View.OnClickListener
    private lateinit var onCloseClickListener: View.OnClickListener
    private lateinit var onTitleSwipeListener: OnTouchListener


    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.transversal_player_view, this, true)
        playButtonContainer = findViewById(R.id.transversal_play_button_container)
        pauseButtonContainer = findViewById(R.id.transversal_pause_button_container)
        closeButtonContainer = findViewById(R.id.transversal_close_button_container)
        playButton = findViewById(R.id.transversal_play_button)
        pauseButton = findViewById(R.id.transversal_pause_button)
        crossButton = findViewById(R.id.transversal_close_button)
        soundRecyclerView = findViewById(R.id.view_sound_title_recycler_view)
        mProgressBar = findViewById(R.id.player_progress_bar)
        mLoadingBar = findViewById(R.id.transversal_loading_bar)
        progressContainer = findViewById(R.id.player_progress_container)
        playerContainer = findViewById(R.id.player_view_container)
        playerCoverImage = findViewById(R.id.iv_transversal_cover)

        onPlayClickListener = View.OnClickListener {
            GBSoundPlayerManager.resume()
        }

        onPauseClickListener = View.OnClickListener {
            GBSoundPlayerManager.pause()
        }

        onCloseClickListener = View.OnClickListener{
            GBSoundPlayerManager.stop()
        }

        // Compares X at the start and end of a gesture on the title carousel. For example, down at
        // 120 and up at 40 means X fell, so onSwipeToRight runs; down at 40 and up at 120 means X
        // rose, so onSwipeToLeft runs. The listener returns false, so the recycler still receives
        // every event and does its own paging.
        onTitleSwipeListener = OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> mLastPositionX = event.x

                MotionEvent.ACTION_UP -> {
                    // A gesture with no recorded start is ignored. A tap that ends at the same X
                    // matches neither branch, so it triggers nothing.
                    if (mLastPositionX != 0f) {
                        val currentPositionX = event.x
                        if (currentPositionX > mLastPositionX) {
                            onSwipeToLeft()
                        } else if (currentPositionX < mLastPositionX) {
                            onSwipeToRight()
                        }
                    }
                    // Cleared after every release so the next gesture starts fresh.
                    mLastPositionX = 0f
                }
                else -> {
                    // For moves and other actions, this records a start point only if none exists
                    // yet, so a gesture whose down event was missed still gets an origin.
                    if (mLastPositionX == 0f) {
                        mLastPositionX = event.x
                    }
                }
            }

            false
        }
    }

    /**
     * Constructor used when the view is inflated from XML; its setup matches the one-argument
     * constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.transversal_player_view, this, true)

        playButtonContainer = findViewById(R.id.transversal_play_button_container)
        pauseButtonContainer = findViewById(R.id.transversal_pause_button_container)
        closeButtonContainer = findViewById(R.id.transversal_close_button_container)
        playButton = findViewById(R.id.transversal_play_button)
        pauseButton = findViewById(R.id.transversal_pause_button)
        crossButton = findViewById(R.id.transversal_close_button)
        soundRecyclerView = findViewById(R.id.view_sound_title_recycler_view)
        mProgressBar = findViewById(R.id.player_progress_bar)
        mLoadingBar = findViewById(R.id.transversal_loading_bar)
        progressContainer = findViewById(R.id.player_progress_container)
        playerContainer = findViewById(R.id.player_view_container)
        playerCoverImage = findViewById(R.id.iv_transversal_cover)

        onPlayClickListener = View.OnClickListener {
            GBSoundPlayerManager.resume()
        }

        onPauseClickListener = View.OnClickListener {
            GBSoundPlayerManager.pause()
        }

        onCloseClickListener = View.OnClickListener{
            GBSoundPlayerManager.stop()
        }

        onTitleSwipeListener = OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> mLastPositionX = event.x

                MotionEvent.ACTION_UP -> {
                    if (mLastPositionX != 0f) {
                        val currentPositionX = event.x
                        if (currentPositionX > mLastPositionX) {
                            onSwipeToLeft()
                        } else if (currentPositionX < mLastPositionX) {
                            onSwipeToRight()
                        }
                    }
                    mLastPositionX = 0f
                }
                else -> {
                    if (mLastPositionX == 0f) {
                        mLastPositionX = event.x
                    }
                }
            }

            false
        }
    }

    /**
     * Constructor that also takes a default style attribute; its setup matches the other
     * constructors.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.transversal_player_view, this, true)

        playButtonContainer = findViewById(R.id.transversal_play_button_container)
        pauseButtonContainer = findViewById(R.id.transversal_pause_button_container)
        closeButtonContainer = findViewById(R.id.transversal_close_button_container)
        playButton = findViewById(R.id.transversal_play_button)
        pauseButton = findViewById(R.id.transversal_pause_button)
        crossButton = findViewById(R.id.transversal_close_button)
        soundRecyclerView = findViewById(R.id.view_sound_title_recycler_view)
        mProgressBar = findViewById(R.id.player_progress_bar)
        mLoadingBar = findViewById(R.id.transversal_loading_bar)
        progressContainer = findViewById(R.id.player_progress_container)
        playerContainer = findViewById(R.id.player_view_container)
        playerCoverImage = findViewById(R.id.iv_transversal_cover)

        onPlayClickListener = View.OnClickListener {
            GBSoundPlayerManager.resume()
        }

        onPauseClickListener = View.OnClickListener {
            GBSoundPlayerManager.pause()
        }

        onCloseClickListener = View.OnClickListener{
            GBSoundPlayerManager.stop()
        }

        onTitleSwipeListener = OnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> mLastPositionX = event.x

                MotionEvent.ACTION_UP -> {
                    if (mLastPositionX != 0f) {
                        val currentPositionX = event.x
                        if (currentPositionX > mLastPositionX) {
                            onSwipeToLeft()
                        } else if (currentPositionX < mLastPositionX) {
                            onSwipeToRight()
                        }
                    }
                    mLastPositionX = 0f
                }
                else -> {
                    if (mLastPositionX == 0f) {
                        mLastPositionX = event.x
                    }
                }
            }

            false
        }
    }

    /**
     * The recycler and adapter must be configured before the observers are registered.
     * observeForever delivers an existing value at once, and those callbacks scroll the recycler
     * and fill the adapter straight away.
     */
    fun initUI() {
        configureSoundTitleRecyclerView()

        GBSoundPlayerManager.playerStateLiveData.observeForever(onPlayerStateObserver)
        // The playlist observer attaches to whichever playlist the current state holds. If there
        // is no state yet, nothing is attached here, and the state observer attaches it once a
        // state arrives with a new playlist id.
        GBSoundPlayerManager.playerStateLiveData.value?.currentPlaylist?.observeForever(onCurrentPlayListObserver)
        GBSoundPlayerManager.getCurrentSoundPositionMillis().observeForever(onCurrentSoundPositionObserver)

        // Click listeners go on the containers, which give a larger touch target. The same content
        // descriptions are set on both the containers and the inner buttons.
        playButtonContainer.setOnClickListener(onPlayClickListener)
        pauseButtonContainer.setOnClickListener(onPauseClickListener)
        closeButtonContainer.setOnClickListener(onCloseClickListener)
        playButtonContainer.setContentDescription(Languages.getAccessibilitySoundPlayButton())
        pauseButtonContainer.setContentDescription(Languages.getAccessibilitySoundPauseButton())
        closeButtonContainer.setContentDescription(Languages.getAccessibilityPlayerCloseButton())
        playButton.setContentDescription(Languages.getAccessibilitySoundPlayButton())
        pauseButton.setContentDescription(Languages.getAccessibilitySoundPauseButton())
        crossButton.setContentDescription(Languages.getAccessibilityPlayerCloseButton())
    }

    fun configureSoundTitleRecyclerView() {
        soundRecyclerView.swipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT
        // The adapter takes the section id of the state present at this moment, plus the shared
        // cell-width LiveData.
        transversalPlayerAdapater = TransversalPlayerSoundTitleAdapater(context, GBSoundPlayerManager.playerStateLiveData.value?.sectionId, soundTitleCellWidth as LiveData<Int>)
        soundRecyclerView.setGBAdapter(transversalPlayerAdapater)

        // Waits for the first pre-draw pass in which the recycler has a non-zero width. It then
        // sizes the cells, redraws them, scrolls to the playing sound and unregisters itself, so
        // it runs only once. Returning true lets every frame draw.
        soundRecyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if(soundRecyclerView.measuredWidth > 0){
                    soundTitleCellWidth?.value = soundRecyclerView.measuredWidth
                    transversalPlayerAdapater?.notifyDataSetChanged()
                    soundRecyclerView.scrollToPosition(GBSoundPlayerManager.getCurrentSoundIndex())
                    soundRecyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                }

                return true
            }
        })
        soundRecyclerView.setOnTouchListener(onTitleSwipeListener)
        soundRecyclerView.addOnScrollListener(OnRecyclerPageChanged(PlaySoundTitleAtIndex))
    }

    /**
     * ObserverStateChanges supplies both the previous and the current state. The handler does
     * nothing when there is no current state or no sound is playing, so the view keeps its last
     * appearance.
     */
    private val onPlayerStateObserver = object : ObserverStateChanges<PlayerState>() {
        override fun onChanged(previousState: PlayerState?, currentState: PlayerState?) {
            val playerState = currentState ?: return
            val soundPlaying = GBSoundPlayerManager.getCurrentSoundPlaying() ?: return

            // When the playlist id differs, including on the first state where the previous one is
            // null, the playlist observer is removed and then added again on the current state's
            // playlist. Removing first keeps a single registration on that LiveData, and re-adding
            // delivers its current list right away.
            if(playerState.playlistId != previousState?.playlistId){
                GBSoundPlayerManager.playerStateLiveData.value?.currentPlaylist?.removeObserver(onCurrentPlayListObserver)
                GBSoundPlayerManager.playerStateLiveData.value?.currentPlaylist?.observeForever(onCurrentPlayListObserver)
            }

            // Scrolling on every state change keeps the carousel aligned with playback, for
            // example after the manager moves to the next sound by itself.
            soundRecyclerView.scrollToPosition(GBSoundPlayerManager.getCurrentSoundIndex())

            refreshView(playerState.sectionId, soundPlaying)

            // STOPPED shows the play button, just like PAUSED. Any other status leaves the buttons
            // and the loading bar as they were.
            when(playerState.status){
                PlayerStatus.PLAYING -> resumePlayer()
                PlayerStatus.PAUSED -> pausePlayer()
                PlayerStatus.STOPPED -> pausePlayer()
                PlayerStatus.LOADING -> loadingPlayer()
                else -> {}
            }
        }
    }

    private val onCurrentPlayListObserver = object : Observer<ArrayList<PlayerSound>> {
        override fun onChanged(playlist: ArrayList<PlayerSound>) {
            // Empty lists are ignored, so the adapter keeps whatever it showed before.
            if (playlist.isEmpty()) return

            val playerState = GBSoundPlayerManager.playerStateLiveData.value
            if (Settings.getGbsettingsSectionsService(playerState?.sectionId) == SettingsConstants.Service.LIVEPLUS) {
                // Live+ sections only show the latest sound of the playlist
                val tempList = MutableLiveData(ArrayList<PlayerSound>())
                // For a playlist of 5 sounds, the one-item list holds only playlist[4].
                tempList.value?.add(playlist[playlist.size-1])
                transversalPlayerAdapater?.addListData(tempList.value, true)
            }else{
                transversalPlayerAdapater?.addListData(playlist, true)
            }
        }
    }

    /**
     * Worked example: at 65 400 ms into a 240 000 ms sound, 65.4 s truncates to 65, and 65 / 240 ≈
     * 0.2708. That gives progress 270 of 1000, so the bar advances in whole-second steps.
     */
    private val onCurrentSoundPositionObserver = Observer<Long> { currentPosition ->
        if(GBSoundPlayerManager.getCurrentSoundPlaying() != null){
            // whole elapsed seconds relative to the sound duration in seconds
            val position = (currentPosition.toFloat()/1000f).toInt()/((GBSoundPlayerManager.getCurrentSoundPlaying()!!.duration)/1000f)
            val progress = (position * MAX_PROGRESS).toInt()
            // Backward jumps, such as a seek or a new sound, are applied at once. Forward moves
            // are animated from the bar's current value, and setAutoCancel cancels a still-running
            // animator on the same property, so rapid updates don't stack.
            if(progress < mProgressBar.progress){
                mProgressBar.progress = progress
            }else{
                val progressAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", mProgressBar.progress, progress)
                progressAnimator.setAutoCancel(true)
                progressAnimator.start()
            }
        }
    }

    /**
     * SOUND streams take the section's detail-player tint with the miniplayer background. LIVE
     * streams take the miniplayer tint and background, then pick the Live+ or classic layout by
     * the section's service. Any other stream type keeps the previous colours and visibilities.
     */
    private fun refreshView(sectionId: String?, sound: PlayerSound) {
        when (sound.soundStreamType) {
            SoundStreamType.SOUND -> {
                uiParams.tintColor = Settings.getGbsettingsSectionDetailPlayertintcolor(sectionId)
                uiParams.backgroundColor = Settings.getGbsettingsSectionDetailMiniplayerbackgroundcolor(sectionId)

                refreshSoundPlayer()
            }
            SoundStreamType.LIVE -> {
                uiParams.tintColor = Settings.getGbsettingsSectionsMiniplayertintcolor(sectionId)
                uiParams.backgroundColor = Settings.getGbsettingsSectionMiniplayerbackgroundcolor(sectionId)

                if(Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS) {
                    refreshLivePlusPlayer()
                }else{
                    refreshLiveClassicPlayer()
                }
            }
            else -> { }
        }

        playerContainer.setBackgroundColor(uiParams.backgroundColor)

        // The cover and cell width are refreshed for everything except classic live sections.
        if(sound.soundStreamType != SoundStreamType.LIVE || Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS) {
            // A usable thumbnail is loaded over a placeholder. That placeholder is the section's
            // default thumb bitmap, or a plain light-grey bitmap if that is missing. A blank
            // thumbnail hides the cover, overriding the VISIBLE set by refreshSoundPlayer or
            // refreshLivePlusPlayer just above.
            if(Utils.isStringValid(sound.thumbnail)){
                var placeHolderBMP = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId))

                if(placeHolderBMP == null){
                    placeHolderBMP = UiUtils.generateColorBitmap(Color.parseColor("#F1F1F1"))
                }
                DataManager.instance().loadItemImage(sound.thumbnail, playerCoverImage, placeHolderBMP)
            }else{
                playerCoverImage.visibility = View.GONE

            }
            // This reads the current width, which is 0 before the first layout; the one-shot
            // pre-draw listener from configureSoundTitleRecyclerView sets the real width once
            // layout happens.
            soundTitleCellWidth?.value = soundRecyclerView.width
            transversalPlayerAdapater?.notifyDataSetChanged()
        }

        // mutate() gives this view its own drawable state, so the colour filter does not tint
        // other views sharing the same loading drawable.
        mLoadingBar.indeterminateDrawable.mutate()
            .setColorFilter(uiParams.tintColor, PorterDuff.Mode.SRC_ATOP)
        refreshProgressBar()
        refreshPlayerButtons()
    }

    /**
     * Tints the progress drawable, sets the bar's background to the same tint at 20% opacity, and
     * resets max to MAX_PROGRESS on every state refresh.
     */
    private fun refreshProgressBar() {
        mProgressBar.progressDrawable.mutate()
            .setColorFilter(uiParams.tintColor, PorterDuff.Mode.SRC_ATOP)
        mProgressBar.setBackgroundColor(UiUtils.addOpacity(uiParams.tintColor, 0.2f))
        mProgressBar.max = MAX_PROGRESS
    }

    /**
     * Rebuilt on every state change so the buttons follow the section tint. Each button shows its
     * icon in the full tint when not pressed and at 50% opacity while pressed.
     */
    private fun refreshPlayerButtons() {
        var drawable = StateListDrawable()
        drawable.addState(intArrayOf(-android.R.attr.state_pressed),
            UiUtils.createColoredDrawable(
                DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_close_button),
                uiParams.tintColor
            )
        )
        drawable.addState(intArrayOf(android.R.attr.state_pressed),
            UiUtils.createColoredDrawable(
                DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_close_button),
                UiUtils.addOpacity(uiParams.tintColor, 0.5f)
            )
        )
        crossButton.background = drawable

        drawable = StateListDrawable()
        drawable.addState(intArrayOf(-android.R.attr.state_pressed),
            UiUtils.createColoredDrawable(
                DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_play_button),
                uiParams.tintColor
            )
        )
        drawable.addState(intArrayOf(android.R.attr.state_pressed),
            UiUtils.createColoredDrawable(
                DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_play_button),
                UiUtils.addOpacity(uiParams.tintColor, 0.5f)
            )
        )
        playButton.background = drawable

        drawable = StateListDrawable()
        drawable.addState(intArrayOf(-android.R.attr.state_pressed),
            UiUtils.createColoredDrawable(
                DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_pause_button),
                uiParams.tintColor
            )
        )
        drawable.addState(intArrayOf(android.R.attr.state_pressed),
            UiUtils.createColoredDrawable(
                DataManager.getVectorDrawableFromResource(R.drawable.transversal_player_pause_button),
                UiUtils.addOpacity(uiParams.tintColor, 0.5f)
            )
        )
        pauseButton.background = drawable
    }

    /**
     * Across the three layouts: classic live hides both the progress bar and the cover, Live+
     * shows only the cover, and on-demand sounds show both.
     */
    fun refreshLiveClassicPlayer() {
        progressContainer.visibility = View.GONE
        playerCoverImage.visibility = View.GONE
    }

    fun refreshLivePlusPlayer() {
        progressContainer.visibility = View.GONE
        playerCoverImage.visibility = View.VISIBLE
    }

    fun refreshSoundPlayer() {
        progressContainer.visibility = View.VISIBLE
        playerCoverImage.visibility = View.VISIBLE
    }

    /**
     * The three status methods keep exactly one of play, pause or the loading spinner visible.
     * pausePlayer and resumePlayer swap the two buttons, and loadingPlayer hides both in favour of
     * the spinner.
     */
    fun pausePlayer() {
        pauseButtonContainer.visibility = View.GONE
        playButtonContainer.visibility = View.VISIBLE
        mLoadingBar.visibility = View.GONE
    }

    fun resumePlayer() {
        pauseButtonContainer.visibility = View.VISIBLE
        playButtonContainer.visibility = View.GONE
        mLoadingBar.visibility = View.GONE
    }

    fun loadingPlayer() {
        pauseButtonContainer.visibility = View.GONE
        playButtonContainer.visibility = View.GONE
        mLoadingBar.visibility = View.VISIBLE
    }

    /**
     * Only handles wrap-around: on the last sound it scrolls back to the first title. Other
     * positions are left to the recycler's own paging.
     */
    private fun onSwipeToRight() {
        if (GBSoundPlayerManager.isOnLastSound()) {
            soundRecyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Wrap-around the other way: on the first sound it scrolls to the adapter's last item. With no
     * adapter, nothing happens.
     */
    private fun onSwipeToLeft() {
        if (GBSoundPlayerManager.getCurrentSoundIndex() == 0) {
            transversalPlayerAdapater?.let {
                soundRecyclerView.smoothScrollToPosition(it.gbItemsCount - 1)
            }
        }
    }

    /**
     * These getters expose the child views to outside code, for example for styling or
     * transitions.
     */
    fun getTitleView(): GBRecyclerView {
        return soundRecyclerView
    }

    fun getCoverImageView(): GBImageView {
        return playerCoverImage
    }

    fun getCloseButton(): AppCompatImageButton {
        return crossButton
    }

    fun getPlayPauseButton(): AppCompatImageButton {
        return playButton
    }

    fun getProgressBar(): ProgressBar {
        return mProgressBar
    }

    /**
     * Counterpart of initUI. It removes all three forever observers, but the playlist observer is
     * removed only from the playlist of the state current at this moment. Clearing the adapter
     * field turns later adapter calls in this class into no-ops.
     */
    fun resetData() {
        transversalPlayerAdapater = null
        GBSoundPlayerManager.playerStateLiveData.removeObserver(onPlayerStateObserver)
        GBSoundPlayerManager.playerStateLiveData.value?.currentPlaylist?.removeObserver(onCurrentPlayListObserver)
        GBSoundPlayerManager.getCurrentSoundPositionMillis().removeObserver(onCurrentSoundPositionObserver)
    }


    /**
     * Always consumes touches that reach this view itself, so taps on empty areas of the player
     * are not handed on to other views behind it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    /**
     * Colours for the current section. They stay black and white until refreshView handles a SOUND
     * or LIVE stream.
     */
    data class UIParams(var tintColor: Int = Color.BLACK, var backgroundColor: Int = Color.WHITE)
}
