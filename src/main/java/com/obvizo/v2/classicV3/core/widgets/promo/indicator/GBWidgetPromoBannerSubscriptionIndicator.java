/*
 * Shows the subscription promo banner item in a widget list: getViewCell makes a
 * WPromoBannerSubscriptionCell, initCell styles it with the banner parameters from
 * getUIParameters, and refreshCell wires the button and applies borders and margins.
 */
package com.obvizo.v2.classicV3.core.widgets.promo.indicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.classicV3.core.widgets.promo.views.WPromoBannerSubscriptionCell;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;

/**
 * Indicator of the subscription promo banner (item type 95): the cell and its button open what the
 * item's click listener opens, the subscription landing page.
 */
public class GBWidgetPromoBannerSubscriptionIndicator extends WidgetBaseIndicator {

    public GBWidgetPromoBannerSubscriptionIndicator(GBWidgetItem item) {
        super(item);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WPromoBannerSubscriptionCell(context);
    }

    /**
     * The cast relies on the parameters coming from getUIParameters below, which builds the
     * banner's own parameter type.
     */
    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        ((WPromoBannerSubscriptionCell) holder.itemView).initUI((WPromoBannerSubscriptionCell.WPromoBannerSubscriptionUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int position, int columnPosition) {
        super.refreshCell(holder, adapter, params, position, columnPosition);
        WPromoBannerSubscriptionCell cell = (WPromoBannerSubscriptionCell) holder.itemView;
        // The subscribe button gets the item's own click listener, so a tap on the button does
        // what a tap on the item does.
        cell.getSubscribeButton().setOnClickListener(widgetItem.getClickListener());
        manageBorders(cell, params);
        manageMargins(cell, params);
    }

    @Override
    public WPromoBannerSubscriptionCell.WPromoBannerSubscriptionUIParameters getUIParameters(String sectionId) {
        // Fills the common widget parameters for the section and widget, then the banner's title,
        // description, button text and button style read from this widget's settings.
        return new WPromoBannerSubscriptionCell.WPromoBannerSubscriptionUIParameters().generateWidgetParameters_2(sectionId, widgetItem.getWidgetId());
    }
}
