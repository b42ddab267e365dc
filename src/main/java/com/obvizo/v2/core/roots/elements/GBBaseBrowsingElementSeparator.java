package com.obvizo.v2.core.roots.elements;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * A line between menu rows: its height in dp ("height", 1 by default) and colour ("color").
 */
public class GBBaseBrowsingElementSeparator extends GBBaseBrowsingElementItem {

	public GBBaseBrowsingElementSeparator(JsonNode item, String elementId) {
		super(item, elementId, ElementItemType.SEPARATOR);
	}

	/**
	 * @return the line's height in pixels
	 */
	public int getHeight() {
		return UiUtils.convertDpToPixel(Settings.getInt(getJsonNode(), "height", 1));
	}

	public int getColor() {
		return Settings.getColor(getJsonNode(), "color", Color.LTGRAY);
	}
}
