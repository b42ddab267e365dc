package com.obvizo.v2.core.data.commerce.models;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.data.SettingsConstants;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An image of the backend (a product photo, a user's picture).
 */
public class GBMedia implements Serializable {

	private final String mUrl;

	public GBMedia(JSONObject json) {
		mUrl = json != null ? json.optString("url", null) : null;
	}

	/**
	 * The backend keeps one file per image, which serves every format and size.
	 *
	 * @return the image's URL, or null when it has none
	 */
	public String getMediaUrl(SettingsConstants.ThumbFormat format, CommonConstants.ImageSize size) {
		return mUrl;
	}
}
