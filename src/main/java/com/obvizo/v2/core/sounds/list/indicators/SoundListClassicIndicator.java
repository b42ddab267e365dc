/*
 * Binds one GBSound to a SoundListClassicCell row in three steps: getViewCell creates the cell,
 * initCell runs its initUI with the section's parameters, and refreshCell fills the views for each
 * position. refreshCell sets the title, the optional subtitle, a line limiter over title and
 * subtitle, the thumbnail, the playing marker, and the borders and divider. getUIParameters
 * returns parameters generated for the given section id.
 */
package com.obvizo.v2.core.sounds.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.list.views.SoundListClassicCell;

public class SoundListClassicIndicator extends GBRecyclerViewIndicator<SoundListClassicCell, GBSound, SoundListClassicCell.SoundListClassicUIParameters>
{

    public SoundListClassicIndicator(GBSound data) {
        super(data);
    }

    @Override
    public SoundListClassicCell getViewCell(Context context, ViewGroup parent) {
        return new SoundListClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<SoundListClassicCell> holder, SoundListClassicCell.SoundListClassicUIParameters parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<SoundListClassicCell> holder, GBBaseRecyclerAdapter adapter, SoundListClassicCell.SoundListClassicUIParameters parameters, int position, int numColumns)
    {
        // Sounds available for subscription pass the title font size along with the title; other
        // sounds use the title-only form of configureItem.
        if(getObjectData().isAvailableForSubscription() ) {
            holder.getView().getItemTitleView().configureItem(parameters.mTitleFont.getSize(),getObjectData().getTitle());
        } else {
            holder.getView().getItemTitleView().configureItem(getObjectData().getTitle());
        }


        if (parameters.mShowInfos)
        {
            // The subtitle text is built by the sound itself from this section id.
            holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(parameters.mSectionId));
            holder.getView().getSubtitle().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getView().getSubtitle().setVisibility(View.GONE);
        }

        // The limiter observes the whole cell, is capped at 4 lines, and gets a rule for the title
        // plus one for the subtitle only when the subtitle is shown.
        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        builder.setObservedView(holder.getView());
        builder.addRule(holder.getView().getTitle(), 0, 3);
        builder.setMaxLines(4);
        // This reads the visibility set by the mShowInfos block above, so those two blocks must
        // stay in this order.
        if (holder.getView().getSubtitle().getVisibility() != View.GONE)
            builder.addRule(holder.getView().getSubtitle(), 1, 2);
        builder.build();

        // The thumbnail is always loaded here; this cell has no mShowThumb switch, and
        // mDefaultBitmap is handed to the loader.
        DataManager.instance().loadItemImage(getObjectData().getXLargeThumbnailByDensity(), holder.getView().getIcon(), parameters.mDefaultBitmap);

        // INVISIBLE keeps the marker's space when the sound isn't playing, so the row layout does
        // not shift.
        holder.getView().getIsPlayingIcon().setVisibility(holder.getView().isSongCurrentlyPlayed(getObjectData(), parameters.mSectionId) ? View.VISIBLE : View.INVISIBLE);

        // Each border needs its margin to be positive, and the top and bottom borders are further
        // limited to the first and last item. With mMarginTop 0 no row gets a top border; with
        // mMarginBottom 8 and 3 items only position 2 gets a bottom border.
        holder.getView().showBorders(parameters.mMarginLeft > 0, parameters.mMarginTop > 0 && position == 0, parameters.mMarginRight > 0, parameters.mMarginBottom > 0 && position == adapter.getGBItemsCount() - 1);
        // Every row but the last gets a divider.
        holder.getView().showDivider(!(position == adapter.getGBItemsCount()-1));
    }

    @Override
    public SoundListClassicCell.SoundListClassicUIParameters getUIParameters(String sectionId) {
        SoundListClassicCell.SoundListClassicUIParameters params = new SoundListClassicCell.SoundListClassicUIParameters();
        params.generateParameters(sectionId);
        return params;
    }
}
