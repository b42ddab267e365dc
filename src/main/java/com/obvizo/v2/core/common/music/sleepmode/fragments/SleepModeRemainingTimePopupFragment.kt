/*
 * Displays a full-screen popup with the sleep timer's remaining time and a button to stop it,
 * styled from the section's settings. The section id travels in the fragment arguments, is read in
 * onCreate and then drives every color and font lookup in onViewCreated. Remaining time and timer
 * status come from LiveData selectors of the sleep-mode store: the time updates the text, and a
 * STOPPED status closes the dialog. The stop button only dispatches stopTimer to the store, so the
 * popup closes only when that status reaches the observer.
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
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class SleepModeRemainingTimePopupFragment : DialogFragment() {

    companion object {
        /**
         * Used as the fragment transaction tag when the popup manager adds this dialog.
         */
        val TAG = SleepModeRemainingTimePopupFragment::class.simpleName
        private val LAYOUT_ID = R.layout.sleep_mode_remaining_time_popup_fragment

        private const val SECTION_ID = "SECTION_ID"
        fun newInstance(sectionId: String): SleepModeRemainingTimePopupFragment {
            val frag = SleepModeRemainingTimePopupFragment()
            val args = Bundle()
            args.putString(SECTION_ID, sectionId)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Stays null when the fragment has no activity or arguments in onCreate; the Settings lookups
     * then receive null.
     */
    private var mSectionId: String? = null

    /**
     * Assigned in onViewCreated before the selectors are observed, because the remaining-time
     * observer writes to it.
     */
    lateinit var mTvRemainingTime: GBTextView

    override fun onCreate(savedInstanceState: Bundle?) {
              super.onCreate(savedInstanceState)
        if (activity != null && arguments != null) {
            mSectionId = requireArguments().getString(SECTION_ID)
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
        val remainingTimePopup = view.findViewById<LinearLayout>(R.id.remaining_time_popup)
        val tvRemainingTimeInfo = view.findViewById<GBTextView>(R.id.tv_remaining_time_info)
        val remainingTimeContainer =
            view.findViewById<LinearLayout>(R.id.remaining_time_container)
        val btnStopTimer = view.findViewById<GBButtonIcon>(R.id.btn_stop_timer)
         mTvRemainingTime = view.findViewById<GBTextView>(R.id.tv_remaining_time)



        dismissLayer.setOnClickListener {
            dismiss()
        }

        val sectionColor =
            Settings.getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(
                mSectionId,
                Settings.getGbsettingsBackgroundcolor()
            )
        // A color value of 0 is replaced by opaque white.
        remainingTimePopup.setBackgroundColor(if (sectionColor == 0) Color.WHITE else sectionColor)
        tvRemainingTimeInfo.setGBSettingsFont(Settings.getGbsettingsSectionsTextfont(mSectionId))
        tvRemainingTimeInfo.setText(Languages.getLivePlusSleepModeWillTurnOff())

        // The container gets the player tint color at 0.18 opacity as a rounded background.
        remainingTimeContainer.background = UiUtils.createRoundedBackground(
            UiUtils.addOpacity(
                Settings.getGbsettingsSectionsPlayertintcolor(
                    mSectionId
                ), 0.18f
            ),
            0,
            true
        )

        mTvRemainingTime.setTextColor(Settings.getGbsettingsSectionsPlayertintcolor(mSectionId))

        val btnHelper = GBButtonGlobalStyleHelper.startHelperButton(btnStopTimer)
        btnHelper.styleButtonWithLevel(1, Settings.getGbsettingsSleepModeSaveButton())
        btnStopTimer.setText(Languages.getLivePlusSleepModeStopSleepMode())
        // Does not dismiss directly; the STOPPED status observed in handleSleepModeSelectors
        // closes the popup.
        btnStopTimer.setOnClickListener {
            SleepModeStoreDispatcher.stopTimer()
        }

        handleSleepModeSelectors()
    }

    private fun handleSleepModeSelectors() {
        // Both observers use the fragment itself as lifecycle owner; each emitted millisecond
        // value is formatted by Utils.milliSecondsToTimer.
        SleepModeStoreManagement.getSelectorStore().selectorRemainingTime().observe(this) { timerInMillis ->
            mTvRemainingTime.setText(Utils.milliSecondsToTimer(timerInMillis))
        }

        SleepModeStoreManagement.getSelectorStore().selectorTimerStatus().observe(this) {
            if (it == TimerStatus.STOPPED) {
                dismiss()
            }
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
            // Stretches the window to match the screen in both directions, done in onStart because
            // the dialog window exists by then.
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }
}
