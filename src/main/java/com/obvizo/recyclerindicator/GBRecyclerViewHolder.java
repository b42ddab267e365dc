/*
 * Extends RecyclerView.ViewHolder with a typed view getter and a slot for the indicator bound
 * last, which only code in this package can write.
 */
package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the cell view an indicator created, and the indicator bound to it last.
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder {

    private GBRecyclerViewIndicator<?, ?, ?> mCurrentRecyclerViewIndicator;

    public GBRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked: a holder declared with the wrong V fails with ClassCastException
     * where the returned view is used, not here.
     */
    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) itemView;
    }

    public GBRecyclerViewIndicator<?, ?, ?> getCurrentRecyclerViewIndicator() {
        return mCurrentRecyclerViewIndicator;
    }

    void setCurrentRecyclerViewIndicator(GBRecyclerViewIndicator<?, ?, ?> indicator) {
        mCurrentRecyclerViewIndicator = indicator;
    }
}
