package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: told whether a full screen ad loaded.
 */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}
    public void onAdFailedToLoad(LoadAdError error) {}
}
