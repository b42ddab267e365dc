/*
 * Wraps each comment in a CommentListIndicator and hands the indicators to the base adapter, laid
 * out as a single-column linear list.
 */
package com.obvizo.v2.core.comments.standard.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.comments.standard.indicators.CommentListIndicator;
import com.obvizo.v2.core.data.models.content.GBComment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an item, one CommentListCell each.
 */
public class CommentListRecyclerAdapter extends GBBaseRecyclerAdapter<GBComment> {

    public CommentListRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<GBComment> listData, boolean cleanListBefore) {
        // The whole list is wrapped before a single call to addGBListIndicators, with
        // cleanListBefore passed straight through. CommentListActivity passes true to replace the
        // rows.
        List<CommentListIndicator> indicators = new ArrayList<>();
        for (GBComment comment : listData) {
            indicators.add(new CommentListIndicator(comment));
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
