/*
 * Builds the minimal live banner cell from the same layout as the classic row, keeping the header
 * line and the background image and hiding the duration. Its parameters class adds nothing, so it
 * reads the same fonts and live image URLs as the classic cell's.
 */
package com.obvizo.v2.core.widgets.content.live.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A live over its background: a header line, the song's image, the live's title and infos.
 */
public class WLiveBannerMinimalCell extends WidgetCommonCell {

    public GBTextView mHeader;
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBImageView mImage;
    public GBImageView mBackground;

    public WLiveBannerMinimalCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_live_banner_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mHeader = findViewById(R.id.cell_header);
        mTitle = findViewById(R.id.cell_title);
        mSubtitle = findViewById(R.id.cell_subtitle);
        mImage = findViewById(R.id.cell_image);
        mBackground = findViewById(R.id.cell_image_background);
        // The duration is used only by the classic row. Here the header line carries the extra
        // text instead.
        findViewById(R.id.cell_duration).setVisibility(GONE);
    }

    public void initUI(UIParameters params) {
        super.initUI(params);
        // The header uses the plain text font, as the classic row's duration does.
        mHeader.setGBSettingsFont(params.mTextFont);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    public static class UIParameters extends WLiveBannerClassicCell.UIParameters {
    }
}
