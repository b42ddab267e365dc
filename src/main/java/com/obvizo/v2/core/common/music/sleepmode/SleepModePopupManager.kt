/*
 * Shows the two sleep-mode popups by adding a dialog fragment to the hosting activity's fragment
 * manager under that fragment's TAG; one popup shows the running timer, the other picks a duration
 * and starts it.
 */
package com.obvizo.v2.core.common.music.sleepmode

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeRemainingTimePopupFragment
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeTimePickerPopupFragment

object SleepModePopupManager {

    /**
     * The context must be a FragmentActivity or the cast throws; commitAllowingStateLoss lets the
     * add run after state is saved, with the risk that it is lost on restore.
     */
    fun initializeTimeRemainingPopup(context: Context, sectionId: String) {
        (context as FragmentActivity)
            .supportFragmentManager
            .beginTransaction()
            .add(
                SleepModeRemainingTimePopupFragment.newInstance(sectionId),
                SleepModeRemainingTimePopupFragment.TAG
            )
            .commitAllowingStateLoss()
    }

    fun initializeTimePickerPopup(context: Context, sectionId: String, playlistId: String) {
        (context as FragmentActivity)
            .supportFragmentManager
            .beginTransaction()
            .add(
                SleepModeTimePickerPopupFragment.newInstance(sectionId, playlistId),
                SleepModeTimePickerPopupFragment.TAG
            )
            .commitAllowingStateLoss()
    }
}
