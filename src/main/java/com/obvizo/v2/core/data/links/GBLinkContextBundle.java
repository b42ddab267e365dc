package com.obvizo.v2.core.data.links;

import android.content.Context;

/**
 * Where a link was met: the screen that opens it, the link and its section.
 */
public class GBLinkContextBundle {

	private final Context mContext;
	private final String mUrl;
	private final String mSectionId;

	private GBLinkContextBundle(Context context, String url, String sectionId) {
		mContext = context;
		mUrl = url;
		mSectionId = sectionId;
	}

	/**
	 * @return the context of a link met in the HTML page of a section
	 */
	public static GBLinkContextBundle createWebviewContext(Context context, String url, String sectionId) {
		return new GBLinkContextBundle(context, url, sectionId);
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
}
