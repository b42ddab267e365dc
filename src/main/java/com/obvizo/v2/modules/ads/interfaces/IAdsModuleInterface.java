package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;
import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.modules.ads.data.AdItem;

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
     * Counts a user action in a section, towards the interstitial
     */
    void onUserAction(String sectionId);

    AdItem factoryAdItemsFromJson(JsonNode json);

    void startAdInterstitialActivity(Context context);

    void resetModule();

    INativeAdsIndicatorsFactory getNativeAdsIndicatorFactory();

    ITcfv2PopupManager getTcfv2PopupManager();

    /**
     * @return the ads widgets of the home
     */
    IWidgetsFactoryModule getWidgetFactory();
}
