/*
 * Turns a loaded content list into one banner of visual-style map cards with a fixed height.
 * createGBWidgetItemsFromDataList caps the input at mNbItems, wraps each GBMaps in a GBWidgetMap
 * with top and bottom borders set by position and a click that opens the map detail screen, then
 * adds a single banner holding all cards. Unlike the other banner loaders it sets no pager
 * indicator or swipe effect, so the builder's defaults apply. mWidgetItems is replaced and
 * notifyDataRefreshed publishes the result, even when no map cards were built.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapBannerVisual extends WidgetLoaderMapBase {

    public WidgetLoaderMapBannerVisual(Context context, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener loaderListener) {
        super(context, parentSectionWidgetId, loaderListener);
    }

    /**
     * Convert the given {@link GBItem} items list to app's widget items list (suitable for the SDK display logic).
     * The widget items list is notified (can then be displayed).
     * cf {@link #notifyDataRefreshed()}
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // At most mNbItems entries are kept; with 2 items and mNbItems 5 both are kept.
        final ArrayList<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Cleared so that a refresh replaces the earlier items.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        final boolean spaceToCloseHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetSubItems = new ArrayList<>();
        for(int k=0; k<items.size(); k++) {
            if(items.get(k) instanceof GBMaps) {
                final GBMaps currentItem = (GBMaps) items.get(k);

                final GBWidgetMap.Builder mapBuilder = new GBWidgetMap.Builder(mWidgetId, WidgetsFactory.ITEM_MAP_BANNER_VISUAL);
                mapBuilder.setPlace(currentItem);
                mapBuilder.setId(currentItem.getId());
                mapBuilder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                // Borders follow indexes in the capped list: with 3 items k=0 gets the top border,
                // k=2 the bottom border and k=1 neither, while a single item gets both. If the
                // last capped item is not a GBMaps, no card gets a bottom border.
                mapBuilder.setShowBorderTop(k == 0);
                mapBuilder.setShowBorderBottom(k == items.size() - 1);
                final int position = k;
                mapBuilder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent receives the whole capped list and this card's index in it.
                        Intent i = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
                        startActivityWithAnim(i, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                });
                widgetSubItems.add(mapBuilder.build());

            }
        }

        // Without any map card no banner is added.
        if (!widgetSubItems.isEmpty()) {
            final Resources res = mContext.getResources();
            final GBWidgetBannerItem.Builder builder = new GBWidgetBannerItem.Builder(mWidgetId, WidgetsFactory.ITEM_BANNER);
            builder.setWidgetItemsList(widgetSubItems);

            // The height is a fixed dimension resource, independent of screen size and of the
            // navbar.
            builder.setWidgetHeight(res.getDimensionPixelSize(R.dimen.widget_common_banner_visual_height));
            builder.setId(mWidgetId + "_BANNER");
            builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));

            // Top margin only when the header is hidden; bottom margin always.
            builder.setShoulApplyMarginTop(!spaceToCloseHeader);
            builder.setShoulApplyMarginBottom(true);

            mWidgetItems.add(builder.build());
        }

        // Runs even when no banner was added, so listeners also see an empty result.
        notifyDataRefreshed();
    }

    @Override
    protected boolean applyTopBorderToHeader() { return false; }
}
