/*
 * Turns each recent search string into a RecentSearchRecyclerIndicator and shows them in the given
 * order as a one-column linear list.
 */
package com.obvizo.v2.core.searchv4.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.searchv4.indicators.RecentSearchRecyclerIndicator;
import com.obvizo.v2.core.searchv4.views.RecentSearchCellView.SearchCellUIParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent searches of a section, one cell each.
 */
public class RecentSearchsRecyclerAdapter extends GBBaseRecyclerAdapter<String> {

    /**
     * The one look object handed to every indicator this adapter creates, so all its cells share
     * it.
     */
    private final SearchCellUIParams mParams;

    public RecentSearchsRecyclerAdapter(Context context, String sectionId, SearchCellUIParams params) {
        super(context, sectionId);
        mParams = params;
    }

    @Override
    public void addListData(List<String> listData, boolean cleanListBefore) {
        List<RecentSearchRecyclerIndicator> indicators = new ArrayList<>();
        // One indicator per string, in list order; the clean flag passes unchanged to
        // addGBListIndicators.
        for (String search : listData) {
            indicators.add(new RecentSearchRecyclerIndicator(search, mParams));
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
