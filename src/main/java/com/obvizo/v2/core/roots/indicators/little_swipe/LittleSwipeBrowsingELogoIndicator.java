/*
 * Builds and fills the little swipe menu's logo row for a GBBaseBrowsingElementLogo element. The
 * view is created, handed its UI parameters once, and given the logo bitmap from the settings
 * images on each refresh.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogo;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuELogoView;

/**
 * The logo of the little swipe menu: the logo's image ("image").
 */
public class LittleSwipeBrowsingELogoIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuELogoView, GBBaseBrowsingElementLogo, LittleSwipeBaseElementUIParams> {

	public LittleSwipeBrowsingELogoIndicator(GBBaseBrowsingElementLogo object) {
		super(object, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
		// The indicator is marked not clickable as it is created, before any cell is bound.
		setClickable(false);
	}

	@Override
	public LittleSwipeMenuELogoView getViewCell(Context context, ViewGroup parent) {
		return new LittleSwipeMenuELogoView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<LittleSwipeMenuELogoView> holder, LittleSwipeBaseElementUIParams uiParams) {
		// Unlike the login row, the logo view takes only the parameters, not the element's
		// location.
		holder.getView().initUI(uiParams);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuELogoView> holder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParams, int position, int positionStyle) {
		super.refreshCell(holder, adapter, uiParams, position, positionStyle);
		// Only the image is set here; the bitmap comes from the settings images, keyed by the logo
		// image's URL.
		holder.getView().getViewImageLogo().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getImage().getImageUrl()));
	}

	@Override
	public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		LittleSwipeBaseElementUIParams uiParams = new LittleSwipeBaseElementUIParams();
		// Built the same way as the login row's parameters: a fresh object on each call, for this
		// element's location.
		uiParams.generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
		return uiParams;
	}
}
