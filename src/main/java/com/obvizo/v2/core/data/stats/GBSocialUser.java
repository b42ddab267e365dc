package com.obvizo.v2.core.data.stats;

/**
 * A user signing in with a social network for a plugin page.
 */
public class GBSocialUser {

	/**
	 * Told when the social sign-in is over.
	 */
	public interface OnCreateSocialUserListener {
		void onFinishSocialUser();
	}
}
