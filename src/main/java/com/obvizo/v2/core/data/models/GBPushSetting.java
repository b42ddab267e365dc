package com.obvizo.v2.core.data.models;

import org.json.JSONObject;

/**
 * An automatic push the device may subscribe to: the pushes of a section (no subsection) or of
 * one of its subsections (its index), and whether the device gets it.
 */
public class GBPushSetting {

	private final String mId;
	private final String mSubSectionId;
	private final boolean mEnabled;

	public GBPushSetting(JSONObject json) {
		mId = json.optString("id");
		mSubSectionId = json.isNull("sub_section_id") ? null : json.optString("sub_section_id", null);
		mEnabled = json.optBoolean("enabled", true);
	}

	public String getId() {
		return mId;
	}

	/**
	 * @return the index of the subsection, or null for the section's own pushes
	 */
	public String getSubSectionId() {
		return mSubSectionId;
	}

	public boolean isEnabled() {
		return mEnabled;
	}
}
