/*
 * Fills a banner cell for one navigation link and sizes it horizontally for a carousel-style
 * strip. getViewCell creates the cell, getUIParameters builds its parameters with level-2 action
 * button settings, and initCell applies them and styles the button. refreshCell then binds the
 * link's title, description, background image and button, and sets the content width and side
 * margins from the border and first/last flags. The TypeView given at construction only decides
 * whether texts get two lines or one.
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
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;

public class GBWidgetBannerNavigationCarouselIndicator extends WidgetBaseIndicator<WidgetCommonBaseUIParameters,
																				   GBWidgetListNavigation,
																				   WBannerNavigationSlideshowCell,
																				   WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters> {

	/**
	 * BIG_CARROUSSEL lets the title and description use two lines in refreshCell; SMALL_CARROUSSEL
	 * limits both to one.
	 */
	public enum TypeView {
		BIG_CARROUSSEL,
		SMALL_CARROUSSEL
	}

	/**
	 * Set once in the constructor; a null value takes the one-line branch, because it never equals
	 * BIG_CARROUSSEL.
	 */
	private TypeView typeView;

	public GBWidgetBannerNavigationCarouselIndicator(GBWidgetItem objectData, TypeView typeView) {
		super(objectData);
		this.typeView = typeView;
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WBannerNavigationSlideshowCell(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<WBannerNavigationSlideshowCell> viewHolder, CommonListCellBaseUIParameters p) {
		// p must really be a WBannerNavigationSlideshowUIParameters, as built by getUIParameters,
		// since the button styling below casts it to read mActionButtonSettings; other parameter
		// types throw ClassCastException.
		WBannerNavigationSlideshowCell view = (WBannerNavigationSlideshowCell) viewHolder.itemView;

		//Retrieve the parameters
		WidgetCommonBaseUIParameters uiParameters = (WidgetCommonBaseUIParameters) p;

		//Init the cell
		view.initUI(uiParameters);

		//Init the button
        GBButtonGlobalStyleHelper.startHelperButton(view.getViewButton())
				.styleButtonWithLevel(2, ((WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters) uiParameters).mActionButtonSettings);
	}

	@Override
    public void refreshCell(final GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter forAdapter,
                               CommonListCellBaseUIParameters params, int position, int itemCount) {
        // The base refresh runs first, so everything this method sets applies after it.
        super.refreshCell(viewHolder, forAdapter, params, position, itemCount);

		WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) viewHolder.itemView;

		//Set the title and description
		cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
		// The description is then hidden (GONE) whenever Utils.isStringValid rejects it, so an
		// absent description frees its space instead of leaving a blank line.
		cell.getViewTextDescription().setText(getObjectData().getGbLinkNavigation().getDescription());

		//Add the description when it is valid, else hide it
		cell.getViewTextDescription().setVisibility(Utils.isStringValid(getObjectData().getGbLinkNavigation().getDescription()) ? View.VISIBLE : View.GONE);

		//Manage the background image
		if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
			// The null check must precede isValid. A missing image makes the view INVISIBLE rather
			// than GONE, so the background keeps its place in the layout.
			cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setGBSettingsImage(getObjectData().getGbLinkNavigation().getCellBackgroundImage(), false);
		} else {
			cell.getViewImageBackground().setVisibility(View.INVISIBLE);
		}

		//Manage the action button
		if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
			// Both branches set visibility, so a recycled cell never keeps the button state of a
			// previous item; the click listener comes from the item data.
			cell.getViewButton().setVisibility(View.VISIBLE);
			cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
			cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
		} else {
			cell.getViewButton().setVisibility(View.GONE);
		}

		//Check the type of view displayed in order to change the texts max lines number
		if(typeView == TypeView.BIG_CARROUSSEL) {
			// Two lines each for the big type, one line each otherwise.
			cell.getViewTextTitle().setMaxLines(2);
			cell.getViewTextDescription().setMaxLines(2);
		} else {
			cell.getViewTextTitle().setMaxLines(1);
			cell.getViewTextDescription().setMaxLines(1);
		}

		//Be sure that the margins, borders & co are done
		FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) cell.getViewContent().getLayoutParams();

		// Both the top and the bottom border flags must be set. When they are, the content takes
		// the full screen width; otherwise it takes 80%, e.g. 1080 px gives (int)(1080 * 0.8f) =
		// 864 px.
		boolean showBothBorders = getObjectData().showBorderBottom() && getObjectData().showBorderTop();
		//Set the content width according to the borders
		contentParams.width = showBothBorders ? UiUtils.getScreenWidth(cell.getContext()) : (int) (UiUtils.getScreenWidth(cell.getContext()) * 0.8f);

		// Half the dimension per side, so two neighbouring cells together leave one full dimension
		// between them. Without both borders, the first item gets no left margin and the last no
		// right margin, while middle items get sidePadding on each side. With both borders, every
		// margin is 0.
		int sidePadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_navigation_side_padding) / 2;
		contentParams.setMargins(!getObjectData().isFirstItem() && !showBothBorders ? sidePadding : 0,
								 0,
								 getObjectData().isLastItem() || showBothBorders ? 0 : sidePadding,
								 0);
		// The layout params are set again so the new width and margins take effect.
		cell.getViewContent().setLayoutParams(contentParams);


		// Requests a redraw after the texts, visibilities and layout changed.
		cell.invalidate();

	}

	@Override
	public WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters getUIParameters(String sectionId) {
		WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters param = new WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters();
		// Builds the widget parameters for this section and widget id.
		param.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
		// Level-2 action button settings, which initCell applies to the cell's button.
		param.mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel2button(getObjectData().getWidgetId());
		return param;
	}

	@Override
	public GBWidgetListNavigation getObjectData() {
		// Only narrows the return type, so the navigation accessors above need no cast.
		return super.getObjectData();
	}
}
