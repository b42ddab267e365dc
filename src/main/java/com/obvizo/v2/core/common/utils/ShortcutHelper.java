package com.obvizo.v2.core.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher shortcuts to the root's first sections. A shortcut starts the app on its section.
 */
public class ShortcutHelper {

	public static void addShortcuts(Context context) {
		if (!Utils.hasNougat_API25()) {
			return;
		}
		ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
		if (shortcutManager == null) {
			return;
		}
		List<ShortcutInfo> shortcuts = new ArrayList<>();
		for (String sectionId : BrowsingSettings.getRootSectionIds()) {
			String title = Settings.getGbsettingsSectionsTitle(sectionId);
			if (shortcuts.size() >= shortcutManager.getMaxShortcutCountPerActivity() || !Utils.isStringValid(title)) {
				continue;
			}
			Intent intent = new Intent(context, SplashscreenActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			intent.putExtra("sectionId", sectionId);
			shortcuts.add(new ShortcutInfo.Builder(context, sectionId)
					.setShortLabel(title)
					.setIntent(intent)
					.build());
		}
		shortcutManager.setDynamicShortcuts(shortcuts);
	}
}
