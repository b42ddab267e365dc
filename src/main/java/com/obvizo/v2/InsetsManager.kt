/*
 * Tracks, per section id, whether the transversal player and banner ad are shown and how tall they
 * are, and sums those heights into one inset value for a section. Each section's state lives in a
 * MutableLiveData in one shared map, so observers of getScreenState see every change. Only
 * getScreenState creates an entry. The setters change existing entries only, and getInsetValue
 * returns 0 until getScreenState has run for that section.
 */
package com.obvizo.v2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity
import com.obvizo.v2.data.SettingsConstants.TemplateType

object InsetsManager {
    /**
     * These heights are read once, when the object is first accessed, so application resources
     * must be available by then. getDimensionPixelSize yields whole pixels.
     */
    private val BANNER_DEFAULT_HEIGHT = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.ad_view_height)
    private val TRANSVERSAL_PLAYER_DEFAULT_HEIGHT = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.transversal_player_height) +
            GBApplication.getAppResources().getDimensionPixelSize(R.dimen.transversal_player_duration_bar_height)
    private val TAB_BAR_MENU_DEFAULT_HEIGHT =
        GBApplication.getAppResources().getDimensionPixelSize(R.dimen.browsing_tabbar_bottom_height)
    /**
     * Keyed by section id. getScreenState stores a null or empty id under the empty key.
     */
    private val mOnScreenState: HashMap<String, MutableLiveData<OnScreenState?>> = HashMap()

    enum class OnScreenVisibility {
        VISIBLE, INVISIBLE, GONE
    }

    /* List of templates where we donot want insets applied */
    private val blackListedTemplates = arrayListOf(TemplateType.ARTICLE_LIST_IMMERSIVE, TemplateType.UNKNOWN)

    /**
     * The defaults describe a section with nothing shown: both overlays GONE and no additional
     * height. The height fields hold whatever callers pass, and the defaults are pixel sizes.
     */
    data class OnScreenState(
            val transversalPlayerState: OnScreenVisibility = OnScreenVisibility.GONE,
            val bannerAdState: OnScreenVisibility = OnScreenVisibility.GONE,
            val transversalPlayerHeightDp: Int = TRANSVERSAL_PLAYER_DEFAULT_HEIGHT,
            val bannerAdHeightDp: Int = BANNER_DEFAULT_HEIGHT,
            val additionalHeight: Int = 0
    )

    fun setAdBannerVisibility(sectionId: String?, onScreenVisibility: OnScreenVisibility, height: Int?) {
        if (sectionId.isNullOrEmpty()) {
            return
        }

        val bannerHeight = height ?: BANNER_DEFAULT_HEIGHT

        // copy keeps the other fields. If the section has no entry or its value is null, newValue
        // is null and no visible state changes.
        val newValue = mOnScreenState[sectionId]?.value?.copy(
                bannerAdState = onScreenVisibility,
                bannerAdHeightDp = bannerHeight
        )

        // Assigning value goes through LiveData.setValue, which must run on the main thread and
        // notifies active observers of this section.
        mOnScreenState[sectionId]?.value = newValue
    }

    // The height is the same for all sections.
    fun setTransversalPlayerVisibility(onScreenVisibility: OnScreenVisibility, height: Int? = null) {
        val transversalHeight = height ?: TRANSVERSAL_PLAYER_DEFAULT_HEIGHT
        // Every registered section gets the same player state, so it carries across screens.
        // Sections already in the requested state are skipped, so their observers get no new
        // emission.
        mOnScreenState.entries.forEach {
            val oldValue = mOnScreenState[it.key]?.value?.transversalPlayerState
            if (oldValue == onScreenVisibility) {
                return@forEach
            }

            val newValue = mOnScreenState[it.key]?.value?.copy(
                    transversalPlayerState = onScreenVisibility,
                    transversalPlayerHeightDp = transversalHeight
            )
            mOnScreenState[it.key]?.value = newValue
        }
    }

    /**
     * Replaces the section's extra height rather than adding to it, and does nothing for unknown
     * sections.
     */
    fun setAdditionalHeight(sectionId: String?, height: Int) {
        if (sectionId.isNullOrEmpty()) {
            return
        }

        val newValue = mOnScreenState[sectionId]?.value?.copy(
                additionalHeight = height
        )
        mOnScreenState[sectionId]?.value = newValue
    }

    fun getInsetValue(sectionId: String?): Int {
        return getInsetValue(sectionId, true, true, true, true)
    }

    fun getInsetValue(
            sectionId: String?,
            includeTabBar: Boolean = true,
            includeTransversal: Boolean = true,
            includeBanner: Boolean = true,
            includeAdditional: Boolean = true
    ): Int {
        var totalHeight = 0

        // An empty id returns 0, even though getScreenState may have stored an entry under the
        // empty key.
        if (mOnScreenState.containsKey(sectionId).not() || sectionId.isNullOrEmpty()) {
            // SectionId doesnot exist
            return totalHeight
        }

        // The tab bar height counts only while the foreground activity is a
        // TabBarRootBrowsingActivity, whatever the section state.
        if (includeTabBar &&
                (GBApplication.getForegroundActivity() is TabBarRootBrowsingActivity)
        ) {
            totalHeight += TAB_BAR_MENU_DEFAULT_HEIGHT
        }

        if (includeTransversal) {
            if (mOnScreenState[sectionId]?.value?.transversalPlayerState == OnScreenVisibility.VISIBLE) {
                totalHeight += mOnScreenState[sectionId]?.value?.transversalPlayerHeightDp ?: 0
            }
        }

        if (includeBanner) {
            if (mOnScreenState[sectionId]?.value?.bannerAdState == OnScreenVisibility.VISIBLE) {
                totalHeight += mOnScreenState[sectionId]?.value?.bannerAdHeightDp ?: 0
            }
        }

        // Example: tab bar 56, player VISIBLE at 64, banner GONE and additional 10 give 130.
        if (includeAdditional) {
            totalHeight += mOnScreenState[sectionId]?.value?.additionalHeight ?: 0
        }
        return totalHeight
    }

    fun getScreenState(sectionId: String?): LiveData<OnScreenState?> {
        val key = if (sectionId.isNullOrEmpty().not()) sectionId!! else ""
        if (mOnScreenState.containsKey(key)) {
            return mOnScreenState[key]!!
        }
        if (mOnScreenState.isNotEmpty()) {
            // OnScreenState template has been already instantiated.
            // We have to respect the default visibility values: if previous transversal is visible it should remain visible on this new screen.
            // else if transversal is invisible it should be the default visibility value for this new screen.
            val previousValue = mOnScreenState[mOnScreenState.keys.first()]?.value
            if (previousValue != null)
                // Only the player state and height are inherited, while the banner starts GONE and
                // the additional height starts at 0. Example: a source with player VISIBLE at 80
                // and banner VISIBLE gives a new section with player VISIBLE at 80 and banner
                // GONE.
                mOnScreenState[key] =
                        MutableLiveData(
                                OnScreenState(
                                        transversalPlayerState = previousValue.transversalPlayerState,
                                        transversalPlayerHeightDp = previousValue.transversalPlayerHeightDp
                                )
                        )
            else
                mOnScreenState[key] =
                        MutableLiveData(
                                OnScreenState()
                        )
        } else {
            // It is the very first time OnscreenState is used, so we use the default values:
            mOnScreenState[key] =
                    MutableLiveData(
                            OnScreenState()
                    )
        }

        return mOnScreenState[key]!!
    }

    fun shouldApplyInsetsOnTemplate(template: TemplateType): Boolean {
        // Returns false only for ARTICLE_LIST_IMMERSIVE and UNKNOWN.
        return blackListedTemplates.contains(template).not()
    }
}
