package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A link of a navigation banner (carousel or slideshow page): its background image, title,
 * description and button.
 */
public class WBannerNavigationSlideshowCell extends WidgetCommonCell {

    private GBTextView mTitle;
    private GBTextView mDescription;
    private GBImageView mImageBackground;
    private GBButton mButton;

    public WBannerNavigationSlideshowCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_grid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.cell_title);
        mDescription = findViewById(R.id.cell_subtitle);
        mImageBackground = findViewById(R.id.cell_image_background);
        mButton = findViewById(R.id.cell_button);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mDescription.setGBSettingsFont(params.mSubtitleFont);
    }

    public ViewGroup getViewContent() {
        return mContent;
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBTextView getViewTextDescription() {
        return mDescription;
    }

    public GBImageView getViewImageBackground() {
        return mImageBackground;
    }

    public GBButton getViewButton() {
        return mButton;
    }

    public static class WBannerNavigationSlideshowUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsButton mActionButtonSettings;

        public WBannerNavigationSlideshowUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetBannerParameters(sectionId, widgetId);
            return this;
        }
    }
}
