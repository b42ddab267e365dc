package com.obvizo.v2.core.roots.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.MosaicRootAdapter;
import com.obvizo.v2.data.Settings;

import java.util.Arrays;

/**
 * Navigation root of the mosaic browsing mode: the root's sections as a grid of tiles, each with
 * the section's icon and title. The mosaic mode has no menu.
 */
public class MosaicRootBrowsingActivity extends AppCompatActivity {

    private MosaicRootAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mosaic_root_browsing_activity);
        findViewById(R.id.mosaic_root_container).setBackgroundColor(Settings.getGbsettingsBackgroundcolor());

        GBRecyclerView recyclerView = findViewById(R.id.mosaic_root_list);
        mAdapter = new MosaicRootAdapter(this);
        recyclerView.setGBAdapter(mAdapter);
        mAdapter.addListData(Arrays.asList(BrowsingSettings.getRootSectionIds()), true);
    }

    @Override
    protected void onStart() {
        // Same stats tracking as the app's other screens: the counter counts the visible screens
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
}
