/*
 * Binds a widget item to a banner cell that holds a horizontal GBRecyclerView of banner entries.
 * initCell runs first: it sets up the cell, creates a fresh WidgetBannerRecyclerViewAdapter for
 * this widget id, and applies orientation, RTL reversal, swipe effect and pager indicator.
 * refreshCell then reloads the adapter's list only when the adapter's current widget id differs
 * from this item's. In that case it also resizes the recycler, jumps to the initial position and,
 * for pager-style horizontal swipe effects, posts a small fling. The adapter field links the two
 * methods, so refreshCell relies on initCell having set it.
 */
package com.obvizo.v2.core.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

public class GBWidgetBannerIndicator extends WidgetBaseIndicator {

    /**
     * Replaced by every initCell call and read by refreshCell, which would fail if initCell had
     * not run on this indicator.
     */
    private WidgetBannerRecyclerViewAdapter adapter;

    public GBWidgetBannerIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters parameters, int i, int viewType) {
        super.refreshCell(holder, adapter, parameters, i, viewType);
        // The holder's view is the WidgetBannerCell created in getViewCell.
        WidgetBannerCell cell = (WidgetBannerCell) holder.itemView;

        // The reload happens only when the adapter is bound to a different widget id; the id is
        // updated first, so later refreshes for the same widget skip the whole block.
        if(! this.adapter.getCurrentWidgetId().equalsIgnoreCase(widgetItem.getWidgetId())) {
            this.adapter.setCurrentWidgetId(widgetItem.getWidgetId());
            // The height has to be set before the list is loaded, so the recycler is sized from
            // the widget data.
            initRecyclerViewChildHeight(cell.mRecyclerView);
            this.adapter.addListData(getObjectData().getWidgetItemsList(), true);

            // Moves straight to the configured starting item without animation.
            cell.mRecyclerView.getLayoutManager().scrollToPosition(getObjectData().getInitialItemPositionSelection());
            // The fling is posted only for the two pager-style effects on a horizontal
            // LinearLayoutManager; vertical or non-linear managers skip it.
            if((cell.mRecyclerView.getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT ||
                    cell.mRecyclerView.getSwipeHorizontalEffect() == GBRecyclerView.SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT)
                    && cell.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                    && (((LinearLayoutManager) cell.mRecyclerView.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL)) {
                // Runs 100 ms later, after the scroll above has been applied, with a horizontal
                // fling velocity of 1 and no vertical velocity.
                cell.mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cell.mRecyclerView.fling(1,0);
                    }
                },100);
            }
        }

        // Margins are applied on every refresh, not only when the data is reloaded.
        manageMargins(cell, parameters, 0, 1, getObjectData().getOnlyVerticalMargin());
    }

    @Override
    public View getViewCell(Context context, ViewGroup viewPager) {
        return new WidgetBannerCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters cellUI) {
        // Both casts fail unless cellUI is a banner cell parameter object, such as the one
        // getUIParameters returns.
        WidgetBannerCell.WidgetBannerCellUIParameters cellUIBanner = (WidgetBannerCell.WidgetBannerCellUIParameters) cellUI;
        WidgetBannerCell cell =(WidgetBannerCell) holder.itemView;

        WidgetCommonBaseUIParameters params = (WidgetCommonBaseUIParameters) cellUI;
        cell.initUI(params);

        GBBaseAdapterConfigs.Builder builder = new GBBaseAdapterConfigs.Builder();
        builder.setLayoutManagerOrientation(LinearLayoutManager.HORIZONTAL);
        GBBaseAdapterConfigs configs = builder.build();
        // A new adapter is created on each initCell, replacing any earlier one held by this
        // indicator.
        adapter = new WidgetBannerRecyclerViewAdapter(cell.getContext(), configs, widgetItem.getWidgetId());
        cell.mRecyclerView.setGBAdapter(adapter);

        // In RTL the horizontal list is laid out in reverse, so its first banner starts from the
        // right.
        if (params.mIsRtl && cell.mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) cell.mRecyclerView.getLayoutManager()).setReverseLayout(true);
        }

        cell.getRecyclerView().setSwipeHorizontalEffect(getObjectData().getSwipeHorizontalEffect());

        if(getObjectData().isDisplayPagerIndicator()){
            cell.enablePagerIndicator(cellUIBanner);
        } else {
            cell.disablePagerIndicator();
        }
    }

    @Override
    public boolean isViewAllowedReuse() {
        return false;
    }

    @Override
    public WidgetBannerCell.WidgetBannerCellUIParameters getUIParameters(String sectionId) {
        WidgetBannerCell.WidgetBannerCellUIParameters params = new WidgetBannerCell.WidgetBannerCellUIParameters();
        // Parameters depend on both the section and this widget's id, not on the section alone.
        params.generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
        return params;
    }

    @Override
    public GBWidgetBannerItem getObjectData(){
        return (GBWidgetBannerItem) super.getObjectData();
    }

    private void initRecyclerViewChildHeight(View view){
        ViewGroup.LayoutParams params =view.getLayoutParams();
        // Only the height changes, taken from the widget's configured height; the width keeps its
        // layout value.
        params.height = getObjectData().getWidgetHeight();
        view.setLayoutParams(params);
    }
}
