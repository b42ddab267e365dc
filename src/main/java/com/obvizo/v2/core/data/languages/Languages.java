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

	public static String getOk() {
		return getLanguageString("Ok");
	}

	public static String getAccessibilityMapListButton() {
		return getLanguageString("AccessibilityMapListButton");
	}

	public static String getAccessibilityMapMapButton() {
		return getLanguageString("AccessibilityMapMapButton");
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

	/* Detail toolbars, bookmarks, comments and search */

	public static String getAccessibilityToolbarShareButton() {
		return getLanguageString("AccessibilityToolbarShareButton");
	}

	public static String getAccessibilityToolbarCommentButton() {
		return getLanguageString("AccessibilityToolbarCommentButton");
	}

	public static String getAccessibilityToolbarFontPlusButton() {
		return getLanguageString("AccessibilityToolbarFontPlusButton");
	}

	public static String getAccessibilityToolbarFontMinusButton() {
		return getLanguageString("AccessibilityToolbarFontMinusButton");
	}

	public static String getAccessibilityToolbarBuyButton() {
		return getLanguageString("AccessibilityToolbarBuyButton");
	}

	public static String getAccessibilityToolbarAddEventButton() {
		return getLanguageString("AccessibilityToolbarAddEventButton");
	}

	public static String getAccessibilityToolbarRemoveFavesButton() {
		return getLanguageString("AccessibilityToolbarRemoveFavesButton");
	}

	public static String getAccessibilityToolbarAddFavesButton() {
		return getLanguageString("AccessibilityToolbarAddFavesButton");
	}

	public static String getFavoriteDeleted() {
		return getLanguageString("FavoriteDeleted");
	}

	public static String getFavorites() {
		return getLanguageString("Favorites");
	}

	public static String getRemoveFileOrFavorite() {
		return getLanguageString("RemoveFileOrFavorite");
	}

	public static String getFileInCache() {
		return getLanguageString("FileInCache");
	}

	public static String getRecentSearchTitle() {
		return getLanguageString("RecentSearchTitle");
	}

	public static String getSearchPlaceholder() {
		return getLanguageString("SearchPlaceholder");
	}

	public static String getAccessibilityCustomSearchClearButton() {
		return getLanguageString("AccessibilityCustomSearchClearButton");
	}

	public static String getPullToRefreshLoading() {
		return getLanguageString("PullToRefreshLoading");
	}

	public static String getCantOpenLink() {
		return getLanguageString("CantOpenLink");
	}

	public static String getChooseAnApp() {
		return getLanguageString("ChooseAnApp");
	}

	/* Detail toolbars, bookmarks, comments and search */

	/* Plugin sections */

	public static String getPluginAuthenticateTitle() {
		return getLanguageString("PluginAuthenticateTitle");
	}

	public static String getPluginChoosePicture() {
		return getLanguageString("PluginChoosePicture");
	}

	public static String getUsePhotoInstructions() {
		return getLanguageString("UsePhotoInstructions");
	}

	public static String getPluginChooseVideo() {
		return getLanguageString("PluginChooseVideo");
	}

	public static String getUseVideoInstructions() {
		return getLanguageString("UseVideoInstructions");
	}

	public static String getChooseInLibrary() {
		return getLanguageString("ChooseInLibrary");
	}

	public static String getPluginAlertSMSTitle() {
		return getLanguageString("PluginAlertSMSTitle");
	}

	/* Navbar buttons */

	public static String getAccessibilityChatReportButton() {
		return getLanguageString("AccessibilityChatReportButton");
	}

	public static String getAccessibilityNavbarBackButton() {
		return getLanguageString("AccessibilityNavbarBackButton");
	}

	public static String getAccessibilityNavbarMenuButton() {
		return getLanguageString("AccessibilityNavbarMenuButton");
	}

	public static String getAccessibilityNavigationCloseMenuButton() {
		return getLanguageString("AccessibilityNavigationCloseMenuButton");
	}

	public static String getAccessibilityToolbarShowButton() {
		return getLanguageString("AccessibilityToolbarShowButton");
	}

	public static String getAccessibilityUserListAdvancedSearchButton() {
		return getLanguageString("AccessibilityUserListAdvancedSearchButton");
	}
}
