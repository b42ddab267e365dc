package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * A link of the settings shown as text: its title and where it leads (null when it leads nowhere).
 */
public class GBLink {

	private final String mTitle;
	private final GBLinkNavigation mLinkNavigation;

	public GBLink(JsonNode node) {
		mTitle = Settings.getString(node, "title", "");
		mLinkNavigation = node != null ? new GBLinkNavigation(node) : null;
	}

	public String getTitle() {
		return mTitle;
	}

	public GBLinkNavigation getLinkNavigation() {
		return mLinkNavigation;
	}
}
