package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.MosaicRootAdapter;
import com.obvizo.v2.data.Settings;

import java.util.Arrays;

/**
 * Navigation root of the mosaic browsing mode: the root's sections as a grid of tiles, each with
 * the section's icon and title. The mosaic mode has no menu: a tile opens the screen of its
 * section over the tiles, and back comes back to them.
 */
public class MosaicRootBrowsingActivity extends RootActivity implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private MosaicRootAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.mosaic_root_container).setBackgroundColor(Settings.getGbsettingsBackgroundcolor());

        GBRecyclerView recyclerView = findViewById(R.id.mosaic_root_list);
        mAdapter = new MosaicRootAdapter(this);
        mAdapter.setOnClickRecyclerAdapterViewListener(this);
        recyclerView.setGBAdapter(mAdapter);
        mAdapter.addListData(Arrays.asList(BrowsingSettings.getRootSectionIds()), true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mosaic_root_browsing_activity;
    }

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        openSection((String) indicator.getObjectData());
    }
}
