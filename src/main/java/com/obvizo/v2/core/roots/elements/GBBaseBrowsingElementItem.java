package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.data.Settings;

/**
 * An element of a root's menu, read from its object in the settings (gbsettings.root header, body
 * and footer lists): its kind ("type"), its link ("link") and the part of the menu it stands in.
 */
public abstract class GBBaseBrowsingElementItem {

	/**
	 * The kinds of menu elements, written in lower case in the settings ("classic_link").
	 */
	public enum ElementItemType {
		CLASSIC_LINK,
		BAG_LINK,
		SEPARATOR,
		LOGO,
		LOGIN,
		COPYRIGHT,
		SHORTCUTS,
		EXPANDABLE,
		TITLE_BREAK
	}

	/**
	 * The parts of a menu; ROOT holds the elements of no part.
	 */
	public enum BrowsingElementLocation {
		HEADER,
		BODY,
		FOOTER,
		ROOT
	}

	private final JsonNode mJsonNode;
	private final String mElementId;
	private final ElementItemType mItemType;
	private BrowsingElementLocation mBrowsingElementLocation = BrowsingElementLocation.ROOT;
	private final GBLinkNavigation mLinkNavigation;

	public GBBaseBrowsingElementItem(JsonNode item, String elementId, ElementItemType itemType) {
		mJsonNode = item;
		mElementId = elementId;
		mItemType = itemType;
		JsonNode link = Settings.getObject(item, "link");
		mLinkNavigation = link != null ? new GBLinkNavigation(link) : null;
	}

	public String getElementId() {
		return mElementId;
	}

	public ElementItemType getItemType() {
		return mItemType;
	}

	/**
	 * @return the section the element links to, or null
	 */
	public String getSectionId() {
		return mLinkNavigation != null ? mLinkNavigation.getSectionid() : null;
	}

	public BrowsingElementLocation getBrowsingElementLocation() {
		return mBrowsingElementLocation;
	}

	public void setBrowsingElementLocation(BrowsingElementLocation location) {
		mBrowsingElementLocation = location;
	}

	public GBLinkNavigation getLinkNavigation() {
		return mLinkNavigation;
	}

	public JsonNode getJsonNode() {
		return mJsonNode;
	}

	/**
	 * @return false for an element that links to a section that the settings don't have
	 */
	public boolean isValidToDisplay() {
		return getSectionId() == null || Settings.getGbsettingsSectionsType(getSectionId()) != null;
	}

	/**
	 * @return whether the element has its own look ("isOverride") instead of its menu's
	 */
	public boolean isOverridable() {
		return Settings.getBool(mJsonNode, "isOverride", false);
	}
}
