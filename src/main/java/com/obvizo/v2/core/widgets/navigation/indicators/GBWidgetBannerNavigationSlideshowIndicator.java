/*
 * Fills a banner cell for one navigation link in a slideshow, without touching its size or
 * margins. getViewCell creates the cell, getUIParameters builds its parameters with level-1 action
 * button settings, and initCell passes them to the cell's initUI. refreshCell binds the title,
 * description, background image and action button, then sets the text line limits from the
 * TypeView chosen at construction. Every visibility is set in both branches, so reused cells take
 * on the current item's state.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;

public class GBWidgetBannerNavigationSlideshowIndicator extends WidgetBaseIndicator<WidgetCommonBaseUIParameters,
                                                                                    GBWidgetListNavigation,
                                                                                    WBannerNavigationSlideshowCell,
                                                                                    WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters> {

    /**
     * BIG_SLIDE gives the title and description two lines each; SMALL_SLIDE gives them one.
     */
    public enum TypeView {
        BIG_SLIDE,
        SMALL_SLIDE
    }

    /**
     * Fixed at construction; null falls into the one-line branch.
     */
    private TypeView typeView;

    public GBWidgetBannerNavigationSlideshowIndicator(GBWidgetItem objectData, TypeView typeView) {
        super(objectData);
        this.typeView = typeView;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WBannerNavigationSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<WBannerNavigationSlideshowCell> viewHolder, CommonListCellBaseUIParameters p) {
        // Only applies the parameters through initUI; unlike the carousel indicator, no button
        // styling happens here.
        WBannerNavigationSlideshowCell view = (WBannerNavigationSlideshowCell) viewHolder.itemView;

        //Retrieve the parameters
        WidgetCommonBaseUIParameters uiParameters = (WidgetCommonBaseUIParameters) p;

        //Init the cell
        view.initUI(uiParameters);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter forAdapter,
                               CommonListCellBaseUIParameters params, int position, int itemCount) {
        // Base refresh first, so the bindings below are applied after it.
        super.refreshCell(viewHolder, forAdapter, params, position, itemCount);

        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) viewHolder.itemView;

        //Set the title and description
        cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        // The description is hidden only when it is null. An empty string still leaves the view
        // VISIBLE, whereas the carousel indicator uses Utils.isStringValid for this check.
        cell.getViewTextDescription().setText(getObjectData().getGbLinkNavigation().getDescription());

        //Hide the description when there is none
        if (getObjectData().getGbLinkNavigation().getDescription() == null) {
            cell.getViewTextDescription().setVisibility(View.GONE);
        } else {
            cell.getViewTextDescription().setVisibility(View.VISIBLE);
        }

        //Manage the background image
        if (getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && getObjectData().getGbLinkNavigation().getCellBackgroundImage().isValid()) {
            // Null is checked before isValid. Without a valid image the view becomes INVISIBLE,
            // which keeps its layout space.
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setGBSettingsImage(getObjectData().getGbLinkNavigation().getCellBackgroundImage(), false);
        } else {
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        //Manage the action button
        if (getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            // Shown with the link's button title and the item's click listener; otherwise GONE.
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }

        //Check the type of view displayed in order to change the texts max lines number
        if(typeView == TypeView.BIG_SLIDE) {
            // Two lines for BIG_SLIDE, one line for any other value including null.
            cell.getViewTextTitle().setMaxLines(2);
            cell.getViewTextDescription().setMaxLines(2);
        } else {
            cell.getViewTextTitle().setMaxLines(1);
            cell.getViewTextDescription().setMaxLines(1);
        }
    }

    @Override
    public WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters getUIParameters(String sectionId) {
        WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters param = new WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters();
        // Builds the widget parameters for this section and widget id.
        param.generateWidgetParameters_2(sectionId, getObjectData().getWidgetId());
        // Level-1 button settings, unlike the level-2 settings of the carousel indicator.
        param.mActionButtonSettings = WidgetsSettings.getGbsettingsWidgetsWidgetsactionlevel1button(getObjectData().getWidgetId());
        return param;
    }

    @Override
    public GBWidgetListNavigation getObjectData() {
        // Narrows the return type so refreshCell can read the navigation link without casting.
        return super.getObjectData();
    }
}
