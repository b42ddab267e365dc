/*
 * Shows a home section's widget items in a two-column grid. Each widget's items arrive in
 * addListData, either directly or through onDataRefreshedSuccess. They replace that widget's
 * earlier items in mItems at the widget's rank, and then all of mItems is turned into indicators
 * for the base adapter. The span lookup reads mItems by position, so mItems must match those
 * indicators one for one.
 */
package com.obvizo.v2.core.home.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsFactory;
import com.obvizo.v2.core.widgets.WidgetsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The list of a home section: the items of its widgets, in the order of the widgets in the
 * settings, each as wide as its span width (a full row or a share of it). A widget's new items
 * replace the ones it had.
 */
public class HomeListAdapter extends GBBaseRecyclerAdapter<GBWidgetItem> implements WidgetsManager.WidgetManagerListener {

    private static final int COLUMNS = 2;
    private final List<GBWidgetItem> mItems = new ArrayList<>();
    private final GridLayoutManager.SpanSizeLookup mSpanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // A span width of 1 gives 2 spans, a full row, and 0.5 gives 1. A width of 0.2 gives
            // round(0.4) = 0, which is raised to the minimum of 1.
            return Math.max(1, Math.round(mItems.get(position).getSpanWidth() * COLUMNS));
        }
    };

    public HomeListAdapter(FragmentActivity activity, String sectionId) {
        super(activity, sectionId);
    }

    /**
     * Puts the items of a widget in place of its former ones, at the rank of the widget.
     */
    @Override
    public void addListData(List<GBWidgetItem> listData, boolean cleanListBefore) {
        if (cleanListBefore) {
            mItems.clear();
        }
        // An empty delivery removes nothing, so that widget keeps its former items unless the list
        // was cleaned above.
        if (!listData.isEmpty()) {
            String widgetId = listData.get(0).getWidgetId();
            // All of listData is taken as one widget's items, known by its first element, and that
            // widget's old items are removed first.
            for (Iterator<GBWidgetItem> it = mItems.iterator(); it.hasNext(); ) {
                if (it.next().getWidgetId().equals(widgetId)) {
                    it.remove();
                }
            }
            int index = 0;
            // Passes every item of lower or equal rank, so the widget lands after widgets of equal
            // rank: ranks 0, 0, 2 with a new rank 1 give index 2.
            while (index < mItems.size() && mItems.get(index).getWidgetRankPosition() <= listData.get(0).getWidgetRankPosition()) {
                index++;
            }
            mItems.addAll(index, listData);
        }
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for (Iterator<GBWidgetItem> it = mItems.iterator(); it.hasNext(); ) {
            WidgetBaseIndicator indicator = WidgetsFactory.getWidgetIndicator(it.next());
            if (indicator != null) {
                indicators.add(indicator);
            } else {
                // An item with no indicator leaves mItems too, which keeps positions in step with
                // the indicators.
                it.remove();
            }
        }
        // The adapter is always rebuilt from all of mItems, whatever cleanListBefore was.
        addGBListIndicators(indicators, true);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(mSpanSizeLookup);
        }
    }

    @Override
    protected int getColumnPosition(int position) {
        // The column, 0 or 1, where the cell starts, worked out by the lookup from the widths of
        // the cells before it.
        return mSpanSizeLookup.getSpanIndex(position, COLUMNS);
    }

    @Override
    protected Object getUIParametersKey(GBRecyclerViewIndicator indicator) {
        return WidgetsFactory.getUIParametersKey(indicator);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return COLUMNS;
    }

    @Override
    public void onDataRefreshedSuccess(List<GBWidgetItem> list, boolean cleanItems) {
        addListData(list, cleanItems);
    }

    @Override
    public void onDataRefreshedError() {
    }
}
