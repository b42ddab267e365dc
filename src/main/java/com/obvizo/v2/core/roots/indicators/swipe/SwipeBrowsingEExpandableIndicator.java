/*
 * Binds a swipe-menu cell whose link either expands an inline submenu or navigates to a section.
 * The constructor seeds a selection LiveData that initCell hands to the view, and every
 * refreshCell pushes the current selection into it before styling the cell from either the
 * element's own overridable settings or the shared UI parameters. A tap on the inner link view
 * either toggles the submenu and asks the adapter to rebind this row, or opens the section and
 * then asks for the menu to be hidden.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEExpandableView;

public class SwipeBrowsingEExpandableIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEExpandableView, SwipeBrowsingElementClassicLink, SwipeBaseElementUIParams> {
    /**
     * Holds whether this element is the selected item; it starts at false and is the same instance
     * the view receives in initCell and refreshCell later updates.
     */
    private MutableLiveData<Boolean> isMenuElementSelected = new MutableLiveData<>();

    public SwipeBrowsingEExpandableIndicator(SwipeBrowsingElementClassicLink object) {
        super(object, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
        isMenuElementSelected.setValue(false);
        // The row itself is marked not clickable; taps are handled by the listener that
        // refreshCell attaches to the inner link view.
        setClickable(false);
    }

    @Override
    public boolean isViewAllowedReuse() {
        // Always false for this indicator, so view reuse is declined for expandable links.
        return false;
    }

    @Override
    public SwipeMenuEExpandableView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuEExpandableView(context);
    }


    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuEExpandableView> holder, SwipeBaseElementUIParams uiParamListParam) {
        // The view gets the section id, UI parameters, element and selection LiveData, so it can
        // build its submenu without a later lookup.
        holder.getView().initUI(getObjectData().getSectionId(), uiParamListParam, getObjectData(), isMenuElementSelected);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEExpandableView> viewHolder, GBBaseRecyclerAdapter adapter,
                            SwipeBaseElementUIParams uiParamListParam, int position,
                            int totalSectionOnlyItems) {
        super.refreshCell(viewHolder, adapter, uiParamListParam, position, totalSectionOnlyItems);
        // Set before the validity check, so the selection flag is updated even when the content is
        // hidden; LiveData.setValue must run on the main thread.
        isMenuElementSelected.setValue(isSelectedItem());

        // Default configuration
        if (getObjectData().isValidToDisplay()) {
            viewHolder.getView().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewLayoutContent().setVisibility(View.VISIBLE);

            // Let the cell wrap its content
            ViewGroup.LayoutParams layoutParams = viewHolder.getView().getLayoutParams();
            // Layout params are null until the view has a parent, so the height is only forced to
            // wrap content once they exist.
            if (layoutParams != null) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.getView().setLayoutParams(layoutParams);
            }

            int horizontal = uiParamListParam.mBodyHorizontalAlignGravity;
            // Unlike the classic link cell, the element's location is never consulted here: body
            // alignment, body height and a visible background image are always used.
            viewHolder.getView().setMinimumHeight(uiParamListParam.mBodyCellheight);
            viewHolder.getView().getViewImageBackground().setVisibility(View.VISIBLE); // Set the background image to visible
            //Stretch the container link on the initial height setted by the admin
            ViewGroup.LayoutParams imageBackgroundLayoutParams = viewHolder.getView().getViewImageBackground().getLayoutParams();
            imageBackgroundLayoutParams.height = uiParamListParam.mBodyCellheight;
            viewHolder.getView().getViewImageBackground().setLayoutParams(imageBackgroundLayoutParams);

            // Set content and alignment according to the settings
            viewHolder.getView().getViewClassicLink().getViewInfosContainer().setGravity(horizontal | Gravity.CENTER_VERTICAL);  // Always CENTER_VERTICAL
            viewHolder.getView().getViewClassicLink().getViewTextTitle().setGravity(horizontal);

            // Set the data to elements's view, title and background image
            final ImageView icon = viewHolder.getView().getViewClassicLink().getViewImageIcon();
            GBSettingsImage iconImage = getObjectData().getIcon();
            Bitmap iconBitmap = DataManager.instance().getSettingsBitmap(iconImage.getImageUrl());
            icon.setImageBitmap(iconBitmap);
            // True only when the icon bitmap loaded and the shared show-icon flag is on; a null
            // bitmap gives false even if the flag is true.
            viewHolder.getView().setHasIcon(iconBitmap != null && uiParamListParam.mOverridableShowIcon);

            GBTextView title = viewHolder.getView().getViewClassicLink().getViewTextTitle();
            title.setGBSettingsFont(uiParamListParam.mOverridableTitleFont); // set title's font (overridable or not)

            // Check if the element view is overridabled
            if (getObjectData().isOverridable()) {
                viewHolder.getView().setSwipeBrowsingElementClassicLink(uiParamListParam, getObjectData());

                title.setGBSettingsFont(getObjectData().getOverridableTitlefont());
                // Check if the icon was a monochrome icon
                if (!iconImage.isColored()) {
                    // Monochrome icons are tinted by multiplying with the normal colour; the
                    // selected colour is not used in this cell.
                    icon.setColorFilter(getObjectData().getOverridableIconNormalColor(), PorterDuff.Mode.MULTIPLY);
                } else {
                    // Multiplying by white leaves each pixel unchanged, which clears any tint left
                    // on the ImageView from an earlier bind.
                    icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }

                icon.setVisibility(getObjectData().isOverridableShowicon() ? View.VISIBLE : View.GONE);
                int backgroundColor = 0;
                int overridableBackgroundColor = getObjectData().getOverridableBackgroundColor();
                // A zero overridable colour counts as unset and falls back to 0; for example 0
                // stays 0, while any non-zero colour is applied as is.
                backgroundColor = overridableBackgroundColor != 0 ? overridableBackgroundColor : backgroundColor;
                viewHolder.getView().setBackgroundColor(backgroundColor);
            } else {
                // Check if the icon was a monochrome icon
                if (!iconImage.isColored()) {
                    icon.setColorFilter(uiParamListParam.mOverridableIconNormalcolor, PorterDuff.Mode.MULTIPLY);
                } else {
                    icon.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                }
                icon.setVisibility(uiParamListParam.mOverridableShowIcon ? View.VISIBLE : View.GONE);
                // Without overrides the background is always cleared to 0, whatever the selection
                // state.
                viewHolder.getView().setBackgroundColor(0);
            }

            title.setText(getObjectData().getTitleText());
        } else {
            // Only the content is hidden; the click listener below is still attached.
            viewHolder.getView().getViewLayoutContent().setVisibility(View.GONE);
            viewHolder.getView().requestLayout();
        }

        // A new listener replaces the previous one on every refresh and captures this bind's
        // viewHolder and adapter.
        viewHolder.getView().getViewClassicLink().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.getView().isExpandable()) {
                    viewHolder.getView().switchOpenedMenu(!viewHolder.getView().isMenuIsOpened());
                    // Rebinding the row at getRankPositionList runs refreshCell again, so the cell
                    // is restyled after the open state changes.
                    adapter.notifyItemChanged(getRankPositionList());
                } else if (viewHolder.getView().isLinkable()) {
                    // Reached only for a linkable element that is not expandable; the section is
                    // opened by its id, then the menu is asked to close.
                    GBLinkNavigationController.openSectionNavigation(v.getContext(), getObjectData().getSectionId());
                    BrowsingMenuControllerHelper.sendHideMenuAction(viewHolder.getView().getContext());
                }
            }
        });
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType mode) {
        // A fresh parameter object is built on each call from the mode and the element's location.
        SwipeBaseElementUIParams uiParameters = new SwipeBaseElementUIParams();
        uiParameters.generateParameters(mode, getObjectData().getBrowsingElementLocation());
        return uiParameters;
    }
}
