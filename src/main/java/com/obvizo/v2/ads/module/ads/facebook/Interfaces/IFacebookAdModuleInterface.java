package com.obvizo.v2.ads.module.ads.facebook.Interfaces;

import android.app.Activity;

import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;

/**
 * The Facebook native ads module: the native ad of an article list and its list indicators.
 */
public interface IFacebookAdModuleInterface {

    INativeAdsIndicatorsFactory getFacebookNativeAdsIndicatorFactory();

    IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener);
}
