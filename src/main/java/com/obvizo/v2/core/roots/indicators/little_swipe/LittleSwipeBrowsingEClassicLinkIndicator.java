/*
 * Draws one link row of the little swipe menu from its element and the menu's shared UI
 * parameters. getViewCell makes the view and initCell applies the parameters. refreshCell fills in
 * the icon, title and colours each time the row is bound. Where the element is marked as
 * overriding, its own settings win; otherwise the menu's parameters apply.
 */
package com.obvizo.v2.core.roots.indicators.little_swipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.little_swipe.LittleSwipeBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.indicators.GBBaseBrowsingElementIndicator;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeBaseElementUIParams;
import com.obvizo.v2.core.roots.views.little_swipe.LittleSwipeMenuEClassicLinkView;

/**
 * A link row of the little swipe menu: its icon over its title, in the selected colours while its
 * section is shown; its count bullet is hidden.
 */
public class LittleSwipeBrowsingEClassicLinkIndicator extends GBBaseBrowsingElementIndicator<LittleSwipeMenuEClassicLinkView, LittleSwipeBrowsingElementClassicLink, LittleSwipeBaseElementUIParams> {

	public LittleSwipeBrowsingEClassicLinkIndicator(LittleSwipeBrowsingElementClassicLink object) {
		super(object, BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE);
	}

	@Override
	public LittleSwipeMenuEClassicLinkView getViewCell(Context context, ViewGroup parent) {
		return new LittleSwipeMenuEClassicLinkView(context);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> holder, LittleSwipeBaseElementUIParams uiParams) {
		holder.getView().initUI(uiParams);
	}

	@Override
	public void refreshCell(GBRecyclerViewHolder<LittleSwipeMenuEClassicLinkView> holder, GBBaseRecyclerAdapter adapter, LittleSwipeBaseElementUIParams uiParams, int position, int positionStyle) {
		// Runs first so the base class records the holder, adapter and parameters that
		// refreshStaticView uses to redraw the row, and sets the click listener.
		super.refreshCell(holder, adapter, uiParams, position, positionStyle);
		LittleSwipeMenuEClassicLinkView view = holder.getView();
		// The bullet is hidden on every bind, whatever the element's bullet settings.
		view.toggleBulletVisibility(false);
		GBSettingsImage icon = getObjectData().getIcon();
		view.getViewImageIcon().setImageBitmap(DataManager.instance().getSettingsBitmap(icon.getImageUrl()));
		int iconColor = isSelectedItem() ? uiParams.mOverridableIconSelectedcolor : uiParams.mOverridableIconNormalcolor;
		// Multiplying by white leaves each pixel unchanged, so a coloured icon keeps its own
		// colours while a plain one is tinted; for example, a selected row uses
		// mOverridableIconSelectedcolor.
		view.getViewImageIcon().setColorFilter(icon.isColored() ? Color.WHITE : iconColor, PorterDuff.Mode.MULTIPLY);
		view.getViewTextTitle().setGBSettingsFont(getObjectData().isOverridable() ? getObjectData().getOverridableTitlefont() : uiParams.mOverridableTitleFont);
		view.getViewTextTitle().setText(getObjectData().getTitleText());
		// Both branches set the title colour and the background, so a cell bound again for another
		// row does not keep the selected look.
		if (isSelectedItem()) {
			view.getViewTextTitle().setSelectedColor();
			view.setBackgroundColor(getObjectData().isOverridable() ? getObjectData().getOverridableSelectedBackgroundColor() : uiParams.mOverridableSelectedBackgroundcolor);
		} else {
			view.getViewTextTitle().setNormalColor();
			// An unselected row without an override gets a transparent background, not a colour
			// from the parameters.
			view.setBackgroundColor(getObjectData().isOverridable() ? getObjectData().getOverridableBackgroundColor() : Color.TRANSPARENT);
		}
	}

	@Override
	public LittleSwipeBaseElementUIParams getUIParameters(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		// Builds new parameters on each call, for this mode and the element's menu part, which
		// stays ROOT unless its location was set first.
		LittleSwipeBaseElementUIParams uiParams = new LittleSwipeBaseElementUIParams();
		uiParams.generateParameters(browsingModeType, getObjectData().getBrowsingElementLocation());
		return uiParams;
	}
}
