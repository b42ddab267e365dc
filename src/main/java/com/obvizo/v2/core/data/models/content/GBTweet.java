package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * Tweet of a Twitter section, built from the backend's JSON: its text is its title, its address
 * the tweet's page.
 */
public class GBTweet extends GBItem {

	public GBTweet(JSONObject jsonObject) {
		super(jsonObject);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public GBItemType getItemType() {
		return GBItemType.TWEET;
	}
}
