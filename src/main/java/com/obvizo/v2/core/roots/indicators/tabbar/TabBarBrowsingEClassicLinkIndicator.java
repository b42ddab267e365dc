package com.obvizo.v2.core.roots.indicators.tabbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;

/**
 * A row of the tab bar's fullscreen "other" menu: the icon and title of a link that has no tab,
 * on its background colour (its selected one while its section is shown).
 */
public class TabBarBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<View, TabBarBrowsingElementClassicLink, BaseUIParameters> {

	public TabBarBrowsingEClassicLinkIndicator(TabBarBrowsingElementClassicLink objectData) {
		super(objectData, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.browsing_tabbar_link_cell, parent, false);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<View> holder, BaseUIParameters uiParameters) {
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<View> holder, GBBaseRecyclerAdapter adapter, BaseUIParameters uiParameters, int position, int columnPosition) {
		super.refreshCell(holder, adapter, uiParameters, position, columnPosition);
		bindLink(holder.getView(), getObjectData(), isSelectedItem());
	}

	/**
	 * Shows the link in a tab bar link cell (a tab or a row of the "other" menu).
	 */
	public static void bindLink(View cell, TabBarBrowsingElementClassicLink link, boolean selected) {
		((TextView) cell.findViewById(R.id.tabbar_link_title)).setText(link.getTitleText());
		Bitmap icon = DataManager.instance().getSettingsBitmap(link.getIcon().getImage().getImageUrl());
		ImageView iconView = cell.findViewById(R.id.tabbar_link_icon);
		iconView.setImageBitmap(icon);
		iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
		cell.setBackgroundColor(selected ? link.getOverridableSelectedBackgroundcolor() : link.getOverridableBackgroundcolor());
		cell.setSelected(selected);
	}

	@Override
	public BaseUIParameters getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		return new BaseUIParameters();
	}
}
