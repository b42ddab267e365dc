package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts, in the language of the app. They are the "languages" object of the settings
 * document, by key; a key that the document lacks is shown as the key itself.
 */
public class Languages {

	public static String getLanguageString(String key) {
		return Settings.getString(Settings.getObject(Settings.getDocument(), "languages"), key, key);
	}

	/**
	 * In a preview of the texts, tags are shown with their format pattern instead of a value; the
	 * app itself always shows values.
	 */
	public static boolean isLanguagueKeyEnabled() {
		return false;
	}

	public static String getCancel() {
		return getLanguageString("Cancel");
	}

	public static String getErrorTitle() {
		return getLanguageString("ErrorTitle");
	}

	public static String getSandboxFeatureDisabled() {
		return getLanguageString("SandboxFeatureDisabled");
	}

	public static String getAppMandatoryUpdateMessage() {
		return getLanguageString("AppMandatoryUpdateMessage");
	}

	public static String getAppSuggestedUpdateMessage() {
		return getLanguageString("AppSuggestedUpdateMessage");
	}

	public static String getAppHasUpdateDownloadButton() {
		return getLanguageString("AppHasUpdateDownloadButton");
	}

	public static String getAppHasUpdateLaterButton() {
		return getLanguageString("AppHasUpdateLaterButton");
	}

	public static String getSoundSubtitle() {
		return getLanguageString("SoundSubtitle");
	}

	/* Event date texts: patterns holding the date tags of CommonConstants.DateTagFormatter */

	public static String getNow() {
		return getLanguageString("Now");
	}

	public static String getAtHour() {
		return getLanguageString("AtHour");
	}

	public static String getEventStartDatePattern() {
		return getLanguageString("EventStartDatePattern");
	}

	public static String getEventStartsEndsSameDayPattern() {
		return getLanguageString("EventStartsEndsSameDayPattern");
	}

	public static String getFromHourToHour() {
		return getLanguageString("FromHourToHour");
	}

	public static String getFromStartDateToEndDate() {
		return getLanguageString("FromStartDateToEndDate");
	}

	public static String getEventStartDayEndDay() {
		return getLanguageString("EventStartDayEndDay");
	}

	/* Default infos lines of the content items, holding their tags */

	public static String getArticleSubtitle() {
		return getLanguageString("ArticleSubtitle");
	}

	public static String getVideoSubtitle() {
		return getLanguageString("VideoSubtitle");
	}

	public static String getLivePlusSleepModeTurnOff() {
		return getLanguageString("LivePlusSleepModeTurnOff");
	}

	public static String getLivePlusSleepModeStartSleepMode() {
		return getLanguageString("LivePlusSleepModeStartSleepMode");
	}

	public static String getLivePlusSleepModeWillTurnOff() {
		return getLanguageString("LivePlusSleepModeWillTurnOff");
	}

	public static String getLivePlusSleepModeStopSleepMode() {
		return getLanguageString("LivePlusSleepModeStopSleepMode");
	}
}
