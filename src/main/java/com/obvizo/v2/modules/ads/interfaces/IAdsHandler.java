package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * The ads of one provider for one strategy item: a banner and the home widget's ad.
 */
public interface IAdsHandler {

    void getBanner(Activity activity);

    /**
     * @param moduleType "homeBanner" or "homeRectangle"
     */
    void getWidgetAdContent(Activity activity, String moduleType);
}
