/*
 * Reads a button's look from a Jackson node once, at construction; every field is final, so a
 * change of settings needs a new instance.
 */
package com.obvizo.v2.core.data.models.settings;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A button in the settings: its title, its background (colour or gradient), its title colour and
 * font (titleFont, or font), and whether its corners are rounded.
 */
public class GBSettingsButton {

	private final String mTitle;
	private final int mBackgroundColor;
	private final GBSettingsGradient mBackgroundGradient;
	private final int mTitleColor;
	private final GBSettingsFont mTitleFont;
	private final boolean mRounded;

	public GBSettingsButton(JsonNode node) {
		mTitle = Settings.getString(node, "title", "");
		// Missing keys give an empty title, a black background, a white title and rounded corners.
		mBackgroundColor = Settings.getColor(node, "backgroundColor", Color.BLACK);
		// The gradient is built even without its key; from a null node it stays disabled, with no
		// colours.
		mBackgroundGradient = new GBSettingsGradient(Settings.getObject(node, "backgroundColorGradient"));
		mTitleColor = Settings.getColor(node, "titleColor", Color.WHITE);
		// When both keys are present, "font" wins; the null check keeps has() off a null node.
		// getFont and getTitleFont return this same font.
		mTitleFont = new GBSettingsFont(Settings.getObject(node, node != null && node.has("font") ? "font" : "titleFont"));
		mRounded = Settings.getBool(node, "rounded", true);
	}

	public String getTitle() {
		return mTitle;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public GBSettingsGradient getBackgroundGradient() {
		return mBackgroundGradient;
	}

	public int getTitleColor() {
		return mTitleColor;
	}

	public GBSettingsFont getTitleFont() {
		return mTitleFont;
	}

	public GBSettingsFont getFont() {
		return mTitleFont;
	}

	public boolean isRounded() {
		return mRounded;
	}
}
