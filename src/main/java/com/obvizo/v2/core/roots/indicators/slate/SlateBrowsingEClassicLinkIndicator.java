/*
 * Renders a slate-mode link as a titled menu cell. getViewCell creates the view, and initCell
 * applies the UI parameters built by getUIParameters. After the base indicator's refresh,
 * refreshCell fills in the title text, font, selection color and alignment. The bag link indicator
 * extends this class and adds its badge on top of this refresh.
 */
package com.obvizo.v2.core.roots.indicators.slate;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.slate.SlateBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.slate.SlateBaseElementUIParams;
import com.obvizo.v2.core.roots.views.slate.SlateMenuEClassicLinkView;

public class SlateBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<SlateMenuEClassicLinkView, SlateBrowsingElementClassicLink, SlateBaseElementUIParams> {


    public SlateBrowsingEClassicLinkIndicator(SlateBrowsingElementClassicLink objectData) {
        super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE);
    }

    @Override
    public SlateMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
        return new SlateMenuEClassicLinkView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, SlateBaseElementUIParams params) {
        viewHolder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SlateMenuEClassicLinkView> viewHolder, GBBaseRecyclerAdapter adapter, SlateBaseElementUIParams UIParams, int position, int viewType) {
        super.refreshCell(viewHolder, adapter, UIParams, position, viewType);

        viewHolder.getView().getViewTextTitle().setText(getObjectData().getTitleText());

        // Overridable elements carry their own title font; all other elements use the font from
        // the shared UI parameters.
        if (getObjectData().isOverridable()) {
            viewHolder.getView().getViewTextTitle().setGBSettingsFont(getObjectData().getOverridableTitlefont());
        } else {
            viewHolder.getView().getViewTextTitle().setGBSettingsFont(UIParams.mTitleFont);
        }


        // Both branches set a color, so a reused cell does not keep the previous item's selected
        // highlight.
        if (isSelectedItem()) {
            viewHolder.getView().getViewTextTitle().setSelectedColor();
        } else {
            viewHolder.getView().getViewTextTitle().setNormalColor();
        }

        // Vertical centering is always combined with the parameters' horizontal gravity; for
        // example, CENTER_HORIZONTAL gives CENTER_VERTICAL | CENTER_HORIZONTAL, which equals
        // Gravity.CENTER.
        viewHolder.getView().getViewTextTitle().setGravity(Gravity.CENTER_VERTICAL | UIParams.horizontalAlignGravity);
    }

    @Override
    public SlateBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType guideType) {
        // A new parameter object is built on each call from the guide type and the element's
        // location, so the result depends on where the element is placed.
        SlateBaseElementUIParams menuUIParams = new SlateBaseElementUIParams();
        menuUIParams.generateParameters(guideType, getObjectData().getBrowsingElementLocation());
        return menuUIParams;
    }
}
