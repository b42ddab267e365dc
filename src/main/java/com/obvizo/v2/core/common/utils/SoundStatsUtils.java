package com.obvizo.v2.core.common.utils;

import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.data.Settings;

import java.util.HashMap;

/**
 * The parameters of the stats events of the player.
 */
public class SoundStatsUtils {

	/**
	 * @return the parameters of an event of a live section: its id and title
	 */
	public static HashMap<String, String> buildLivePlusSoundEvent(String sectionId) {
		HashMap<String, String> params = new HashMap<>();
		params.put("section_id", String.valueOf(sectionId));
		params.put("section_title", Settings.getGbsettingsSectionsTitle(sectionId));
		return params;
	}

	/**
	 * @param currentTime where the sound is, in seconds
	 * @param percentage  the part of the sound played, in percent
	 * @param duration    the length of the sound, in seconds
	 * @return the parameters of an event of a sound
	 */
	public static HashMap<String, String> buildAudioStatusLog(PlayerSound sound, String currentTime, String percentage, String duration) {
		HashMap<String, String> params = new HashMap<>();
		if (sound != null) {
			params.put("sound_id", sound.getId());
			params.put("sound_title", sound.getTitle());
		}
		params.put("current_time", currentTime);
		params.put("percentage", percentage);
		params.put("duration", duration);
		return params;
	}
}
