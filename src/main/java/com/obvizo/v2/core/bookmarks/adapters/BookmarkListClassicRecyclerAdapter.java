/*
 * Turns a list of bookmarked items into classic rows, one BookmarkListClassicIndicator per item,
 * laid out as a single-column linear list.
 */
package com.obvizo.v2.core.bookmarks.adapters;

import android.app.Activity;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.bookmarks.indicators.BookmarkListClassicIndicator;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The bookmarked items, one classic row each.
 */
public class BookmarkListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public BookmarkListClassicRecyclerAdapter(Activity activity, String sectionId) {
        super(activity, sectionId);
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        // Each entry must be a GBItem, or the cast throws ClassCastException. All indicators are
        // built first and then handed over in one call, with cleanListBefore passed straight
        // through to the base adapter.
        List<BookmarkListClassicIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            indicators.add(new BookmarkListClassicIndicator((GBItem) item));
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
