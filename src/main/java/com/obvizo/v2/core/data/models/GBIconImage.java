package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * An icon of the settings: {"image": {"imageUrl", "isColored"}, "color"}; an image that is not
 * coloured is drawn in the icon's colour.
 */
public class GBIconImage implements Serializable {

	private final GBSettingsImage image;
	private final int color;

	public GBIconImage(JsonNode node) {
		image = new GBSettingsImage(Settings.getObject(node, "image"));
		color = Settings.getColor(node, "color", 0);
	}

	public GBSettingsImage getImage() {
		return image;
	}

	public int getColor() {
		return color;
	}
}
