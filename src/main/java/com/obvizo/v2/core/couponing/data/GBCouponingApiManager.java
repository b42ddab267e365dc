package com.obvizo.v2.core.couponing.data;

import android.content.Context;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;

/**
 * The couponing backend, and the user's coupons cached.
 */
public class GBCouponingApiManager {

	private static GBCouponingApiManager mInstance;

	public static synchronized GBCouponingApiManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GBCouponingApiManager();
		}
		return mInstance;
	}

	/**
	 * Forgets the user's cached coupons, e.g. when the user logs out.
	 */
	public void clearCache() {
		new DiskCache(GBApplication.getSandboxDirPrefix() + "couponing").clear();
	}
}
