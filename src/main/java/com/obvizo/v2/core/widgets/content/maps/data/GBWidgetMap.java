/*
 * Holds one place of a map widget, set through its Builder.
 */
package com.obvizo.v2.core.widgets.content.maps.data;

import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A place of a map widget.
 */
public class GBWidgetMap extends GBWidgetItem {

    private GBMaps mPlace;

    public GBMaps getPlace() {
        return mPlace;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetMap(), widgetId, widgetItemType);
        }

        /**
         * Sets the place on the instance the builder created. Because build returns that same
         * instance, a setter called after build still changes the built item.
         */
        public Builder setPlace(GBMaps place) {
            ((GBWidgetMap) itemBuilt).mPlace = place;
            return this;
        }

        @Override
        public GBWidgetMap build() {
            return (GBWidgetMap) itemBuilt;
        }
    }
}
