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

	private static FacebookManager mInstance;

	public static synchronized FacebookManager getInstance() {
		if (mInstance == null) {
			mInstance = new FacebookManager();
		}
		return mInstance;
	}

	/**
	 * @return whether a user is signed in with Facebook: the Facebook login SDK is not in the
	 * build, so nobody is
	 */
	public boolean isLoggedIn() {
		return false;
	}

	/**
	 * Signs a plugin page's user in with Facebook. The login SDK is not in the build, so the
	 * sign-in does not start and the page's login view stays up.
	 */
	public void doLoginPluginSession(android.app.Activity activity, com.obvizo.v2.core.data.stats.GBSocialUser.OnCreateSocialUserListener listener, android.webkit.WebView webView) {
		com.obvizo.v2.core.common.utils.GBLog.w("FacebookManager", "Facebook login is not available");
	}

	/**
	 * Tells Facebook that the app is in use, for its install ads. The Facebook SDK is not in the
	 * build, so there is no one to tell.
	 */
	public void activateInstallTracker(android.app.Activity activity) {
	}
}
