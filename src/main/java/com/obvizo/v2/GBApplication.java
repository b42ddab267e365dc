package com.obvizo.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.observables.GBApplicationLifecycleHandler;
import com.obvizo.v2.modules.ads.AdsModuleManager;

/**
 * The Application of the app, named in the manifest. It gives the static access to the context
 * that the rest of the code uses, and holds the app's activation state.
 */
public class GBApplication extends Application {

	private static GBApplication mInstance;

	/**
	 * Set by the update check from the backend's answer for this app; an app that was never
	 * checked counts as active.
	 */
	private static boolean mIsAppActive = true;

	/**
	 * Number of the app's screens between onStart and onStop: 0 when the app is in the background.
	 */
	private static int mCounterForBackground = 0;

	/**
	 * Follows the activities and the process: the foreground activity, the app's return to the
	 * foreground and its hooks (mini player, app-open ad ...).
	 */
	private static GBApplicationLifecycleHandler mLifecycleHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		mLifecycleHandler = new GBApplicationLifecycleHandler();
		registerActivityLifecycleCallbacks(mLifecycleHandler);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(mLifecycleHandler);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				// The ads' consent form is asked for over the navigation root, when it opens
				if (activity instanceof RootActivity && savedInstanceState == null && AdsModuleManager.getInstance().isModuleActivated()) {
					AdsModuleManager.getInstance().getBridgeImplementation().getTcfv2PopupManager().initTcfv2Popup(activity, false);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * @return the activity in the foreground, or null when there is none
	 */
	public static Activity getForegroundActivity() {
		return mLifecycleHandler.getForegroundActivity();
	}

	public static Context getAppContext() {
		return mInstance.getApplicationContext();
	}

	public static GBApplication getApplication() {
		return mInstance;
	}

	public static Resources getAppResources() {
		return mInstance.getResources();
	}

	/**
	 * Only a sandbox (preview) app, which shows several apps in one, keeps each app's files and
	 * preferences under its own prefix. This app is not one, so the prefix is empty.
	 */
	public static boolean isSandboxApp() {
		return false;
	}

	public static String getSandboxDirPrefix() {
		return "";
	}

	/**
	 * @return the address of the app's backend, that relative addresses start from
	 */
	public static String getAppBaseUrl() {
		return Settings.getBaseUrl();
	}

	/**
	 * The splash screen of the app shown by a sandbox app; a plain app shows the one of its layout.
	 */
	public static Bitmap getAppSplashscreen() {
		return null;
	}

	public static boolean isAppActive() {
		return mIsAppActive;
	}

	public static void setAppActive(boolean isAppActive) {
		mIsAppActive = isAppActive;
	}

	public static synchronized void incrementCounter() {
		mCounterForBackground++;
	}

	public static synchronized void decrementCounter() {
		mCounterForBackground = Math.max(0, mCounterForBackground - 1);
	}

	public static LiveData<Boolean> getDidAppEnterForeground() {
		return mLifecycleHandler.getDidAppEnterForeground();
	}

	public static synchronized int getCounterStateForBackground() {
		return mCounterForBackground;
	}

	public static String getApiKey() {
		return CommonConstants.WM_API_KEY;
	}

	public static String getApiSecretKey() {
		return CommonConstants.WM_API_SECRET;
	}
}
