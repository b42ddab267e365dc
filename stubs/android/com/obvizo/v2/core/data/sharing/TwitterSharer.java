package com.obvizo.v2.core.data.sharing;

/*
 * Stand-in for the app's Twitter sign-in, which wraps the Twitter SDK (not served by any registry
 * here): nobody is ever signed in with Twitter, and asking to sign in does nothing.
 */

import android.content.Context;

import com.obvizo.v2.core.common.utils.GBLog;

public class TwitterSharer {

	private static TwitterSharer mInstance;

	public static synchronized TwitterSharer getInstance() {
		if (mInstance == null) {
			mInstance = new TwitterSharer();
		}
		return mInstance;
	}

	/**
	 * @return the signed-in user's token: none here
	 */
	public Object getTwitterAccessToken() {
		return null;
	}

	/**
	 * @return whether signing in with Twitter is possible: not here
	 */
	public boolean isLoginAvailable() {
		return false;
	}

	public void doLoginToTwitter(Context context) {
		GBLog.w("TwitterSharer", "Twitter sign-in is not available");
	}

	/**
	 * @return the signed-in Twitter user: none here
	 */
	public TwitterPerson retrieveTwitterPersonForGBUserApi() {
		return null;
	}

	/**
	 * A Twitter user.
	 */
	public static class TwitterPerson {
	}
}
