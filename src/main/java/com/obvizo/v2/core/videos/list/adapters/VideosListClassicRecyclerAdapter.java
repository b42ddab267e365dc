/*
 * Turns a batch of list data into rows of a one-column linear list. addListData keeps only the
 * GBVideo items, gives the head indicator to at most one of them, and builds slideshow-cell rows
 * for the rest; the base adapter then replaces or appends them as cleanListBefore says.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicUneHeadIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListSlideshowCell2Indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A video list of rows (thumbnail beside the title and infos); with a head, the first video of
 * the list is shown large above the rows.
 */
public class VideosListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    private final boolean mWithHead;

    public VideosListClassicRecyclerAdapter(Context context, String sectionId, boolean withHead) {
        super(context, sectionId);
        mWithHead = withHead;
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBVideo) {
                // The head goes only to the first video of a batch that starts the list, meaning a
                // cleaned list or an empty one. For example, a second page appended after 10 items
                // gets no head.
                boolean isHead = mWithHead && indicators.isEmpty() && (cleanListBefore || getGBItemsCount() == 0);
                indicators.add(isHead ? new VideoListClassicUneHeadIndicator((GBVideo) item) : new VideoListSlideshowCell2Indicator((GBVideo) item));
            }
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
