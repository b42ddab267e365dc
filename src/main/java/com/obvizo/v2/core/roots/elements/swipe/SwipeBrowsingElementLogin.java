package com.obvizo.v2.core.roots.elements.swipe;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.data.Settings;

/**
 * The login row of the swipe menu: the user's name and photo once logged in, else its "title"
 * and "icon", in its "color"; it opens the login screen (its link is the login action).
 */
public class SwipeBrowsingElementLogin extends GBBaseBrowsingElementItem {

	public SwipeBrowsingElementLogin(JsonNode item, String elementId) {
		super(item, elementId, ElementItemType.LOGIN);
	}

	public String getTitle() {
		return Settings.getString(getJsonNode(), "title", "");
	}

	public GBSettingsImage getIcon() {
		return Settings.getSettingsImage(getJsonNode(), "icon");
	}

	public int getColor() {
		return Settings.getColor(getJsonNode(), "color", Color.DKGRAY);
	}
}
