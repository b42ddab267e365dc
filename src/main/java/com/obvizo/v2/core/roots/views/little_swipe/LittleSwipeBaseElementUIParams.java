package com.obvizo.v2.core.roots.views.little_swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.swipe.SwipeBaseElementUIParams;
import com.obvizo.v2.data.Settings;

/**
 * The look of the little swipe menu's rows: the swipe menu's ("menu" of the root), and the
 * colours of the count bullets over the links' icons ("menu.bullet": color, backgroundColor).
 */
public class LittleSwipeBaseElementUIParams extends SwipeBaseElementUIParams {

	public int bulletColor;
	public int bulletBackgroundColor;

	@Override
	public void generateParameters(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		super.generateParameters(browsingModeType, location);
		JsonNode bullet = Settings.getObject(Settings.getObject(Settings.getGbsettingsRoot(), "menu"), "bullet");
		bulletColor = Settings.getColor(bullet, "color", Color.WHITE);
		bulletBackgroundColor = Settings.getColor(bullet, "backgroundColor", Color.RED);
	}
}
