/*
 * Binds a highlight static Une grid widget cell in a recycler list. The flow is the same as the
 * grid indicator: create the cell, style it once in initCell, then fill the title, description and
 * background in refreshCell. Here padding does not depend on position, and the image size is left
 * untouched.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticUneGridCell;

/**
 * Widget Common Highlight Static UNE GRID
 */

public class GBWidgetCommonHighlightStaticUneGridIndicator extends WidgetBaseIndicator {

    public GBWidgetCommonHighlightStaticUneGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WCommonHighlightStaticUneGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int viewType, int position) {
        super.refreshCell(holder, adapter, params, viewType, position);
        WCommonHighlightStaticUneGridCell cell = (WCommonHighlightStaticUneGridCell) holder.itemView;
        // The parameters must be the WCommonHighlightStaticUneGridUIParameters produced by
        // getUIParameters, or this cast throws.
        final WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters gridParams = (WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters) params;
        cell.getViewTextTitle().setText(gridParams.mTitle);

        cell.getViewTextSubtitle().setText(gridParams.mDescription);
        cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(gridParams.mCellBackgroundImage));

        // set margins
        int mMarginSpaceBorderBottom = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // When a bottom border is shown, the bottom padding drops to zero; otherwise the
        // bottom-margin dimension is used.
        if (getObjectData().showBorderBottom()) {
            //If the border is enabled we set the margin to 0
            mMarginSpaceBorderBottom = 0;
        }

        // The right and left padding stay zero for every position, so cells get no gap padding.
        // Only the bottom padding varies.
        int rightMargin = 0;
        cell.getWidgetContent().setPadding(0, 0, rightMargin, mMarginSpaceBorderBottom);

        // Remaining margins are handled by the base indicator, using the cell position.
        manageMargins(cell, params, position, 2, false);
    }

    @Override
    public WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters getUIParameters(String sectionId) {
        // New parameters are generated on each call for the section and this item's widget id.
        WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters params = new WCommonHighlightStaticUneGridCell.WCommonHighlightStaticUneGridUIParameters();
        params.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return params;
    }
}
