/*
 * Binds a highlight static grid widget cell inside a recycler list. initCell applies the style
 * once per view holder. refreshCell fills the title, description and background image on every
 * bind, then sets padding and image height from the position and the item's span width.
 * refreshCell casts its parameters to WHighlightStaticGridUIParameters, so they have to be the
 * object built by getUIParameters for the item's widget.
 */
package com.obvizo.v2.core.widgets.common.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticGridCell;

/**
 * Widget Common Highlight Static GRID
 */

public class GBWidgetCommonHighlightStaticGridIndicator extends WidgetBaseIndicator {

    public GBWidgetCommonHighlightStaticGridIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WCommonHighlightStaticGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, int viewType, int position) {
        super.refreshCell(holder, adapter, params, viewType, position);
        WCommonHighlightStaticGridCell cell = (WCommonHighlightStaticGridCell) holder.itemView;
        final WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters gridParams = (WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters) params;
        cell.getViewTextTitle().setText(gridParams.mTitle);

        cell.getViewTextSubtitle().setText(gridParams.mDescription);
        // The background bitmap is looked up in DataManager's settings bitmaps under the
        // configured image name.
        cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(gridParams.mCellBackgroundImage));

        // set margins
        int mMarginSpaceBetweenCells = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);
        int mMarginSpaceBorderBottom = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_bottom);
        // When the widget shows a bottom border, the bottom padding is zero; otherwise it comes
        // from the bottom-margin dimension.
        if (getObjectData().showBorderBottom()) {
            //If the border is enabled we set the margin to 0
            mMarginSpaceBorderBottom = 0;
        }
        // Position 0 gets right padding and every other cell gets left padding, each equal to the
        // between-cells dimension. With a dimension of 8 px, the gap between cells 0 and 1 is
        // therefore 16 px. When the span width is 1, position 0 gets no right padding.
        if (position == 0) {
            // Right margin for the first cell, none when the span width is 1
            int rightMargin = mMarginSpaceBetweenCells;
            if (getObjectData().getSpanWidth() == 1) {
                rightMargin = 0;
            }
            cell.getWidgetContent().setPadding(0, 0, rightMargin, mMarginSpaceBorderBottom);

        } else {
            // Left margin for the other cells
            cell.getWidgetContent().setPadding(mMarginSpaceBetweenCells, 0, 0, mMarginSpaceBorderBottom);
        }

        // Image size
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
        // With span width 1 the image is not forced square and its height is half the screen
        // width: 1080 px gives 540. Layout params are reassigned only when the height actually
        // changes, which avoids a new layout request on every bind.
        final int screenW = UiUtils.getScreenWidth(GBApplication.getAppContext());
        if (getObjectData().getSpanWidth() == 1) {
            cell.getViewImageBackground().setSquareSizeEnabled(false);

            // image height is half the screen width
            final int width = screenW / 2;
            if (params1.height != width) {
                params1.height = width;
                cell.getViewImageBackground().setLayoutParams(params1);
            }
        } else {
            // For other span widths the image is made square with a wrap_content height. Square
            // mode is switched on only when the height was not already WRAP_CONTENT, so a recycled
            // cell keeps its earlier setting.
            if (params1.height != RelativeLayout.LayoutParams.WRAP_CONTENT) {
                // square image
                cell.getViewImageBackground().setSquareSizeEnabled(true);

                params1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(params1);
            }
        }

        // Final margins are left to the base indicator's manageMargins, which receives the cell
        // position.
        manageMargins(cell, params, position, 2, false);
    }

    @Override
    public WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters getUIParameters(String sectionId) {
        // A fresh parameters object is built on each call from the section id and this item's
        // widget id.
        WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters params = new WCommonHighlightStaticGridCell.WHighlightStaticGridUIParameters();
        params.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        return params;
    }
}
