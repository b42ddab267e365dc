/*
 * Builds a visual banner page from the shared map cell layout, keeping the title, address,
 * distance and image and hiding the subtitle view. Its parameters copy the widget's title font
 * into mUneTitleFont once the common fields are filled.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place of a map widget as a page of a visual banner: its large image, its title, address and
 * distance.
 */
public class WMapListVisualCell extends WidgetCommonCell {

    public ItemTitleView mItemTitleView;
    public View mAddressContainer;
    public GBTextView mAddressText;
    public GBTextView mDistance;
    public GBImageView mImage;

    public WMapListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.map_cell_title);
        mAddressContainer = findViewById(R.id.map_cell_address_container);
        mAddressText = findViewById(R.id.map_cell_address);
        mDistance = findViewById(R.id.map_cell_distance);
        mImage = findViewById(R.id.map_cell_image);
        // The address text takes the subtitle's place here, so the separate subtitle view is
        // hidden.
        findViewById(R.id.map_cell_subtitle).setVisibility(GONE);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        mItemTitleView.initWidgetUI(params.mWidgetId);
        // Only the address text receives a font here; initUI gives the distance view none.
        mAddressText.setGBSettingsFont(params.mSubtitleFont);
    }

    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;

        /**
         * generateWidgetParameters must run first, because mUneTitleFont takes the mTitleFont that
         * this call sets. It is not updated if mTitleFont changes later.
         */
        public UIParameters generateWidgetParameters_2(String sectionId, String widgetId) {
            generateWidgetParameters(sectionId, widgetId);
            mUneTitleFont = mTitleFont;
            return this;
        }
    }
}
