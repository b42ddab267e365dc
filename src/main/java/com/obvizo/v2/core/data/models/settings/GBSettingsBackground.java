/*
 * Builds a settings background from a Jackson node laid over a default one: the two-argument
 * constructor copies the default first, then overwrites only what the node carries.
 */
package com.obvizo.v2.core.data.models.settings;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A background of the settings: {"color", "opacity", "gradient", "image"}.
 */
public class GBSettingsBackground implements Serializable {

	private int color = 0;
	private float opacity = 1f;
	private GBSettingsGradient gradient = new GBSettingsGradient();
	private GBSettingsImage image = new GBSettingsImage();

	public GBSettingsBackground() {
	}

	public GBSettingsBackground(JsonNode node) {
		// The default is a fresh background: colour 0, opacity 1, an empty gradient and an empty
		// image.
		this(node, new GBSettingsBackground());
	}

	/**
	 * @param defaultBackground gives each value the node lacks
	 */
	public GBSettingsBackground(JsonNode node, GBSettingsBackground defaultBackground) {
		this(defaultBackground);
		if (node != null) {
			color = Settings.getColor(node, "color", color);
			opacity = Settings.getFloat(node, "opacity", opacity);
			// A present object replaces the default's whole. For example, a default image with a
			// URL and a node image of {"isColored": true} end with an image URL of "".
			if (Settings.getObject(node, "gradient") != null) {
				gradient = new GBSettingsGradient(Settings.getObject(node, "gradient"));
			}
			if (Settings.getObject(node, "image") != null) {
				image = new GBSettingsImage(Settings.getObject(node, "image"));
			}
		}
	}

	/**
	 * The gradient instance is shared with the source, while the image is copied, so setImageUrl
	 * on this image leaves the source's image unchanged.
	 */
	public GBSettingsBackground(GBSettingsBackground background) {
		color = background.color;
		opacity = background.opacity;
		gradient = background.gradient;
		image = new GBSettingsImage(background.image);
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	public GBSettingsGradient getGradient() {
		return gradient;
	}

	public GBSettingsImage getImage() {
		return image;
	}

	public void setImage(GBSettingsImage image) {
		this.image = image;
	}
}
