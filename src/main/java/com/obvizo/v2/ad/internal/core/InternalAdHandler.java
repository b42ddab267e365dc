/*
 * Shows house-ad images of an internal campaign as banners, home modules and a full screen splash.
 * Each entry point goes through loadCampaign, which may fetch the campaign JSON on a new thread
 * and then posts its continuation to the main thread. The continuation builds an ImageView from
 * the first image and link of the matching lists, and hands it to the listener or reports failure.
 * The splash path marks the handler preloaded and then shows the ad, either inside the ad screen
 * or by opening that screen on this item. The app-open calls do nothing.
 */
package com.obvizo.v2.ad.internal.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LiveData;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.AdInterstitialActivity;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

import java.util.List;

/**
 * Serves the house ads of an internal campaign: its banners, home ads and full screen (splash)
 * ads, images that open their link when tapped. The campaign's JSON comes from the backend once,
 * on first use, and completes the item.
 */
public class InternalAdHandler extends AbsAdUserActionHandler {

    private static final String TAG = InternalAdHandler.class.getSimpleName();
    /**
     * The campaign id is added after this path, and DataManager makes the result absolute.
     */
    static final String CAMPAIGN_URL = "/apiv3/ads/campaign/?id=";

    private final InternalAdItem mItem;
    private final AdsHandlerListener mListener;

    public InternalAdHandler(InternalAdItem item, AdsHandlerListener listener) {
        mItem = item;
        mListener = listener;
    }

    /**
     * Runs then on the main thread once the campaign is in the item, or with no campaign.
     */
    private void loadCampaign(final Runnable then) {
        // Nothing is fetched, but the continuation is still posted rather than run inline, so
        // callers always get it later on the main thread.
        if (mItem.isPreloadedData() || !Utils.isStringValid(mItem.getCampaignId())) {
            new Handler(Looper.getMainLooper()).post(then);
            return;
        }
        new Thread(() -> {
            try {
                // A non-2XX answer leaves the item as it was. An exception is logged. In both
                // cases the continuation still runs, and the listener then gets an answer based on
                // whatever lists the item has.
                HttpResult result = GBNetworkManager.instance().get(DataManager.getAbsoluteUrl(CAMPAIGN_URL + mItem.getCampaignId()), null);
                if (result.is2XX()) {
                    // Only the "campaign" node of the answer is used to fill the item.
                    mItem.completeAdItemWithJson(new ObjectMapper().readTree(result.getDownloadStream()).get("campaign"));
                }
            } catch (Exception e) {
                GBLog.e(TAG, "Can't load the campaign " + mItem.getCampaignId(), e);
            }
            // This is outside the try, so it runs after success and after failure alike.
            new Handler(Looper.getMainLooper()).post(then);
        }).start();
    }

    /**
     * @return an image of the list that opens its link, or null when the list is empty
     */
    private ImageView buildAdView(Activity activity, List<String> images, List<String> links, List<String> internalLinks) {
        // Only the first image is used; a null first entry counts as no ad.
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return null;
        }
        final ImageView view = new ImageView(activity);
        // The width follows the parent and the height follows the image; adjustViewBounds keeps
        // the image's ratio.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setAdjustViewBounds(true);
        DataManager.instance().loadItemImage(DataManager.getAbsoluteUrl(images.get(0)), view, null);
        // The first normal link is preferred, then the first internal link. Example: links [null]
        // and internalLinks ["/a"] give "/a".
        final String link = links != null && links.get(0) != null ? links.get(0) : internalLinks != null ? internalLinks.get(0) : null;
        // With no valid link the image is shown but does nothing when tapped.
        if (Utils.isStringValid(link)) {
            view.setOnClickListener(v -> IntentUtils.doActionView(activity, link));
        }
        return view;
    }

    @Override
    public void getBanner(final Activity activity) {
        loadCampaign(() -> {
            View view = buildAdView(activity, mItem.getBannerImageUrl(), mItem.getBannerLinkUrl(), mItem.getBannerInternalUrl());
            if (view != null) {
                mListener.didGetBanner(view);
            } else {
                mListener.didFailGetBanner();
            }
        });
    }

    @Override
    public void getWidgetAdContent(final Activity activity, final String moduleType) {
        loadCampaign(() -> {
            // Only "homeRectangle" picks the rectangle lists; any other value, null included,
            // picks the home banner lists.
            View view = "homeRectangle".equals(moduleType)
                    ? buildAdView(activity, mItem.getHomeRectangleImageUrl(), mItem.getHomeRectangleLinkUrl(), mItem.getHomeRectangleInternalUrl())
                    : buildAdView(activity, mItem.getHomeBannerImageUrl(), mItem.getHomeBannerLinkUrl(), mItem.getHomeBannerInternalUrl());
            if (view != null) {
                mListener.didGetBanner(view);
            } else {
                mListener.didFailGetBanner();
            }
        });
    }

    @Override
    public boolean canPreload() {
        return true;
    }

    @Override
    public void initPreLoad(final boolean showWhenLoaded) {
        loadCampaign(() -> {
            // A missing or empty splash list is a failure, and the handler is not marked
            // preloaded.
            if (mItem.getSplashImageUrl() == null || mItem.getSplashImageUrl().isEmpty()) {
                mListener.didFailGetSplash();
                return;
            }
            // The flag is set before showInterstitial, whose super call clears it again, so a
            // shown splash leaves the handler not preloaded.
            onAdsPreloaded();
            if (showWhenLoaded) {
                showInterstitial();
            }
        });
    }

    /**
     * The full screen ad is the campaign's splash image in the ad screen: shown there when it is in
     * the foreground, otherwise the ad screen is opened on this item.
     */
    @Override
    public boolean showInterstitial() {
        // The preloaded flag is cleared before any check, even when no ad ends up shown.
        super.showInterstitial();
        Activity activity = GBApplication.getForegroundActivity();
        // With no foreground activity the method returns false and the listener is not told
        // anything.
        if (activity == null) {
            return false;
        }
        // Inside the ad screen the view goes to the listener with a custom close button and auto
        // finish both set.
        if (activity instanceof AdInterstitialActivity) {
            View view = buildAdView(activity, mItem.getSplashImageUrl(), mItem.getSplashLinkUrl(), mItem.getSplashInternalUrl());
            if (view == null) {
                mListener.didFailGetSplash();
                return false;
            }
            mListener.didGetSplash(view, true, true, this);
        } else {
            // Anywhere else the ad screen is opened on this item, and true is returned before any
            // view is built.
            AdInterstitialActivity.showAdInterstitialActivity(mItem);
        }
        return true;
    }

    @Override
    public void stop() {
    }

    @Override
    public void refreshAdViewBanner(Activity activity) {
    }

    // House ads have no app-open ad

    @Override
    public void fetchOpenAd(boolean showWhenLoaded) {
    }

    @Override
    public void showOpenAd() {
    }

    @Override
    public LiveData<OpenAdState> getOpenAdState() {
        return null;
    }

    @Override
    public void setOpenAdShownAtLaunch(boolean shownAtLaunch) {
    }

    @Override
    public boolean getOpenAdShownAtLaunch() {
        return false;
    }
}
