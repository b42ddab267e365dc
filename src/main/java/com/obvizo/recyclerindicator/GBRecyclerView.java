/*
 * Lets an adapter choose how it is laid out and lets the caller switch the snapping behaviour.
 * setGBAdapter reads the layout manager type, column count and orientation from the
 * GBBaseRecyclerAdapter before attaching it, so those values must be ready first.
 * setSwipeHorizontalEffect swaps the single SnapHelper held in mSnapHelper, which is the only
 * state that calls share.
 */
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * RecyclerView that lays out a GBBaseRecyclerAdapter the way the adapter asks: linear or grid,
 * in the orientation of its configs; a horizontal swipe effect snaps pages.
 */
public class GBRecyclerView extends RecyclerView {

    public enum SwipeHorizontalEffect {
        NONE,
        PAGER_EFFECT,
        CAROUSEL_PAGER_EFFECT
    }

    private SwipeHorizontalEffect mSwipeHorizontalEffect = SwipeHorizontalEffect.NONE;
    private SnapHelper mSnapHelper;

    public GBRecyclerView(Context context) {
        super(context);
    }

    public GBRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GBRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGBAdapter(GBBaseRecyclerAdapter<?> adapter) {
        int orientation = adapter.getAdapterConfigs().getLayoutManagerOrientation();
        if (adapter.getLayoutManagerType() == GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.GRID_LAYOUT) {
            // The column count is clamped to at least one, because GridLayoutManager rejects
            // fewer: an adapter that reports 0 columns gets a single-column grid. Items are never
            // laid out reversed.
            setLayoutManager(new GridLayoutManager(getContext(), Math.max(1, adapter.getGBColumnsCount()), orientation, false));
        } else {
            setLayoutManager(new LinearLayoutManager(getContext(), orientation, false));
        }
        setAdapter(adapter);
    }

    public SwipeHorizontalEffect getSwipeHorizontalEffect() {
        return mSwipeHorizontalEffect;
    }

    /**
     * PAGER_EFFECT stops on one page per swipe, CAROUSEL_PAGER_EFFECT lets a fling run over
     * several cells before snapping; NONE scrolls freely.
     */
    public void setSwipeHorizontalEffect(SwipeHorizontalEffect swipeHorizontalEffect) {
        mSwipeHorizontalEffect = swipeHorizontalEffect;
        if (mSnapHelper != null) {
            // The old helper is detached first because SnapHelper.attachToRecyclerView throws
            // IllegalStateException when the view already has a fling listener. Attaching the new
            // one over it would fail.
            mSnapHelper.attachToRecyclerView(null);
            mSnapHelper = null;
        }
        if (swipeHorizontalEffect == SwipeHorizontalEffect.PAGER_EFFECT) {
            mSnapHelper = new PagerSnapHelper();
        } else if (swipeHorizontalEffect == SwipeHorizontalEffect.CAROUSEL_PAGER_EFFECT) {
            mSnapHelper = new LinearSnapHelper();
        }
        // With NONE no helper is created, so the view is left with no fling listener from this
        // class.
        if (mSnapHelper != null) {
            mSnapHelper.attachToRecyclerView(this);
        }
    }
}
