/*
 * Turns the widget's content into a single map item. Each place among the first mNbItems entries
 * becomes a map widget item, and all of them are wrapped in one map view item that the map cell
 * draws. Entries that are not places still count toward the mNbItems cap.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of a map view widget: one map with the places of the widget's content.
 */
public class WidgetLoaderMapView extends WidgetLoaderMapBase {

    public WidgetLoaderMapView(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        mWidgetItems.clear();
        List<GBWidgetItem> places = new ArrayList<>();
        // The cap is applied before the type filter. With mNbItems 5 and a list whose second entry
        // is not a place, only 4 places are kept.
        for (GBItem item : dataList.subList(0, Math.min(dataList.size(), mNbItems))) {
            if (item instanceof GBMaps) {
                places.add(new GBWidgetMap.Builder(mWidgetId, WidgetsFactory.ITEM_MAP_VIEW).setPlace((GBMaps) item).setId(item.getId())
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId)).build());
            }
        }
        // When there are no places, no map item is added, but listeners are still notified, so the
        // widget refreshes with an empty list.
        if (!places.isEmpty()) {
            mWidgetItems.add(new GBWidgetMapViewItem.Builder(mWidgetId, WidgetsFactory.ITEM_MAP_VIEW).setWidgetItemsList(places)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_MAP").setShoulApplyMarginTop(true).setShoulApplyMarginBottom(true).build());
        }
        notifyDataRefreshed();
    }
}
