package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * An image of the settings: {"imageUrl", "isColored"}; a coloured image is a shape that the app
 * tints.
 */
public class GBSettingsImage implements Serializable {

	private String imageUrl = "";
	// The id of an image of the backend's media, which it crops around its focal point
	private String imageId = "";
	private boolean colored = false;

	public GBSettingsImage() {
	}

	public GBSettingsImage(JsonNode node) {
		imageUrl = Settings.getString(node, "imageUrl", "");
		imageId = Settings.getString(node, "imageId", "");
		colored = Settings.getBool(node, "isColored", false);
	}

	public GBSettingsImage(GBSettingsImage image) {
		imageUrl = image.imageUrl;
		imageId = image.imageId;
		colored = image.colored;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageId() {
		return imageId;
	}

	public boolean isColored() {
		return colored;
	}

	public boolean isValid() {
		return Utils.isStringValid(imageUrl) || Utils.isStringValid(imageId);
	}
}
