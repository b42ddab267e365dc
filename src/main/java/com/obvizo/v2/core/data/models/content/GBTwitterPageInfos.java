package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/**
 * The Twitter account of a Twitter section, shown at the head of its tweets. The backend gives it
 * as the infos of the section's pages; the counts are given as the backend writes them.
 */
public class GBTwitterPageInfos {

	private final String largethumbnail;
	private final String bannerImage;
	private final String fullName;
	private final String screenName;
	private final String userId;
	private final String bio;
	private final String nbTweets;
	private final String nbFollowers;
	private final String nbFollowing;

	public GBTwitterPageInfos(JSONObject jsonObject) {
		this.largethumbnail = jsonObject.optString("largeThumbnail", null);
		this.bannerImage = jsonObject.optString("bannerImage", null);
		this.fullName = jsonObject.optString("fullName", "");
		this.screenName = jsonObject.optString("screenName", "");
		this.userId = jsonObject.optString("userId", null);
		this.bio = jsonObject.optString("bio", "");
		this.nbTweets = jsonObject.optString("nbTweets", null);
		this.nbFollowers = jsonObject.optString("nbFollowers", null);
		this.nbFollowing = jsonObject.optString("nbFollowing", null);
	}

	public String getLargethumbnail() {
		return largethumbnail;
	}

	public String getBannerImage() {
		return bannerImage;
	}

	public String getFullName() {
		return fullName;
	}

	public String getScreenName() {
		return screenName;
	}

	public String getUserId() {
		return userId;
	}

	public String getBio() {
		return bio;
	}

	public String getNbTweets() {
		return nbTweets;
	}

	public String getNbFollowers() {
		return nbFollowers;
	}

	public String getNbFollowing() {
		return nbFollowing;
	}
}
