/*
 * Builds a highlight grid cell from the shared map cell layout with the address block hidden, and
 * exposes its views through getters for the code that fills them. Its parameters class turns the
 * widget's content alignment setting into a gravity and a text alignment for that code to apply.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place of a map highlight grid: its image with the distance over it, its title and address.
 */
public class WMapHighlightGridCell extends WidgetCommonCell {

    private ItemTitleView mItemTitleView;
    private GBTextView mSubtitle;
    private GBTextView mDistance;
    private GBImageView mImageBackground;
    private LinearLayout mLinearContainer;

    public WMapHighlightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.map_cell_title);
        mSubtitle = findViewById(R.id.map_cell_subtitle);
        mDistance = findViewById(R.id.map_cell_distance);
        mImageBackground = findViewById(R.id.map_cell_image);
        mLinearContainer = findViewById(R.id.map_cell_texts);
        // The grid shows no address block; the subtitle view stays.
        findViewById(R.id.map_cell_address_container).setVisibility(GONE);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        // The title view styles itself from the widget's settings through the widget id, while the
        // subtitle only receives a font.
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return mSubtitle;
    }

    /**
     * This getter and getViewTextDistanceTxt both return the same distance text view; here it is
     * typed as a plain View.
     */
    public View getViewContainerDistance() {
        return mDistance;
    }

    public GBTextView getViewTextDistanceTxt() {
        return mDistance;
    }

    public GBImageView getViewImageBackground() {
        return mImageBackground;
    }

    public LinearLayout getViewLinearContainer() {
        return mLinearContainer;
    }

    public static class WMapHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

        public int mContentAlignGravity;
        public int mTextAlign;

        /**
         * Calls the common generateWidgetParameters first so that the fonts and shared values are
         * set, then adds the alignment.
         */
        public WMapHighlightGridUIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetParameters(sectionId, widgetId);
            // Only the exact setting "center" centers the content. Any other value, or null, gives
            // start alignment: for example "left" yields START | CENTER_VERTICAL and
            // TEXT_ALIGNMENT_VIEW_START.
            boolean center = "center".equals(WidgetsSettings.getGbsettingsWidgetsContentAlign(widgetId));
            mContentAlignGravity = center ? Gravity.CENTER : Gravity.START | Gravity.CENTER_VERTICAL;
            mTextAlign = center ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_VIEW_START;
            return this;
        }
    }
}
