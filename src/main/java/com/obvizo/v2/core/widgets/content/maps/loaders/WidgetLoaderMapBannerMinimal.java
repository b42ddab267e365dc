/*
 * Turns a loaded content list into a single horizontally paged banner of minimal map cards.
 * createGBWidgetItemsFromDataList caps the input at mNbItems and wraps each GBMaps in a
 * GBWidgetMap whose click opens the map detail screen. It then puts all cards into one banner item
 * sized to full-screen height. The result replaces mWidgetItems and notifyDataRefreshed publishes
 * it; non-map items are skipped, and if no card is built no banner is added.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapBannerMinimal extends WidgetLoaderMapBase {

    public WidgetLoaderMapBannerMinimal(Context context, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener loaderListener) {
        super(context, parentSectionWidgetId, loaderListener);
    }

    /**
     * Convert the given {@link GBItem} items list to app's widget items list (suitable for the SDK display logic).
     * The widget items list is notified (can then be displayed).
     * cf {@link #notifyDataRefreshed()}
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // Copying a prefix keeps at most mNbItems entries: 7 items with mNbItems 5 keeps indexes 0
        // to 4, and 3 items keeps all 3. The click listeners capture this copy, so they do not
        // follow later changes to dataList.
        final ArrayList<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        // Cleared first so that a refresh replaces the earlier items instead of appending to them.
        mWidgetItems.clear();

        mHeaderOnlyVerticalMargins = true;

        // When the header setting is on, the banner's top margin is dropped.
        final boolean spaceToCloseHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);

        List<GBWidgetItem> widgetSubItems = new ArrayList<>();
        for(int k=0; k<items.size(); k++) {
            if(items.get(k) instanceof GBMaps) {
                final GBMaps currentItem = (GBMaps) items.get(k);

                final GBWidgetMap.Builder mapBuilder = new GBWidgetMap.Builder(mWidgetId, WidgetsFactory.ITEM_MAP_BANNER_MINIMAL);
                mapBuilder.setPlace(currentItem);
                mapBuilder.setId(currentItem.getId());
                mapBuilder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                // position indexes the capped items list, not widgetSubItems; the two differ when
                // non-map items come before this one.
                final int position = k;
                mapBuilder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail intent gets the whole capped list and the tapped index, so
                        // the detail screen can work with the other places too.
                        Intent i = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
                        startActivityWithAnim(i, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                });
                widgetSubItems.add(mapBuilder.build());

            }
        }

        if (!widgetSubItems.isEmpty()) {
            final GBWidgetBannerItem.Builder builder = new GBWidgetBannerItem.Builder(mWidgetId, WidgetsFactory.ITEM_BANNER);
            builder.setWidgetItemsList(widgetSubItems);

            builder.setDisplayPagerIndicator(true);
            builder.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);
            // The height is computed with the negated under-navbar flag of row 0, while
            // setShouldBeginUnderNavbar gets it unnegated, so these two lines must change
            // together.
            builder.setWidgetHeight(WidgetUtils.getHeightForFullScreenWidget(mContext, !isUnderNavbarEnabled(0), mParentSectionWidgetId));
            builder.setShouldBeginUnderNavbar(isUnderNavbarEnabled(0));
            builder.setId(mWidgetId + "_BANNER");
            builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));

            // Top margin only when no header is shown; bottom margin always.
            builder.setShoulApplyMarginTop(!spaceToCloseHeader);
            builder.setShoulApplyMarginBottom(true);

            mWidgetItems.add(builder.build());
        }

        // Runs even when no banner was added, so listeners also learn about an empty result.
        notifyDataRefreshed();
    }

    /**
     * The header of this widget gets no top border.
     */
    @Override
    protected boolean applyTopBorderToHeader() { return false; }
}
