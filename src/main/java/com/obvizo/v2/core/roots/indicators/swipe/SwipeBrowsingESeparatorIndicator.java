/*
 * Binds a swipe-menu separator element to a non-clickable recycler cell. getViewCell creates the
 * view, and initCell sets it up from the element data rather than from the UI params. refreshCell
 * sets the background color from the element's location, using the params that getUIParameters
 * builds from the mode and location.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementSeparator;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuESeparatorView;

public class SwipeBrowsingESeparatorIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuESeparatorView, SwipeBrowsingElementSeparator, SwipeBaseElementUIParams> {

    public SwipeBrowsingESeparatorIndicator(SwipeBrowsingElementSeparator objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuESeparatorView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuESeparatorView(context);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder<SwipeMenuESeparatorView> holder, SwipeBaseElementUIParams uiParams) {
        // The view's setup takes the element itself; uiParams is not used at this step.
        holder.getView().initUI(getObjectData());
        // Separators do not react to taps.
        setClickable(false);

    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuESeparatorView> holder, GBBaseRecyclerAdapter parentAdapter, SwipeBaseElementUIParams uiParams, int displayPos, int fullPos) {
        super.refreshCell(holder, parentAdapter, uiParams, displayPos, fullPos);
        // Header and footer use their configured background colors and the body is transparent.
        // Any other location leaves the background unchanged.
        switch (getObjectData().getBrowsingElementLocation()) {
            case HEADER:
                holder.getView().setBackgroundColor(uiParams.mHeaderBackgroundcolor);
                break;
            case FOOTER:
                holder.getView().setBackgroundColor(uiParams.mFooterBackgroundcolor);
                break;
            case BODY:
                holder.getView().setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingMode) {
        SwipeBaseElementUIParams uiParams = new SwipeBaseElementUIParams();
        uiParams.generateParameters(browsingMode, this.getObjectData().getBrowsingElementLocation());
        return uiParams;
    }

}
