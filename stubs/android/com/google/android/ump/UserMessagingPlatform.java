package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for UMP: no network. Consent is required until the user has closed the form once in
 * this process; the form is a plain dialog whose one button closes it.
 */
public class UserMessagingPlatform {

    private static int sConsentStatus = ConsentInformation.ConsentStatus.REQUIRED;

    private static final ConsentInformation CONSENT_INFORMATION = new ConsentInformation() {
        @Override
        public int getConsentStatus() {
            return sConsentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return true;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            if (parameters.getAdMobAppId() == null || parameters.getAdMobAppId().isEmpty()) {
                onFailure.onConsentInfoUpdateFailure(new FormError("No app id"));
            } else {
                onSuccess.onConsentInfoUpdateSuccess();
            }
        }
    };

    public static ConsentInformation getConsentInformation(Context context) {
        return CONSENT_INFORMATION;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> new AlertDialog.Builder(activity)
                .setMessage("Consent")
                .setPositiveButton("OK", null)
                .setOnDismissListener(dialog -> {
                    sConsentStatus = ConsentInformation.ConsentStatus.OBTAINED;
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
