package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for UMP: no network. Consent is required until the user has closed the form once (kept
 * in the app's preferences); the form is a plain dialog whose one button closes it.
 */
public class UserMessagingPlatform {

    private static final String PREFERENCES = "ump_stand_in";
    private static final String CONSENT_STATUS = "consentStatus";

    private static SharedPreferences sPreferences;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public int getConsentStatus() {
            return sPreferences.getInt(CONSENT_STATUS, ConsentStatus.REQUIRED);
        }

        @Override
        public boolean isConsentFormAvailable() {
            // Always true here, unlike UMP, where it depends on the last consent info update.
            return true;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            // Answers at once, with no network request, unlike UMP, which calls back only after
            // asking its servers.
            if (parameters.getAdMobAppId() == null || parameters.getAdMobAppId().isEmpty()) {
                onFailure.onConsentInfoUpdateFailure(new FormError("No app id"));
            } else {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return CONSENT_INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // Loading never fails here, and however the dialog closes, the status is stored as
        // OBTAINED, unlike UMP, where it follows the user's choice.
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> new AlertDialog.Builder(activity)
                .setMessage("Consent")
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> {
                    getConsentInformation(activity);
                    sPreferences.edit().putInt(CONSENT_STATUS, ConsentInformation.ConsentStatus.OBTAINED).commit();
                    listener.onConsentFormDismissed(null);
                })
                .show());
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }
}
