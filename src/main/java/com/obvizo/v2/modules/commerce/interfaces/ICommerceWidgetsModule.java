package com.obvizo.v2.modules.commerce.interfaces;

import com.obvizo.v2.core.widgets.WidgetLoader;

import java.util.Map;

/**
 * Loads the commerce widgets among the widgets of a home section.
 */
public interface ICommerceWidgetsModule {

    void startLoadWidgets(String sectionId, boolean cleanListFirst, boolean forceRefreshContentData, Map<String, WidgetLoader> widgetLoaders);
}
