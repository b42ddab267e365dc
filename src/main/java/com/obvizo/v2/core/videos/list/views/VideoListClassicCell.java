package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.widget.ImageView;

import com.obvizo.v2.core.common.views.GBTextView;

/**
 * The classic row of a video (title, infos, thumbnail with its duration), as the search results
 * show it: the video list cell under the names its callers use.
 */
public class VideoListClassicCell extends VideoListSlideshowCell2 {

    public VideoListClassicCell(Context context) {
        super(context);
    }

    public GBTextView getSubtitle() {
        return getSubtitleView();
    }

    public ImageView getIcon() {
        return getIconView();
    }

    /**
     * The parameters of the classic video row: those of the video list cell.
     */
    public static class VideoListClassicUIParameters extends VideoListClassicCellUIParams {
    }
}
