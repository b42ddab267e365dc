package com.obvizo.v2.core.data.update;

import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.links.GBLinksManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update check of the start: asks the backend about the app and its installed version. The
 * answer also says whether the app itself is active. The check runs before the settings are
 * loaded, so it uses the base URL of the app's config.
 */
public class AppUpdateManager {

	private static final String TAG = AppUpdateManager.class.getSimpleName();

	public interface UpdateListener {
		/**
		 * The check is over and there is nothing to show: the start goes on.
		 */
		void onCheckUpdateDone();

		/**
		 * The installed version must or may be updated, or may no longer be used.
		 */
		void onUpdateAvailable(GBAppVersion gbAppVersion);
	}

	private final UpdateListener mListener;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public AppUpdateManager(UpdateListener listener) {
		mListener = listener;
	}

	/**
	 * Checks in the background and answers on the main thread. When the backend can't be reached
	 * the start goes on with what is known.
	 */
	public void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GBAppVersion appVersion = checkVersion();
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (appVersion != null && (!appVersion.isActive() || appVersion.needsUpdate() || appVersion.hasSuggestedUpdate())) {
							mListener.onUpdateAvailable(appVersion);
						} else {
							mListener.onCheckUpdateDone();
						}
					}
				});
			}
		}).start();
	}

	private GBAppVersion checkVersion() {
		String url = GBLinksManager.getAppBaseURL() + "/apiv3/version/?webzine_id=" + CommonConstants.APP_ID
				+ "&platform=android&version_code=" + Utils.getAppVersion();
		HttpResult result = GBNetworkManager.instance().get(url, null);
		if (!result.is2XX()) {
			GBLog.w(TAG, "Update check failed: " + result.getHTTPCode());
			return null;
		}
		try {
			JSONObject json = new JSONObject(result.getBody());
			GBApplication.setAppActive(json.getJSONObject("app").optBoolean("active", true));
			return new GBAppVersion(json.getJSONObject("version"));
		} catch (JSONException e) {
			GBLog.e(TAG, "Invalid update check answer", e);
			return null;
		}
	}
}
