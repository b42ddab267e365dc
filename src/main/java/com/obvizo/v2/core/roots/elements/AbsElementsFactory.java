package com.obvizo.v2.core.roots.elements;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the menu elements of a browsing mode from the root's settings: its "header", "body" and
 * "footer" lists, and its "elements" of no part (the root list). A root with no "body" list has
 * one classic link per section of its targets. Each mode's factory makes its own elements; the
 * lists are read once, until resetData.
 */
public abstract class AbsElementsFactory {

	private static final String TAG = AbsElementsFactory.class.getSimpleName();

	private final BrowsingSettings.GBBrowsingModeType mBrowsingModeType;
	private List<GBBaseBrowsingElementItem> mHeaderList;
	private List<GBBaseBrowsingElementItem> mBodyList;
	private List<GBBaseBrowsingElementItem> mFooterList;
	private List<GBBaseBrowsingElementItem> mRootList;

	protected AbsElementsFactory(BrowsingSettings.GBBrowsingModeType browsingModeType) {
		mBrowsingModeType = browsingModeType;
	}

	public BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
		return mBrowsingModeType;
	}

	/**
	 * @return the element of the node, or null for a kind of element that this mode has not
	 */
	protected abstract GBBaseBrowsingElementItem parseJsonNodeToElement(JsonNode jsonNode, GBBaseBrowsingElementItem.ElementItemType type, String id);

	private void loadData() {
		if (mBodyList != null) {
			return;
		}
		JsonNode root = Settings.getGbsettingsRoot();
		mHeaderList = parseList(Settings.getObject(root, "header"), GBBaseBrowsingElementItem.BrowsingElementLocation.HEADER);
		JsonNode body = Settings.getObject(root, "body");
		if (body == null) {
			// One link per section of the root
			body = JsonNodeFactory.instance.arrayNode();
			for (String sectionId : BrowsingSettings.getRootSectionIds()) {
				ObjectNode link = ((com.fasterxml.jackson.databind.node.ArrayNode) body).addObject();
				link.put("type", "classic_link").putObject("link").put("sectionId", sectionId);
			}
		}
		mBodyList = parseList(body, GBBaseBrowsingElementItem.BrowsingElementLocation.BODY);
		mFooterList = parseList(Settings.getObject(root, "footer"), GBBaseBrowsingElementItem.BrowsingElementLocation.FOOTER);
		mRootList = parseList(Settings.getObject(root, "elements"), GBBaseBrowsingElementItem.BrowsingElementLocation.ROOT);
	}

	private List<GBBaseBrowsingElementItem> parseList(JsonNode nodes, GBBaseBrowsingElementItem.BrowsingElementLocation location) {
		List<GBBaseBrowsingElementItem> elements = new ArrayList<>();
		if (nodes == null) {
			return elements;
		}
		for (int i = 0; i < nodes.size(); i++) {
			JsonNode node = nodes.get(i);
			String id = Settings.getString(node, "id", location.name().toLowerCase(Locale.US) + i);
			GBBaseBrowsingElementItem.ElementItemType type;
			try {
				type = GBBaseBrowsingElementItem.ElementItemType.valueOf(Settings.getString(node, "type", "classic_link").toUpperCase(Locale.US));
			} catch (IllegalArgumentException e) {
				GBLog.w(TAG, "Unknown menu element " + node);
				continue;
			}
			GBBaseBrowsingElementItem element = parseJsonNodeToElement(node, type, id);
			if (element != null) {
				element.setBrowsingElementLocation(location);
				elements.add(element);
			}
		}
		return elements;
	}

	public List<GBBaseBrowsingElementItem> getHeaderListElements() {
		loadData();
		return mHeaderList;
	}

	public List<GBBaseBrowsingElementItem> getBodyListElements() {
		loadData();
		return mBodyList;
	}

	public List<GBBaseBrowsingElementItem> getFooterListElements() {
		loadData();
		return mFooterList;
	}

	public List<GBBaseBrowsingElementItem> getRootListElements() {
		loadData();
		return mRootList;
	}

	private List<GBBaseBrowsingElementItem> getAllElements() {
		loadData();
		List<GBBaseBrowsingElementItem> all = new ArrayList<>(mHeaderList);
		all.addAll(mBodyList);
		all.addAll(mFooterList);
		all.addAll(mRootList);
		return all;
	}

	public GBBaseBrowsingElementItem findElementBySectionId(String sectionId) {
		for (GBBaseBrowsingElementItem element : getAllElements()) {
			if (sectionId != null && sectionId.equals(element.getSectionId())) {
				return element;
			}
		}
		return null;
	}

	public GBBaseBrowsingElementItem findElementByElementId(String elementId) {
		for (GBBaseBrowsingElementItem element : getAllElements()) {
			if (element.getElementId().equals(elementId)) {
				return element;
			}
		}
		return null;
	}

	/**
	 * Drops the elements read, so that the next call reads the settings again.
	 */
	public void resetData() {
		mHeaderList = mBodyList = mFooterList = mRootList = null;
	}
}
