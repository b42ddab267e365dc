package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Told by the ads module's managers whether an ad came.
 */
public interface AdsManagerListener {

    void onAdExists(View banner);

    void onAdExists(GBNativeAd nativeAd);

    void onAdFailed();
}
