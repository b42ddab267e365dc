/*
 * Fills a shortcut list cell for one navigation link. getUIParameters builds the shortcut
 * parameters, initCell passes them to initUI, and refreshCell sets the title, applies borders and
 * margins from those parameters, and shows a bottom separator on every item but the last.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationShortcutsCell;

public class GBWidgetListNavigationShortcutsIndicator extends WidgetBaseIndicator<WidgetCommonBaseUIParameters,
																				  GBWidgetListNavigation,
																			   	  WListNavigationShortcutsCell,
																				  WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters> {

	public GBWidgetListNavigationShortcutsIndicator(GBWidgetItem objectData){
		super(objectData);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WListNavigationShortcutsCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<WListNavigationShortcutsCell> viewHolder,
			CommonListCellBaseUIParameters p) {
		// The cast assumes getViewCell produced this cell.
		WListNavigationShortcutsCell view = (WListNavigationShortcutsCell) viewHolder.itemView;
		WidgetCommonBaseUIParameters uiParameters = (WidgetCommonBaseUIParameters) p;
		view.initUI(uiParameters);
	}

    @Override
	public void refreshCell(GBRecyclerViewHolder viewHolder,
                            GBBaseRecyclerAdapter forAdapter,
							CommonListCellBaseUIParameters p,
                            int position,
                            int itemCount) {
		// Base refresh runs before the title, borders, margins and separator are set here.
		super.refreshCell(viewHolder, forAdapter, p, position, itemCount);
		WListNavigationShortcutsCell cell = (WListNavigationShortcutsCell) viewHolder.itemView;
		// p must be WListNavigationShortcutsUIParameters, as built by getUIParameters, or a
		// ClassCastException follows.
		WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters uiParams = (WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters) p;

		//Set the title text
		if (Utils.isStringValid(getObjectData().getGbLinkNavigation().getTitle())) {
			// An invalid title is replaced by an empty string rather than hidden, so a reused cell
			// never shows an old title and the view stays in the layout.
			cell.getTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
		} else {
			cell.getTitle().setText("");
		}


        //Add or remove the borders considering the widget design
		manageBorders(cell, uiParams);


        //Add the margins for the left and right borders
        manageMargins(cell, uiParams, position, 1, true);

		//Hide the separator of the last cell
		if (getObjectData().isLastItem()) {
			// Both branches set the separator, so a reused cell that was last before still regains
			// its separator.
			cell.showBottomSeparator(false);
		} else {
			cell.showBottomSeparator(true);
		}
	}

	@Override
	public WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters getUIParameters(String sectionId) {
		WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters param = new WListNavigationShortcutsCell.WListNavigationShortcutsUIParameters();
		// Generic widget parameters for this section and widget id.
		param.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
		return param;
	}

	@Override
	public GBWidgetListNavigation getObjectData() {
		return super.getObjectData();
	}
}
