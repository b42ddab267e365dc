package com.obvizo.v2.core.roots.elements.swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * A title between groups of rows of the swipe menu ("title", "titleFont", "backgroundColor",
 * "cellHeight" in dp).
 */
public class SwipeBrowsingElementTitleBreak extends GBBaseBrowsingElementItem {

	public SwipeBrowsingElementTitleBreak(JsonNode item, String elementId) {
		super(item, elementId, ElementItemType.TITLE_BREAK);
	}

	public String getTitle() {
		return Settings.getString(getJsonNode(), "title", "");
	}

	public GBSettingsFont getTitleFont() {
		return new GBSettingsFont(Settings.getObject(getJsonNode(), "titleFont"));
	}

	public int getBackgroundColor() {
		return Settings.getColor(getJsonNode(), "backgroundColor", Color.TRANSPARENT);
	}

	/**
	 * @return the row's least height in pixels
	 */
	public int getCellHeight() {
		return UiUtils.convertDpToPixel(Settings.getInt(getJsonNode(), "cellHeight", 40));
	}
}
