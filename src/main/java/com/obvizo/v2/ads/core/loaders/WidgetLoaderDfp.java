package com.obvizo.v2.ads.core.loaders;

import android.content.Context;

import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.data.Settings;

/**
 * Widget loader for DFP ads, which are served through the Admob module using the "dfp" network
 * settings.
 */
public class WidgetLoaderDfp extends WidgetLoaderAds {


    /**
     * The Constructor.
     *
     * @param context  the context
     * @param widgetId the widget id which concerns this loader
     * @param listener the listener which loader is passed to
     */
    public WidgetLoaderDfp(final Context context, final String widgetId, final WidgetLoaderListener listener) {
        super(context, widgetId, listener);

    }

    @Override
    public void selfInit() {
        final DfpAdItem dfpAdItem = new DfpAdItem(Settings.getGbsettingsAdsExternalAdnetworktype(
                "dfp")
        );

        // When the Admob module is inactive adHandler is not assigned; this loader receives the ad
        // callbacks.
        if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
            GBAdmobModuleManager.getInstance().getBridgeImplementation()
                    .createAdDfp(dfpAdItem, this
                    );
            adHandler = GBAdmobModuleManager.getInstance().getBridgeImplementation()
                    .getDfpHandler();
        }

    }

}
