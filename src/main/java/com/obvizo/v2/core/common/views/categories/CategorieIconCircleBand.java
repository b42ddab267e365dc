/*
 * Builds each item of the CircleBand band from icon_circle_band_item, filling its title and icon
 * from the subsection's settings. The band itself, taps and selection are handled by CircleBand.
 */
package com.obvizo.v2.core.common.views.categories;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * Subsection picker: a band of the section's subsections, each with its icon and title. The
 * navbar's title opens and closes it.
 */
public class CategorieIconCircleBand extends CircleBand {

    public CategorieIconCircleBand(Context context) {
        super(context);
    }

    public CategorieIconCircleBand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createItem(Activity activity, ViewGroup parent, String sectionId, int subsectionIndex) {
        // The item is inflated against the parent without being attached, so its layout params
        // suit the band's row. CircleBand adds it to the row. The icon is the bitmap DataManager
        // gives for the subsection's icon url.
        View item = LayoutInflater.from(activity).inflate(R.layout.icon_circle_band_item, parent, false);
        ((TextView) item.findViewById(R.id.circle_band_item_title)).setText(Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, subsectionIndex));
        ((ImageView) item.findViewById(R.id.circle_band_item_icon)).setImageBitmap(
                DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsSubsectionsIconImageImageUrl(sectionId, subsectionIndex)));
        return item;
    }
}
