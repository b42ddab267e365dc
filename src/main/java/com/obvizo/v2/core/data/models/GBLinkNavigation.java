package com.obvizo.v2.core.data.models;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;

import java.io.Serializable;
import java.util.Locale;

/**
 * Where a link of the settings leads: a section ("sectionId"), a web address ("url") or an
 * action of the app ("type": "login").
 */
public class GBLinkNavigation implements Serializable {

	/**
	 * The kinds of links; an action link does something (login) instead of showing a page.
	 */
	public enum GBLinkNavigationType {
		SECTION,
		URL,
		LOGIN,
		LOGOUT;

		public boolean isActionLink() {
			return this == LOGIN || this == LOGOUT;
		}
	}

	private final GBLinkNavigationType mType;
	private final String mUrl;
	private final String mSectionid;
	private final String mTitle;
	private final String mDescription;
	private final GBSettingsImage mCellBackgroundImage;
	private final boolean mButtonEnabled;
	private final String mButtonTitle;
	private final GBIconImage mIcon;

	public GBLinkNavigation(JsonNode node) {
		mSectionid = Settings.getString(node, "sectionId", null);
		mUrl = Settings.getString(node, "url", null);
		mTitle = Settings.getString(node, "title", null);
		mDescription = Settings.getString(node, "description", null);
		mCellBackgroundImage = Settings.getObject(node, "cellBackgroundImage") != null ? new GBSettingsImage(Settings.getObject(node, "cellBackgroundImage")) : null;
		mButtonEnabled = Settings.getBool(Settings.getObject(node, "button"), "enabled", false);
		mButtonTitle = Settings.getString(Settings.getObject(node, "button"), "title", null);
		mIcon = new GBIconImage(Settings.getObject(node, "icon"));
		String type = Settings.getString(node, "type", Utils.isStringValid(mSectionid) ? "section" : "url");
		mType = GBLinkNavigationType.valueOf(type.toUpperCase(Locale.US));
	}

	public GBLinkNavigationType getType() {
		return mType;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getSectionid() {
		return mSectionid;
	}

	public String getTitle() {
		return mTitle;
	}

	/* The look of a link drawn as a tile (navigation widgets) */

	public String getDescription() {
		return mDescription;
	}

	public GBSettingsImage getCellBackgroundImage() {
		return mCellBackgroundImage;
	}

	public boolean isButtonEnabled() {
		return mButtonEnabled;
	}

	public String getButtonTitle() {
		return mButtonTitle;
	}

	/**
	 * @return the link's icon (visual icon navigation widget)
	 */
	public GBIconImage getIcon() {
		return mIcon;
	}
}
