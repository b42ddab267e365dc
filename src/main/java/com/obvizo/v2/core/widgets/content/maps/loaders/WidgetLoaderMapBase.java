package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.v2.core.widgets.WidgetLoaderContent;

/**
 * Base of the loaders of the map widgets: their items are the places of the widget's content.
 */
public abstract class WidgetLoaderMapBase extends WidgetLoaderContent {

    public WidgetLoaderMapBase(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }
}
