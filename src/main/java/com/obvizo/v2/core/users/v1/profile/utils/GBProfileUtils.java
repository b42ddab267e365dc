package com.obvizo.v2.core.users.v1.profile.utils;

import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the profile screens.
 */
public class GBProfileUtils {

	/**
	 * Orders the push settings of the sections by the titles of the sections, and those of each
	 * section by the titles of their subsections, the section's own pushes first.
	 *
	 * @return the ordered settings, each section's in a new list; empty for null
	 */
	public static Map<String, ArrayList<GBPushSetting>> orderPushSettingsAlphabetically(Map<String, List<GBPushSetting>> pushSettings) {
		Map<String, ArrayList<GBPushSetting>> ordered = new LinkedHashMap<>();
		if (pushSettings == null) {
			return ordered;
		}
		List<String> sectionIds = new ArrayList<>(pushSettings.keySet());
		Collections.sort(sectionIds, (a, b) -> Settings.getGbsettingsSectionsTitle(a).compareToIgnoreCase(Settings.getGbsettingsSectionsTitle(b)));
		for (final String sectionId : sectionIds) {
			ArrayList<GBPushSetting> settings = new ArrayList<>(pushSettings.get(sectionId));
			Collections.sort(settings, (a, b) -> getSubsectionTitle(sectionId, a.getSubSectionId()).compareToIgnoreCase(getSubsectionTitle(sectionId, b.getSubSectionId())));
			ordered.put(sectionId, settings);
		}
		return ordered;
	}

	/**
	 * @param subSectionId the index of a subsection of the section, or null for the section
	 * @return the title of the subsection, empty for the section itself
	 */
	public static String getSubsectionTitle(String sectionId, String subSectionId) {
		if (subSectionId == null) {
			return "";
		}
		try {
			return Settings.getGbsettingsSectionsSubsectionsTitle(sectionId, Integer.parseInt(subSectionId));
		} catch (NumberFormatException e) {
			return subSectionId;
		}
	}
}
