/*
 * Picks the full screen ad of the launch screen by walking a list of ad items from mAdIndex. For
 * each item it asks the matching module bridge for a handler, and items with no handler are
 * skipped at once. The first handler found either shows its preloaded ad or preloads with
 * show-on-load. The walk then waits for that handler's answer. A success passes straight to the
 * listener, a failure moves to the next item on the UI thread, and an exhausted list ends in
 * onSplashFailed.
 */
package com.obvizo.v2.ads.core;

import android.app.Activity;
import android.view.View;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.ads.module.ads.internal.GBInternalAdModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import java.util.ArrayList;

/**
 * Finds the full screen ad of the launch (interstitial) screen: one given item, or the strategy's
 * items in order, each failure moving on to the next.
 */
public class AdsSplashManager implements AdsHandlerListener {

    private final Activity mActivity;
    private final AdsSplashManagerListener mListener;
    private ArrayList<AdItem> mAdItems;
    /**
     * The item being tried; both entry points reset it to zero.
     */
    private int mAdIndex = 0;

    public AdsSplashManager(Activity activity, AdsSplashManagerListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    /**
     * Tries the strategy's items in order.
     */
    public void initManager() {
        // A null list from the strategy ends in onSplashFailed straight away.
        mAdItems = AdsStrategy.getInstance().getStrategyAdItems();
        mAdIndex = 0;
        showNextAd();
    }

    /**
     * Shows the ad of one item only.
     */
    public void showInterstitialAds(AdItem item) {
        mAdItems = new ArrayList<>();
        mAdItems.add(item);
        mAdIndex = 0;
        showNextAd();
    }

    private void showNextAd() {
        // Example: items [null, INTERNAL with its module off, ADMOB with its module on] skip
        // indexes 0 and 1 and use 2. If 2 later fails, the index becomes 3, equal to the size, and
        // onSplashFailed is called.
        while (mAdItems != null && mAdIndex < mAdItems.size()) {
            AbsAdUserActionHandler handler = createHandler(mAdItems.get(mAdIndex));
            if (handler != null) {
                if (handler.isPreloaded()) {
                    handler.showInterstitial();
                } else {
                    handler.initPreLoad(true);
                }
                // The index is not advanced here; only didFailGetSplash moves it on.
                return;
            }
            mAdIndex++;
        }
        mListener.onSplashFailed();
    }

    private AbsAdUserActionHandler createHandler(AdItem item) {
        if (item == null || item.getType() == null) {
            return null;
        }
        switch (item.getType()) {
            case ADMOB:
                if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
                    // This manager is passed as the listener so the handler's results come back
                    // here, and the getter returns the handler just made. DFP items go through the
                    // same AdMob module.
                    GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdAdmod((AdmobAdItem) item, this);
                    return GBAdmobModuleManager.getInstance().getBridgeImplementation().getAdmodHandler();
                }
                break;
            case DFP:
                if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
                    GBAdmobModuleManager.getInstance().getBridgeImplementation().createAdDfp((DfpAdItem) item, this);
                    return GBAdmobModuleManager.getInstance().getBridgeImplementation().getDfpHandler();
                }
                break;
            case INTERNAL:
                if (GBInternalAdModuleManager.getInstance().isModuleActivated()) {
                    // The cast relies on an INTERNAL type always coming with an InternalAdItem.
                    GBInternalAdModuleManager.getInstance().getBridgeImplementation().createAd((InternalAdItem) item, this);
                    return GBInternalAdModuleManager.getInstance().getBridgeImplementation().getAdHandler();
                }
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public void didGetSplash(View view, boolean needCustomCloseButton, boolean autoFinish, AbstractAdHandler handler) {
        // The index is left as it is, so no further items are tried after a success.
        mListener.onSplashExists(view, needCustomCloseButton, autoFinish, handler);
    }

    @Override
    public void didFailGetSplash() {
        mAdIndex++;
        // The next item is tried on the activity's UI thread, whatever thread reported the
        // failure.
        mActivity.runOnUiThread(this::showNextAd);
    }

    @Override
    public void didClosed() {
        mListener.onClosedAd();
    }

    @Override
    public void didGetNativeAd(GBNativeAd nativeAd) {
    }

    @Override
    public void didGetBanner(View view) {
    }

    @Override
    public void didFailGetBanner() {
    }
}
