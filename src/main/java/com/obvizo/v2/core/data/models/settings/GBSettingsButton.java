package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A button of the settings: {"title", "backgroundColor", "font": {...}}.
 */
public class GBSettingsButton implements Serializable {

	private final String title;
	private final int backgroundColor;
	private final GBSettingsFont font;

	public GBSettingsButton(JsonNode node) {
		title = Settings.getString(node, "title", "");
		backgroundColor = Settings.getColor(node, "backgroundColor", Color.DKGRAY);
		font = new GBSettingsFont(Settings.getObject(node, "font"));
	}

	public String getTitle() {
		return title;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public GBSettingsFont getFont() {
		return font;
	}
}
