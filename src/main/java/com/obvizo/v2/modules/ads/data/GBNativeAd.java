package com.obvizo.v2.modules.ads.data;

/**
 * A native ad that the ads module gives a list, to show among the list's items.
 */
public class GBNativeAd {

    // The network of the ad: "facebook"
    public String mType;

    // The position of the ad in the list, -1 for none
    protected int mIndex = -1;

    public int getIndex() {
        return mIndex;
    }
}
