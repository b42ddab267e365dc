/*
 * Plays a section's live radio and mirrors the shared sound player and sleep timer. newInstance
 * stores the section id in the arguments for onViewCreated, which fetches the section's items once
 * and keeps the first GBLivePlus as mLive. That live fills the title and image, and its id is what
 * the play button and the sleep timer picker start from. Two observers tied to the view's
 * lifecycle keep the label, the now-playing title and the sleep icon in line with the player and
 * the timer.
 */
package com.obvizo.v2.core.live.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.PlayerStatus
import com.obvizo.v2.core.common.music.sleepmode.SleepModePopupManager
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.content.GBLivePlus
import com.obvizo.v2.core.live.views.SleepModeIconView

/**
 * The screen of a live section: the live radio of the section's feed, its play/pause button, the
 * title playing now and the sleep timer's icon.
 */
class LiveClassicFragment : Fragment() {

    private var mSectionId: String? = null
    private var mLive: GBLivePlus? = null

    companion object {
        @JvmStatic
        fun newInstance(sectionId: String?): LiveClassicFragment {
            val fragment = LiveClassicFragment()
            fragment.arguments = Bundle().apply { putString(SimpleNavbarFragment.EXTRA_SECTION_ID, sectionId) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.live_classic_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSectionId = arguments?.getString(SimpleNavbarFragment.EXTRA_SECTION_ID)
        val playButton = view.findViewById<Button>(R.id.live_play_button)
        val nowPlaying = view.findViewById<TextView>(R.id.live_now_playing)
        val sleepMode = view.findViewById<SleepModeIconView>(R.id.live_sleep_mode)

        DataManager.instance().getItems(object : IDataManager.ItemsListener {
            override fun itemsRetrieved(container: IDataManager.ItemsContainer) {
                // Keeps the first live of the answer; with no items or no live it returns, leaving
                // mLive as it was and the button untouched.
                mLive = container.items?.filterIsInstance<GBLivePlus>()?.firstOrNull() ?: return
                view.findViewById<TextView>(R.id.live_title).text = mLive!!.title
                mLive!!.songImage?.let { DataManager.instance().loadItemImage(it, view.findViewById<ImageView>(R.id.live_image), null) }
                // The button is enabled only here, once mLive is set, since the click below reads
                // mLive for the live's id.
                playButton.isEnabled = true
            }

            override fun itemsNotRetrieved() {}
        }, mSectionId, 0, true)

        playButton.setOnClickListener {
            // When the player's playlist is not this section's, this live starts; otherwise a
            // playing sound pauses and a paused one resumes.
            when {
                !GBSoundPlayerManager.isSectionCurrentPlaylist(mSectionId) -> GBSoundPlayerManager.playLivePlaylist(mSectionId!!, mLive!!.id)
                GBSoundPlayerManager.isPlayingSound() -> GBSoundPlayerManager.pause()
                else -> GBSoundPlayerManager.resume()
            }
        }
        GBSoundPlayerManager.playerStateLiveData.observe(viewLifecycleOwner) { state ->
            val mine = state.sectionId == mSectionId
            // Pause shows only for a state of this section that is playing; states of other
            // sections show play and a blank now-playing title.
            playButton.setText(if (mine && state.status == PlayerStatus.PLAYING) R.string.live_pause else R.string.live_play)
            nowPlaying.text = if (mine) GBSoundPlayerManager.getCurrentSoundPlaying()?.title ?: "" else ""
        }

        sleepMode.initUI(Color.DKGRAY)
        sleepMode.setOnClickListener {
            // A running timer shows its remaining time; otherwise the picker opens only once a
            // live is known, as it needs the live's id.
            if (SleepModeStoreManagement.getSelectorStore().isTimerRunning()) {
                SleepModePopupManager.initializeTimeRemainingPopup(requireActivity(), mSectionId!!)
            } else if (mLive != null) {
                SleepModePopupManager.initializeTimePickerPopup(requireActivity(), mSectionId!!, mLive!!.id)
            }
        }
        // The icon and its text follow the shared timer's status.
        SleepModeStoreManagement.getSelectorStore().selectorTimerStatus().observe(viewLifecycleOwner) { status ->
            sleepMode.setIconState(status == TimerStatus.RUNNING)
            sleepMode.setText(if (status == TimerStatus.RUNNING) Languages.getLivePlusSleepModeStopSleepMode() else Languages.getLivePlusSleepModeStartSleepMode())
        }
    }
}
