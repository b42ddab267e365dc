package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * App logger over android.util.Log. Null tags and messages are logged as "null" instead of making
 * Log throw.
 */
public class GBLog {

	private static final int MAX_LOG_LENGTH = 4000;

	public static void v(String tag, String message) {
		Log.v(String.valueOf(tag), String.valueOf(message));
	}

	public static void d(String tag, String message) {
		Log.d(String.valueOf(tag), String.valueOf(message));
	}

	public static void i(String tag, String message) {
		Log.i(String.valueOf(tag), String.valueOf(message));
	}

	public static void w(String tag, String message) {
		Log.w(String.valueOf(tag), String.valueOf(message));
	}

	public static void e(String tag, String message) {
		Log.e(String.valueOf(tag), String.valueOf(message));
	}

	public static void e(String tag, String message, Throwable throwable) {
		Log.e(String.valueOf(tag), String.valueOf(message), throwable);
	}

	/**
	 * Messages that must show whatever the log filter, at the warning level.
	 */
	public static void important(String tag, String message) {
		Log.w(String.valueOf(tag), String.valueOf(message));
	}

	/**
	 * Log truncates long lines, so the text is written in chunks of MAX_LOG_LENGTH characters.
	 */
	public static void bigStringImportant(String tag, StringBuilder message) {
		String text = String.valueOf(message);
		for (int start = 0; start < text.length(); start += MAX_LOG_LENGTH) {
			important(tag, text.substring(start, Math.min(text.length(), start + MAX_LOG_LENGTH)));
		}
	}

	/**
	 * Debug form of bigStringImportant.
	 */
	public static void bigString(String tag, StringBuilder message) {
		String text = String.valueOf(message);
		for (int start = 0; start < text.length(); start += MAX_LOG_LENGTH) {
			d(tag, text.substring(start, Math.min(text.length(), start + MAX_LOG_LENGTH)));
		}
	}
}
