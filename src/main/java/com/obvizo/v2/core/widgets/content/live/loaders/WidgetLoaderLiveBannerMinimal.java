/*
 * Turns a list of content items into at most one live banner widget item, taken from the first
 * GBLivePlus among the first mNbItems entries. The built item carries a click listener that opens
 * a detail screen for that list and index. Listeners are notified once the scan ends, whether or
 * not a live was found. selfInit marks the loader standalone, and the header never gets a top
 * border.
 */
package com.obvizo.v2.core.widgets.content.live.loaders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;

import java.util.ArrayList;
import java.util.List;

public class WidgetLoaderLiveBannerMinimal extends WidgetLoaderContent {
    public WidgetLoaderLiveBannerMinimal(Context context, String sectionId, WidgetLoader.WidgetLoaderListener gbWidgetLoaderListener)

    {
        super(context,sectionId,gbWidgetLoaderListener);
    }

    /**
     * True only when the widget header is disabled, this is the first widget, and the position is
     * 0; the caller below always passes 0.
     */
    protected boolean isUnderNavbarEnabled(int position){
        if (!WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && mIsFirstWidget && position == 0){
            return true;
        }
        return false;
    }

    @Override
    public void selfInit(){
        super.selfInit();
        // Set after super.selfInit so it replaces any value the base init assigned.
        mStandalone = true;
    }

    @Override
    protected boolean applyTopBorderToHeader() {
        return false;
    }

    public void createGBWidgetItemsFromDataList(List<GBItem> itemList) {
        // For example, 10 items with mNbItems 3 keep indices 0 to 2, so a live at index 5 is
        // ignored. Copying the sublist gives the click listener its own list rather than a view
        // onto the caller's list.
        final List<GBItem> items = new ArrayList<>(itemList.subList(0, Math.min(itemList.size(), mNbItems)));
        // Cleared before the scan, so an empty list or a list with no live leaves no widget items.
        mWidgetItems.clear();
        mHeaderOnlyVerticalMargins = true;
        boolean liveIsFound = false;
        // liveIsFound stops the scan at the first live: for [article, live, live], only index 1
        // becomes a widget item.
        for (int i = 0, imax = items.size(); i < imax && !liveIsFound; ++i) {
            if (items.get(i) instanceof GBLivePlus) {
                final int position = i;
                final GBLivePlus live = (GBLivePlus) items.get(position);
                List<GBWidgetItem> widgetItems = mWidgetItems;
                GBWidgetLive.Builder builder = new GBWidgetLive.Builder(mWidgetId, WidgetsFactory.ITEM_LIVE_BANNER);
                builder.setLive(live);
                builder.setId(live.getId());
                builder.setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId));
                builder.setShouldBeginUnderNavbar(isUnderNavbarEnabled(0));
                builder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mContext and mParentSectionWidgetId are read at click time, not when the
                        // item is built.
                        Intent intent = NavigationAndDetailsFactory.createDetailActivityIntentToDisplayItem(mContext, mParentSectionWidgetId, items, position);
                        startActivityWithAnim(intent, R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
                    }
                });
                widgetItems.add(builder.build());
                liveIsFound = true;
            }
        }
        notifyDataRefreshed();
    }
}
