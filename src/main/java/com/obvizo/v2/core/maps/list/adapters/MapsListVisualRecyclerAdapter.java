/*
 * Turns each GBMaps in a list of objects into a MapListVisualCellIndicator and shows the cells in
 * a single-column linear list. Objects of any other type are dropped before they reach the base
 * adapter.
 */
package com.obvizo.v2.core.maps.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.indicators.MapListVisualCellIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of places: one visual cell (images, title, infos, address, distance) per place.
 */
public class MapsListVisualRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public MapsListVisualRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        // Entries that are not GBMaps are skipped, so the indicator list can be shorter than
        // listData. An empty input still calls addGBListIndicators, with cleanListBefore passed on
        // unchanged.
        List<MapListVisualCellIndicator> indicators = new ArrayList<>();
        for (Object item : listData) {
            if (item instanceof GBMaps) {
                indicators.add(new MapListVisualCellIndicator((GBMaps) item));
            }
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        // A linear layout with one column gives one place cell per row.
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
