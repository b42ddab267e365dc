/*
 * Turns each section id, in the given order, into a MosaicRootSectionIndicator and hands the list
 * to the base adapter, laid out as a grid. The mosaic root fills it from the root's targets and
 * casts a clicked tile's data back to a String section id.
 */
package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.roots.indicators.mosaic.MosaicRootSectionIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of the mosaic root, one per section id, two per row.
 */
public class MosaicRootAdapter extends GBBaseRecyclerAdapter<String> {

    public MosaicRootAdapter(Context context) {
        super(context, "root");
    }

    @Override
    public void addListData(List<String> sectionIds, boolean cleanListBefore) {
        List<MosaicRootSectionIndicator> indicators = new ArrayList<>();
        // Each id gives one tile, so a repeated id gives two tiles and an empty list gives none.
        for (String sectionId : sectionIds) {
            indicators.add(new MosaicRootSectionIndicator(sectionId));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.GRID_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        // Two columns: e.g. five sections fill three rows, the last with one tile.
        return 2;
    }
}
