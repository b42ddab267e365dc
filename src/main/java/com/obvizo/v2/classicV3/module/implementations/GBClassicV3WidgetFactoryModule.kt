/*
 * Creates widget loaders and indicators for this module from widget settings. A loader comes back
 * only when the widget's type is 21 and its template is 2, giving a promo subscription loader; an
 * indicator only for a non-null item whose type is 95. Every other combination returns null,
 * leaving the widget unhandled here.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context

import com.obvizo.v2.classicV3.core.widgets.promo.indicator.GBWidgetPromoBannerSubscriptionIndicator
import com.obvizo.v2.classicV3.core.widgets.promo.loader.WidgetLoaderPromoSubscription
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetBaseIndicator
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.modules.IWidgetsFactoryModule

class GBClassicV3WidgetFactoryModule : IWidgetsFactoryModule {

    override fun createWidgetLoader(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener): WidgetLoader? {
        // Both settings are read up front, though the template matters only when the type matches.
        val widgetType = WidgetsSettings.getGbsettingsWidgetsType(widgetId)
        val widgetTemplate = WidgetsSettings.getGbsettingsWidgetsTemplate(widgetId)
        return if (widgetType == 21) createPromoSubscriptionWidget(context, widgetId, listener, widgetTemplate) else null
    }

    private fun createPromoSubscriptionWidget(context: Context, widgetId: String, listener: WidgetLoader.WidgetLoaderListener, template: Int): WidgetLoader? {
        return if (template == 2) WidgetLoaderPromoSubscription(context, widgetId, listener) else null
    }

    override fun getWidgetIndicator(item: GBWidgetItem?): WidgetBaseIndicator<*, *, *, *>? {
        return when { item!=null && item.widgetItemType == 95 -> GBWidgetPromoBannerSubscriptionIndicator(item)
                            else -> null }
    }
}
