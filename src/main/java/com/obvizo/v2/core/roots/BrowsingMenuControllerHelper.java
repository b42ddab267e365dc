package com.obvizo.v2.core.roots;

import android.content.Context;

import com.obvizo.v2.core.common.utils.Utils;

/**
 * Shows or hides the menu of the navigation root that the context belongs to, when that root
 * has a menu that slides in.
 */
public class BrowsingMenuControllerHelper {

	/**
	 * A root whose menu slides in over its screens.
	 */
	public interface IBrowsingMenuController {
		void showMenu();

		void hideMenu();
	}

	public static void sendShowMenuAction(Context context) {
		if (Utils.getActivityFromContext(context) instanceof IBrowsingMenuController) {
			((IBrowsingMenuController) Utils.getActivityFromContext(context)).showMenu();
		}
	}

	public static void sendHideMenuAction(Context context) {
		if (Utils.getActivityFromContext(context) instanceof IBrowsingMenuController) {
			((IBrowsingMenuController) Utils.getActivityFromContext(context)).hideMenu();
		}
	}
}
