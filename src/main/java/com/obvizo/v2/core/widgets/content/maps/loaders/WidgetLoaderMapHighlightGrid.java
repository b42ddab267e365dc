/*
 * Lays out map places as a two-column grid led by a header cell, without wrapping them in a
 * banner. createGBWidgetItemsFromDataList caps the input at mNbItems, adds a header that opens
 * this widget's section category, then adds one half-width GBWidgetMap per GBMaps that opens the
 * map detail screen. Header width and the margins of the cells depend on whether the item count is
 * even, so that the rows line up. mWidgetItems is replaced and notifyDataRefreshed publishes it.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderMapHighlightGrid extends WidgetLoaderContent {

    public WidgetLoaderMapHighlightGrid(Context context, String parentSectionWidgetId, WidgetLoader.WidgetLoaderListener loaderListener) {
        super(context, parentSectionWidgetId, loaderListener);
    }

    /**
     * Convert the given {@link GBItem} items list to app's widget items list (suitable for the SDK display logic).
     * The widget items list is notified (can then be displayed).
     * cf {@link #notifyDataRefreshed()}
     */
    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> dataList) {
        // Keeps at most mNbItems entries; the click listeners later read this copy.
        final ArrayList<GBItem> items = new ArrayList<>(dataList.subList(0, Math.min(dataList.size(), mNbItems)));

        mWidgetItems.clear();
        // The count includes non-map items, so the parity and margin rules below count them too.
        final int itemsSize = items.size();

        boolean spaceToCloseHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        // With an even number of items the header takes a full row, otherwise it shares its row with the first item
        boolean hasEvenNumberItems = (itemsSize % 2 == 0);

        // The header is added whenever the capped list is not empty, even if none of its items is
        // a GBMaps.
        if (!items.isEmpty()) {
            final GBWidgetItem.Builder<?> builder = new GBWidgetItem.Builder<>(mWidgetId, WidgetsFactory.ITEM_MAP_HIGHLIGHT_HEADER);
            builder.setId(mWidgetId);
            // With 4 items the header fills a row and the items form two pairs; with 3 items the
            // header sits beside item 0 and items 1 and 2 share the next row.
            builder.setSpanWidth(hasEvenNumberItems ? 1.0F : 0.5F);
            builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
            builder.setShoulApplyMarginTop(!spaceToCloseHeader);
            // The header is on the last row only when there is at most one item, e.g. 1 item
            // sharing its row, so only then does it get a bottom margin.
            builder.setShoulApplyMarginBottom(itemsSize < 2);
            builder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category index is read when the header is tapped, not when it is built.
                    final String catIndex = WidgetUtils.getWidgetSubCategoryIndex(mWidgetId);

                    // Navigates through a deep link built from the custom scheme with section and
                    // cat query values, passing the same section id and category index directly as
                    // well.
                    GBLinksManager.instance().navigateToSection(
                            GBLinkContextBundle.createSectionContext(
                                    mContext,
                                    CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "section=" + mParentSectionWidgetId + "&cat=" + catIndex,
                                    null),
                            mParentSectionWidgetId,
                            catIndex);
                }
            });
            mWidgetItems.add(builder.build());
        }

        for (int k = 0; k < items.size(); k++) {
            if (items.get(k) instanceof GBMaps) {
                final GBMaps currentItem = (GBMaps) items.get(k);

                final GBWidgetMap.Builder mapBuilder = new GBWidgetMap.Builder(mWidgetId, WidgetsFactory.ITEM_MAP_HIGHLIGHT_GRID);
                mapBuilder.setPlace(currentItem);
                mapBuilder.setId(currentItem.getId());
                // Every map cell takes half a row, so two cells fill a row.
                mapBuilder.setSpanWidth(0.5F);
                mapBuilder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                // Only item 0 sitting beside the header (odd count) gets a top margin, and only
                // when the header is hidden, matching the header's own top margin.
                mapBuilder.setShoulApplyMarginTop(k == 0 && !hasEvenNumberItems && !spaceToCloseHeader);
                // The last two indexes get a bottom margin: with 4 items k=2 and k=3, with 3 items
                // k=1 and k=2, which form the final row.
                mapBuilder.setShoulApplyMarginBottom(k == itemsSize - 1 || k == itemsSize - 2);
                // The index in the capped list, which the detail intent expects.
                final int position = k;
                mapBuilder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = NavigationAndDetailsFactory.createMapDetailIntent(mParentSectionWidgetId, items, position, mContext);
                        startActivityWithAnim(i, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                });
                // Cells are added straight after the header, so list order is the grid order.
                mWidgetItems.add(mapBuilder.build());
            }
        }

        // Called even for an empty list, so listeners see an empty result.
        notifyDataRefreshed();
    }

    /**
     * The header of this widget gets no top border.
     */
    @Override
    protected boolean applyTopBorderToHeader() { return false; }
}
