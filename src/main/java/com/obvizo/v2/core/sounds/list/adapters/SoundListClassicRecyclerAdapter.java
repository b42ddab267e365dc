/*
 * Turns a mixed list of loaded items into one row indicator per GBSound and shows the rows in a
 * single-column linear list. The indicators go to the base adapter together with the caller's
 * cleanListBefore flag.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.list.indicators.SoundListClassicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A podcasts list: one SoundListClassicCell per sound.
 */
public class SoundListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public SoundListClassicRecyclerAdapter(Context context, String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<SoundListClassicIndicator> indicators = new ArrayList<>();
        // Items of any other type, null included, get no row. Five items holding two sounds give
        // two rows.
        for (Object item : listData) {
            if (item instanceof GBSound) {
                indicators.add(new SoundListClassicIndicator((GBSound) item));
            }
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    /**
     * One column, to match the linear layout above.
     */
    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
