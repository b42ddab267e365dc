package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's Ad Manager interstitial (see FullScreenAd).
 */
public class AdManagerInterstitialAd extends FullScreenAd {

    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AdManagerInterstitialAdLoadCallback callback) {
        load(adUnitId, new AdManagerInterstitialAd(), callback);
    }
}
