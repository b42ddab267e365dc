package com.obvizo.v2.ads.core.loaders;

import android.content.Context;

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.widgets.WidgetLoaderAds;
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager;
import com.obvizo.v2.data.Settings;

/**
 * Widget loader that gets its ad from the Admob module, using the external ad network settings for
 * "admob".
 */
public class WidgetLoaderAdmob extends WidgetLoaderAds {


    /**
     * The Constructor.
     *
     * @param context  the context
     * @param widgetId the widget id which concerns this loader
     * @param listener the listener which loader is passed to
     */
    public WidgetLoaderAdmob(final Context context, final String widgetId, final WidgetLoaderListener listener) {
        super(context, widgetId, listener);

    }

    @Override
    public void selfInit() {

        final AdmobAdItem admobAdItem = new AdmobAdItem(Settings.getGbsettingsAdsExternalAdnetworktype(
                "admob"));

        // When the Admob module is inactive adHandler is not assigned here; this loader is passed
        // as the listener.
        if (GBAdmobModuleManager.getInstance().isModuleActivated()) {
            GBAdmobModuleManager.getInstance().getBridgeImplementation()
                    .createAdAdmod(admobAdItem, this
                    );
            adHandler = GBAdmobModuleManager.getInstance().getBridgeImplementation()
                    .getAdmodHandler();
        }

    }

}
