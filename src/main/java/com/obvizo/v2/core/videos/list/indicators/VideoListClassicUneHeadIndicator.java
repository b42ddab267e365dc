/*
 * Binds one video into a recycler cell for a list's head layout. getViewCell creates the cell,
 * initCell passes a parameters object to its initUI, and refreshCell fills the cell from the video
 * and the parameters at each bind. The video is given to the constructor and read back through
 * getObjectData. getUIParameters builds the parameters object for a section id. Borders, divider
 * and corners depend on the row's position against the adapter's item count.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell.VideoListClassicUneUIParameters;

/**
 * Recycler indicator displaying a video as a classic "une" head cell.
 */
public class VideoListClassicUneHeadIndicator extends GBRecyclerViewIndicator<VideoListClassicUneCell, GBVideo, VideoListClassicUneUIParameters> {

    public VideoListClassicUneHeadIndicator(GBVideo data) {
        super(data);
    }

    @Override
    public VideoListClassicUneCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListClassicUneCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, VideoListClassicUneUIParameters data) {
        holder.getView().initUI(data);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, GBBaseRecyclerAdapter adapter,
            VideoListClassicUneUIParameters data, int position, int type) {

        // Videos not available for subscription use the title overload without a size. The others
        // also pass the une title font size.
        if (!getObjectData().isAvailableForSubscription()) {
            holder.getView().getItemTitleView().configureItem(getObjectData().getTitle());
        } else {
            holder.getView().getItemTitleView().configureItem(data.mUneTitleFont.getSize(), getObjectData().getTitle());
        }

        // The subtitle view is checked for null before it is written.
        if (holder.getView().getSubtitle() != null)
            holder.getView().getSubtitle().setText(getObjectData().formatSubtitle(data.mSectionId));

        if (data.mShowThumb) {
            holder.getView().getThumbnailView().setVisibility(View.VISIBLE);
            DataManager.instance().loadItemImage(getObjectData().getLargeThumbnailByDensity(), holder.getView().getThumbnailView(),
                    data.mDefaultBitmap);

            // The duration label is shown only when the length is above zero. INVISIBLE keeps its
            // layout space, while GONE on the thumbnail removes it.
            if (holder.getView().getDuration() != null) {
                if (getObjectData().getLength() > 0) {
                    holder.getView().getDuration().setVisibility(View.VISIBLE);
                    holder.getView().getDuration().setText(getObjectData().getDuration());
                } else {
                    holder.getView().getDuration().setVisibility(View.INVISIBLE);
                }

            }
        } else {
            holder.getView().getThumbnailView().setVisibility(View.GONE);
        }

        // Top and bottom borders also need the first or last row. With 5 items, only position 4
        // gets a bottom border, and only when mMarginBottom is above zero.
        holder.getView()
                .showBorders(data.mMarginLeft > 0, data.mMarginTop > 0 && position == 0, data.mMarginRight > 0,
                        data.mMarginBottom > 0 && (position == adapter.getGBItemsCount() - 1));
        // Every row except the last gets a divider.
        holder.getView().showDivider((position != adapter.getGBItemsCount() - 1));

        TextLinesLimiterHandler.TextLinesLimiterBuilder builder = new TextLinesLimiterHandler.TextLinesLimiterBuilder();
        // The title rule is always registered under a shared limit of 3 lines. The subtitle joins
        // it only when infos are shown.
        builder.setObservedView(holder.getView()).setMaxLines(3)
                .addRule(holder.getView().getItemTitleView().getTitleView(), 0, 3);
        if (data.mShowInfos) {
            builder.addRule(holder.getView().getSubtitle(), 1, 2);
        }
        builder.build();

        // A list with one item passes true for both first and last.
        holder.getView().manageCorners(data.mBackgroundShape, position == 0, position == adapter.getGBItemsCount() - 1);
    }

    @Override
    public VideoListClassicUneUIParameters getUIParameters(String sectionId) {
        return new VideoListClassicUneUIParameters().generateParameters(sectionId);
    }
}
