package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: told what becomes of a full screen ad.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}
    public void onAdFailedToShowFullScreenContent(AdError adError) {}
    public void onAdShowedFullScreenContent() {}
}
