/*
 * Displays a full-screen popup where the user picks a sleep duration of at most 24 hours, then
 * starts the timer and the section's live playlist. Section and playlist ids arrive as fragment
 * arguments, are read in onCreate and feed the styling in onViewCreated and the playback call in
 * playPlaylist. The start button runs handleSelectedTime, which converts the picked time to
 * milliseconds, dispatches startTimer to the sleep-mode store, starts playback if needed and
 * closes the dialog. The picker must be assigned in onViewCreated before that button can be
 * tapped, since handleSelectedTime reads it.
 */
package com.obvizo.v2.core.common.music.sleepmode.fragments

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.obvizo.gbuikit.components.pickers.GBUITimePicker
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class SleepModeTimePickerPopupFragment : DialogFragment() {

    companion object {
        val TAG = SleepModeTimePickerPopupFragment::class.simpleName
        private val LAYOUT_ID = R.layout.sleep_mode_timer_picker_popup_fragment

        private const val SECTION_ID = "SECTION_ID"
        private const val PLAYLIST_ID = "PLAYLIST_ID"
        fun newInstance(sectionId: String, playlistId: String): SleepModeTimePickerPopupFragment {
            val frag = SleepModeTimePickerPopupFragment()
            val args = Bundle()
            args.putString(SECTION_ID, sectionId)
            args.putString(PLAYLIST_ID, playlistId)
            frag.arguments = args
            return frag
        }
    }

    private var mSectionId: String? = null
    /**
     * Passed as it stands to playLivePlaylist; stays null when the arguments lacked it or were not
     * read.
     */
    private var mPlaylistId: String? = null

    lateinit var mTimePicker: GBUITimePicker

    override fun onCreate(savedInstanceState: Bundle?) {
              super.onCreate(savedInstanceState)
        if (activity != null && arguments != null) {
            mSectionId = requireArguments().getString(SECTION_ID)
            mPlaylistId = requireArguments().getString(PLAYLIST_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's XML layout params are not applied; onStart sizes
        // the window instead.
        return inflater.inflate(LAYOUT_ID, null, false) as ViewGroup
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val dismissLayer = view.findViewById<View>(R.id.dismiss_layer)
        val timePickerPopup = view.findViewById<LinearLayout>(R.id.time_picker_popup)
        val tvTimePickerInfo = view.findViewById<GBTextView>(R.id.tv_time_picker_info)
        val btnStartTimer = view.findViewById<GBButtonIcon>(R.id.btn_start_timer)
        mTimePicker = view.findViewById<GBUITimePicker>(R.id.sleep_mode_time_picker)

        dismissLayer.setOnClickListener {
            dismiss()
        }

        val sectionColor =
            Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(
                mSectionId,
                Settings.getGbsettingsBackgroundcolor()
            )
        // A color value of 0 is replaced by opaque white.
        timePickerPopup.setBackgroundColor(if (sectionColor == 0) Color.WHITE else sectionColor)
        tvTimePickerInfo.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId))
        tvTimePickerInfo.setText(Languages.getLivePlusSleepModeTurnOff())

        val btnHelper = GBButtonGlobalStyleHelper.startHelperButton(btnStartTimer)
        btnHelper.styleButtonWithLevel(1, Settings.getGbsettingsSleepModeSaveButton())
        btnStartTimer.setText(Languages.getLivePlusSleepModeStartSleepMode())
        btnStartTimer.setOnClickListener {
            handleSelectedTime()
        }

        // Hides the seconds column; the picker then starts at the default value from Settings,
        // read as a count of minutes.
        mTimePicker.enableSeconds(false)
        mTimePicker.setCurrentTime(
            GBUITimePicker.GBUITime.newFromMinutes(
                Settings.getGbsettingsSleepModeDefaultValue()
            )
        )
        // Converted to a float pixel size for the picker and separator text; labels use a fixed
        // size of 15.
        val timePickerTextSize =
            resources.getDimensionPixelOffset(R.dimen.live_player_sleep_mode_popup_picker_text_size)
                .toFloat()
        mTimePicker.pickersFont =
            GBUIFont(
                null, GBUIColor(
                    Settings.getGbsettingsSectionsPlayertintcolor(
                        mSectionId
                    )
                ), timePickerTextSize
            )

        mTimePicker.separatorsFont =
            GBUIFont(
                null, GBUIColor(
                    Settings.getGbsettingsSectionsPlayertintcolor(
                        mSectionId
                    )
                ), timePickerTextSize
            )
        mTimePicker.labelsFont =
            GBUIFont(
                null,
                GBUIColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId)),
                15f
            )
        // The highlight uses the same tint at 0.18 opacity as the remaining-time container in the
        // other popup.
        mTimePicker.setHighlightColor(
            GBUIColor(
                UiUtils.addOpacity(
                    Settings.getGbsettingsSectionsPlayertintcolor(
                        mSectionId
                    ), 0.18f
                )
            )
        )
        // Upper bound of 24 hours for the selectable duration.
        mTimePicker.maxTime = GBUITimePicker.GBUITime.newFromHours(24)
    }

    private fun handleSelectedTime() {
        val selectedTime = mTimePicker.selectedTime
        // The sum counts seconds: 1 h 30 min 0 s gives (60 + 30) * 60 + 0 = 5400, and the next
        // line multiplies by 1000 to pass 5,400,000 ms.
        val milliSeconds =
            (selectedTime.hours * 60 + selectedTime.minutes) * 60 + selectedTime.seconds
        SleepModeStoreDispatcher.startTimer((milliSeconds * 1000).toLong())
        playPlaylist()
        dismiss()
    }

    private fun playPlaylist() {

        // A null player state counts as nothing current and takes the stop-then-play branch.
        val playerState = GBSoundPlayerManager.playerStateLiveData.value
        if (playerState != null && GBSoundPlayerManager.isSectionCurrentPlaylist(mSectionId)) {
            // same playlist is already current: only start it when it holds no sounds yet
            if (GBSoundPlayerManager.getPlaylistSoundIds().isEmpty()) {
                // The non-null assertion throws if the section id was never read in onCreate.
                GBSoundPlayerManager.playLivePlaylist(mSectionId!!, mPlaylistId)
            }
        } else {
            // Any other current playlist, or an absent player state, is stopped first, then this
            // section's live playlist starts with the given playlist id.
            GBSoundPlayerManager.stop()
            GBSoundPlayerManager.playLivePlaylist(mSectionId!!, mPlaylistId)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // No title and a transparent window background leave only the inflated layout visible.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            // Stretches the window to fill the screen in both directions once the dialog window
            // exists in onStart.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
}
