/*
 * Implementation of IAdsModuleInterface that connects callers to the ads module's singletons for
 * the strategy and the interstitial and app-open managers. It builds banner managers, creates ad
 * items from JSON and hands out factory objects. The three factory fields are created together
 * with the bridge, and each getter returns the same instance every time. initAdsModule sets up the
 * strategy and the interstitial manager, while resetModule clears the strategy and the app-open
 * ad.
 */
package com.obvizo.v2.ads.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.ads.core.AdInterstitialActivity;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.AdsBannerManager;
import com.obvizo.v2.ads.core.AdsInterstitialManager;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.facebook.GBFacebookAdModuleManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.IWidgetsFactoryModule;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;
import com.obvizo.v2.modules.ads.interfaces.INativeAdsIndicatorsFactory;
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager;

public class AdsModuleBridge implements IAdsModuleInterface {

    private static final String TAG = AdsModuleBridge.class.getSimpleName();

    /**
     * Created once per bridge; the getters at the end return these same instances.
     */
    private final INativeAdsIndicatorsFactory nativeAdsIndicatorsFactory = new NativeAdsIndicatorFactory();
    private final IWidgetsFactoryModule adsWidgetsFactory = new AdsWidgetFactoryModule();
    private final ITcfv2PopupManager tcfv2PopupManager = new Tcfv2ModuleManager();

    public void initAdsModule() {
        AdsStrategy.getInstance();
        AdsInterstitialManager.getInstance(false).initManager();
    }

    public IAppOpenAdManager getAppOpenAdManagerInstance() {
        return AdsAppOpenManager.INSTANCE;
    }

    public IAdsBannerManager buildAdsBannerManager(Activity activity, AdsManagerListener listener, String idClass) {
        return new AdsBannerManager(activity, listener, idClass);
    }

    /**
     * Returns null whenever the Facebook module is not activated, so callers must check the result
     * before using it.
     */
    public IAdsBannerManager buildFacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {
        if (GBFacebookAdModuleManager.getInstance().isModuleActivated()) {
            return GBFacebookAdModuleManager.getInstance().getBridgeImplementation().buildFacebookNativeAdsManager(activity, listener);
        }
        return null;
    }

    @Override
    public void onUserAction(String id) {
        AdsInterstitialManager.getInstance().onUserAction(id);
    }

    @Override
    public AdItem factoryAdItemsFromJson(JsonNode json) {
        // The ad type comes from the json's "type" field, and each branch below passes the whole
        // json node to the matching AdItem subclass.
        SettingsConstants.AdType type = Settings.getAdType(json, "type");
        AdItem ad = null;
        GBLog.d(TAG, "ad type = " + type);
        // Only INTERNAL, ADMOB, DFP and FACEBOOK are handled; any other type leaves ad as null, so
        // the method returns null.
        switch (type) {
            case INTERNAL:
            {
                ad = new InternalAdItem(json);
                break;
            }
            case ADMOB:
            {
                ad = new AdmobAdItem(json);
                break;
            }
            case DFP:
            {
                ad = new DfpAdItem(json);
                break;
            }
            case FACEBOOK:
            {
                ad = new FacebookItem(json);
                break;
            }
        }
        return ad;
    }

    @Override
    public void startAdInterstitialActivity(Context context) {
        Intent intent = new Intent(context, AdInterstitialActivity.class);
        // A non-Activity Context such as the application context cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK, so the flag lets this be called with any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void resetModule() {
        // Only the strategy and the app-open ad are reset; the interstitial manager is not touched
        // here.
        AdsStrategy.reset();
        AdsAppOpenManager.INSTANCE.resetAd();
    }

    @Override
    public INativeAdsIndicatorsFactory getNativeAdsIndicatorFactory() {
        return nativeAdsIndicatorsFactory;
    }

    @Override
    public IWidgetsFactoryModule getWidgetFactory() {
        return adsWidgetsFactory;
    }

    @Override
    public ITcfv2PopupManager getTcfv2PopupManager() {
        return tcfv2PopupManager;
    }

}
