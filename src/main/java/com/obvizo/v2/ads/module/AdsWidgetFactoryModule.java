/*
 * Widget factory for ads. It maps an ads widget item to GBWidgetAdsIndicator. For an ads widget
 * id, it picks a loader by reading the widget's campaign type and ad network from WidgetsSettings.
 * An unrecognised value at any of these steps yields null.
 */
package com.obvizo.v2.ads.module;

import android.content.Context;

import com.obvizo.v2.ads.core.loaders.WidgetLoaderAdmob;
import com.obvizo.v2.ads.core.loaders.WidgetLoaderDfp;
import com.obvizo.v2.ads.core.loaders.WidgetLoaderInternalAds;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.ads.core.widgets.indicators.GBWidgetAdsIndicator;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.modules.IWidgetsFactoryModule;

public class AdsWidgetFactoryModule implements IWidgetsFactoryModule {

    @Override
    public WidgetBaseIndicator getWidgetIndicator(GBWidgetItem widgetItem) {
        // 75: ads widget item type
        if (widgetItem != null && widgetItem.getWidgetItemType() == 75) {
            return new GBWidgetAdsIndicator(widgetItem);
        }
        return null;
    }

    @Override
    public WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        WidgetLoader loader = null;
        int type = WidgetsSettings.getGbsettingsWidgetsType(widgetId);
        WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId);
        // Only type 11 produces a loader; every other widget type returns null.
        switch (type) {
            case 11: // ads widget
                loader = createAdWidget(context, widgetId, listener);
                break;
        }
        return loader;
    }

    private WidgetLoader createAdWidget(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener) {
        // Declared as WidgetLoaderAds, so every branch must produce a subclass of it.
        WidgetLoaderAds loader = null;
        int campaignType = WidgetsSettings.getGbsettingsWidgetsCampainAndroidType(widgetId);
        // The ad network is read for every campaign but is consulted only when the campaign type
        // is 2.
        int adNetwork = WidgetsSettings.getGbsettingsWidgetsCampainIdasexternalAdnetwork(widgetId);
        switch (campaignType) {
            case 1: // internal campaign
                loader = new WidgetLoaderInternalAds(context, widgetId, listener);
                break;
            case 2: // external ad network
                // For example, campaignType 2 with adNetwork 3 yields WidgetLoaderDfp, while
                // adNetwork 1 leaves loader null and the method returns null.
                switch (adNetwork) {
                    case 2: // AdMob
                        loader = new WidgetLoaderAdmob(context, widgetId, listener);
                        break;
                    case 3: // DFP
                        loader = new WidgetLoaderDfp(context, widgetId, listener);
                        break;
                }
                break;
        }
        return loader;
    }
}
