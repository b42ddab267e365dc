/*
 * Builds the podcast cell from its own layout and exposes the cover, title, infos and play button
 * as public fields, which the podcast indicator fills, sizes and wires up. initUI gives the title
 * and infos their fonts from the widget parameters.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A sound of a podcast widget: its cover, title, infos and a play button.
 */
public class WPodcastCell extends WidgetCommonCell {

    public GBImageView mImage;
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBButton mPlayButton;

    public WPodcastCell(Context context) {
        super(context);
        // The layout is attached to mContent, the container that the common cell provides.
        LayoutInflater.from(context).inflate(R.layout.widget_podcast_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mImage = findViewById(R.id.cell_image);
        mTitle = findViewById(R.id.cell_title);
        mSubtitle = findViewById(R.id.cell_subtitle);
        mPlayButton = findViewById(R.id.cell_button);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // Only the two texts receive fonts; the cover and the play button keep their layout
        // styles.
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }
}
