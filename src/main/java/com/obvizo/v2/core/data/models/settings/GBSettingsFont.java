package com.obvizo.v2.core.data.models.settings;

import android.graphics.Typeface;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;

/**
 * A font of the settings: {"fontType": name, "url": font file, "color", "selectedColor", "size"}.
 * A size or colour of 0 means none is set: such a font is drawn black, the text's default, and
 * selected in its colour.
 */
public class GBSettingsFont implements Serializable {

	private String fontType = "";
	private String urlFont = "";
	private int color = 0;
	private int selectedColor = 0;
	private int size = 0;

	public GBSettingsFont() {
	}

	public GBSettingsFont(JsonNode node) {
		this(node, new GBSettingsFont());
	}

	/**
	 * @param defaultFont gives each value the node lacks
	 */
	private GBSettingsFont(JsonNode node, GBSettingsFont defaultFont) {
		fontType = Settings.getString(node, "fontType", defaultFont.fontType);
		urlFont = Settings.getString(node, "url", defaultFont.urlFont);
		color = Settings.getColor(node, "color", defaultFont.color);
		selectedColor = Settings.getColor(node, "selectedColor", defaultFont.selectedColor);
		size = Settings.getInt(node, "size", defaultFont.size);
	}

	public GBSettingsFont(String fontType, String urlFont, int color, int size) {
		this.fontType = fontType;
		this.urlFont = urlFont;
		this.color = color;
		this.size = size;
	}

	public int getColor() {
		return color != 0 ? color : 0xFF000000;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getSelectedColor() {
		return selectedColor != 0 ? selectedColor : getColor();
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	/**
	 * @return the size in sp, 0 when none is set
	 */
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFontType() {
		return fontType;
	}

	public String getUrlFont() {
		return urlFont;
	}

	/**
	 * @return the downloaded font of the settings, or null for the system font
	 */
	public Typeface getTypeFace() {
		return DataManager.instance().getTypeface(urlFont);
	}

	public static class Builder {

		private final JsonNode mNode;
		private final GBSettingsFont mDefaultFont;

		public Builder(JsonNode node) {
			this(node, new GBSettingsFont());
		}

		public Builder(JsonNode node, GBSettingsFont defaultFont) {
			mNode = node;
			mDefaultFont = defaultFont;
		}

		public GBSettingsFont build() {
			return new GBSettingsFont(mNode, mDefaultFont);
		}
	}
}
