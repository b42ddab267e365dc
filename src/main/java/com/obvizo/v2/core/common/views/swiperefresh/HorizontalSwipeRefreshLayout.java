package com.obvizo.v2.core.common.views.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * SwipeRefreshLayout around a horizontal list: pulled down, it refreshes; it loads more when the
 * list is scrolled to its last cell.
 */
public class HorizontalSwipeRefreshLayout extends SwipeRefreshLayout {

    public HorizontalSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isAtEnd(RecyclerView recyclerView) {
        return !recyclerView.canScrollHorizontally(1);
    }
}
