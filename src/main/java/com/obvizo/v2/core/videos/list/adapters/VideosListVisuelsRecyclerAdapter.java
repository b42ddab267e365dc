/*
 * Builds the indicators of a video list laid out in mColumns columns. addListData filters the
 * batch to GBVideo items and gives the first of them the head indicator when the list is starting.
 * It asks createIndicator for every other video, so an override of createIndicator changes the
 * cell. The column count picks the layout manager and is reported as it is.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListClassicUneHeadIndicator;
import com.obvizo.v2.core.videos.list.indicators.VideoListVisuelsIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A video list of "visuels" cells (large thumbnail above the title), in one column or a grid;
 * with a head, the first video of the list is shown in the head cell.
 */
public class VideosListVisuelsRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    private final int mColumns;
    private final boolean mWithHead;

    public VideosListVisuelsRecyclerAdapter(Context context, String sectionId, int columns, boolean withHead) {
        // This uses a default configuration from an empty builder.
        this(context, new GBBaseAdapterConfigs.Builder().build(), sectionId, columns, withHead);
    }

    public VideosListVisuelsRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId, int columns, boolean withHead) {
        super(context, configs, sectionId);
        mColumns = columns;
        mWithHead = withHead;
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBVideo) {
                // The head is given only when withHead is set, no indicator has been made in this
                // batch yet, and the batch either replaces the list or comes to an empty one.
                // Items that are not videos are skipped and never take the head.
                boolean isHead = mWithHead && indicators.isEmpty() && (cleanListBefore || getGBItemsCount() == 0);
                indicators.add(isHead ? new VideoListClassicUneHeadIndicator((GBVideo) item) : createIndicator((GBVideo) item));
            }
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    protected GBRecyclerViewIndicator createIndicator(GBVideo video) {
        return new VideoListVisuelsIndicator(video);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // A value of 1 gives a linear list, and 2 or more a grid; 0 or less also gives a linear
        // list, while getGBColumnsCount still reports that value.
        return mColumns > 1 ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return mColumns;
    }
}
