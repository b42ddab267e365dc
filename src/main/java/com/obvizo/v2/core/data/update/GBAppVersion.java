package com.obvizo.v2.core.data.update;

import org.json.JSONObject;

/**
 * What the backend says of the app's installed version.
 */
public class GBAppVersion {

	private final boolean mIsActive;
	private final boolean mNeedsUpdate;
	private final boolean mHasSuggestedUpdate;
	private final String mStoreUrl;

	public GBAppVersion(JSONObject json) {
		mIsActive = json.optBoolean("active", true);
		mNeedsUpdate = json.optBoolean("needs_update", false);
		mHasSuggestedUpdate = json.optBoolean("suggested_update", false);
		mStoreUrl = json.optString("store_url", "");
	}

	/**
	 * @return false when this version may no longer be used at all
	 */
	public boolean isActive() {
		return mIsActive;
	}

	/**
	 * @return true when this version is older than the oldest one still supported
	 */
	public boolean needsUpdate() {
		return mNeedsUpdate;
	}

	/**
	 * @return true when a newer version is available
	 */
	public boolean hasSuggestedUpdate() {
		return mHasSuggestedUpdate;
	}

	public String getStoreUrl() {
		return mStoreUrl;
	}
}
