/*
 * Builds one navigation list row inside the common widget cell: the constructor inflates
 * widget_navigation_visual_icon_cell into mContent, and findViews keeps the square container, the
 * icon, the title, the subtitle and a button. initUI applies the widget's title and subtitle fonts
 * to the texts. The getters hand the views to the code that binds a link's data. The nested
 * parameters class reads the common parameters and derives an icon colour from the title font.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A link of a navigation list as a row: its tinted icon, title and subtitle.
 */
public class WListNavigationVisualIconCell extends WidgetCommonCell {

    /**
     * The square container behind the icon; it is the layout's cell_image_background view, kept as
     * a GBImageView.
     */
    private GBImageView mSquareContainer;
    private ImageView mIcon;
    private GBTextView mTitle;
    private GBTextView mSubtitle;
    private GBButton mButton;

    public WListNavigationVisualIconCell(Context context) {
        super(context);
        // Attaching with true puts the inflated row straight into mContent, the container from
        // WidgetCommonCell.
        LayoutInflater.from(context).inflate(R.layout.widget_navigation_visual_icon_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        // Same id as the grid cell's background image, here used for the square around the icon.
        mSquareContainer = findViewById(R.id.cell_image_background);
        mIcon = findViewById(R.id.cell_icon);
        mTitle = findViewById(R.id.cell_title);
        mSubtitle = findViewById(R.id.cell_subtitle);
        mButton = findViewById(R.id.cell_button);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // The base setup runs before the fonts are set on the two texts.
        super.initUI(params);
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    public GBImageView getViewSquareLayoutContainer() {
        return mSquareContainer;
    }

    public ImageView getViewImageIcon() {
        return mIcon;
    }

    public GBTextView getViewTextTitle() {
        return mTitle;
    }

    public GBTextView getViewTextSubtitle() {
        return mSubtitle;
    }

    public GBButton getViewButton() {
        return mButton;
    }

    public static class WNavigationVisualIconUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * An ARGB colour for the icon, filled by generateWidgetParameters_2.
         */
        public int mIconColor;

        public WNavigationVisualIconUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetParameters(sectionId, widgetId);
            // The icon takes the title font's colour so both match; with no title font it falls
            // back to opaque black, 0xFF000000.
            mIconColor = mTitleFont != null ? mTitleFont.getColor() : 0xFF000000;
            return this;
        }
    }
}
