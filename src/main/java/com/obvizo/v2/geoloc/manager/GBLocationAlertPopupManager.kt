/*
 * Shows a one-time geolocation notice, taken from a settings message, that cannot be dismissed.
 * Acceptance is stored in the app-start shared preferences. shouldDisplayPopup decides whether the
 * dialog appears. isPopupInitialized is reset to false on each init call. It becomes true right
 * away when no popup is needed, or only once OK is pressed, so observers can wait on it.
 */
package com.obvizo.v2.geoloc.manager

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

object GBLocationAlertPopupManager {

    /**
     * Only the key's presence is checked, so the stored boolean value is never read.
     */
    private val PREF_KEY_LOCATION_ALERT_DISPLAYED = "locationAlertDisplayed"

    val isPopupInitialized = MutableLiveData<Boolean>()

    fun initLocationAlertPopup(context: Context) {
        try {
            isPopupInitialized.value = false

            if (shouldDisplayPopup()) {
                //displaying the geoloc alert popup, remembered once confirmed
                val alertDialogBuilder = AlertDialog.Builder(context).apply {
                    setMessage(Settings.getGbsettingsCompilationGeolocMessage())
                    // Together with setCanceledOnTouchOutside(false), only the OK button can close
                    // the dialog and record the flag.
                    setCancelable(false)

                    setPositiveButton(Languages.getOk(), DialogInterface.OnClickListener { _, _ ->
                        val sharedPrefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE)
                        sharedPrefs.edit()?.putBoolean(PREF_KEY_LOCATION_ALERT_DISPLAYED, true)?.commit()
                        isPopupInitialized.value = true
                    })
                }
                alertDialogBuilder.create().run {
                    setCanceledOnTouchOutside(false)
                    show()
                }
            } else isPopupInitialized.value = true

        } catch (e: Exception) {
            // Failures are only logged, leaving isPopupInitialized false.
            GBLog.e("GBLocationAlertPopupManager", e.message)
        }
    }

    fun shouldDisplayPopup(): Boolean {
        val sharedPrefs = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        // Example: the key is absent and the message is valid, so the result is true; once OK
        // stored the key, the result is false.
        return !(sharedPrefs.contains(PREF_KEY_LOCATION_ALERT_DISPLAYED)) && Utils.isStringValid(Settings.getGbsettingsCompilationGeolocMessage())
    }

}
