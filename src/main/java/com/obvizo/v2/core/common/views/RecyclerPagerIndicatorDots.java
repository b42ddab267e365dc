/*
 * Ties the dots of ViewPagerIndicatorDots to a GBRecyclerView instead of a pager. A scroll
 * listener lights the dot of the first fully visible cell once scrolling stops, and an adapter
 * observer rebuilds the dots when the adapter reports a full change. setRecyclerView must come
 * after the list has its adapter, and removeRecyclerView takes both listeners off again. The dot
 * count and selection live in the parent class.
 */
package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBRecyclerView;

/**
 * One dot per cell of a horizontal list that pages through its cells, the dot of the current
 * cell in the "on" colour.
 */
public class RecyclerPagerIndicatorDots extends ViewPagerIndicatorDots {

    private GBRecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // This acts only once scrolling has settled, and only for a LinearLayoutManager; other
            // layout managers leave the dots as they are.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // NO_POSITION comes back when no cell is wholly on screen, and the current
                // selection is then kept.
                if (position != RecyclerView.NO_POSITION) {
                    selectDot(position);
                }
            }
        }
    };

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only a whole-data change is handled here. The count is read again, and setDotsCount
            // relights the position last selected.
            setDotsCount(mRecyclerView.getAdapter().getItemCount());
        }
    };

    public RecyclerPagerIndicatorDots(Context context) {
        super(context);
    }

    public RecyclerPagerIndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param recyclerView a list whose adapter is set
     */
    public void setRecyclerView(GBRecyclerView recyclerView, int onColor) {
        setOnColor(onColor);
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(mScrollListener);
        recyclerView.getAdapter().registerAdapterDataObserver(mDataObserver);
        // setDotsCount also relights the dot last selected, which is 0 until something selects
        // another.
        setDotsCount(recyclerView.getAdapter().getItemCount());
    }

    public void removeRecyclerView() {
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(mScrollListener);
            mRecyclerView.getAdapter().unregisterAdapterDataObserver(mDataObserver);
            mRecyclerView = null;
        }
    }

    /**
     * Puts the dots on a cell that the list was moved to.
     */
    public void selectOnDotPageSelected(int position) {
        selectDot(position);
    }
}
