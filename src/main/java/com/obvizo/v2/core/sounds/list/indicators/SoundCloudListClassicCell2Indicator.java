/*
 * Binds one SoundCloud track to a SoundCloudListClassicCell2 row. getViewCell builds the bare
 * cell, and initCell hands the section's UI parameters to the cell's initUI, which looks up the
 * child views. refreshCell then fills those views from the track; the getters it uses return
 * fields that stay null until initUI has run. getUIParameters builds the parameters for a section
 * id by calling generateParameters on a fresh instance.
 */
package com.obvizo.v2.core.sounds.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.sounds.list.views.SoundCloudListClassicCell2;

public class SoundCloudListClassicCell2Indicator extends GBRecyclerViewIndicator<SoundCloudListClassicCell2, GBSoundCloud, SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters>
{

    public SoundCloudListClassicCell2Indicator(GBSoundCloud data) {
        super(data);
    }

    @Override
    public SoundCloudListClassicCell2 getViewCell(Context context, ViewGroup parent) {
        return new SoundCloudListClassicCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SoundCloudListClassicCell2> holder, SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SoundCloudListClassicCell2> holder, GBBaseRecyclerAdapter adapter, SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters parameters, int position, int numColumns)
    {
        holder.getView().getTitle().setText(getObjectData().getTitle());

        // With mShowInfos off, the whole info row is hidden and its texts are left as they were
        // last set.
        if (parameters.mShowInfos)
        {
            holder.getView().getPlayCount().setText(String.valueOf(getObjectData().getPlaybackCount()));
            holder.getView().getLikeCount().setText(String.valueOf(getObjectData().getNbFavoritings()));
            holder.getView().getDuration().setText(Utils.milliSecondsToTimer(getObjectData().getDuration()));
            holder.getView().getAgo().setText(getObjectData().getAgoString());
            holder.getView().getInfosContainer().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getView().getInfosContainer().setVisibility(View.GONE);
        }

        if (parameters.mShowThumb)
        {
            // The cover is loaded into whichever icon view initUI picked for the thumb position,
            // with mDefaultBitmap handed to the loader.
            DataManager.instance().loadItemImage(getObjectData().getCover300(), holder.getView().getIcon(), parameters.mDefaultBitmap);
            holder.getView().getIcon().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getView().getIcon().setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the marker's space, so a row keeps the same layout
        // whether or not its track is playing.
        holder.getView().getIsPlayingIcon().setVisibility(holder.getView().isSongCurrentlyPlayed(getObjectData()) ? View.VISIBLE : View.INVISIBLE);

        // Left and right borders are always on; the top border is only for position 0 and the
        // bottom border only for the last item, so with 5 items position 4 gets the bottom border.
        holder.getView().showBorders(true, position == 0, true, position == adapter.getGBItemsCount() - 1);
        // Every row but the last gets a divider; with 5 items only position 4 has none.
        holder.getView().showDivider(!(position == adapter.getGBItemsCount()-1));
    }

	@Override
	public SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters getUIParameters(String sectionId) {
		SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters params = new SoundCloudListClassicCell2.SoundCloudClassicCell2UIParameters();
		params.generateParameters(sectionId);
		return params;
	}
}
