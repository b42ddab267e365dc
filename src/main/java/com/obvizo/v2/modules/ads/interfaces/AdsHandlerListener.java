package com.obvizo.v2.modules.ads.interfaces;

import android.view.View;

import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * Told by a provider's handler what became of the ad it was asked for.
 */
public interface AdsHandlerListener {

    void didGetSplash(View view, boolean needCustomCloseButton, boolean autoFinish, AbstractAdHandler handler);

    void didFailGetSplash();

    void didGetNativeAd(GBNativeAd nativeAd);

    void didGetBanner(View view);

    void didFailGetBanner();

    void didClosed();
}
