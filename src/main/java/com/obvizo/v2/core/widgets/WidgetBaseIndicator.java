package com.obvizo.v2.core.widgets;

import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Indicator of one widget item of a home list: it binds the item's click listener, and places the
 * widget's cell with the margins and borders its item asks for.
 *
 * @param <P>  the widget parameters' base type
 * @param <D>  the widget item
 * @param <V>  the cell view
 * @param <UP> the cell's parameters
 */
public abstract class WidgetBaseIndicator<P, D extends GBWidgetItem, V extends View, UP extends CommonListCellBaseUIParameters>
        extends GBRecyclerViewIndicator<V, D, CommonListCellBaseUIParameters> {

    protected GBWidgetItem widgetItem;

    @SuppressWarnings("unchecked")
    public WidgetBaseIndicator(GBWidgetItem widgetItem) {
        super((D) widgetItem);
        this.widgetItem = widgetItem;
    }

    @Override
    public D getObjectData() {
        return super.getObjectData();
    }

    @Override
    public abstract void initCell(GBRecyclerViewHolder<V> holder, CommonListCellBaseUIParameters uiParameters);

    @Override
    public abstract CommonListCellBaseUIParameters getUIParameters(String sectionId);

    /**
     * Binds the item's click listener to the cell.
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        View.OnClickListener listener = widgetItem.getClickListener();
        holder.itemView.setOnClickListener(listener);
        holder.itemView.setClickable(listener != null);
    }

    /**
     * The section's side margins, and its top and bottom margins where the item asks for them.
     */
    public void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters params) {
        manageMargins(cell, params, 0, 1, false);
    }

    /**
     * The margins of a cell in a grid of columns: the left margin on the first column, the right
     * margin on the last, none at the sides when only vertical margins are asked.
     */
    public void manageMargins(WidgetCommonCell cell, CommonListCellBaseUIParameters params, int index, int columns, boolean onlyVertical) {
        int column = columns > 0 ? index % columns : 0;
        boolean fullRow = widgetItem.getSpanWidth() >= 1;
        int left = !onlyVertical && (column == 0 || fullRow) ? params.mMarginLeft : 0;
        int right = !onlyVertical && (column == columns - 1 || fullRow) ? params.mMarginRight : 0;
        int top = widgetItem.shoudlApplyMarginTop() ? params.mMarginTop : 0;
        int bottom = widgetItem.shouldApplyMarginBottom() ? params.mMarginBottom : 0;
        cell.setWidgetPadding(left, top, right, bottom);
    }

    /**
     * Whether a cell of a row shows its left (right) border: not by default, the grids choose.
     */
    protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParams, int position, int itemCount) {
        return false;
    }

    protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParams, int position, int itemCount) {
        return false;
    }

    /**
     * Shows the bottom border where the item asks for one.
     */
    public void manageBorders(WidgetCommonCell cell, CommonListCellBaseUIParameters params) {
        cell.showBottomDivider(widgetItem.showBorderBottom());
    }
}
