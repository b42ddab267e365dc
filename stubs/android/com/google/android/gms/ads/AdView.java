package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner: no network. A load with an ad unit id fills the
 * view with a plain "Ad" banner and reports it loaded; without one it reports no fill.
 */
public class AdView extends TextView {

    private String mAdUnitId;
    private AdSize mAdSize;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mAdListener == null) {
                return;
            }
            if (mAdUnitId == null || mAdUnitId.isEmpty()) {
                mAdListener.onAdFailedToLoad(new LoadAdError("No fill"));
            } else {
                setText("Ad");
                setGravity(Gravity.CENTER);
                setBackgroundColor(Color.rgb(255, 236, 179));
                setTextColor(Color.BLACK);
                mAdListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        mAdListener = null;
    }
}
