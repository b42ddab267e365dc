/*
 * Maps each GBItem of a result list to a row indicator for its kind and lays the rows out in one
 * linear column. Items that are neither articles nor videos get no row, so the row count can be
 * lower than the list size.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.searchv4.indicators.SearchResultsArticleIndicator;
import com.obvizo.v2.core.searchv4.indicators.SearchResultsVideoIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a search, one row each: the articles and the videos.
 */
public class SearchResultsRecyclerAdapter extends GBBaseRecyclerAdapter<GBItem> {

    public SearchResultsRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<GBItem> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (GBItem item : listData) {
            // Example: for [article, sound, video] the rows are the article and then the video,
            // and the sound is dropped.
            if (item instanceof GBArticle) {
                indicators.add(new SearchResultsArticleIndicator((GBArticle) item));
            } else if (item instanceof GBVideo) {
                indicators.add(new SearchResultsVideoIndicator((GBVideo) item));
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
