/*
 * Fills a visual icon list cell for one navigation link. getUIParameters builds the parameters,
 * whose mIconColor refreshCell uses to tint monochrome icons, and initCell passes them to initUI.
 * refreshCell shows or hides the title, subtitle and icon according to whether each is present,
 * always hides the action button, and replaces the square container sizing with a fixed height.
 * Margins follow, and the dividers are set so that the right one never shows and the bottom one
 * shows only without a bottom border.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell;

public class GBWidgetListNavigationVisualIconIndicator extends WidgetBaseIndicator<WidgetCommonBaseUIParameters,
																				   GBWidgetListNavigation,
																				   WListNavigationVisualIconCell,
																				   WListNavigationVisualIconCell.WNavigationVisualIconUIParameters> {

	public GBWidgetListNavigationVisualIconIndicator(GBWidgetItem objectData){
        super(objectData);
    }

	@Override
	public WListNavigationVisualIconCell getViewCell(Context context, ViewGroup parent) {
        return new WListNavigationVisualIconCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<WListNavigationVisualIconCell> viewHolder,
			CommonListCellBaseUIParameters p) {
		// The cast assumes getViewCell produced this cell.
		WListNavigationVisualIconCell view = (WListNavigationVisualIconCell) viewHolder.itemView;
		WidgetCommonBaseUIParameters uiParameters = (WidgetCommonBaseUIParameters) p;
		view.initUI(uiParameters);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter forAdapter,
			CommonListCellBaseUIParameters p, int position, int itemCount) {
		// Base refresh first; all bindings below apply after it.
		super.refreshCell(viewHolder, forAdapter, p, position, itemCount);
		WListNavigationVisualIconCell cell = (WListNavigationVisualIconCell) viewHolder.itemView;
        // p must be WNavigationVisualIconUIParameters (built by getUIParameters) for the icon tint
        // to be read; another type throws ClassCastException.
        WListNavigationVisualIconCell.WNavigationVisualIconUIParameters uiParams = (WListNavigationVisualIconCell.WNavigationVisualIconUIParameters) p;


		//If the title is present, initiate it, else, we don't show the view
        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getTitle())) {
            // The title is VISIBLE and set only when Utils.isStringNonNull accepts it; otherwise
            // it is GONE.
            cell.getViewTextTitle().setVisibility(View.VISIBLE);
            cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        } else {
            cell.getViewTextTitle().setVisibility(View.GONE);
        }


        //If the subtitle is present, initiate it, else, we don't show the view
        if (Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getDescription())) {
            // The subtitle shows the link's description under the same rule.
            cell.getViewTextSubtitle().setVisibility(View.VISIBLE);
            cell.getViewTextSubtitle().setText(getObjectData().getGbLinkNavigation().getDescription());
        } else {
            cell.getViewTextSubtitle().setVisibility(View.GONE);
        }


        //If the image is present, initiate it, else, we don't show the view
        GBSettingsImage imageSetting = getObjectData().getGbLinkNavigation().getIcon().getImage();
        // getIcon() is dereferenced without a check, so the link must carry an icon object. A null
        // image setting or a rejected URL hides the icon.
        if (imageSetting != null && Utils.isStringNonNull(imageSetting.getImageUrl())) {

            cell.getViewImageIcon().setVisibility(View.VISIBLE);
            // The bitmap is looked up in DataManager's settings bitmaps by the image URL.
            cell.getViewImageIcon().setImageBitmap(DataManager.instance().getSettingsBitmap(imageSetting.getImageUrl()));
            if(imageSetting.isColored()) {
                // Coloured images get a transparent filter; in the default SRC_ATOP mode of
                // setColorFilter(int), this leaves the pixels unchanged.
                cell.getViewImageIcon().setColorFilter(Color.TRANSPARENT);
            } else {
                // Monochrome icons are tinted with mIconColor; SRC_IN keeps each pixel's alpha and
                // replaces its colour.
                cell.getViewImageIcon().setColorFilter(uiParams.mIconColor, PorterDuff.Mode.SRC_IN);
            }
        } else {
            cell.getViewImageIcon().setVisibility(View.GONE);
        }


        // This layout never shows the action button, whatever the link says.
        cell.getViewButton().setVisibility(View.GONE);

        //We disable the square size
        cell.getViewSquareLayoutContainer().setSquareSizeEnabled(false);
        //Get the container layout parameters
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) cell.getViewSquareLayoutContainer().getLayoutParams();
        //And set the height
        int height = cell.getResources().getDimensionPixelSize(R.dimen.widget_list_navigation_visual_cell_height);
        // Square sizing is turned off first; otherwise the container would presumably keep a
        // square shape and this fixed height from the dimension resource would not decide the
        // size.
        containerParams.height = height;
        //Update the container layout parameters
        cell.getViewSquareLayoutContainer().setLayoutParams(containerParams);

        // Redraw after the visibility and layout changes.
        cell.invalidate();


        //Define the margins depending if we need to use the side space or not
        manageMargins(cell, p);


		//Never display the right separator
		cell.showRightDivider(false);
		//Display the bottom separator only when there is no bottom border
		cell.showBottomDivider(!getObjectData().showBorderBottom());
	}

	@Override
    public WListNavigationVisualIconCell.WNavigationVisualIconUIParameters getUIParameters(String sectionId) {
		WListNavigationVisualIconCell.WNavigationVisualIconUIParameters param = new WListNavigationVisualIconCell.WNavigationVisualIconUIParameters();
		// Builds the widget parameters, including the icon colour, for this section and widget id.
		param.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
		return param;
	}

	@Override
	public GBWidgetListNavigation getObjectData() {
		// Narrows the return type for the navigation accessors used above.
		return super.getObjectData();
	}
}
