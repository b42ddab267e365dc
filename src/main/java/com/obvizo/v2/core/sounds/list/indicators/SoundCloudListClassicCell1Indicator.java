/*
 * Binds a SoundCloud page info to a SoundCloudListClassicCell1 row. getUIParameters builds the
 * section's parameters, getViewCell creates the view, and initCell hands the parameters to the
 * cell's initUI. refreshCell writes the page title, the counts and the thumbnail each time the row
 * is bound.
 */
package com.obvizo.v2.core.sounds.list.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell1;

/**
 * Binds the SoundCloud account heading a SoundCloud section to its SoundCloudListClassicCell1.
 */
public class SoundCloudListClassicCell1Indicator extends GBRecyclerViewIndicator<SoundCloudListClassicCell1, GBSoundCloudPageinfo, SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters> {

    public SoundCloudListClassicCell1Indicator(GBSoundCloudPageinfo data) {
        super(data);
    }

    @Override
    public SoundCloudListClassicCell1 getViewCell(Context context, ViewGroup parent) {
        return new SoundCloudListClassicCell1(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SoundCloudListClassicCell1> holder, SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SoundCloudListClassicCell1> holder, GBBaseRecyclerAdapter adapter, SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters parameters, int position, int numColumns) {
        SoundCloudListClassicCell1 cell = holder.getView();
        cell.getAuthor().setText(getObjectData().getTitle());
        // The tracks shown are the account's tracks; the followers are those the account reports
        cell.getNbTracks().setText(String.valueOf(adapter.getGBItemsCount() - 1));
        cell.getNbFollowers().setText(String.valueOf(getObjectData().getNbFollowers()));
        // The thumbnail URL, the target view and the parameters' mDefaultBitmap all go to
        // DataManager's image loader.
        DataManager.instance().loadItemImage(getObjectData().getThumbnailUrl(), cell.getThumbnail(), parameters.mDefaultBitmap);
        // All four borders are turned on and the divider off on every bind, so a recycled view
        // keeps no other row's setting.
        cell.showBorders(true, true, true, true);
        cell.showDivider(false);
    }

    /**
     * A new parameters object is built on each call. generateParameters fills it in place from the
     * section id, and that same object is returned.
     */
    @Override
    public SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters getUIParameters(String sectionId) {
        SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters params = new SoundCloudListClassicCell1.SoundCloudClassicCelll1UIParameters();
        params.generateParameters(sectionId);
        return params;
    }
}
