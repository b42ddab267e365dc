/*
 * Loads one Audience Network native ad for an article list and reports it to the listener. The
 * constructor picks the first strategy item that is a Facebook item with a valid placement id and
 * starts loading at once. With no such item the listener hears of failure straight away. A loaded
 * ad is wrapped with the item's index and passed to onAdExists, and an error goes to onAdFailed.
 * refreshBanner destroys and reloads only while no ad is loaded.
 */
package com.obvizo.v2.ad.facebook.core;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.obvizo.v2.ads.core.AdsStrategy;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the native ad of the strategy's Facebook item (its placementId) for a list, and tells the
 * list when it came (at the item's index) or that there is none.
 */
public class FacebookNativeAdsManager implements IAdsBannerManager, NativeAdListener {

    private static final String TAG = FacebookNativeAdsManager.class.getSimpleName();

    private final AdsManagerListener mListener;
    private FacebookItem mItem;
    private NativeAd mNativeAd;

    public FacebookNativeAdsManager(Activity activity, AdsManagerListener listener) {
        mListener = listener;
        List<AdItem> items = AdsStrategy.getInstance().getStrategyAdItems();
        // A null list from the strategy is walked as an empty one, so mItem stays null and loadAd
        // reports failure.
        for (AdItem item : items != null ? items : new ArrayList<AdItem>()) {
            if (item instanceof FacebookItem && Utils.isStringValid(((FacebookItem) item).getPlacementId())) {
                mItem = (FacebookItem) item;
                // The first match wins, and any later Facebook items are not used.
                break;
            }
        }
        loadAd(activity);
    }

    private void loadAd(Activity activity) {
        if (mItem == null) {
            mListener.onAdFailed();
            return;
        }
        mNativeAd = new NativeAd(activity, mItem.getPlacementId());
        // The listener is set before loadAd so that onAdLoaded and onError of this ad come back
        // here.
        mNativeAd.setAdListener(this);
        mNativeAd.loadAd();
    }

    /**
     * Asks again when no ad came.
     */
    @Override
    public void refreshBanner(Activity activity) {
        // stopBanner runs first so the old NativeAd is destroyed before the field takes a new one;
        // a loaded ad is kept as it is.
        if (mNativeAd == null || !mNativeAd.isAdLoaded()) {
            stopBanner();
            loadAd(activity);
        }
    }

    @Override
    public void stopBanner() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The cast holds because this listener is set only on NativeAd objects, and mItem is never
        // null here because no load starts without it.
        mListener.onAdExists(new GBFacebookNativeAd((NativeAd) ad, mItem.getIndex()));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        GBLog.w(TAG, "No native ad: " + (adError != null ? adError.getErrorMessage() : null));
        // Each error is reported as a failure, and nothing is retried here.
        mListener.onAdFailed();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
