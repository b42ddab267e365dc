/*
 * Recycler indicator that renders an ads widget. It creates an empty WAdsCell and initialises it
 * with widget UI parameters built from the section and widget ids. On each refresh it moves the
 * item's ad view into the cell's content container and centres it there. getUIParameters always
 * produces the WidgetCommonBaseUIParameters that initCell casts back, so the two must stay in
 * step.
 */
package com.obvizo.v2.ads.core.widgets.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds;
import com.obvizo.v2.ads.core.widgets.view.WAdsCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;

public class GBWidgetAdsIndicator extends WidgetBaseIndicator<WidgetCommonBaseUIParameters, GBWidgetAds, View, CommonListCellBaseUIParameters> {

    public GBWidgetAdsIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WAdsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> viewHolder, CommonListCellBaseUIParameters uiParams) {
        ((WAdsCell) viewHolder.itemView).initUI((WidgetCommonBaseUIParameters) uiParams);
    }

    @Override
    public CommonListCellBaseUIParameters getUIParameters(String sectionId) {
        WidgetCommonBaseUIParameters uiParams = new WidgetCommonBaseUIParameters();
        // A new parameter object is built on every call, keyed by the section id and this widget's
        // id.
        uiParams.generateWidgetParameters(sectionId, widgetItem.getWidgetId());
        return uiParams;
    }

    @Override
    public GBWidgetAds getObjectData() {
        return super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParams, final int position, int positionInList) {
        super.refreshCell(viewHolder, adapter, uiParams, position, positionInList);
        WAdsCell cell = ((WAdsCell) viewHolder.itemView);
        final View adView = getObjectData().getAdView();
        cell.setClickable(true);
        // The container is cleared first because the cell is recycled; without this, an ad bound
        // earlier could stay beside the new one.
        cell.getContent().removeAllViews();
        // With no ad view the cell is still made visible, just with an empty container.
        if (adView != null) {
            adView.setClickable(true);
            // A View can have only one parent, and addView throws if the child already has one, so
            // the ad is first detached from whatever container held it before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            cell.getContent().addView(adView);
            // The cell's content container is a FrameLayout, so addView has given the ad view
            // FrameLayout params.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            adView.setLayoutParams(params);
        }
        cell.setVisibility(View.VISIBLE);
    }

}
