package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEClassicLinkView;

/**
 * Extends {@link GBBaseBrowsingElementIndicator}
 * Defines a class to handle Swipe mode E-Classic-Link indicator
 *
 */
public class SwipeBrowsingEClassicLinkIndicator
        extends GBBaseBrowsingElementIndicator<SwipeMenuEClassicLinkView, SwipeBrowsingElementClassicLink, SwipeBaseElementUIParams> {

    /**
     * Constructor
     * @param object parent
     */
    public SwipeBrowsingEClassicLinkIndicator(SwipeBrowsingElementClassicLink object) {
        super(object, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    /**
     * Get or create a new cell ( view ) to use representing the menu element
     *
     * @param context the context activity
     * @param parent the parent view
     * @return the new view
     */
    @Override
    public SwipeMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuEClassicLinkView(context);
    }

    /**
     * The cell configuration taking the UI parameters as input
     *
     * @param holder the view container cell to configure
     * @param uiParamListParam UI parameters and some properties needed for the view configuration
     */
    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> holder, SwipeBaseElementUIParams uiParamListParam) {
        holder.getView().initUI(uiParamListParam);
    }

    /**
     * This is the core of the class, it's the method called on the view expected to be modified before to be shown on the screen
     *
     * @param viewHolder the view container cell
     * @param adapter the parent adapter
     * @param uiParamListParam UI parameters and some properties needed for the view configuration
     * @param position Cell's position
     * @param totalSectionOnlyItems total number of items in the section
     */
    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter,
                            SwipeBaseElementUIParams uiParamListParam, int position,
                            int totalSectionOnlyItems) {
        // The parent refresh runs first so the selection state read through isSelectedItem() below
        // is current.
        super.refreshCell(viewHolder, adapter, uiParamListParam, position, totalSectionOnlyItems);
        if (getObjectData().isValidToDisplay()) {
            viewHolder.getView().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewLayoutContent().setVisibility(View.VISIBLE);

            // Let the cell wrap its content
            ViewGroup.LayoutParams layoutParams = viewHolder.getView().getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.getView().setLayoutParams(layoutParams);
            }

            // Default configuration
            int horizontal = uiParamListParam.mBodyHorizontalAlignGravity;
            int marginLeft = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            int paddingTopAndBottom = marginLeft;
            int backgroundColor = 0;
            switch (getObjectData().getBrowsingElementLocation()) {
                case HEADER:
                    horizontal = uiParamListParam.mHeaderHorizontalAlignGravity;
                    // A centered header keeps the default element padding as its left margin,
                    // since a side margin would shift the centered content.
                    if (horizontal != Gravity.CENTER_HORIZONTAL) {
                        marginLeft = uiParamListParam.mHeaderMarginLeft;
                    }
                    paddingTopAndBottom = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_footer_header_topbottom_margins);
                    backgroundColor = uiParamListParam.mHeaderBackgroundcolor;
                    viewHolder.getView().getViewLayoutContent().setMinimumHeight(0); // Set height according to the content
                    viewHolder.getView().getViewImageBackground().setVisibility(View.GONE); // Set the background image to gone
                    break;
                case FOOTER:
                    // The centering check runs before horizontal is reassigned, so it tests the
                    // body alignment, not the footer one.
                    marginLeft = horizontal != Gravity.CENTER_HORIZONTAL ? uiParamListParam.mFooterMarginLeft : marginLeft;
                    horizontal = uiParamListParam.mFooterHorizontalAlignGravity;
                    paddingTopAndBottom = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_footer_header_topbottom_margins);
                    backgroundColor = uiParamListParam.mFooterBackgroundcolor;
                    viewHolder.getView().getViewLayoutContent().setMinimumHeight(0); // Set height according to the content
                    viewHolder.getView().getViewImageBackground().setVisibility(View.GONE); // Set the background image to gone
                    break;
                case BODY:
                    int heightParam = uiParamListParam.mBodyCellheight;
                    backgroundColor = 0; // No default background in Body section
                    // As in the footer case, the test uses the value of horizontal before it is
                    // reassigned.
                    marginLeft = horizontal != Gravity.CENTER_HORIZONTAL ? uiParamListParam.mBodyMarginLeft : marginLeft;
                    horizontal = uiParamListParam.mBodyHorizontalAlignGravity;
                    viewHolder.getView().getViewLayoutContent().setMinimumHeight(heightParam); // Set height depending on the admin configuration
                    viewHolder.getView().getViewImageBackground().setVisibility(View.VISIBLE); // Set the background image to visible
                    //Stretch the container link on the initial height setted by the admin
                    ViewGroup.LayoutParams imageBackgroundLayoutParams = viewHolder.getView().getViewImageBackground().getLayoutParams();
                    // The background image is forced to the configured body height so it matches
                    // the minimum height set on the content layout.
                    imageBackgroundLayoutParams.height = heightParam;
                    viewHolder.getView().getViewImageBackground().setLayoutParams(imageBackgroundLayoutParams);
                    break;
                default:
                    marginLeft = 0;
                    break;
            }

            // Left padding comes from the location margin; top, right and bottom all share the
            // same padding value.
            viewHolder.getView().getViewInfosContainer().setPadding(marginLeft, paddingTopAndBottom, paddingTopAndBottom, paddingTopAndBottom);

            // Set content and alignment according to the settings
            viewHolder.getView().getViewInfosContainer().setGravity(horizontal | Gravity.CENTER_VERTICAL);  // Always CENTER_VERTICAL
            viewHolder.getView().getViewTextTitle().setGravity(horizontal);

            // Set the data to elements's view, title and background image
            final ImageView icon = viewHolder.getView().getViewImageIcon();
            GBSettingsImage iconImage = getObjectData().getIcon();
            icon.setImageBitmap(DataManager.instance().getSettingsBitmap(iconImage.getImageUrl()));

            GBTextView title = viewHolder.getView().getViewTextTitle();
            title.setGBSettingsFont(uiParamListParam.mOverridableTitleFont); // set title's font (overridable or not)

            // Check if the element view is overridabled
            if (getObjectData().isOverridable()) {
                title.setGBSettingsFont(getObjectData().getOverridableTitlefont());
                // Check if the icon was a monochrome icon
                if (!iconImage.isColored()) {
                    // Monochrome icons are tinted by the selected or normal color; MULTIPLY keeps
                    // the icon's alpha shape.
                    icon.setColorFilter(isSelectedItem() ? getObjectData().getOverridableIconSelectedColor() : getObjectData().getOverridableIconNormalColor(), PorterDuff.Mode.MULTIPLY);
                } else {
                    // Multiplying by white leaves colored icons unchanged while clearing any tint
                    // left from reuse.
                    icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
                icon.setVisibility(getObjectData().isOverridableShowicon() ? View.VISIBLE : View.GONE);
                int overridableBackgroundColor = isSelectedItem() ? getObjectData().getOverridableSelectedBackgroundColor() : getObjectData().getOverridableBackgroundColor();
                // An element background color of 0 means not set, so the location default is kept
                // instead.
                backgroundColor = overridableBackgroundColor != 0 ? overridableBackgroundColor : backgroundColor;
                viewHolder.getView().setBackgroundColor(backgroundColor);
            } else {
                // Check if the icon was a monochrome icon
                if (!iconImage.isColored()) {
                    icon.setColorFilter(isSelectedItem() ? uiParamListParam.mOverridableIconSelectedcolor : uiParamListParam.mOverridableIconNormalcolor, PorterDuff.Mode.MULTIPLY);
                } else {
                    icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
                icon.setVisibility(uiParamListParam.mOverridableShowIcon ? View.VISIBLE : View.GONE);
                // Selection color replaces the location background only in the non overridable
                // branch.
                viewHolder.getView().setBackgroundColor(isSelectedItem() ? uiParamListParam.mOverridableSelectedBackgroundcolor : backgroundColor);

                // The selected background image is applied only when one is configured and valid;
                // unselected cells get a null bitmap to clear it.
                if (uiParamListParam.mSelectedBackgroundimage != null && uiParamListParam.mSelectedBackgroundimage.isValid()) {
                    viewHolder.getView().getViewImageBackground().setImageBitmap(isSelectedItem() ? DataManager.instance().getSettingsBitmap(uiParamListParam.mSelectedBackgroundimage.getImageUrl()) : null);
                }
            }

            title.setText(getObjectData().getTitleText());
            if (isSelectedItem()) {
                title.setSelectedColor();
            } else {
                title.setNormalColor();
            }
        } else {
            // Invalid elements hide only the content layout, and requestLayout lets the row
            // collapse.
            viewHolder.getView().getViewLayoutContent().setVisibility(View.GONE);
            viewHolder.getView().requestLayout();
        }
    }

    /**
     * Get indicator's UI parameters according to the current mode
     *
     * @param mode browsing mode
     * @return {@link SwipeBaseElementUIParams}
     */
    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
        SwipeBaseElementUIParams uiParameters = new SwipeBaseElementUIParams();
        uiParameters.generateParameters(mode, getObjectData().getBrowsingElementLocation());
        return uiParameters;
    }

}
