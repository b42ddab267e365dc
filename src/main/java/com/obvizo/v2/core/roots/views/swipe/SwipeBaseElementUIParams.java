/*
 * Reads the swipe menu's row look from the root's menu settings into public fields that the row
 * views read. generateParameters fills every field in one pass from the menu object and its
 * header, body and footer children. It converts dp sizes to pixels and falls back to fixed
 * defaults. getGravity maps each part's align string to a gravity.
 */
package com.obvizo.v2.core.roots.views.swipe;

import android.graphics.Color;
import android.view.Gravity;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The look of the swipe menu's rows, from the root's "menu" settings: for its header, body and
 * footer parts their alignment ("align": left, center or right), left margin ("marginLeft", dp)
 * and background colour, the body rows' height ("body.cellHeight", dp); the links' title font,
 * icon colours ("icon": normalColor, selectedColor), "showIcon", and the selected link's
 * background ("selectedBackgroundColor", "selectedBackgroundImage").
 */
public class SwipeBaseElementUIParams extends BaseUIParameters {

	public int mHeaderHorizontalAlignGravity;
	public int mBodyHorizontalAlignGravity;
	public int mFooterHorizontalAlignGravity;
	/**
	 * Left margins in pixels, already converted from dp.
	 */
	public int mHeaderMarginLeft;
	public int mBodyMarginLeft;
	public int mFooterMarginLeft;
	public int mHeaderBackgroundcolor;
	public int mFooterBackgroundcolor;
	/**
	 * Body row height in pixels; 48 dp is the default passed before conversion.
	 */
	public int mBodyCellheight;
	public GBSettingsFont mOverridableTitleFont;
	public int mOverridableIconNormalcolor;
	public int mOverridableIconSelectedcolor;
	public boolean mOverridableShowIcon;
	public int mOverridableSelectedBackgroundcolor;
	public GBSettingsImage mSelectedBackgroundimage;

	public void generateParameters(BrowsingSettings.GBBrowsingModeType browsingModeType, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		JsonNode menu = Settings.getObject(Settings.getGbsettingsRoot(), "menu");
		JsonNode header = Settings.getObject(menu, "header");
		JsonNode body = Settings.getObject(menu, "body");
		JsonNode footer = Settings.getObject(menu, "footer");
		mHeaderHorizontalAlignGravity = getGravity(header);
		mBodyHorizontalAlignGravity = getGravity(body);
		mFooterHorizontalAlignGravity = getGravity(footer);
		// Each margin defaults to 16 dp before conversion, so a menu with no marginLeft settings
		// gets the same margin in all three parts.
		mHeaderMarginLeft = UiUtils.convertDpToPixel(Settings.getInt(header, "marginLeft", 16));
		mBodyMarginLeft = UiUtils.convertDpToPixel(Settings.getInt(body, "marginLeft", 16));
		mFooterMarginLeft = UiUtils.convertDpToPixel(Settings.getInt(footer, "marginLeft", 16));
		mHeaderBackgroundcolor = Settings.getColor(header, "backgroundColor", Color.TRANSPARENT);
		mFooterBackgroundcolor = Settings.getColor(footer, "backgroundColor", Color.TRANSPARENT);
		mBodyCellheight = UiUtils.convertDpToPixel(Settings.getInt(body, "cellHeight", 48));
		mOverridableTitleFont = new GBSettingsFont(Settings.getObject(menu, "titleFont"));
		mOverridableIconNormalcolor = Settings.getColor(Settings.getObject(menu, "icon"), "normalColor", Color.DKGRAY);
		// The selected colour falls back to the normal colour read just above, so this line must
		// stay after it. When neither colour is set, both take Color.DKGRAY as their default.
		mOverridableIconSelectedcolor = Settings.getColor(Settings.getObject(menu, "icon"), "selectedColor", mOverridableIconNormalcolor);
		// Icons are shown unless showIcon turns them off; the default is true.
		mOverridableShowIcon = Settings.getBool(menu, "showIcon", true);
		mOverridableSelectedBackgroundcolor = Settings.getColor(menu, "selectedBackgroundColor", Color.TRANSPARENT);
		mSelectedBackgroundimage = Settings.getSettingsImage(menu, "selectedBackgroundImage");
	}

	/**
	 * Matches the align string exactly and case-sensitively. "center" gives CENTER_HORIZONTAL and
	 * "right" gives RIGHT. Anything else, including "Center" or the default "left", gives LEFT.
	 */
	private static int getGravity(JsonNode part) {
		switch (Settings.getString(part, "align", "left")) {
			case "center":
				return Gravity.CENTER_HORIZONTAL;
			case "right":
				return Gravity.RIGHT;
			default:
				return Gravity.LEFT;
		}
	}
}
