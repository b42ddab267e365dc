package com.obvizo.v2.core.data.sharing;

/**
 * Facebook login and sharing.
 */
public class FacebookManager {

	/**
	 * The Facebook profile of a user logging in with Facebook.
	 */
	public static class GBUserFacebookProfile {
	}
}
