/*
 * Built the same way as the banner item: the Builder passes a new GBWidgetMapViewItem to
 * GBWidgetItem.Builder, its setters cast itemBuilt and write one field each, and build returns
 * that object. Unlike the banner, the list is null until setWidgetItemsList runs, and the height
 * is 0 until set.
 */
package com.obvizo.v2.core.widgets;


import java.util.List;

/**
 * The item of a map view widget: the places it shows on one map, and the map's height.
 */
public class GBWidgetMapViewItem extends GBWidgetItem {

    private List<GBWidgetItem> mWidgetItemsList;
    private int mWidgetHeight;

    public List<GBWidgetItem> getWidgetItemsList() {
        return mWidgetItemsList;
    }

    public int getWidgetHeight() {
        return mWidgetHeight;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetMapViewItem(), widgetId, widgetItemType);
        }

        public Builder setWidgetItemsList(List<GBWidgetItem> items) {
            ((GBWidgetMapViewItem) itemBuilt).mWidgetItemsList = items;
            return this;
        }

        public Builder setWidgetHeight(int height) {
            ((GBWidgetMapViewItem) itemBuilt).mWidgetHeight = height;
            return this;
        }

        @Override
        public GBWidgetMapViewItem build() {
            return (GBWidgetMapViewItem) itemBuilt;
        }
    }
}
