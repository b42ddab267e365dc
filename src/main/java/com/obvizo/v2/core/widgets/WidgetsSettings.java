package com.obvizo.v2.core.widgets;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.Settings;

/**
 * Reads the settings of the widgets: gbsettings.widgets[id].
 */
public class WidgetsSettings {

	private static JsonNode getWidget(String widgetId) {
		return Settings.getObject(Settings.getObject(Settings.getObject(Settings.getDocument(), "gbsettings"), "widgets"), widgetId);
	}

	public static boolean getGbsettingsWidgetsIsrtl(String widgetId) {
		return Settings.getBool(getWidget(widgetId), "isRtl", false);
	}
}
