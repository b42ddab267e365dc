package com.obvizo.v2.ad.facebook.core;

import com.facebook.ads.NativeAd;
import com.obvizo.v2.modules.ads.data.GBNativeAd;

/**
 * A loaded Audience Network native ad, to show at its index in a list.
 */
public class GBFacebookNativeAd extends GBNativeAd {

    private final NativeAd mNativeAd;

    public GBFacebookNativeAd(NativeAd nativeAd, int index) {
        mType = "facebook";
        mIndex = index;
        mNativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return mNativeAd;
    }
}
