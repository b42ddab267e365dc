/*
 * Builds and fills the little swipe menu's login row for a GBBaseBrowsingElementLogin element.
 * getViewCell creates the row view, and initCell hands it the UI parameters and the element's
 * location. refreshCell sets the text, its colour and the icon each time the row is bound.
 * getUIParameters builds those parameters from the settings for the element's location.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementLogin;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuELoginView;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;

/**
 * The login row of the little swipe menu: the user's name once logged in, else the row's title,
 * over its icon tinted in its colour.
 */
public class LittleSwipeBrowsingELoginIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuELoginView, GBBaseBrowsingElementLogin, LittleSwipeBaseElementUIParams> {

	public LittleSwipeBrowsingELoginIndicator(GBBaseBrowsingElementLogin object) {
		super(object, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
	}

	@Override
	public LittleSwipeMenuELoginView getViewCell(Context context, ViewGroup parent) {
		return new LittleSwipeMenuELoginView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<LittleSwipeMenuELoginView> holder, LittleSwipeBaseElementUIParams uiParams) {
		// The view needs the element's location as well as the parameters in order to lay itself
		// out.
		holder.getView().initUI(uiParams, getObjectData().getBrowsingElementLocation());
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuELoginView> holder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParams, int position, int positionStyle) {
		// The base class's binding runs first, before the row's own content is set.
		super.refreshCell(holder, adapter, uiParams, position, positionStyle);
		// The display name is read only while the API user manager reports a login; otherwise name
		// stays null.
		String name = GBApiUserManager.instance().isLoggedIn() ? GBAppUser.instance().getDisplayName() : null;
		// The ternary shows the element's title whenever isStringValid(name) is false.
		holder.getView().getViewTextTitle().setText(Utils.isStringValid(name) ? name : getObjectData().getTitle());
		holder.getView().getViewTextTitle().setTextColor(getObjectData().getColor());
		// The icon bitmap is looked up in the settings images by the icon's URL.
		Bitmap icon = DataManager.instance().getSettingsBitmap(getObjectData().getIcon().getImageUrl());
		// An icon flagged as coloured keeps its own colours. Any other icon is passed through
		// createColoredBitmap with the element's colour, the same colour the title text gets
		// above.
		holder.getView().getViewImageProfile().setImageBitmap(getObjectData().getIcon().isColored() ? icon : UiUtils.createColoredBitmap(icon, getObjectData().getColor()));
	}

	@Override
	public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		LittleSwipeBaseElementUIParams uiParams = new LittleSwipeBaseElementUIParams();
		// A new parameter object is built on every call, from the given mode and this element's
		// location.
		uiParams.generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
		return uiParams;
	}
}
