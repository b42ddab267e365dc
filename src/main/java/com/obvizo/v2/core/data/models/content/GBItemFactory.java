package com.obvizo.v2.core.data.models.content;

import com.obvizo.v2.core.common.utils.GBLog;

import org.json.JSONObject;

/**
 * Builds the item of a backend's JSON by its "type".
 */
public class GBItemFactory {

	private static final String TAG = GBItemFactory.class.getSimpleName();

	/**
	 * @return the item, or null for a type the app does not show
	 */
	public static GBItem createItem(JSONObject json) {
		switch (json.optString("type")) {
			case "article":
				return new GBArticle(json);
			case "video":
				return new GBVideo(json);
			case "sound":
				return new GBSound(json);
			case "soundcloud":
				return new GBSoundCloud(json);
			case "map":
				return new GBMaps(json);
			case "tweet":
				return new GBTweet(json);
			case "liveplus":
				return new GBLivePlus(json);
			case "event":
				return new GBEvent(json);
			default:
				GBLog.w(TAG, "Unknown item type " + json.optString("type"));
				return null;
		}
	}
}
