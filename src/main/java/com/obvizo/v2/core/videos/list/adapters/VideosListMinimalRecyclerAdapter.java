package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListVisuelsIndicator;

/**
 * The horizontal video list of the minimal templates: one "visuels" card per page; the colour
 * mode shows the cards without their thumbnails.
 */
public class VideosListMinimalRecyclerAdapter extends VideosListVisuelsRecyclerAdapter {

    private final CommonConstants.MinimalMode mMinimalMode;

    public VideosListMinimalRecyclerAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId, CommonConstants.MinimalMode minimalMode) {
        super(context, configs, sectionId, 1, false);
        mMinimalMode = minimalMode;
    }

    @Override
    protected GBRecyclerViewIndicator createIndicator(GBVideo video) {
        return new VideoListVisuelsIndicator(video, mMinimalMode != CommonConstants.MinimalMode.COLOR);
    }
}
