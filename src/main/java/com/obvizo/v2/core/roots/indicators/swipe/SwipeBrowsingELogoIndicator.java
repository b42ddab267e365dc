/*
 * Binds a swipe-menu logo element to a recycler cell as either styled title text or a settings
 * image. getUIParameters builds the params, getViewCell creates the view and initCell hands the
 * params to it. refreshCell chooses which of the two views is visible, fills it from the element,
 * then sets the padding from the header alignment.
 */
package com.obvizo.v2.core.roots.indicators.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.swipe.SwipeBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.swipe.SwipeMenuELogoView;

public class SwipeBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<SwipeMenuELogoView, SwipeBrowsingElementLogo, SwipeBaseElementUIParams> {

    public SwipeBrowsingELogoIndicator(SwipeBrowsingElementLogo objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE);
    }

    @Override
    public SwipeMenuELogoView getViewCell(Context context, ViewGroup parent) {
        return new SwipeMenuELogoView(context);
    }

    @Override
    public void initCell(final GBRecyclerViewHolder<SwipeMenuELogoView> holder, SwipeBaseElementUIParams uiParams) {
        holder.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SwipeMenuELogoView> holder, GBBaseRecyclerAdapter parentAdapter, SwipeBaseElementUIParams uiParams, int displayPos, int fullPos) {
        super.refreshCell(holder, parentAdapter, uiParams, displayPos, fullPos);

        // Exactly one of the text and image views is visible, so a recycled cell never shows both.
        if (getObjectData().isShowTitle()) {
            holder.getView().getViewTextLogo().setVisibility(View.VISIBLE);
            holder.getView().getViewImageLogo().setVisibility(View.GONE);
            holder.getView().getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());
            holder.getView().getViewTextLogo().setText(getObjectData().getTitleText());
            // A gradient is applied only when enabled; otherwise the text keeps the styling that
            // setGBSettingsFont applied.
            if (getObjectData().getColorGradient().isEnabled()) {
                holder.getView().getViewTextLogo().setGBSettingsGradient(getObjectData().getColorGradient());
            }
        } else {
            holder.getView().getViewTextLogo().setVisibility(View.GONE);
            holder.getView().getViewImageLogo().setVisibility(View.VISIBLE);
            // The image is taken from DataManager's settings bitmaps by the element's image URL.
            holder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
        }

        // The choice uses the header alignment and header margin whatever the element's location.
        if(uiParams.mHeaderHorizontalAlignGravity == Gravity.LEFT) {
            int paddingTopBottom = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            // For left alignment the header margin is used on both sides, with the default padding
            // above and below.
            holder.getView().setPadding(uiParams.mHeaderMarginLeft, paddingTopBottom, uiParams.mHeaderMarginLeft, paddingTopBottom);
        } else {
            // Any other alignment uses the default padding on all four sides.
            int padding = holder.getView().getResources().getDimensionPixelSize(R.dimen.browsing_default_element_padding);
            holder.getView().setPadding(padding, padding, padding, padding);
        }
    }

    @Override
    public SwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingMode) {
        SwipeBaseElementUIParams uiParams = new SwipeBaseElementUIParams();
        uiParams.generateParameters(browsingMode, getObjectData().getBrowsingElementLocation());
        return uiParams;
    }
}
