/*
 * Decides when to show a full-screen interstitial ad, counting user actions and showing the first
 * ready ad once enough actions have passed. initManager builds one handler per ad item in the
 * AdsStrategy list, keyed by the item's identifier, using the internal or Admob module bridge. It
 * then asks handlers to preload. Each onUserAction call on an ad-enabled section adds one to the
 * counter. When the counter reaches the configured delay and a handler is ready, the ad is shown,
 * the counter and timestamp restart, and preloading runs again.
 */
package com.obvizo.v2.ads.core;

import android.view.View;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.ads.module.ads.internal.GBInternalAdModuleManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AdsInterstitialManager {

    private static final String TAG = "AdsInterstitialManager";

    /**
     * Shared by both getInstance overloads and created lazily on first call.
     */
    private static AdsInterstitialManager instance = null;

    /**
     * Actions counted since the last shown interstitial; it is compared against the configured
     * delay.
     */
    private int mUserActionCounter;

    /**
     * Time of the last counter reset or shown ad, in epoch milliseconds; it is used to expire the
     * counter after a day.
     */
    private long mTimestamp;

    /**
     * Stays false until initManager runs, so onUserAction ignores every call before then.
     */
    private boolean mIsInterstitialEnabled;

    private AdsHandlerListener mAdsListener;

    /**
     * Handlers keyed by ad item identifier; built in initManager only when interstitials are
     * enabled.
     */
    private Map<String, AbsAdUserActionHandler> mMapHandler;


    /**
     * Get instance.
     *
     * @return AdsInterstitialManager instance.
     */
    public static AdsInterstitialManager getInstance() {
        if (instance == null) {
            instance = new AdsInterstitialManager();
            instance.initManager();
        }
        return instance;
    }

    public static AdsInterstitialManager getInstance(boolean initManager) {
        // With initManager false, the flag stays false and handlers are not built until
        // initManager is called explicitly.
        if (instance == null) {
            instance = new AdsInterstitialManager();
            if (initManager) {
                instance.initManager();
            }
        }
        return instance;

    }

    private AdsInterstitialManager() {
    }

    /**
     * Init AdsInterstitialManager.
     */
    public void initManager() {
        // Interstitials are enabled only when the at-launch setting returns false; otherwise no
        // counter, handlers or preload are set up.
        mIsInterstitialEnabled = !Settings.getGbsettingsInterstitialAtLaunch();
        if (mIsInterstitialEnabled) {
            initCounter();
            // Handlers must exist before preloading, because initPreloadAds iterates the handler
            // map.
            initAdsHandlers();
            initPreloadAds();
        }
    }

    private void initCounter() {
        // The counter starts at the delay rather than zero. With a delay of 3, the first counted
        // action makes it 4, which passes the check at once if an ad is ready.
        mUserActionCounter = Settings.getGbsettingsinterstitialCounterDelay();
        final Calendar c = Calendar.getInstance();
        mTimestamp = c.getTimeInMillis();
    }

    private void initPreloadAds() {
        for (AbsAdUserActionHandler it : mMapHandler.values()) {
            // Skips handlers that don't preload and those already holding a preloaded ad.
            if (it.canPreload() && !it.isPreloaded()) {
                it.initPreLoad(false);
            }
        }
    }

    /**
     * User actions counter which allows to display Ads Interstitial.
     *
     * @param sectionPuid
     */
    public void onUserAction(String sectionPuid) {
        if (mIsInterstitialEnabled) {
            // After more than a day since the last reset, the counter restarts at the delay value,
            // making the next counted action eligible.
            if (!isCurrentCounterValid()) {
                initCounter();
            }

            // Sections with ads or interstitials disabled neither count nor show.
            if (isAdsEnabledOnSection(sectionPuid)) {
                mUserActionCounter++;

                if (shouldDisplayInterstitial()) {
                    AbsAdUserActionHandler handlerItem = getAdReadyToShow();
                    // If showing fails, counter and timestamp are kept, so the next counted action
                    // tries again.
                    if (handlerItem != null && handlerItem.showInterstitial()) {
                        mUserActionCounter = 0;
                        final Calendar c = Calendar.getInstance();
                        mTimestamp = c.getTimeInMillis();
                        // Preloads again so the handler whose ad was just consumed can be ready
                        // for the next show.
                        initPreloadAds();
                    }
                }
            }
        }
    }

    private boolean isAdsEnabledOnSection(String sectionPuid) {
        return !(Settings.getGbsettingsSectionsAdsInterstitialDisabled(sectionPuid) ||
                Settings.getGbsettingsSectionsAdsDisabled(sectionPuid));
    }

    private void initAdsHandlers() {

        mMapHandler = new HashMap<String, AbsAdUserActionHandler>();

        // A null strategy list leaves the map empty, so no interstitial is ever ready.
        if (AdsStrategy.getInstance().getStrategyAdItems() != null) {

            for (AdItem i : AdsStrategy.getInstance().getStrategyAdItems()) {
                if (i != null) {
                    // When two items share an identifier, only the first gets a handler.
                    AbsAdUserActionHandler handlerItem = mMapHandler.get(i.getIdentifier());

                    if (handlerItem == null) {
                        switch (i.getType()) {
                            // Each case casts the item to that provider's item class, so the
                            // item's type must match its runtime class.
                            case INTERNAL:
                                if (GBInternalAdModuleManager.getInstance().isModuleActivated()) {
                                    GBInternalAdModuleManager.getInstance().getBridgeImplementation()
                                            .createAd((InternalAdItem) i, getAdsListener()
                                            );
                                    handlerItem = GBInternalAdModuleManager.getInstance()
                                            .getBridgeImplementation().getAdHandler();
                                }
                                break;
                            case ADMOB:
                                if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
                                    GBAdmobModuleManager.getInstance().getBridgeImplementation()
                                            .createAdAdmod((AdmobAdItem) i, getAdsListener()
                                            );
                                    handlerItem = GBAdmobModuleManager.getInstance().getBridgeImplementation()
                                            .getAdmodHandler();
                                }
                                break;
                            case DFP:
                                if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
                                    GBAdmobModuleManager.getInstance().getBridgeImplementation()
                                            .createAdDfp((DfpAdItem) i, getAdsListener()
                                            );
                                    handlerItem = GBAdmobModuleManager.getInstance().getBridgeImplementation()
                                            .getDfpHandler();
                                }
                                break;
                            default:
                                GBLog.i(TAG, "unable to get splash : ad provider unknown");
                                break;
                        }

                        // No entry is stored when the provider module is inactive or the type is
                        // unknown.
                        if (handlerItem != null) {
                            mMapHandler.put(i.getIdentifier(), handlerItem);
                        }
                    }
                }
            }
        }
    }

    private AbsAdUserActionHandler getAdReadyToShow() {
        AbsAdUserActionHandler readyHandlerItem = null;
        if (AdsStrategy.getInstance().getStrategyAdItems() != null && !mMapHandler.isEmpty()) {

            // Walks items in strategy order, so earlier items take priority when several handlers
            // are ready.
            for (int i = 0; i < AdsStrategy.getInstance().getStrategyAdItems().size(); i++) {
                AdItem itAdItem = AdsStrategy.getInstance().getStrategyAdItems().get(i);

                if (itAdItem != null) {
                    AbsAdUserActionHandler handlerItem = mMapHandler.get(itAdItem.getIdentifier());

                    // A handler counts as ready if its ad is preloaded, or if it does not preload
                    // at all and loads when shown.
                    if (handlerItem != null && (handlerItem.isPreloaded() || !handlerItem.canPreload())) {
                        readyHandlerItem = handlerItem;
                        break;
                    }
                }
            }
        }
        return readyHandlerItem;
    }

    private void onFailedInitInterstitial() {
        GBLog.d(TAG, "onFailedInitInterstitial");
    }

    private boolean shouldDisplayInterstitial() {
        AbsAdUserActionHandler handlerItem = getAdReadyToShow();
        // Needs both enough actions and a ready handler; onUserAction then repeats the readiness
        // scan to pick the handler.
        return (mUserActionCounter >= Settings.getGbsettingsinterstitialCounterDelay()
                && handlerItem != null
                && (handlerItem.isPreloaded() || !handlerItem.canPreload()));
    }

    private AdsHandlerListener getAdsListener() {
        // One listener is built lazily and passed to every handler created in initAdsHandlers.
        if (mAdsListener != null) {
            return mAdsListener;
        }

        mAdsListener = new AdsHandlerListener() {

            @Override
            public void didGetSplash(View view, boolean needsToBeRemoved, boolean isFromCache, AbstractAdHandler handler) {
                // no op
            }

            @Override
            public void didFailGetSplash() {
                // A splash failure is the only callback with an effect here, and it only logs.
                onFailedInitInterstitial();
            }

            @Override
            public void didGetNativeAd(GBNativeAd nativeAd) {
                // no op
            }

            @Override
            public void didGetBanner(View adView) {
                // no op
            }

            @Override
            public void didFailGetBanner() {
                // no op
            }

            @Override
            public void didClosed() {
                // no op
            }
        };
        return mAdsListener;
    }

    private boolean isCurrentCounterValid() {
        final Calendar c = Calendar.getInstance();

        // The day limit is 86,400,000 ms, which fits in an int.
        return c.getTimeInMillis() - mTimestamp < 24 * 60 * 60 * 1000; //check that the timestamp is done since 24h max
    }


}
