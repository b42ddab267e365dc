package com.obvizo.v2.ads.core.tcfv2

import android.app.Activity

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.data.Settings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Tcfv2PopupManager.
 *
 * This class will handler GDPR consent popup for AdMob SDK.
 */
object Tcfv2PopupManager {

    private const val TAG = "Tcfv2PopupManager"

    fun initTcfv2Popup(activity: Activity, forceLoadPopup: Boolean) {
        // Nothing is requested unless a consent app id exists and the TCF form setting is on.
        if (shouldDisplayPopup()) {
            // Build and configure an instance of the UMP SDK consent request
            // parameters class.
            val parameters = ConsentRequestParameters.Builder()
                .setAdMobAppId(Settings.getGbsettingsConsentAppId())
                .build()

            // Request a consent information update.
            val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            // Both callbacks are asynchronous, so the form loads only after the update succeeds.
            consentInformation?.requestConsentInfoUpdate(
                activity,
                parameters,
                {
                    // The status isConsentFormAvailable() is updated only if
                    // the call to requestConsentInfoUpdate succeeded and
                    // indicates that there is a form available.
                    if (consentInformation.isConsentFormAvailable) {
                        // forceLoadPopup is passed through so the form can be shown even when
                        // consent is not required.
                        loadForm(activity, forceLoadPopup)
                    }
                },
                {
                    // A failed update is only logged, so the form is skipped for this call.
                    GBLog.e(TAG, it.message)
                }
            )
        }
    }

    private fun shouldDisplayPopup(): Boolean {
        // Doesn't have consent information
        if (!Utils.isStringValid(Settings.getGbsettingsConsentAppId())) {
            return false
        }

        // Check if TCF form V2 is enabled.
        return Settings.getGbsettingsTcFormEnabled()
    }

    /*
     * Set up and load the form.
     */
    fun loadForm(activity: Activity, forceLoadPopup: Boolean) {
        UserMessagingPlatform.loadConsentForm(
            activity,
            {
                // Shows the form if the consent status is required or the popup is forced.
                val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
                // A null consent object still shows the form when forceLoadPopup is true.
                if ((consentInformation != null && consentInformation.consentStatus == 2) || forceLoadPopup) {
                    it.show(activity) { error: FormError? ->
                        // Attempt to reload the form, if an error occurred.
                        loadForm(activity, false)
                    }
                }
            }
        ) {
            // A load failure is only logged and nothing is shown.
            GBLog.e(TAG, it.message)
        }
    }

}
