/*
 * Adapter for a one-column vertical list of menu rows. The indicators arrive ready-made and go as
 * they are to addGBListIndicators, along with the cleanListBefore flag.
 */
package com.obvizo.v2.core.roots.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

import java.util.List;

/**
 * A list of menu element indicators, one per row.
 */
public class BrowsingMenuAdapter extends GBBaseRecyclerAdapter<GBBaseBrowsingElementIndicator> {

	public BrowsingMenuAdapter(Context context) {
		super(context, "root");
	}

	@Override
	public void addListData(List<GBBaseBrowsingElementIndicator> indicators, boolean cleanListBefore) {
		addGBListIndicators(indicators, cleanListBefore);
	}

	@Override
	public GBRecyclerLayoutManagerType getLayoutManagerType() {
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	@Override
	public int getGBColumnsCount() {
		// One column, matching the linear layout: each indicator takes a full row.
		return 1;
	}
}
