/*
 * Loader that turns fetched content into the event banner's items. It takes the leading items up
 * to the configured count and wraps each event in a GBWidgetEvent. It then groups them into a
 * single GBWidgetBannerItem and tells its listener the data changed.
 */
package com.obvizo.v2.core.widgets.content.events.loaders;

import android.content.Context;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of the event banner widget: the widget's first events, side by side in a banner
 * (WEventBannerVisualCell pages, 90 % of the screen wide).
 */
public class WidgetLoaderEventBannerVisual extends WidgetLoaderContent {

    public WidgetLoaderEventBannerVisual(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemList) {
        // Clears the earlier items, so a repeated load does not add a second banner.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        List<GBWidgetItem> events = new ArrayList<>();
        // The cap is applied before the event filter. With nbItems 10 and three non-events among
        // the first ten items, only seven pages are made.
        for (GBItem item : itemList.subList(0, Math.min(itemList.size(), mNbItems))) {
            if (item instanceof GBEvent) {
                // events is empty only before the first accepted event, so only that event is
                // marked first.
                events.add(new GBWidgetEvent.Builder(mWidgetId, WidgetsFactory.ITEM_EVENT_BANNER_VISUAL)
                        .setEvent((GBEvent) item)
                        .setParentWidgetSectionId(mParentSectionWidgetId)
                        .setIsFirstItem(events.isEmpty())
                        .build());
            }
        }
        if (!events.isEmpty()) {
            // The width is 90% of the screen's x dimension, truncated to an int: 1080 px gives
            // 972. No banner is added when no event was found, but the listener is still notified
            // below.
            mWidgetItems.add(new GBWidgetBannerItem.Builder(mWidgetId, WidgetsFactory.ITEM_BANNER)
                    .setWidgetItemsList(events)
                    .setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.NONE)
                    .setWidgetHeight((int) (UiUtils.getScreenDimensions(mContext).x * 0.9))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(true)
                    .setShoulApplyMarginBottom(true)
                    .build());
        }
        notifyDataRefreshed();
    }
}
