/*
 * Binds a swipe-menu title-break element to a non-clickable recycler cell that shows a styled
 * title line. getUIParameters builds the params from the mode and location, getViewCell creates
 * the view, and initCell sets it up without any params. refreshCell aligns the title by location,
 * then applies the font, text, background color, padding and minimum height from the element.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementTitleBreak;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuETitleBreakView;

public class SwipeBrowsingETitleBreakIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuETitleBreakView, SwipeBrowsingElementTitleBreak, SwipeBaseElementUIParams> {

    public SwipeBrowsingETitleBreakIndicator(SwipeBrowsingElementTitleBreak objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuETitleBreakView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuETitleBreakView(context);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder<SwipeMenuETitleBreakView> holder, SwipeBaseElementUIParams uiParams) {
        // The view's setup takes no arguments; all per-element styling happens in refreshCell.
        holder.getView().initUI();
        setClickable(false);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuETitleBreakView> holder, GBBaseRecyclerAdapter parentAdapter,
                            SwipeBaseElementUIParams uiParams, int displayPos, int fullPos) {
        super.refreshCell(holder, parentAdapter, uiParams, displayPos, fullPos);

        // The body alignment applies to the body and to any location other than header or footer.
        switch (getObjectData().getBrowsingElementLocation()) {
            case HEADER:
                holder.getView().getViewTextTitle().setGravity(uiParams.mHeaderHorizontalAlignGravity);
                break;
            case FOOTER:
                holder.getView().getViewTextTitle().setGravity(uiParams.mFooterHorizontalAlignGravity);
                break;
            default:
                holder.getView().getViewTextTitle().setGravity(uiParams.mBodyHorizontalAlignGravity);
                break;
        }

        holder.getView().getViewTextTitle().setGBSettingsFont(this.getObjectData().getTitleFont());
        holder.getView().getViewTextTitle().setText(this.getObjectData().getTitle());
        // The background comes from the element itself, not from the per-location colors in
        // uiParams.
        holder.getView().setBackgroundColor(getObjectData().getBackgroundColor());

        int paddingTopBottom = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);

        // The outer view gets only vertical padding; horizontal spacing is set on the title text.
        holder.getView().setPadding(0, paddingTopBottom, 0, paddingTopBottom);
        // The title is indented by the body margin for every location, and its right padding
        // reuses the vertical dimension. Example: body margin 32 and padding 12 give text padding
        // (32, 0, 12, 0).
        holder.getView().getViewTextTitle().setPadding(uiParams.mBodyMarginLeft, 0, paddingTopBottom, 0);

        // The element's cell height is a floor; longer text can still make the cell taller.
        holder.getView().setMinimumHeight(getObjectData().getCellHeight());
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingMode) {
        SwipeBaseElementUIParams uiParams = new SwipeBaseElementUIParams();
        uiParams.generateParameters(browsingMode, getObjectData().getBrowsingElementLocation());
        return uiParams;
    }

}
