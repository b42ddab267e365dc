package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * An ad banner (or native ad) of the ads module.
 */
public interface IAdsBannerManager {

    void refreshBanner(Activity activity);

    void stopBanner();
}
