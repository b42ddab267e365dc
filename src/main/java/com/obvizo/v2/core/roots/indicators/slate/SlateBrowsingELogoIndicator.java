/*
 * Renders the slate-mode logo cell as either styled text or an image, chosen by the element's
 * isShowTitle flag. refreshCell makes exactly one of the two views visible and fills it. The text
 * gets the element's font, text and optional gradient, and the image gets a bitmap from
 * DataManager's settings bitmaps, keyed by the image URL. UI parameters come from getUIParameters
 * and reach the view through initCell.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuELogoView;

public class SlateBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<SlateMenuELogoView, SlateBrowsingElementLogo, SlateBaseElementUIParams> {

    public SlateBrowsingELogoIndicator(SlateBrowsingElementLogo objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuELogoView> viewHolder, SlateBaseElementUIParams navMGlobalUIParams) {
        viewHolder.getView().initUI(navMGlobalUIParams);
    }

    @Override
    public SlateMenuELogoView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuELogoView(context);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuELogoView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams UIParams, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, UIParams, position, viewType);

        // Each branch sets the visibility of both views, so a reused cell that switches between
        // text and image shows only one of them.
        if(getObjectData().isShowTitle()) {
            viewHolder.getView().getViewTextLogo().setVisibility(View.VISIBLE);
            viewHolder.getView().getViewImageLogo().setVisibility(View.GONE);

            //set title font
            viewHolder.getView().getViewTextLogo().setGBSettingsFont(getObjectData().getTitleFont());
            viewHolder.getView().getViewTextLogo().setText(getObjectData().getTitleText());

            //set title gradient
            if(getObjectData().getColorGradient().isEnabled()) {
                viewHolder.getView().getViewTextLogo().setGBSettingsGradient(getObjectData().getColorGradient());
            }
        } else {
            viewHolder.getView().getViewTextLogo().setVisibility(View.GONE);
            viewHolder.getView().getViewImageLogo().setVisibility(View.VISIBLE);
            // The bitmap is looked up among the settings bitmaps by the image's URL rather than
            // loaded through an image loader.
            viewHolder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
        }
    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType guideType) {
        // A fresh parameter object is built on each call, generated from the guide type and the
        // element's location.
        SlateBaseElementUIParams menuUIParams = new SlateBaseElementUIParams();
        menuUIParams.generateParameters(guideType, getObjectData().getBrowsingElementLocation());
        return menuUIParams;
    }
}
