package com.obvizo.v2.modules;

import android.content.Context;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetLoader;

/**
 * The widgets a module adds to the home: the loaders of its widget types and the indicators of
 * its item types; null for those of others.
 */
public interface IWidgetsFactoryModule {

    WidgetLoader createWidgetLoader(Context context, String widgetId, WidgetLoader.WidgetLoaderListener listener);

    WidgetBaseIndicator getWidgetIndicator(GBWidgetItem item);
}
