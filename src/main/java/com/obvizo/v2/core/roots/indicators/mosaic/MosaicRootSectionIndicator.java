/*
 * Shows one section of the mosaic root as a tile, identified only by its section id string. The
 * cell is inflated from a layout. All content is looked up in the settings by id and set in
 * refreshCell, so initCell has nothing to do.
 */
package com.obvizo.v2.core.roots.indicators.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * A tile of the mosaic root: the icon and title of a section (the indicator's data is its id).
 */
public class MosaicRootSectionIndicator extends GBRecyclerViewIndicator<View, String, BaseUIParameters> {

    public MosaicRootSectionIndicator(String sectionId) {
        super(sectionId);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // Inflated with attachToRoot false; parent is passed only so the layout's parameters
        // apply.
        return LayoutInflater.from(context).inflate(R.layout.mosaic_root_section_cell, parent, false);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, BaseUIParameters uiParameters) {
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int columnPosition) {
        String sectionId = getObjectData();
        TextView title = holder.getView().findViewById(R.id.mosaic_section_title);
        // The title and the icon URL are both read from the settings section with this id.
        title.setText(Settings.getGbsettingsSectionsTitle(sectionId));
        Bitmap icon = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsIconImageImageUrl(sectionId));
        ImageView iconView = holder.getView().findViewById(R.id.mosaic_section_icon);
        iconView.setImageBitmap(icon);
        // A missing bitmap hides the icon with GONE, so it takes no space in the tile instead of
        // leaving an empty gap.
        iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public BaseUIParameters getUIParameters(String sectionId) {
        // Tiles have no section-specific look, so plain default parameters are returned for any
        // id.
        return new BaseUIParameters();
    }
}
