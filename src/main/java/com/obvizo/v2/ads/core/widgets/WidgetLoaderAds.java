/*
 * Widget loader whose content is a single ad view. The constructor picks the handler format string
 * from the widget's configured format, registers for the activity lifecycle and watches the app's
 * foreground signal; together these toggle shouldLoadAd. buildGBWidgetItems then either asks
 * adHandler for widget ad content on a background thread or, when loading is suppressed, empties
 * the items. The handler answers through the AdsHandlerListener callbacks, and only didGetBanner
 * changes the items.
 */
package com.obvizo.v2.ads.core.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.ads.core.AdsAppOpenManager;
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsHandler;

public abstract class WidgetLoaderAds extends WidgetLoader implements AdsHandlerListener, LifecycleObserver {
    private static final String TAG = WidgetLoaderAds.class.getSimpleName();

    protected int mWidgetAdsFormat;

    /**
     * Cleared when the app returns to the foreground while an app-open ad is available, and set
     * back to true on ON_STOP. A rebuild between those two events skips its own ad request.
     */
    private boolean shouldLoadAd = true;

    protected AbstractAdHandler adHandler;

    protected String handlerFormatString;


    public WidgetLoaderAds(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);

        this.mWidgetAdsFormat = WidgetsSettings.getGbsettingsWidgetsCampainAndroidFormat(widgetId);
        // format 2 is the rectangle, anything else falls back to the banner
        switch (mWidgetAdsFormat) {
            case 2:
                handlerFormatString = "homeRectangle";
                break;
            case 1:
            default:
                handlerFormatString = "homeBanner";
                break;
        }

        // The context must resolve to an activity that is a LifecycleOwner, because both the
        // observer registration and the foreground observation cast it.
        LifecycleOwner lifecycleOwner = (LifecycleOwner) Utils.getActivityFromContext(context);
        lifecycleOwner.getLifecycle().addObserver(this);

        // The observer is bound to the activity's lifecycle, so it stops receiving values once
        // that activity is destroyed.
        GBApplication.getDidAppEnterForeground().observe((LifecycleOwner) Utils.getActivityFromContext(context), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isForeground) {
                // Only a foreground signal with an available app-open ad turns loading off.
                // ON_STOP is what turns it back on.
                if (isForeground) {
                    if (AdsAppOpenManager.INSTANCE.checkOpenAdAvailability()) {
                        shouldLoadAd = false;
                    }
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
        shouldLoadAd = true;
    }


    /**
     * Rebuilds the widget's items. When an ad is requested, the result arrives later through
     * didGetBanner rather than from this method.
     */
    @Override
    public void buildGBWidgetItems() {
        if (shouldLoadAd) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    // adHandler is not assigned in this class. While it is null, or when the
                    // context is not an Activity, the task does nothing and no callback follows.
                    if (adHandler != null && mContext instanceof Activity) {
                        ((IAdsHandler) adHandler).getWidgetAdContent((Activity) mContext, handlerFormatString);
                    }
                    return null;
                }
            }.execute();
        } else {
            // When loading is skipped, the handler (if its provider module made one) is stopped and
            // the items are cleared on the UI thread so no stale ad stays visible.
            if (adHandler != null) {
                adHandler.stop();
            }
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWidgetItems.clear();
                    notifyDataRefreshed(true);
                }
            });
        }
    }

    @Override
    public void didGetSplash(View v, boolean formatBanner, boolean formatRectangle, AbstractAdHandler ad) {
    }

    @Override
    public void didFailGetSplash() {
    }

    @Override
    public void didClosed() {

    }

    @Override
    public void didGetBanner(View adview) {
        // When ads are disabled for the parent section, the delivered view is dropped and the
        // current items are left untouched.
        if (!Settings.getGbsettingsSectionsAdsDisabled(mParentSectionWidgetId)) {
            if (adview != null) {
                mWidgetItems.clear();
                GBLog.d(TAG, "didGetBanner");
                // Replaces any previous ad item with one GBWidgetAds whose id is the widget id
                // plus _AD. The list is changed on the calling thread, and only the refresh
                // notification is posted to the UI thread.
                mWidgetItems.add(new GBWidgetAds.Builder(mWidgetId, 75).setAdView(adview).setId(mWidgetId + "_AD").setParentWidgetSectionId(mParentSectionWidgetId).build());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataRefreshed();
                    }
                });
            } else GBLog.i(TAG, "Didn't get ad view");
        }
    }


    /**
     * A failed banner is only logged, so existing items, including an earlier ad, stay visible.
     */
    @Override
    public void didFailGetBanner() {
        GBLog.d(TAG, "didFailGetBanner");
    }

    @Override
    public void didGetNativeAd(GBNativeAd nativeAds) {

    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

}
