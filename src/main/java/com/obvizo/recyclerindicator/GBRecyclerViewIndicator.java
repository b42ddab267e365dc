package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list item: it carries the item's data, creates the cell view of its type, initialises it
 * once with the UI parameters of the section and refreshes it for each position it is bound to.
 */
public abstract class GBRecyclerViewIndicator<V extends View, D, U extends BaseUIParameters> {

    protected D mObjectData;
    private int mRankPositionList = -1;

    public GBRecyclerViewIndicator() {
    }

    public GBRecyclerViewIndicator(D objectData) {
        mObjectData = objectData;
    }

    public abstract View getViewCell(Context context, ViewGroup parent);

    public abstract void initCell(GBRecyclerViewHolder<V> holder, U uiParameters);

    public abstract void refreshCell(GBRecyclerViewHolder<V> holder, GBBaseRecyclerAdapter adapter, U uiParameters, int position, int columnPosition);

    public abstract U getUIParameters(String sectionId);

    public D getObjectData() {
        return mObjectData;
    }

    /**
     * A cell whose view may not be reused gets a view type of its own.
     */
    public boolean isViewAllowedReuse() {
        return true;
    }

    /**
     * Position of this indicator in its adapter's list, as last bound.
     */
    public int getRankPositionList() {
        return mRankPositionList;
    }

    void setRankPositionList(int rankPositionList) {
        mRankPositionList = rankPositionList;
    }
}
