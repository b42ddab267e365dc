package com.obvizo.v2.core.loyalty.data;

import android.content.Context;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;

/**
 * The loyalty (punch cards, gifts) backend, and the user's loyalty data cached.
 */
public class LoyaltyManager {

	private static LoyaltyManager mInstance;

	public static synchronized LoyaltyManager instance() {
		if (mInstance == null) {
			mInstance = new LoyaltyManager();
		}
		return mInstance;
	}

	/**
	 * Forgets the user's cached loyalty data, e.g. when the user logs out.
	 */
	public void clearCache(Context context) {
		new DiskCache(GBApplication.getSandboxDirPrefix() + "loyalty").clear();
	}
}
