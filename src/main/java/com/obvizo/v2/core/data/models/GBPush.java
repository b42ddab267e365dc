package com.obvizo.v2.core.data.models;

import org.json.JSONObject;

/**
 * A push notification the app was sent, as the push history lists it: its text, when it was
 * sent and the link it opens.
 */
public class GBPush {

	private final String mId;
	private final String mMessage;
	private final String mSentAt;
	private final String mUrl;

	public GBPush(JSONObject json) {
		mId = json.optString("id");
		mMessage = json.optString("message");
		mSentAt = json.optString("sent_at");
		mUrl = json.isNull("url") ? null : json.optString("url", null);
	}

	public String getId() {
		return mId;
	}

	public String getMessage() {
		return mMessage;
	}

	/**
	 * @return the date it was sent, as the backend writes it (yyyy-MM-dd HH:mm:ss)
	 */
	public String getSentAt() {
		return mSentAt;
	}

	/**
	 * @return the link the notification opens, or null
	 */
	public String getUrl() {
		return mUrl;
	}
}
