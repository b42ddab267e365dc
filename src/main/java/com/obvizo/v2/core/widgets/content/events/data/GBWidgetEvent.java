/*
 * A widget item holding one event for the event banner. It is set through its Builder and read by
 * the banner's page indicator.
 */
package com.obvizo.v2.core.widgets.content.events.data;

import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * An event of an event banner widget.
 */
public class GBWidgetEvent extends GBWidgetItem {

    private GBEvent mEvent;

    public GBEvent getEvent() {
        return mEvent;
    }

    /**
     * build returns the same instance the setters wrote into, not a copy.
     */
    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetEvent(), widgetId, widgetItemType);
        }

        public Builder setEvent(GBEvent event) {
            ((GBWidgetEvent) itemBuilt).mEvent = event;
            return this;
        }

        @Override
        public GBWidgetEvent build() {
            return (GBWidgetEvent) itemBuilt;
        }
    }
}
