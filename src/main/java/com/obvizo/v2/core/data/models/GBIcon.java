package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * An icon of the app's icon set, by key, in a colour: {"key", "color"} in the settings.
 */
public class GBIcon implements Serializable {

	private String iconKey = "";
	private int color = 0;

	public GBIcon() {
	}

	public GBIcon(GBIcon icon) {
		this(icon.iconKey, icon.color);
	}

	/**
	 * @param defaultIcon gives each value the node lacks
	 */
	public GBIcon(JsonNode node, GBIcon defaultIcon) {
		this(Settings.getString(node, "key", defaultIcon.iconKey), Settings.getColor(node, "color", defaultIcon.color));
	}

	public GBIcon(String iconKey, int color) {
		this.iconKey = iconKey;
		this.color = color;
	}

	public String getIconKey() {
		return iconKey;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
