package com.obvizo.v2.core.roots.views.slate;

import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The look of the slate menu's rows, from the root's "menu" settings: the links' title font
 * ("titleFont") and the alignment of the rows' part of the menu ("header", "body" or "footer":
 * align left, center or right).
 */
public class SlateBaseElementUIParams extends BaseUIParameters {

	public GBSettingsFont mTitleFont;
	public int horizontalAlignGravity;

	public void generateParameters(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		JsonNode menu = Settings.getObject(Settings.getGbsettingsRoot(), "menu");
		mTitleFont = new GBSettingsFont(Settings.getObject(menu, "titleFont"));
		switch (Settings.getString(Settings.getObject(menu, location.name().toLowerCase(java.util.Locale.US)), "align", "center")) {
			case "left":
				horizontalAlignGravity = Gravity.LEFT;
				break;
			case "right":
				horizontalAlignGravity = Gravity.RIGHT;
				break;
			default:
				horizontalAlignGravity = Gravity.CENTER_HORIZONTAL;
				break;
		}
	}
}
