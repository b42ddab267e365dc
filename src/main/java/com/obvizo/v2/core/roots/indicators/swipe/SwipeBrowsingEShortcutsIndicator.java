/*
 * Binds a swipe-menu shortcuts element, a row of link children, to a recycler cell.
 * getUIParameters builds SwipeShortcutUIParams from the element and then the mode and location.
 * initCell passes the params, element and click listener to the view. On each refresh the cell's
 * alignment and background are set, the children are rebuilt from the element's links, and the
 * view sets its padding based on whether any child was added.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementShortcuts;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEShortcutView;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuEShortcutView.SwipeShortcutUIParams;

public class SwipeBrowsingEShortcutsIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuEShortcutView, SwipeBrowsingElementShortcuts, SwipeShortcutUIParams> {


    public SwipeBrowsingEShortcutsIndicator(SwipeBrowsingElementShortcuts objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuEShortcutView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuEShortcutView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SwipeMenuEShortcutView> holder, SwipeShortcutUIParams uiParams) {
        // The click listener goes to the view so each shortcut child handles its own taps, while
        // the cell itself is not clickable.
        holder.getView().initUI(uiParams, getObjectData(), onElementIndicatorClickListener);
        setClickable(false);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuEShortcutView> holder, GBBaseRecyclerAdapter parentAdapter, SwipeShortcutUIParams uiParams, int displayPos, int fullPos) {
        super.refreshCell(holder, parentAdapter, uiParams, displayPos, fullPos);

        // The default branch covers the body and any other location, and only it sets a minimum
        // height.
        switch (getObjectData().getBrowsingElementLocation()) {
            case HEADER:
                holder.getView().getViewShortcutsContainer().setGravity(uiParams.mHeaderHorizontalAlignGravity);
                holder.getView().setBackgroundColor(uiParams.mHeaderBackgroundcolor);
                break;
            case FOOTER:
                holder.getView().getViewShortcutsContainer().setGravity(uiParams.mFooterHorizontalAlignGravity);
                holder.getView().setBackgroundColor(uiParams.mFooterBackgroundcolor);
                break;
            default:
                holder.getView().getViewShortcutsContainer().setGravity(uiParams.mBodyHorizontalAlignGravity);
                holder.getView().setMinimumHeight(uiParams.mBodyCellheight);
                holder.getView().setBackgroundColor(Color.TRANSPARENT);
                break;
        }

        // Existing children are cleared because the holder is reused, and rebinding would
        // otherwise add duplicates.
        holder.getView().getViewShortcutsContainer().removeAllViews();

        boolean atLeastOneElement = false;
        // index counts every link; positionCount counts only the children actually added, and is
        // passed as each new child's position.
        int index = 0, positionCount = 0;

        for (GBBaseBrowsingElementShortcuts.ElementShortcutLink elementShortcut : getObjectData().getListLinks()) {
            if (elementShortcut.isValidToDisplay()) {
                // The last-item flag compares index with the full list size, so a skipped final
                // link means no added child is flagged. Example: with 3 links and the third
                // invalid, children are added at positions 0 and 1 with the flag false.
                boolean result = holder.getView().addShortcutChild(uiParams, elementShortcut, onElementIndicatorClickListener, getObjectData().getBrowsingElementLocation(), positionCount, index == getObjectData().getListLinks().size() - 1);
                if (result) {
                    positionCount++;
                    atLeastOneElement = true;
                }
            }
            index++;
        }

        // The padding depends on whether at least one child was added, so an empty row can be
        // handled differently.
        holder.getView().handlePadding(atLeastOneElement, uiParams, getObjectData());
    }

    @Override
    public SwipeShortcutUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingMode) {
        // These params are built with the element data and filled by generateParameters_2, not by
        // the generateParameters used by the other swipe indicators.
        SwipeShortcutUIParams uiParams = new SwipeShortcutUIParams(getObjectData());
        uiParams.generateParameters_2(browsingMode, getObjectData().getBrowsingElementLocation());
        return uiParams;
    }

}
