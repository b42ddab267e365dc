/*
 * Indicator that turns a GBWidgetHeader item into a WHeaderCell row of the recycler.
 * getUIParameters builds header parameters from the widget's settings. initCell applies them to a
 * new cell. refreshCell binds the item's title and margins each time the row is shown.
 */
package com.obvizo.v2.core.widgets.common.header.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.header.WidgetHeaderUIParameters;
import com.obvizo.v2.core.widgets.common.header.data.GBWidgetHeader;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;

/**
 * The header of a widget: its title over a divider.
 */
public class GBWidgetHeaderListIndicator extends WidgetBaseIndicator {

    public GBWidgetHeaderListIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WHeaderCell(context);
    }

    /**
     * The parameters arrive typed as the list base class and are cast to the widget base, which
     * the header parameters from getUIParameters extend.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WHeaderCell) holder.itemView).initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int columnPosition) {
        // The parent's binding runs first, then the title and margins of this item.
        super.refreshCell(holder, adapter, params, position, columnPosition);
        WHeaderCell cell = (WHeaderCell) holder.itemView;
        cell.mTitle.setText(getObjectData().getTitle());
        // Margins are set again on each refresh, since a recycled cell may still carry those of
        // another header.
        manageMargins(cell, params, 0, 1, getObjectData().isOnlyVerticalMargins());
    }

    @Override
    public GBWidgetHeader getObjectData() {
        return (GBWidgetHeader) super.getObjectData();
    }

    @Override
    public WidgetHeaderUIParameters getUIParameters(String sectionId) {
        // New parameters on every call, read from the settings of this item's widget.
        WidgetHeaderUIParameters params = new WidgetHeaderUIParameters();
        params.generateWidgetParameters(sectionId, widgetItem.getWidgetId());
        return params;
    }
}
