/*
 * Binds one PlayerSound to a TransversalPlayerSoundTitleView. Each refresh applies the current
 * cell width and picks a title and text color from section settings, chosen by the stream type. It
 * also installs a click handler that opens the section unless a sound or live fragment is already
 * shown. The width is read from the LiveData only when refreshCell runs and is never observed, so
 * a change shows up only on a later refresh.
 */
package com.obvizo.v2.core.common.music.ui.transversal.indicators

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.music.SoundStreamType
import com.obvizo.v2.core.common.music.ui.transversal.views.TransversalPlayerSoundTitleView
import com.obvizo.v2.core.common.music.ui.transversal.views.TransversalPlayerSoundTitleView.TransversalPlayerMusicViewUIParams
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.core.live.fragments.LiveClassicFragment
import com.obvizo.v2.core.sounds.detail.fragments.BaseSoundDetailFragment
import com.obvizo.v2.core.sounds.list.fragments.SoundBaseListFragment
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class TransversalPlayerSoundTitleIndicator(dataObject: PlayerSound,
                                           cellWidthLiveData: LiveData<Int>) : GBRecyclerViewIndicator<TransversalPlayerSoundTitleView, PlayerSound, TransversalPlayerMusicViewUIParams>(dataObject) {
    /**
     * A nullable copy of the constructor argument; refreshCell reads its current value each time.
     */
    private var cellWidthLiveData: LiveData<Int>? = cellWidthLiveData

    override fun getViewCell(context: Context, parent: ViewGroup): TransversalPlayerSoundTitleView {
        return TransversalPlayerSoundTitleView(context)
    }

    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<TransversalPlayerSoundTitleView>, uiParameters: TransversalPlayerMusicViewUIParams) {
        gbRecyclerViewHolder.view.initUI(uiParameters)
    }

    override fun refreshCell(gbRecyclerViewHolder: GBRecyclerViewHolder<TransversalPlayerSoundTitleView>, adapter: GBBaseRecyclerAdapter<*>, uiParameters: TransversalPlayerMusicViewUIParams, position: Int, columnPosition: Int) {
        // When the LiveData holds no value yet, the title keeps the width it already has.
        val newWidth = cellWidthLiveData?.value
        if(newWidth != null){
            gbRecyclerViewHolder.view.titleView.width = newWidth
        }

        // Stored sounds, and any stream in a LIVEPLUS section, show the item's own title; other
        // streams show the section's live title. For example, a LIVE stream in a non-LIVEPLUS
        // section shows the live title, or the section title if the live title is invalid.
        if (objectData.soundStreamType==SoundStreamType.SOUND || Settings.getGbsettingsSectionsService(uiParameters.mSectionId) == SettingsConstants.Service.LIVEPLUS) {
            var title = objectData.title
            // Falls back to the section title whenever Utils.isStringValid rejects the item title.
            if (!Utils.isStringValid(title)){
                title = Settings.getGbsettingsSectionsTitle(uiParameters.mSectionId)
            }
            gbRecyclerViewHolder.view.titleView.text = (title)
        } else {
            var title = Settings.getGbsettingsSectionsLivetitle(uiParameters.mSectionId)
            if (!Utils.isStringValid(title)){
                title = Settings.getGbsettingsSectionsTitle(uiParameters.mSectionId)
            }
            gbRecyclerViewHolder.view.titleView.text = title
        }

        // Only SOUND and LIVE set a color; any other stream type leaves the view's previous text
        // color in place.
        if(objectData.soundStreamType == SoundStreamType.SOUND){
            gbRecyclerViewHolder.view.titleView.setTextColor(Settings.getGbsettingsSectionDetailPlayertintcolor(uiParameters.mSectionId))
        }else if(objectData.soundStreamType == SoundStreamType.LIVE){
            gbRecyclerViewHolder.view.titleView.setTextColor(Settings.getGbsettingsSectionsMiniplayertintcolor(uiParameters.mSectionId))
        }

        // A new listener replaces the previous one on every refresh. The foreground activity and
        // its fragments are checked at click time, not at bind time.
        gbRecyclerViewHolder.view.titleView.setOnClickListener {
            if(shouldOpenSection()){
                GBLinkNavigationController.openSectionNavigation(GBApplication.getForegroundActivity(), uiParameters.mSectionId)
            }
        }
    }

    override fun getUIParameters(sectionId: String?): TransversalPlayerMusicViewUIParams? {
        return TransversalPlayerMusicViewUIParams().generateParameters(sectionId)
    }

    // The section is not opened when a sound or live screen is already displayed
    private fun shouldOpenSection(): Boolean{
        // When there is no foreground activity, or it is not a FragmentActivity, the loop is
        // skipped and the method returns true. Only top-level fragments are scanned; child
        // fragments are not.
        val activity = GBApplication.getForegroundActivity()

        if(activity is FragmentActivity){
            activity.supportFragmentManager.fragments.forEach { fragment ->
                if(fragment == null){
                    // return@forEach skips to the next fragment, like continue.
                    return@forEach
                }

                if(fragment is SoundBaseListFragment
                    || fragment is SoundListPagerFragment
                    || fragment is BaseSoundDetailFragment
                    || fragment is LiveClassicFragment){
                    // A non-local return ends shouldOpenSection at the first matching fragment.
                    return false
                }
            }
        }

        return true
    }

}
