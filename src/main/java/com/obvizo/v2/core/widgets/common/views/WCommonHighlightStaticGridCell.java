/*
 * A grid tile view for a static highlight, together with the parameters that feed it. The
 * constructor inflates the tile layout into the base cell's content area. The base class looks up
 * the child views on the first initUI, and the title and subtitle fonts are applied after that.
 * WHighlightStaticGridUIParameters adds the widget's title, description and background image URL
 * to the common parameters; the getters expose the views so other code can bind those values.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * A static highlight tile of a grid: a background image with a title and a description, all from
 * the widget's settings.
 */
public class WCommonHighlightStaticGridCell extends WidgetCommonCell {

    private GBTextView mTitle;
    private GBTextView mSubtitle;
    private GBImageView mImageBackground;

    public WCommonHighlightStaticGridCell(Context context) {
        super(context);
        // Inflated here, after the base constructor has built the frames, so the views exist by
        // the time findViews runs from initUI.
        LayoutInflater.from(context).inflate(R.layout.widget_common_highlight_static_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.cell_title);
        mSubtitle = findViewById(R.id.cell_subtitle);
        mImageBackground = findViewById(R.id.cell_image_background);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // Must come first: it triggers findViews, and without that mTitle and mSubtitle are still
        // null.
        super.initUI(params);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return mSubtitle;
    }

    public GBImageView getViewImageBackground() {
        return mImageBackground;
    }

    public static class WHighlightStaticGridUIParameters extends WidgetCommonBaseUIParameters {

        public String mTitle;
        public String mDescription;
        public String mCellBackgroundImage;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // Delegates so that both method names fill the same fields; the second one returns the
            // narrower type.
            return generateWidgetParameters_2(sectionId, widgetId);
        }

        public WHighlightStaticGridUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            // This calls the base implementation, not the override above, so there is no loop back
            // into this method.
            super.generateWidgetParameters(sectionId, widgetId);
            mTitle = WidgetsSettings.getGbsettingsWidgetsTitle(widgetId);
            mDescription = WidgetsSettings.getGbsettingsWidgetsDescription(widgetId);
            mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsCellbackgroundimageImageurl(widgetId);
            return this;
        }
    }
}
