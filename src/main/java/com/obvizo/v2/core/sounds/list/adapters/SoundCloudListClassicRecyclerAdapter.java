/*
 * Turns a batch of sound cloud content objects into recycler cell indicators for a one-column
 * linear list and hands them to the base adapter in a single call.
 */
package com.obvizo.v2.core.sounds.list.adapters;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.data.models.content.GBSoundCloudPageinfo;
import com.obvizo.v2.core.sounds.list.indicators.SoundCloudListClassicCell1Indicator;
import com.obvizo.v2.core.sounds.list.indicators.SoundCloudListClassicCell2Indicator;

import java.util.ArrayList;
import java.util.List;

public class SoundCloudListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    public SoundCloudListClassicRecyclerAdapter(@NonNull Activity context, @NonNull String sectionId) {
        super(context, sectionId);
    }

    @Override
    public void addListData(@NonNull List<Object> data, boolean insertAtTop) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        for(Object object : data){
            if(object instanceof GBSoundCloudPageinfo) {
                // A page-info object is inserted at position 0 of the batch, so it goes ahead of
                // any sounds that came before it: [sound A, info P, sound B] becomes [P, A, B].
                // Objects of any other type are skipped and get no cell.
                indicators.add(0, new SoundCloudListClassicCell1Indicator((GBSoundCloudPageinfo) object));
            }
            else if(object instanceof GBSoundCloud) {
                indicators.add(new SoundCloudListClassicCell2Indicator((GBSoundCloud) object));
            }
        }
        addGBListIndicators(indicators, insertAtTop);
    }

    @Override
    public GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType getLayoutManagerType(){
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public int getGBColumnsCount() {
        return 1;
    }
}
