package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * What the core app asks of the ads module.
 */
public interface IAdsModuleInterface {

    void initAdsModule();

    IAppOpenAdManager getAppOpenAdManagerInstance();

    /**
     * @param sectionId the section whose banner it is
     */
    IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener listener, String sectionId);

    IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener);
}
