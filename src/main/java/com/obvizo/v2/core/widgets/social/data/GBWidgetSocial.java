/*
 * A widget item that carries the navigation links of a social widget. Its Builder hands a new
 * GBWidgetSocial to the base builder up front, sets the links list on it directly, and build
 * returns that same instance cast back. The list is stored as given, so the item sees later
 * changes to it.
 */
package com.obvizo.v2.core.widgets.social.data;

import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.List;

/**
 * The item of a social widget: its links, each drawn as an icon.
 */
public class GBWidgetSocial extends GBWidgetItem {

    private List<GBLinkNavigationElement> mGbLinkNavigationElements;

    public List<GBLinkNavigationElement> getGbLinkNavigationElements() {
        return mGbLinkNavigationElements;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetSocial(), widgetId, widgetItemType);
        }

        public Builder setGbLinkNavigationElements(List<GBLinkNavigationElement> elements) {
            ((GBWidgetSocial) itemBuilt).mGbLinkNavigationElements = elements;
            return this;
        }

        @Override
        public GBWidgetSocial build() {
            return (GBWidgetSocial) itemBuilt;
        }
    }
}
