package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: told what becomes of a banner.
 */
public abstract class AdListener {
    public void onAdClosed() {}
    public void onAdFailedToLoad(LoadAdError error) {}
    public void onAdOpened() {}
    public void onAdLoaded() {}
}
