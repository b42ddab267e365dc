/*
 * Loads a banner for one section by trying the AdsStrategy ad items in order and falling back to
 * the next item whenever one fails. The constructor starts the first attempt on a background
 * AsyncTask. getBanner routes the item to its provider module (admob, internal or DFP) and asks
 * that module's handler for a banner. The handler answers through didGetBanner or
 * didFailGetBanner. Success hands the view to the AdsManagerListener on the UI thread. Failure
 * advances mAdIndexOnList and retries until the list runs out, then reports onAdFailed once.
 * refreshBanner reattaches the stored view and asks the current handler to reload it.
 */
package com.obvizo.v2.ads.core;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.ads.module.ads.internal.GBInternalAdModuleManager;
import com.obvizo.v2.ads.module.ads.internal.Interfaces.IInternalAdModuleInterface;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.ads.data.AdItem;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsHandler;

import java.util.ArrayList;

public class AdsBannerManager implements AdsHandlerListener , IAdsBannerManager {

    private final static String TAG = "AdsBannerManager";

    private View mView;
    private String mSectionId;
    private AdsManagerListener mListener;
    private Activity mActivity;
    /**
     * The handler of the item being shown or requested. stopBanner and refreshBanner act on it,
     * and a failure clears it.
     */
    private AbstractAdHandler currentHandler;

    private ArrayList<AdItem> adItemsList = null;
    /**
     * Only ever increases, so once every item has failed, this manager stays failed.
     */
    private int mAdIndexOnList = 0;

    public AdsBannerManager(Activity activity, AdsManagerListener listener, String sectionId) {

        this.mActivity = activity;
        this.mListener = listener;
        this.mSectionId = sectionId;
        // getAdItemToDisplay reads this stored list, while didFailGetBanner measures a fresh
        // getStrategyAdItems call. The two agree as long as the strategy keeps returning the same
        // list.
        adItemsList = AdsStrategy.getInstance().getStrategyAdItems();

        if (adItemsList != null && adItemsList.size() != 0) {

            // With a null or empty list, onAdFailed runs synchronously inside the constructor,
            // before the caller has received the new manager.
            new AsyncTask<Void, Void, View>() {

                @Override
                protected View doInBackground(Void... params) {
                    initBanner();
                    return null;
                }
            }.execute();

        } else {
            mListener.onAdFailed();
        }
    }

    private void initBanner() {

        GBLog.v(TAG, "Initializing Banner");
        if (adItemsList != null && adItemsList.size() != 0) {
            getBanner(mAdIndexOnList);
        }
    }

    public void stopBanner() {
        if (currentHandler != null) {
            currentHandler.stop();
        }
    }

    private void getBanner(int index) {

        // Home sections and sections with ads disabled return with no callback at all, so the
        // listener hears neither success nor failure.
        if (Settings.getGbsettingsSectionsType(mSectionId) != SettingsConstants.ModuleType.HOME) {

            if (!Settings.getGbsettingsSectionsAdsDisabled(mSectionId)) {

                AdItem adItem = getAdItemToDisplay(index);
                if (adItem != null) {

                    // The item is cast to the provider class matching its type. An inactive module
                    // or an unknown type counts as a failure, which moves on to the next item.
                    switch (adItem.getType()) {

                        case ADMOB:
                            if (((AbsBaseModuleManager) GBAdmobModuleManager.getInstance()).isModuleActivated()) {

                                IAdmobModuleInterface admobBridge = (IAdmobModuleInterface) ((AbsBaseModuleManager) GBAdmobModuleManager.getInstance()).getBridgeImplementation();
                                admobBridge.createAdAdmod((AdmobAdItem) adItem, this);
                                IAdsHandler handler = (IAdsHandler) admobBridge.getAdmodHandler();
                                currentHandler = admobBridge.getAdmodHandler();
                                GBLog.i(TAG, "getting admob banner");
                                handler.getBanner(mActivity);

                            } else {
                                didFailGetBanner();
                            }
                            break;

                        case INTERNAL:
                            if (((AbsBaseModuleManager) GBInternalAdModuleManager.getInstance()).isModuleActivated()) {

                                IInternalAdModuleInterface internalBridge = (IInternalAdModuleInterface) ((AbsBaseModuleManager) GBInternalAdModuleManager.getInstance()).getBridgeImplementation();
                                internalBridge.createAd((InternalAdItem) adItem, this);
                                currentHandler = internalBridge.getAdHandler();
                                IAdsHandler handler = (IAdsHandler) internalBridge.getAdHandler();
                                handler.getBanner(mActivity);

                            } else {
                                didFailGetBanner();
                            }
                            break;

                        case DFP:
                            if (((AbsBaseModuleManager) GBAdmobModuleManager.getInstance()).isModuleActivated()) {

                                IAdmobModuleInterface admobBridge = (IAdmobModuleInterface) ((AbsBaseModuleManager) GBAdmobModuleManager.getInstance()).getBridgeImplementation();
                                admobBridge.createAdDfp((DfpAdItem) adItem, this);
                                IAdsHandler handler = (IAdsHandler) admobBridge.getDfpHandler();
                                currentHandler = admobBridge.getDfpHandler();
                                GBLog.i(TAG, "getting DFP banner");
                                handler.getBanner(mActivity);

                            } else {
                                didFailGetBanner();
                            }
                            break;
                        default:
                            GBLog.w(TAG, "unable to get banner : ad provider unknown");
                            didFailGetBanner();
                            break;
                    }

                } else {
                    GBLog.w(TAG, "unable to get banner : item = null");
                    didFailGetBanner();
                }
            }
        }
    }

    private AdItem getAdItemToDisplay(int index) {

        // An index past the end yields null, which the caller turns into another didFailGetBanner.
        return (index < adItemsList.size()) ? adItemsList.get(index) : null;
    }

    public void refreshBanner(Activity activity) {

        if (!Settings.getGbsettingsSectionsAdsDisabled(mSectionId)) {

            mActivity = activity;

            // Refresh only acts after a banner has arrived, meaning both the view and its handler
            // are set.
            if (currentHandler != null && mView != null) {

                if (mListener != null) {
                    // Every child of the banner's current parent is removed, not only the banner.
                    // The same view is then given to the listener to place again, for example in
                    // the new activity.
                    ViewGroup viewGroup = (ViewGroup) mView.getParent();

                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                        mListener.onAdExists(mView);
                    }
                }

                // The reload runs off the main thread, matching the initial request. Storing
                // mActivity first makes later callbacks post to the new activity's UI thread.
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        if (currentHandler != null) {
                            currentHandler.refreshAdViewBanner(mActivity);
                        }

                        return null;
                    }
                }.execute();
            }
        }
    }

    @Override
    public void didGetBanner(View view) {

        // The disabled setting is checked again on arrival, so a banner that comes back after ads
        // were switched off is dropped.
        if (!Settings.getGbsettingsSectionsAdsDisabled(mSectionId)) {
            mView = view;
            GBLog.d(TAG, "didGetBanner");

            if (mListener != null && mView != null) {

                // Hops to the UI thread because getBanner, and so the handler's reply, may run on
                // an AsyncTask thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onAdExists(mView);
                    }
                });
            }
        }
    }

    public void didFailGetBanner() {

        mView = null;
        currentHandler = null;
        GBLog.d(TAG, "didFailGetBanner");

        // Example with three items: item 0 fails and item 1 is tried, then item 2 fails and the
        // index becomes 3. That equals the size, so onAdFailed fires once. Any further call gives
        // 4, which matches neither branch and does nothing.
        mAdIndexOnList++;

        if (mAdIndexOnList < AdsStrategy.getInstance().getStrategyAdItems().size()) {

            // A call on a background thread retries directly. On the main thread, the retry is
            // pushed to an AsyncTask so provider setup stays off the UI thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                getBanner(mAdIndexOnList);
            } else {

                new AsyncTask<Void, Void, View>() {

                    @Override
                    protected View doInBackground(Void... params) {
                        getBanner(mAdIndexOnList);
                        return null;
                    }
                }.execute();
            }

        } else if (mListener != null && mAdIndexOnList == AdsStrategy.getInstance().getStrategyAdItems().size()) {

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAdFailed();
                }
            });
        }
    }

    // We do not need these methods
    public void didGetNativeAd(GBNativeAd nativeAd){}
    public void didFailGetSplash() {}
    public void didGetSplash(View mView, boolean showCloseButton, boolean needToDismiss, AbstractAdHandler handler) {}
    public void didClosed() {}
}
