package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link was met: the screen that opens it, the link and its section, and once translated,
 * the in-app link it leads to.
 */
public class GBLinkContextBundle {

	private final Context mContext;
	private final String mUrl;
	private final String mSectionId;
	private final String mTitle;
	private final boolean mFromBrowsingMode;
	private GBLinkScheme mGbLinkScheme;

	private GBLinkContextBundle(Context context, String url, String sectionId, String title, boolean fromBrowsingMode) {
		mContext = context;
		mUrl = url;
		mSectionId = sectionId;
		mTitle = title;
		mFromBrowsingMode = fromBrowsingMode;
	}

	/**
	 * @return the context of a link met in the HTML page of a section
	 */
	public static GBLinkContextBundle createWebviewContext(Context context, String url, String sectionId) {
		return new GBLinkContextBundle(context, url, sectionId, null, false);
	}

	/**
	 * @return the context of a link to a section met while browsing the app's sections
	 */
	public static GBLinkContextBundle createSectionContext(Context context, String url, String title) {
		return new GBLinkContextBundle(context, url, null, title, true);
	}

	public Context getContext() {
		return mContext;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getSectionId() {
		return mSectionId;
	}

	public String getTitle() {
		return mTitle;
	}

	public boolean isFromBrowsingMode() {
		return mFromBrowsingMode;
	}

	/**
	 * @return whether the link was met in an item's detail page
	 */
	public boolean isFromDetail() {
		return false;
	}

	public GBLinkScheme getGbLinkScheme() {
		return mGbLinkScheme;
	}

	public void setGbLinkScheme(GBLinkScheme gbLinkScheme) {
		mGbLinkScheme = gbLinkScheme;
	}
}
