/*
 * Fetches AdMob banner views and a preloaded interstitial on behalf of an ad item, and reports
 * each result through an AdsHandlerListener. Banner requests build a fresh view on the UI thread
 * and hand it to the listener once it loads. Interstitials follow a fixed order: initPreLoad must
 * load one before showInterstitial can display it, and the ad's own callbacks clear it again after
 * it is dismissed or fails to show. Open-ad calls are passed straight to an AdmobAppOpenAdManager
 * that is built from the same item.
 */
package com.obvizo.v2.ad.admob.core;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ad.admob.core.openad.AdmobAppOpenAdManager;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobHandler extends AbsAdUserActionHandler {
    private static final String TAG = "AdmobHandler";

    private AdsHandlerListener mListener;
    /**
     * Only the most recently created banner view is held, so stop can reach that one and no
     * earlier ones.
     */
    private AdView mAdView;
    /**
     * Non-null from a successful load until the ad is dismissed or fails to show; isPreloaded and
     * showInterstitial both depend on it.
     */
    private InterstitialAd mInterstitial;
    private AdmobAdItem mItem = null;
    private AdmobAppOpenAdManager mAppOpenAdManager;

    public AdmobHandler(AdmobAdItem pItem, AdsHandlerListener pListener) {
        this.mItem = pItem;
        this.mListener = pListener;
        mAppOpenAdManager = new AdmobAppOpenAdManager(pItem);
    }

    public void getWidgetAdContent(Activity pContext, String pModuleType) {
        // "homeRectangle" gets the fixed medium-rectangle size, and every other type gets the
        // adaptive width; all of them use the home publisher id. A null pModuleType makes the
        // string switch throw NullPointerException.
        switch (pModuleType) {
            case "homeRectangle":
                getAdmobBanner(pContext, AdSize.MEDIUM_RECTANGLE, mItem.getHomePublisherId());
                break;
            case "homeBanner":
                getAdmobBanner(pContext, getAdSize(pContext), mItem.getHomePublisherId());
                break;
            default:
                getAdmobBanner(pContext, getAdSize(pContext), mItem.getHomePublisherId());
                break;
        }
    }

    public void getBanner(Activity pContext) {
        // List banners use the same adaptive sizing as home banners but request with the list
        // publisher id.
        getAdmobBanner(pContext, getAdSize(pContext), mItem.getListPublisherId());
    }

    public void fetchOpenAd(boolean isOrientationChange) {
        mAppOpenAdManager.fetchOpenAd(isOrientationChange);
    }

    public void showOpenAd() {
        mAppOpenAdManager.showOpenAd();
    }

    public LiveData<OpenAdState> getOpenAdState() {
        return mAppOpenAdManager.getOpenAdStateLive();
    }

    public void setOpenAdShownAtLaunch(boolean shownAtLaunch) {
        mAppOpenAdManager.setAdShownAtLaunch(shownAtLaunch);
    }

    public boolean getOpenAdShownAtLaunch() {
        return mAppOpenAdManager.getAdShownAtLaunch();
    }

    /**
     * An invalid publisher id is reported as a failure at once on the caller's thread; otherwise
     * the view is built and loaded inside a Runnable posted to the activity's UI thread.
     */
    private void getAdmobBanner(final Activity pContext, final AdSize adSize, final String publisherId) {
        if (Utils.isStringValid(publisherId)) {
            pContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The final local lets the listener below refer to this exact view, because
                    // mAdView may be reassigned by a later request.
                    final AdView adView = new AdView(pContext);
                    mAdView = adView;
                    mAdView.setAdUnitId(publisherId);
                    mAdView.setAdSize(adSize);
                    mAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            GBLog.v(TAG, "onAdClosed");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            mListener.didFailGetBanner();
                        }

                        @Override
                        public void onAdOpened() {
                            GBLog.v(TAG, "onAdOpened");
                        }

                        @Override
                        public void onAdLoaded() {
                            GBLog.v(TAG, "onAdLoaded");
                            // The view that finished loading is reported, even if a later
                            // getAdmobBanner call has already replaced mAdView with a newer view.
                            mListener.didGetBanner(adView);
                        }
                    });
                    // Loading is asynchronous, so the result only arrives through the AdListener
                    // set just above.
                    mAdView.loadAd(adRequest);
                }
            });
        } else {
            mListener.didFailGetBanner();
        }

    }

    /**
     * Only the latest banner is destroyed, and mAdView is not cleared afterwards, so calling stop
     * twice destroys the same view twice.
     */
    public void stop() {
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public boolean showInterstitial() {
        // The base call runs before the null check on every call, and its return value is ignored.
        super.showInterstitial();
        if (mInterstitial != null) {
            Activity foregroundActivity = GBApplication.getForegroundActivity();
            // With no foreground activity the ad cannot be shown, so the listener is not told the
            // splash was obtained and false is returned.
            if (foregroundActivity == null) return false;
            // The listener is told about the splash before show is called, with a null ad, both
            // flags false and this handler as the source.
            if (mListener != null) mListener.didGetSplash(null, false, false, this);
            // mInterstitial is left set here; the full-screen callbacks clear it later.
            mInterstitial.show(foregroundActivity);
            return true;
        }

        return false;
    }

    public boolean canPreload() {
        return true;
    }

    public void refreshAdViewBanner(Activity pActivity) {
    }

    public void initPreLoad(boolean fromOrientationChange) {
        // A missing item or an empty splash id fails without sending any request.
        if (mItem == null || mItem.getSplashscreenPublisherId() == null || mItem.getSplashscreenPublisherId().length() <= 0) {
            mListener.didFailGetSplash();
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading uses the application context, so no activity is needed until the ad is
            // shown.
            InterstitialAd.load(GBApplication.getAppContext(), mItem.getSplashscreenPublisherId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // The ad is stored before any further callbacks run, so showInterstitial,
                    // including the call below, can find it.
                    mInterstitial = interstitialAd;
                    mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad makes isPreloaded false, and showInterstitial
                            // returns false until initPreLoad loads another.
                            mInterstitial = null;
                            mListener.didClosed();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            mInterstitial = null;
                            mListener.didFailGetSplash();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }
                    });
                    // The base class is marked as preloaded first; after an orientation change the
                    // ad is then shown straight away instead of waiting to be asked.
                    onAdsPreloaded();
                    if (fromOrientationChange) showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load also drops any interstitial left over from an earlier load.
                    mInterstitial = null;
                    mListener.didFailGetSplash();
                }
            });
        }
    }

    @Override
    public boolean isPreloaded() {
        // Both conditions must hold, so a dismissed or failed ad reads as not preloaded whatever
        // the base flag says.
        return super.isPreloaded() && mInterstitial != null;
    }

    /**
     * The screen width is converted to dp and truncated, for example 1080 px at density 2.625
     * gives 411.43, so 411; the adaptive banner for the current orientation is then sized from
     * that width.
     */
    private AdSize getAdSize(Activity pContext) {
        Display display = pContext.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(pContext, adWidth);
    }
}
