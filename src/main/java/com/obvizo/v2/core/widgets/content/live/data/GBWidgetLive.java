/*
 * A widget item holding the live shown by a live banner, set through its Builder.
 */
package com.obvizo.v2.core.widgets.content.live.data;

import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * The live of a live banner widget.
 */
public class GBWidgetLive extends GBWidgetItem {

    private GBLivePlus mLive;

    public GBLivePlus getLive() {
        return mLive;
    }

    /**
     * The setters write into the instance given to the parent builder, and build returns that
     * instance as it is.
     */
    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetLive(), widgetId, widgetItemType);
        }

        public Builder setLive(GBLivePlus live) {
            ((GBWidgetLive) itemBuilt).mLive = live;
            return this;
        }

        @Override
        public GBWidgetLive build() {
            return (GBWidgetLive) itemBuilt;
        }
    }
}
