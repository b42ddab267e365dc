/*
 * Creates the ad handler for an internal-ad widget. selfInit builds an ad item from the campaign
 * id configured for mWidgetId, then has the internal ad module create the ad with this loader as
 * its listener. The resulting handler is stored in adHandler. When the module is inactive,
 * adHandler is left unchanged.
 */
package com.obvizo.v2.ads.core.loaders;

import android.content.Context;

import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.ads.module.ads.internal.GBInternalAdModuleManager;
import com.obvizo.v2.core.widgets.WidgetsSettings;

public class WidgetLoaderInternalAds extends WidgetLoaderAds {

    /**
     * The Constructor.
     *
     * @param context  the context
     * @param widgetId the widget id which concerns this loader
     * @param listener the listener which loader is passed to
     */
    public WidgetLoaderInternalAds(final Context context, final String widgetId, final WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void selfInit() {
        final InternalAdItem internalAdItem = new InternalAdItem(
                WidgetsSettings.getGbsettingsWidgetsCampainAndroidId(mWidgetId)
        );

        if (GBInternalAdModuleManager.getInstance().isModuleActivated()) {
            // Creating the ad comes before fetching the handler, so getAdHandler returns the
            // handler for this item.
            GBInternalAdModuleManager.getInstance().getBridgeImplementation()
                    .createAd(internalAdItem, this
                    );
            adHandler = GBInternalAdModuleManager.getInstance().getBridgeImplementation()
                    .getAdHandler();
        }
    }

}
