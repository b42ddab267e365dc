/*
 * Fills a grid cell for one navigation link and sizes it from the item's position flags.
 * getUIParameters builds WListNavigationGridUIParameters, initCell passes them to initUI, and
 * refreshCell reads their mSpacingEnabled flag to choose padding. An item marked unique becomes a
 * square half the screen wide. Otherwise the padding depends on the spacing flag and on itemCount,
 * followed by margin handling and the image and button bindings. The overridden border checks keep
 * left and right borders on the outermost positions only, and cells are never offered for reuse.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell;

public class GBWidgetListNavigationGridIndicator extends WidgetBaseIndicator<WidgetCommonBaseUIParameters,
                                                                             GBWidgetListNavigation,
                                                                             WListNavigationGridCell,
                                                                             WListNavigationGridCell.WListNavigationGridUIParameters> {

	public GBWidgetListNavigationGridIndicator(GBWidgetItem objectData) {
		super(objectData);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WListNavigationGridCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<WListNavigationGridCell> viewHolder,
	                     CommonListCellBaseUIParameters p) {
		// The cast assumes getViewCell produced this cell.
		WListNavigationGridCell view = (WListNavigationGridCell) viewHolder.itemView;
		WidgetCommonBaseUIParameters uiParameters = (WidgetCommonBaseUIParameters) p;
		view.initUI(uiParameters);
	}

    @Override
	public void refreshCell(GBRecyclerViewHolder viewHolder,
                            GBBaseRecyclerAdapter forAdapter,
                            CommonListCellBaseUIParameters p,
                            int position,
                            int itemCount) {
		// The cell is taken before the base refresh; the order does not matter here, since neither
		// step uses the other's result.
		WListNavigationGridCell cell = (WListNavigationGridCell) viewHolder.itemView;
		super.refreshCell(viewHolder, forAdapter, p, position, itemCount);

		//Set the title in the cell
		String title = this.getObjectData().getGbLinkNavigation().getTitle();
		// The title is GONE when Utils.isStringNonNull rejects it, VISIBLE otherwise.
		cell.getViewTextTitle().setText(title);
		cell.getViewTextTitle().setVisibility(Utils.isStringNonNull(title) ? View.VISIBLE : View.GONE);

		//Set the description in the cell
		String descr = this.getObjectData().getGbLinkNavigation().getDescription();
		// The description follows the same rule as the title.
		cell.getViewTextDescription().setText(descr);
		cell.getViewTextDescription().setVisibility(Utils.isStringNonNull(descr) ? View.VISIBLE : View.GONE);

		//Retrieve the bottom space if there is no bottom border
		int bottomPadding = (getObjectData().showBorderBottom()) ? 0
                                                                 : cell.getResources().getDimensionPixelSize(
                                                                            R.dimen.widget_common_highlight_cell_margin_bottom);

        // p must be a WListNavigationGridUIParameters, as built by getUIParameters; another type
        // throws ClassCastException.
        WListNavigationGridCell.WListNavigationGridUIParameters uiParams = (WListNavigationGridCell.WListNavigationGridUIParameters) p;
		boolean spacingDedicated = uiParams.mSpacingEnabled;

		// A unique item wins over the spacing flag: its content becomes a square of half the
		// screen width (1080 px gives 540 x 540), and its padding is cleared.
		if (getObjectData().isUnique()) {
			FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) cell.getContent().getLayoutParams();
			int dimen = UiUtils.getScreenWidth(cell.getContext()) / 2;
			contentParams.height = contentParams.width = dimen;
			cell.getContent().setLayoutParams(contentParams);
			cell.getWidgetContent().setPadding(0, 0, 0, 0);
		} else if (spacingDedicated) {
			// bottomPadding, computed above, is 0 when a bottom border is shown and the bottom
			// margin dimension otherwise.
			int sides = cell.getResources().getDimensionPixelSize(R.dimen.widget_common_highlight_cell_margin_sides);

			// When itemCount is 0 the side padding goes on the right; for any other count it goes
			// on the left. Top padding is always 0.
			if (itemCount == 0) {
				cell.getWidgetContent().setPadding(0, 0, sides, bottomPadding);
			} else {
				cell.getWidgetContent().setPadding(sides, 0, 0, bottomPadding);
			}
		} else {
			// Without spacing the padding is reset to zero, so a cell keeps no padding from
			// earlier binding.
			cell.getWidgetContent().setPadding(0, 0, 0, 0);
		}

        //Add the margins for the left and right borders
        manageMargins(cell, p, itemCount, 2, false);


        // The title may always wrap onto two lines.
        cell.getViewTextTitle().setMaxLines(2);

        //Manage the background image
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
            // Null is checked before isValid. Without a valid image the view is INVISIBLE, so it
            // keeps its layout space.
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setGBSettingsImage(getObjectData().getGbLinkNavigation().getCellBackgroundImage(), false);
        } else {
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        //Manage the action button
        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            // The button shows the link's title and uses the item click listener; it is GONE when
            // disabled.
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }
	}

	@Override
	public WListNavigationGridCell.WListNavigationGridUIParameters getUIParameters(String sectionId) {
		WListNavigationGridCell.WListNavigationGridUIParameters param = new WListNavigationGridCell.WListNavigationGridUIParameters();
		// Generic widget parameters; mSpacingEnabled, read in refreshCell, comes from this object.
		param.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
		return param;
	}

	@Override
	public GBWidgetListNavigation getObjectData() {
		// Narrows the return type for the navigation accessors.
		return super.getObjectData();
	}

	@Override
	protected boolean showLeftBorder(WidgetCommonBaseUIParameters uiParams, int position, int itemCount) {
		// Adds a position test to the base rule: with 3 items, only position 0 can get a left
		// border.
		return super.showLeftBorder(uiParams, position, itemCount) && position == 0;
	}

	@Override
	protected boolean showRightBorder(WidgetCommonBaseUIParameters uiParams, int position, int itemCount) {
		// Likewise, only the last position (itemCount - 1, e.g. 2 of 3) can get a right border.
		return super.showRightBorder(uiParams, position, itemCount) && position == itemCount - 1;
	}

    //Cells of this widget are never reused
    @Override
    public boolean isViewAllowedReuse() {
        return false;
    }
}
