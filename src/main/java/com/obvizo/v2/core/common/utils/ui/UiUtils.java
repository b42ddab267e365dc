package com.obvizo.v2.core.common.utils.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.obvizo.v2.data.SettingsConstants;

import java.util.Locale;

/**
 * UI helpers: sizes, colours for the screens and for the HTML of the content.
 */
public class UiUtils {

	/**
	 * @return the height of the status bar in pixels, 0 when the system has none
	 */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * @return the height of the screen in pixels
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float convertPixelsToDp(float px, Context context) {
		return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	/**
	 * @param opacity from 0 (transparent) to 1 (opaque)
	 * @return the colour with that opacity instead of its own
	 */
	public static int addOpacity(int color, float opacity) {
		int alpha = Math.round(Math.max(0f, Math.min(1f, opacity)) * 255);
		return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * @return the colour as a CSS value, e.g. "rgba(255,0,0,0.50)"
	 */
	public static String colorForCss(int color) {
		return String.format(Locale.US, "rgba(%d,%d,%d,%.2f)", Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f);
	}

	/**
	 * @return the CSS border style of a separator type
	 */
	public static String borderTypeForCss(SettingsConstants.SeparatorType separatorType) {
		if (separatorType == null) {
			return "none";
		}
		switch (separatorType) {
			case SOLID:
				return "solid";
			case DASHED:
				return "dashed";
			case DOTTED:
				return "dotted";
			default:
				return "none";
		}
	}
}
