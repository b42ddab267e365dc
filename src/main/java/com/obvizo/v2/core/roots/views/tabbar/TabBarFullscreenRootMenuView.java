/*
 * Builds a full-size recycler list in initUI and hands it a BrowsingMenuAdapter. Each time
 * indicators are added, the list is fed the body links flagged for the fullscreen menu. Header,
 * footer and root indicators are not shown here, and the show, hide and refresh hooks do nothing.
 */
package com.obvizo.v2.core.roots.views.tabbar;

import android.content.Context;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.BrowsingMenuAdapter;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar's fullscreen "other" menu: a list of the links that have no tab.
 */
public class TabBarFullscreenRootMenuView extends AbsRootMenuView {

	private BrowsingMenuAdapter mAdapter;

	public TabBarFullscreenRootMenuView(Context context) {
		super(context);
	}

	@Override
	protected void initUI() {
		GBRecyclerView list = new GBRecyclerView(getContext());
		mAdapter = new BrowsingMenuAdapter(getContext());
		list.setGBAdapter(mAdapter);
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
	}

	@Override
	protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerList, List<GBBaseBrowsingElementIndicator> bodyList, List<GBBaseBrowsingElementIndicator> footerList, List<GBBaseBrowsingElementIndicator> rootList) {
		// Every body indicator must carry a TabBarBrowsingElementClassicLink, as the cast
		// requires, and the body order is kept. This uses mAdapter, so initUI must have run first.
		List<GBBaseBrowsingElementIndicator> otherLinks = new ArrayList<>();
		for (GBBaseBrowsingElementIndicator indicator : bodyList) {
			if (((TabBarBrowsingElementClassicLink) indicator.getObjectData()).isOnFullscreenMenu()) {
				otherLinks.add(indicator);
			}
		}
		mAdapter.addListData(otherLinks, true);
	}

	@Override
	public void onShowMenu() {
	}

	@Override
	public void onHiddingMenu() {
	}

	@Override
	protected void onRefreshUIElements() {
	}
}
