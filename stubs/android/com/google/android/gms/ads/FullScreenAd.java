package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK's full screen ads: no network. A load with an ad unit id
 * gives an ad at once; showing it reports it shown, then dismissed. An ad shows once.
 */
public abstract class FullScreenAd {

    private static int sShownCount;

    private FullScreenContentCallback mCallback;
    private boolean mShown;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return mCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        mCallback = callback;
    }

    public void show(Activity activity) {
        final FullScreenContentCallback callback = mCallback;
        if (callback == null) {
            return;
        }
        if (mShown) {
            callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
            return;
        }
        mShown = true;
        sShownCount++;
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }

    /**
     * @return how many full screen ads were shown in this process
     */
    public static int getShownCount() {
        return sShownCount;
    }

    protected static <T> void load(String adUnitId, T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError("No fill"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}
