/*
 * Builds the navigation widget's items from its settings rather than from loaded content. Each
 * link becomes an item with its span, margins and click listener, laid out in rows of mColumns.
 * When a banner effect is given, those items are then moved into one banner item. Listeners are
 * notified in every case, even with no links.
 */
package com.obvizo.v2.core.widgets.navigation.loaders;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.widgets.GBWidgetBannerItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * Loader of a navigation widget: an item for each link of its settings ("links"), in rows of its
 * columns (a single link takes a whole row), or all in one horizontal banner (carousel,
 * slideshow); a tap on an item or on its button opens the link.
 */
public class WidgetLoaderNavigation extends WidgetLoader {

    private final int mItemType;
    private final int mColumns;
    /**
     * Null when the grid constructor is used; only the banner constructor sets it, and it alone
     * decides whether the items end up in a banner.
     */
    private GBRecyclerView.SwipeHorizontalEffect mBannerEffect;

    public WidgetLoaderNavigation(Context context, String widgetId, WidgetLoaderListener listener, int itemType, int columns) {
        super(context, widgetId, listener);
        mItemType = itemType;
        mColumns = columns;
    }

    /**
     * A loader of a navigation banner: its links side by side, swiped with this effect.
     */
    public WidgetLoaderNavigation(Context context, String widgetId, WidgetLoaderListener listener, int itemType, GBRecyclerView.SwipeHorizontalEffect bannerEffect) {
        // A banner uses one column, so every link gets span 1, only the first link gets the top
        // margin and only the last gets the bottom margin.
        this(context, widgetId, listener, itemType, 1);
        mBannerEffect = bannerEffect;
    }

    @Override
    public void buildGBWidgetItems() {
        mWidgetItems.clear();
        List<GBLinkNavigation> links = WidgetsSettings.getGbsettingsWidgetsNavigationLinks(mWidgetId);
        // mColumns must be at least 1, since it divides both the span width and the row index.
        for (int k = 0; k < links.size(); k++) {
            // The link is held in a final local so that each click listener opens its own link.
            final GBLinkNavigation link = links.get(k);
            // With 5 links and 2 columns, each span is 0.5 and links 0 and 1 get the top margin.
            // Only link 4 sits in the last row, since (5 - 1) / 2 = 2, so it alone gets the bottom
            // margin.
            mWidgetItems.add(new GBWidgetListNavigation.Builder(mWidgetId, mItemType)
                    .setGbLinkNavigation(link)
                    .setUnique(links.size() == 1)
                    .setSpanWidth(links.size() == 1 ? 1f : 1f / mColumns)
                    .setId(mWidgetId + "_" + k)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(k < mColumns)
                    .setShoulApplyMarginBottom(k / mColumns == (links.size() - 1) / mColumns)
                    .setIsFirstItem(k == 0)
                    .setIsLastItem(k == links.size() - 1)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GBLinkNavigationController.openLinkNavigation(mContext, link, false);
                        }
                    })
                    .build());
        }
        // The banner takes a copy of the items before the list is cleared, so clearing the list
        // does not empty the banner's own list. The page indicator shows only for the pager
        // effect.
        if (mBannerEffect != null && !mWidgetItems.isEmpty()) {
            GBWidgetBannerItem banner = new GBWidgetBannerItem.Builder(mWidgetId, WidgetsFactory.ITEM_BANNER)
                    .setWidgetItemsList(new ArrayList<GBWidgetItem>(mWidgetItems))
                    .setSwipeHorizontalEffect(mBannerEffect)
                    .setDisplayPagerIndicator(mBannerEffect == GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT)
                    .setWidgetHeight(mContext.getResources().getDimensionPixelSize(R.dimen.widget_common_banner_visual_height))
                    .setId(mWidgetId + "_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(true)
                    .setShoulApplyMarginBottom(true)
                    .build();
            mWidgetItems.clear();
            mWidgetItems.add(banner);
        }
        notifyDataRefreshed();
    }
}
