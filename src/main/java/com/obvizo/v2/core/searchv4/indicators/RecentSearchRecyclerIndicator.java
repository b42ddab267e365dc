/*
 * Wraps one recent search string as the object data of a recycler indicator. Each cell is a new
 * RecentSearchCellView: initCell applies the look given at construction and refreshCell shows the
 * string.
 */
package com.obvizo.v2.core.searchv4.indicators;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView.SearchCellUIParams;

/**
 * Binds one recent search (its text) to a RecentSearchCellView.
 */
public class RecentSearchRecyclerIndicator extends GBRecyclerViewIndicator<RecentSearchCellView, String, SearchCellUIParams> {

    private final SearchCellUIParams mParams;

    public RecentSearchRecyclerIndicator(String searchText, SearchCellUIParams params) {
        super(searchText);
        mParams = params;
    }

    @Override
    public RecentSearchCellView getViewCell(Context context, ViewGroup parent) {
        return new RecentSearchCellView(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<RecentSearchCellView> holder, SearchCellUIParams params) {
        holder.getView().initUI(params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder<RecentSearchCellView> holder, GBBaseRecyclerAdapter adapter, SearchCellUIParams params, int position, int columnPosition) {
        // Only the text changes with the position; the look set by initCell stays.
        holder.getView().getSearchTextview().setText(getObjectData());
    }

    /**
     * Returns the params given at construction whatever the section, so all cells built from one
     * adapter share one look.
     */
    @Override
    public SearchCellUIParams getUIParameters(String sectionId) {
        return mParams;
    }
}
