/*
 * Connects a GBVideo to a VideoListVisuelsCell in the same way as the slideshow cell indicator,
 * with one extra switch. The showThumbnail flag, fixed at construction, decides whether the
 * thumbnail is shown and loaded. getUIParameters supplies the section's parameters that initCell
 * and refreshCell receive.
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
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell.VideoListVisuelsUIParameters;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Binds one video to a "visuels" cell: the large thumbnail with its mark or duration, the title
 * and the infos. Videos carry no author, so the author line stays hidden.
 */
public class VideoListVisuelsIndicator extends GBRecyclerViewIndicator<VideoListVisuelsCell, GBVideo, VideoListVisuelsUIParameters> {

    /**
     * Set once by the constructor; the one-argument constructor makes it true.
     */
    private final boolean mShowThumbnail;

    public VideoListVisuelsIndicator(GBVideo video) {
        this(video, true);
    }

    public VideoListVisuelsIndicator(GBVideo video, boolean showThumbnail) {
        super(video);
        mShowThumbnail = showThumbnail;
    }

    @Override
    public VideoListVisuelsCell getViewCell(Context context, ViewGroup parent) {
        return new VideoListVisuelsCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, VideoListVisuelsUIParameters parameters) {
        holder.getView().initUI(parameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, GBBaseRecyclerAdapter adapter, VideoListVisuelsUIParameters parameters, int position, int columnPosition) {
        VideoListVisuelsCell cell = holder.getView();
        GBVideo video = getObjectData();
        // Same title rule as the row indicator: subscription videos get the font size from the
        // parameters.
        if (video.isAvailableForSubscription()) {
            cell.getItemTitleView().configureItem(parameters.mTitleFont.getSize(), video.getTitle());
        } else {
            cell.getItemTitleView().configureItem(video.getTitle());
        }
        cell.getSubtitle().setVisibility(parameters.mShowInfos ? View.VISIBLE : View.GONE);
        cell.getSubtitle().setText(video.formatSubtitle(parameters.mSectionId));
        // INVISIBLE rather than GONE keeps the icon's space in the layout. When the flag is false,
        // the image is not loaded at all.
        cell.getIcon().setVisibility(mShowThumbnail ? View.VISIBLE : View.INVISIBLE);
        if (mShowThumbnail) {
            DataManager.instance().loadItemImage(video.getLargeThumbnailByDensity(), cell.getIcon(), parameters.mDefaultBitmap);
        }
        cell.getDuration().setText(video.getDuration());
        // The duration shows only when the parameters' video item setting is DURATION and the
        // length is above zero. A DURATION setting with length 0 still hides it, and any other
        // setting hides it whatever the length.
        cell.getDuration().setVisibility(parameters.mVideoItem == SettingsConstants.VideoItem.DURATION && video.getLength() > 0 ? View.VISIBLE : View.GONE);
        cell.getAuthorContainer().setVisibility(View.GONE);
    }

    @Override
    public VideoListVisuelsUIParameters getUIParameters(String sectionId) {
        return new VideoListVisuelsUIParameters().generateParameters_2(sectionId);
    }
}
