/*
 * Ad widget item holding the View to display, built through the nested Builder, which gives the
 * base builder a fresh GBWidgetAds so that the cast in Builder.setAdView always succeeds.
 */
package com.obvizo.v2.ads.core.widgets.data;

import android.view.View;

import com.obvizo.v2.core.widgets.GBWidgetItem;

public class GBWidgetAds extends GBWidgetItem {

    private View adView;

    /**
     * Private, so only code in this class, the Builder, can create instances.
     */
    private GBWidgetAds() {}

    public void setAdView(View view) {
        adView = view;
    }

    public View getAdView() {
        return adView;
    }

    public static class Builder extends GBWidgetItem.Builder{

        public Builder(String widgetId, int widgetType) {
            super(new GBWidgetAds(), widgetId, widgetType);
        }

        public Builder setAdView(View view){
            ((GBWidgetAds) super.itemBuilt).setAdView(view);
            return this;
        }

    }

}
