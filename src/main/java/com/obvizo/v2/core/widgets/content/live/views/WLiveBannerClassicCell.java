/*
 * Builds the classic row of a live banner from the shared live banner layout, keeping the title,
 * infos, duration and image and hiding the header and background. Its UIParameters fills the
 * common widget parameters and then adds the widget's two live image URLs, which the minimal cell
 * reuses unchanged.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A live as a row: the song's image, the live's title, its infos and its duration text.
 */
public class WLiveBannerClassicCell extends WidgetCommonCell {

    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mDuration;
    public GBImageView mImage;

    public WLiveBannerClassicCell(Context context) {
        super(context);
        // The shared layout is attached to mContent. The minimal cell inflates the same layout but
        // keeps a different set of its views.
        LayoutInflater.from(context).inflate(R.layout.widget_live_banner_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mTitle = findViewById(R.id.cell_title);
        mSubtitle = findViewById(R.id.cell_subtitle);
        mDuration = findViewById(R.id.cell_duration);
        mImage = findViewById(R.id.cell_image);
        // The header and the background belong to the minimal look, so they are hidden here, while
        // the duration stays.
        findViewById(R.id.cell_header).setVisibility(GONE);
        findViewById(R.id.cell_image_background).setVisibility(GONE);
    }

    public void initUI(UIParameters params) {
        super.initUI(params);
        // The duration takes the plain text font rather than the subtitle font.
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        mDuration.setGBSettingsFont(params.mTextFont);
    }

    /**
     * The live images of the widget: the default thumb of the song, the background while off air.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public String mLiveDefaultThumb;
        public String mLiveOffBackgroundImage;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            mLiveDefaultThumb = WidgetsSettings.getGbsettingsWidgetsLivedefaultthumbImageurl(widgetId);
            mLiveOffBackgroundImage = WidgetsSettings.getGbsettingsWidgetsLiveoffbackgroundimageImageurl(widgetId);
            return this;
        }
    }
}
