/*
 * Builds a list row from the shared map cell layout, using the address text as the row's subtitle
 * and hiding the separate subtitle view. initUI shows or hides the thumbnail frame according to
 * the widget parameters, and both distance views stay reachable so the binding code can fill the
 * one that matches.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * A place of a map widget as a list row: its thumbnail with the distance over it (or the
 * distance alone, without thumbnails), its title and address.
 */
public class WMapListClassicCell extends WidgetCommonCell {

    public ItemTitleView mItemTitleView;
    public View mAddressContainer;
    public GBTextView mSubtitle;
    public GBImageView mImage;
    public GBTextView mImageDistance;
    public GBTextView mNoImageDistance;

    public WMapListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_map_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.map_cell_title);
        mAddressContainer = findViewById(R.id.map_cell_address_container);
        // mSubtitle points at the address text, not at map_cell_subtitle, which is hidden below.
        mSubtitle = findViewById(R.id.map_cell_address);
        mImage = findViewById(R.id.map_cell_image);
        mImageDistance = findViewById(R.id.map_cell_distance);
        mNoImageDistance = findViewById(R.id.map_cell_no_image_distance);
        findViewById(R.id.map_cell_subtitle).setVisibility(GONE);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // When mShowThumb is false the whole image frame is gone, and mNoImageDistance is the view
        // left to carry the distance.
        findViewById(R.id.map_cell_image_frame).setVisibility(params.mShowThumb ? VISIBLE : GONE);
    }
}
