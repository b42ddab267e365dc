/*
 * Builds a map card from the shared map cell layout, keeping every part: title, subtitle, address,
 * distance and image. initUI styles the texts and the card's background shape, and
 * setCurrentCardViewType then sizes the image for the chosen look. Its parameters add the widget's
 * show-text setting for the binding code.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place of a map widget as a card of a banner: its image, title, text, address and distance.
 * A polaroid card has an image of a fixed height, an immersive card one of 55 % of the screen.
 */
public class WMapListCardCell extends WidgetCommonCell {

    public enum CardViewType {
        POLAROID,
        IMMERSIVE
    }

    /**
     * The address and distance views are public fields, while the title, subtitle and image are
     * reached through getters.
     */
    public View viewContainerAddress;
    public GBTextView viewTextAddress;
    public GBTextView viewTextDistance;
    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBImageView mImageThumbnail;

    public WMapListCardCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.map_cell_title);
        mSubtitle = findViewById(R.id.map_cell_subtitle);
        viewContainerAddress = findViewById(R.id.map_cell_address_container);
        viewTextAddress = findViewById(R.id.map_cell_address);
        viewTextDistance = findViewById(R.id.map_cell_distance);
        mImageThumbnail = findViewById(R.id.map_cell_image);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // The content receives the widget's background shape, a step none of the other map cells
        // here take.
        applyContentBackgroundShape(params);
    }

    /**
     * Only the image's layout height changes. The params are set back on the view so that it lays
     * out again at the new height.
     */
    public void setCurrentCardViewType(CardViewType type) {
        ViewGroup.LayoutParams params = mImageThumbnail.getLayoutParams();
        // An immersive card takes its height from WidgetUtils.getWidgetCardThumbnailHeight. A
        // polaroid card, or a null type, takes the fixed widget_map_cell_image_height dimension.
        params.height = type == CardViewType.IMMERSIVE ? WidgetUtils.getWidgetCardThumbnailHeight(getContext(), true, null)
                : getResources().getDimensionPixelSize(R.dimen.widget_map_cell_image_height);
        mImageThumbnail.setLayoutParams(params);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return mSubtitle;
    }

    public GBImageView getViewImageThumbnail() {
        return mImageThumbnail;
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public boolean mShowText;

        /**
         * Fills the common parameters first, then reads whether the card shows its text.
         */
        public UIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetParameters(sectionId, widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowText(widgetId);
            return this;
        }
    }
}
