package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

import com.obvizo.v2.modules.IWidgetsFactoryModule;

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

    /**
     * @return the ads widgets of the home
     */
    IWidgetsFactoryModule getWidgetFactory();
}
