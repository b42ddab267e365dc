/*
 * Connects a GBVideo to a VideoListSlideshowCell2 inside the recycler framework. getViewCell
 * creates the cell, and initCell styles it with the parameters that getUIParameters builds for the
 * section. refreshCell writes the video's data into the cell for one position. refreshCell
 * compares the position with adapter.getGBItemsCount() to treat the first and last rows apart.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2.VideoListClassicCellUIParams;

/**
 * Binds one video to a row of the classic video lists: thumbnail with its play, camera or
 * duration mark, title and infos.
 */
public class VideoListSlideshowCell2Indicator extends GBRecyclerViewIndicator<VideoListSlideshowCell2, GBVideo, VideoListClassicCellUIParams> {

    public VideoListSlideshowCell2Indicator(GBVideo video) {
        super(video);
    }

    @Override
    public VideoListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
        return new VideoListSlideshowCell2(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, VideoListClassicCellUIParams parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, GBBaseRecyclerAdapter adapter, VideoListClassicCellUIParams parameters, int position, int columnPosition) {
        VideoListSlideshowCell2 cell = holder.getView();
        GBVideo video = getObjectData();
        // Subscription videos pass the title font size from the parameters to configureItem; other
        // videos use the one-argument form.
        if (video.isAvailableForSubscription()) {
            cell.getItemTitleView().configureItem(parameters.mTitleFont.getSize(), video.getTitle());
        } else {
            cell.getItemTitleView().configureItem(video.getTitle());
        }
        cell.getSubtitleView().setVisibility(parameters.mShowInfos ? View.VISIBLE : View.GONE);
        cell.getSubtitleView().setText(video.formatSubtitle(parameters.mSectionId));
        // When the cell has no icon view or no duration view, these null checks skip the thumbnail
        // load or the duration.
        if (cell.getIconView() != null) {
            DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), cell.getIconView(), parameters.mDefaultBitmap);
        }
        if (cell.getDuration() != null) {
            // The duration shows only for a length above zero, but its text is set either way, so
            // a hidden view still holds the latest value.
            cell.getDuration().setVisibility(video.getLength() > 0 ? View.VISIBLE : View.GONE);
            cell.getDuration().setText(video.getDuration());
        }
        // The left and right borders follow only the margins. The top border needs a top margin
        // and position 0, and the bottom border needs a bottom margin and the last position. With
        // 5 items, only position 4 can get the bottom border.
        cell.showBorders(parameters.mMarginLeft > 0, parameters.mMarginTop > 0 && position == 0, parameters.mMarginRight > 0,
                parameters.mMarginBottom > 0 && position == adapter.getGBItemsCount() - 1);
        // Every row but the last gets a divider. With 5 items, positions 0 to 3 show it and 4
        // hides it; a single item shows none.
        cell.showDivider(position != adapter.getGBItemsCount() - 1);
    }

    @Override
    public VideoListClassicCellUIParams getUIParameters(String sectionId) {
        return new VideoListClassicCellUIParams().generateParameters_2(sectionId);
    }
}
