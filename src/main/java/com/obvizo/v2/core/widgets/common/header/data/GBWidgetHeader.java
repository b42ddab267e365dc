/*
 * A widget item that carries a header's title and whether the header takes only vertical margins,
 * filled in through its Builder.
 */
package com.obvizo.v2.core.widgets.common.header.data;

import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * The header of a widget: its title.
 */
public class GBWidgetHeader extends GBWidgetItem {

    private String mTitle;
    /**
     * False unless the builder sets it; the header indicator passes it to its margin handling.
     */
    private boolean mOnlyVerticalMargins;

    public String getTitle() {
        return mTitle;
    }

    public boolean isOnlyVerticalMargins() {
        return mOnlyVerticalMargins;
    }

    /**
     * The setters write straight into the item handed to the parent builder. build returns that
     * same instance, so a setter called after build still changes the built item.
     */
    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetHeader(), widgetId, widgetItemType);
        }

        public Builder setTitle(String title) {
            ((GBWidgetHeader) itemBuilt).mTitle = title;
            return this;
        }

        public Builder setOnlyVerticalMargins(boolean onlyVerticalMargins) {
            ((GBWidgetHeader) itemBuilt).mOnlyVerticalMargins = onlyVerticalMargins;
            return this;
        }

        @Override
        public GBWidgetHeader build() {
            return (GBWidgetHeader) itemBuilt;
        }
    }
}
