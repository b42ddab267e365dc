/*
 * Gives the same handler contract as the AdMob version, but for Google Ad Manager ad units.
 * Banners use fixed sizes, and each one is built on the UI thread and passed to the listener when
 * it loads. The interstitial must be loaded by initPreLoad before showInterstitial can display it,
 * and its callbacks clear it once it is dismissed or fails to show. Every open-ad method is a
 * no-op or returns a fixed value.
 */
package com.obvizo.v2.ad.admob.core;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public class DfpHandler extends AbsAdUserActionHandler {
    private static final String TAG = "DfpHandler";

    private AdsHandlerListener mListener;
    /**
     * Holds the latest banner view only; nothing in this class destroys it.
     */
    private AdManagerAdView mAdView;
    /**
     * Set by a successful load and cleared by dismissal, a failure to show, or a failed load.
     */
    private AdManagerInterstitialAd mInterstitial;
    private DfpAdItem mItem = null;

    public DfpHandler(DfpAdItem pItem, AdsHandlerListener pListener) {
        mItem = pItem;
        mListener = pListener;
    }

    public void getWidgetAdContent(Activity pContext, String pModuleType) {
        // "homeRectangle" requests a medium rectangle; "homeBanner" and every other type request
        // the standard banner size, all with the home publisher id.
        switch (pModuleType) {
            case "homeRectangle":
                getDfpBanner(pContext, AdSize.MEDIUM_RECTANGLE, mItem.getHomePublisherId());
                break;
            case "homeBanner":
                getDfpBanner(pContext, AdSize.BANNER, mItem.getHomePublisherId());
                break;
            default:
                getDfpBanner(pContext, AdSize.BANNER, mItem.getHomePublisherId());
                break;
        }
    }

    public void getBanner(Activity pContext) {
        // List banners use the smart-banner size with the list publisher id.
        getDfpBanner(pContext, AdSize.SMART_BANNER, mItem.getListPublisherId());
    }

    /**
     * No cleanup happens here, so banner views stay alive after stop.
     */
    public void stop() {

    }

    @Override
    public boolean showInterstitial() {
        // The base call always runs first, and its return value is discarded.
        super.showInterstitial();
        if (mInterstitial != null) {
            Activity foregroundActivity = GBApplication.getForegroundActivity();
            // When no activity is in the foreground, this returns false without showing the ad or
            // notifying the listener, and the interstitial is kept.
            if (foregroundActivity == null) return false;
            // The listener hears of the splash before the ad is shown, and only if it is non-null.
            if (mListener != null) mListener.didGetSplash(null, false, false, this);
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

    /**
     * This and the open-ad methods below do nothing, and the state getter reports false.
     */
    public void fetchOpenAd(boolean isOrientationChange) {
    }

    public boolean getOpenAdShownAtLaunch() {
        return false;
    }

    // Open ads are not supported by this provider
    public LiveData<OpenAdState> getOpenAdState() {
        // Callers receive null rather than a LiveData, so they must check for null before
        // observing.
        return null;
    }

    public void setOpenAdShownAtLaunch(boolean shownAtLaunch) {
    }

    public void showOpenAd() {
    }

    public void initPreLoad(boolean fromOrientationChange) {
        if (mItem == null || mItem.getSplashscreenPublisherId() == null || mItem.getSplashscreenPublisherId().length() <= 0) {
            // Without a usable splash id no request is sent, and the failure is reported only if a
            // listener is set.
            if (mListener != null) mListener.didFailGetSplash();
        } else {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            // The application context is enough to load; a foreground activity is needed only when
            // showing.
            AdManagerInterstitialAd.load(GBApplication.getAppContext(), mItem.getSplashscreenPublisherId(), adRequest, new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    mInterstitial = interstitialAd;
                    mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Clearing the ad makes isPreloaded false until the next load.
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
                    // The base class is marked as preloaded before the ad is shown; the immediate
                    // show happens only after an orientation change.
                    onAdsPreloaded();
                    if (fromOrientationChange) showInterstitial();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load also discards any interstitial from an earlier load.
                    mInterstitial = null;
                    mListener.didFailGetSplash();
                }
            });
        }
    }

    @Override
    public boolean isPreloaded() {
        // A true result needs both the base flag and a live interstitial.
        return super.isPreloaded() && mInterstitial != null;
    }


    /**
     * The context must be an Activity, because it is cast to one to reach runOnUiThread; other
     * contexts throw ClassCastException.
     */
    protected void getDfpBanner(final Context context, final AdSize adSize, final String publisherId) {
        if (Utils.isStringValid(publisherId))
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
                    // The final local keeps the callback bound to this request's view even after
                    // mAdView is replaced.
                    final AdManagerAdView adView = new AdManagerAdView(context);
                    mAdView = adView;
                    mAdView.setAdUnitId(publisherId);
                    // Exactly one size is passed, so the ad server can only fill this one size.
                    mAdView.setAdSizes(adSize);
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
                            // Passes the view this request created, even if a newer request has
                            // since replaced mAdView.
                            mListener.didGetBanner(adView);

                        }
                    });
                    // The load is asynchronous, and its outcome arrives through the listener
                    // above.
                    mAdView.loadAd(adRequest);
                }
            });
        else {
            // An invalid publisher id fails at once, without posting to the UI thread.
            mListener.didFailGetBanner();
        }

    }
}
