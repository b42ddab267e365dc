/*
 * Holds one navigation link of a navigation widget and whether it is the widget's only link, both
 * set through its Builder by the navigation loader.
 */
package com.obvizo.v2.core.widgets.navigation.data;

import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A link of a navigation widget; a unique one is the widget's only link.
 */
public class GBWidgetListNavigation extends GBWidgetItem {

    private GBLinkNavigation mGbLinkNavigation;
    /**
     * The loader sets this when the links list has exactly one entry, so binding code can tell a
     * lone link from one among several.
     */
    private boolean mUnique;

    public GBLinkNavigation getGbLinkNavigation() {
        return mGbLinkNavigation;
    }

    public boolean isUnique() {
        return mUnique;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetListNavigation(), widgetId, widgetItemType);
        }

        public Builder setGbLinkNavigation(GBLinkNavigation link) {
            ((GBWidgetListNavigation) itemBuilt).mGbLinkNavigation = link;
            return this;
        }

        public Builder setUnique(boolean unique) {
            ((GBWidgetListNavigation) itemBuilt).mUnique = unique;
            return this;
        }

        @Override
        public GBWidgetListNavigation build() {
            return (GBWidgetListNavigation) itemBuilt;
        }
    }
}
