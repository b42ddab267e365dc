package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementCopyright;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuECopyrightView;

public class SwipeBrowsingECopyrightIndicator
        extends GBBaseBrowsingElementIndicator<SwipeMenuECopyrightView, SwipeBrowsingElementCopyright, SwipeBaseElementUIParams> {

    public SwipeBrowsingECopyrightIndicator(SwipeBrowsingElementCopyright object) {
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
    public SwipeMenuECopyrightView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuECopyrightView(context);
    }

    /**
     * The cell configuration taking the UI parameters as input
     *
     * @param holder the view container cell to configure
     * @param uiParamListParam UI parameters and some properties needed for the view configuration
     */
    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuECopyrightView> holder, SwipeBaseElementUIParams uiParamListParam) {
        holder.getView().initUI(uiParamListParam, getObjectData().getBrowsingElementLocation());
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
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuECopyrightView> viewHolder, GBBaseRecyclerAdapter adapter, SwipeBaseElementUIParams uiParamListParam,
                            int position, int totalSectionOnlyItems) {
        super.refreshCell(viewHolder, adapter, uiParamListParam, position, totalSectionOnlyItems);

        // The font is set before the text so the title is measured with its final typeface.
        viewHolder.getView().getViewTextTitle().setGBSettingsFont(getObjectData().getTitleFont());
        viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitle());

        int topBottomPadding = viewHolder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_swipe_login_top_bottom_padding);
        // Left padding reuses the footer margin from the UI parameters whatever the element
        // location; the other three sides share one dimension.
        viewHolder.getView().setPadding(uiParamListParam.mFooterMarginLeft, topBottomPadding, topBottomPadding, topBottomPadding);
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
