package com.obvizo.v2.ad.facebook.module;

import android.app.Activity;

import com.obvizo.v2.ad.facebook.core.FacebookNativeAdsIndicatorFactory;
import com.obvizo.v2.ad.facebook.core.FacebookNativeAdsManager;
import com.obvizo.v2.ads.module.ads.facebook.Interfaces.IFacebookAdModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

/**
 * Bridge of the Facebook native ads module (loaded by GBFacebookAdModuleManager by its class name):
 * the native ad of an article list, from the Audience Network, and its list cells.
 */
public class GBFacebookAdModuleBridge implements IFacebookAdModuleInterface {

    private final INativeAdsIndicatorsFactory mIndicatorsFactory = new FacebookNativeAdsIndicatorFactory();

    @Override
    public INativeAdsIndicatorsFactory getFacebookNativeAdsIndicatorFactory() {
        return mIndicatorsFactory;
    }

    @Override
    public IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {
        return new FacebookNativeAdsManager(activity, listener);
    }
}
