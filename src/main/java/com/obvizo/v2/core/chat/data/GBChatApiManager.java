package com.obvizo.v2.core.chat.data;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;

/**
 * The chat backend, and the conversations cached for the logged-in user.
 */
public class GBChatApiManager {

	private static GBChatApiManager mInstance;

	private final DiskCache mChatCache = new DiskCache(GBApplication.getSandboxDirPrefix() + "chat");

	public static synchronized GBChatApiManager instance() {
		if (mInstance == null) {
			mInstance = new GBChatApiManager();
		}
		return mInstance;
	}

	/**
	 * Forgets the cached conversations, e.g. when the user logs out.
	 */
	public void flushChatCache() {
		mChatCache.clear();
	}
}
