package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Stand-in for the YouTube Android Player API: why a player could not be initialized.
 */
public enum YouTubeInitializationResult {
    /**
     * The YouTube app, which plays the videos, is not on the device.
     */
    SERVICE_MISSING;

    /**
     * The user can mend a missing YouTube app by installing it.
     */
    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * @return a dialog telling the user what to do
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Install the YouTube app to play this video.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
