package com.obvizo.v2.core.roots.views.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;

import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.adapters.BrowsingMenuAdapter;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.AbsRootMenuView;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The menu of the swipe browsing mode, sliding in from the side: its header, body and footer
 * rows, on the menu's background colour ("menu.backgroundColor" of the root).
 */
public class SwipeRootMenuView extends AbsRootMenuView {

	private BrowsingMenuAdapter mHeaderAdapter;
	private BrowsingMenuAdapter mBodyAdapter;
	private BrowsingMenuAdapter mFooterAdapter;

	public SwipeRootMenuView(Context context) {
		super(context);
	}

	@Override
	protected void initUI() {
		LayoutInflater.from(getContext()).inflate(R.layout.browsing_swipe_menu_view, this, true);
		setBackgroundColor(Settings.getColor(Settings.getObject(Settings.getGbsettingsRoot(), "menu"), "backgroundColor", Color.WHITE));
		mHeaderAdapter = createList(R.id.swipe_menu_header);
		mBodyAdapter = createList(R.id.swipe_menu_body);
		mFooterAdapter = createList(R.id.swipe_menu_footer);
	}

	private BrowsingMenuAdapter createList(int listId) {
		BrowsingMenuAdapter adapter = new BrowsingMenuAdapter(getContext());
		((GBRecyclerView) findViewById(listId)).setGBAdapter(adapter);
		return adapter;
	}

	@Override
	protected BrowsingSettings.GBBrowsingModeType getGBBrowsingModeType() {
		return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
	}

	@Override
	protected void onAddingIndicators(List<GBBaseBrowsingElementIndicator> headerList, List<GBBaseBrowsingElementIndicator> bodyList, List<GBBaseBrowsingElementIndicator> footerList, List<GBBaseBrowsingElementIndicator> rootList) {
		mHeaderAdapter.addListData(headerList, true);
		mBodyAdapter.addListData(bodyList, true);
		mFooterAdapter.addListData(footerList, true);
	}

	@Override
	public void onShowMenu() {
		refreshUIElements();
	}

	@Override
	public void onHiddingMenu() {
	}

	@Override
	protected void onRefreshUIElements() {
	}
}
