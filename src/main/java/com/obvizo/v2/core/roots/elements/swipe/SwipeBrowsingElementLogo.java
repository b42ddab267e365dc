package com.obvizo.v2.core.roots.elements.swipe;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The logo of the swipe menu: the app's name as a title ("showTitle", "title", "titleFont",
 * "colorGradient"), or an image ("image").
 */
public class SwipeBrowsingElementLogo extends GBBaseBrowsingElementItem {

	public SwipeBrowsingElementLogo(JsonNode item, String elementId) {
		super(item, elementId, ElementItemType.LOGO);
	}

	public boolean isShowTitle() {
		return Settings.getBool(getJsonNode(), "showTitle", false);
	}

	public String getTitleText() {
		return Settings.getString(getJsonNode(), "title", "");
	}

	public GBSettingsFont getTitleFont() {
		return new GBSettingsFont(Settings.getObject(getJsonNode(), "titleFont"));
	}

	public GBSettingsGradient getColorGradient() {
		return new GBSettingsGradient(Settings.getObject(getJsonNode(), "colorGradient"));
	}

	public GBSettingsImage getImage() {
		return Settings.getSettingsImage(getJsonNode(), "image");
	}
}
