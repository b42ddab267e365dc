/*
 * A data holder whose fields are written only through its nested Builder. The Builder passes a
 * fresh GBWidgetBannerItem to the GBWidgetItem.Builder constructor, each setter casts itemBuilt
 * back to the banner type and writes one field, and build returns that same object. The getters
 * return the stored values, the list itself included.
 */
package com.obvizo.v2.core.widgets;

import com.obvizo.recyclerindicator.GBRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A widget item holding other widget items, shown side by side in a horizontal banner.
 */
public class GBWidgetBannerItem extends GBWidgetItem {

    /**
     * Starts as an empty list, so a banner built without setWidgetItemsList has no items rather
     * than null; the setter stores the caller's list object as it is.
     */
    private List<GBWidgetItem> mWidgetItemsList = new ArrayList<>();
    private int mInitialItemPositionSelection;
    private boolean mOnlyVerticalMargin;
    /**
     * PAGER_EFFECT applies when setSwipeHorizontalEffect is never called; the other fields default
     * to 0 or false.
     */
    private GBRecyclerView.SwipeHorizontalEffect mSwipeHorizontalEffect = GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT;
    private boolean mDisplayPagerIndicator;
    private int mWidgetHeight;

    public List<GBWidgetItem> getWidgetItemsList() {
        return mWidgetItemsList;
    }

    public int getInitialItemPositionSelection() {
        return mInitialItemPositionSelection;
    }

    public boolean getOnlyVerticalMargin() {
        return mOnlyVerticalMargin;
    }

    public GBRecyclerView.SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return mSwipeHorizontalEffect;
    }

    public boolean isDisplayPagerIndicator() {
        return mDisplayPagerIndicator;
    }

    public int getWidgetHeight() {
        return mWidgetHeight;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetBannerItem(), widgetId, widgetItemType);
        }

        /**
         * The cast holds because the constructor passed a GBWidgetBannerItem as the item to build.
         */
        private GBWidgetBannerItem item() {
            return (GBWidgetBannerItem) itemBuilt;
        }

        public Builder setWidgetItemsList(List<GBWidgetItem> widgetItemsList) {
            item().mWidgetItemsList = widgetItemsList;
            return this;
        }

        public Builder setInitialItemPositionSelection(int position) {
            item().mInitialItemPositionSelection = position;
            return this;
        }

        public Builder setOnlyVerticalMargin(boolean onlyVerticalMargin) {
            item().mOnlyVerticalMargin = onlyVerticalMargin;
            return this;
        }

        public Builder setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect swipeHorizontalEffect) {
            item().mSwipeHorizontalEffect = swipeHorizontalEffect;
            return this;
        }

        public Builder setDisplayPagerIndicator(boolean displayPagerIndicator) {
            item().mDisplayPagerIndicator = displayPagerIndicator;
            return this;
        }

        public Builder setWidgetHeight(int widgetHeight) {
            item().mWidgetHeight = widgetHeight;
            return this;
        }

        @Override
        public GBWidgetBannerItem build() {
            // Returns the same instance that the setters wrote to, so calling a setter after build
            // changes the built item too.
            return item();
        }
    }
}
