/*
 * Maps each text the app shows to a fixed key and reads it from the "languages" object of the
 * settings document through Settings, one static method per text. Most getters pass a literal key
 * to getLanguageString. getLanguageByKey lets the caller choose the fallback, getTabText takes its
 * key as an argument, and the two password-length getters fill in a %d placeholder. getGB_DATETXT2
 * reads a date format from Settings instead of a text. The class keeps no state, so calls may come
 * in any order, and each text getter asks Settings again every time.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts, in the language of the app. They are the "languages" object of the settings
 * document, by key; a key that the document lacks is shown as the key itself.
 */
public class Languages {

	public static String getLanguageString(String key) {
		// Settings.getObject picks the "languages" object out of the whole document, and the third
		// argument of getString is what comes back when that object lacks the key. Nothing is kept
		// in this class between calls, so the lookup starts again from Settings.getDocument() each
		// time.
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
		// Each getter passes a fixed literal that must match the document's key letter for letter,
		// case included. Renaming a method changes no key, and a misspelt literal makes the app
		// show the literal itself.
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
		// The mandatory and suggested update messages are two keys, so the settings document can
		// word each one on its own.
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
		// The date texts come back just as the document gives them: no tag in them is replaced
		// here, unlike the password-length texts further down, whose %d this class fills in.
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
		// Like the date patterns, these infos lines keep their tags. A missing key yields the bare
		// key, for example ArticleSubtitle, with no tags in it at all.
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
		// Removing and adding a favourite read two separate keys. This class has no state, so
		// which of the two to show is up to the caller.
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

	public static String getWidgetSearchPlaceholder() {
		return getLanguageString("WidgetSearchPlaceholder");
	}

	public static String getAccessibilityWidgetSearchButton() {
		return getLanguageString("AccessibilityWidgetSearchButton");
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

	public static String getAccessibilityChatReportButton() {
		return getLanguageString("AccessibilityChatReportButton");
	}

	public static String getAccessibilityUserListAdvancedSearchButton() {
		return getLanguageString("AccessibilityUserListAdvancedSearchButton");
	}

	// User accounts (login, sign-up, profile, push settings)

	public static String ContinueWithFacebook() {
		// Unlike the other getters, these two have no get prefix, so callers reach them by these
		// exact names; the key is still the literal below.
		return getLanguageString("ContinueWithFacebook");
	}

	public static String ContinueWithTwitter() {
		return getLanguageString("ContinueWithTwitter");
	}

	public static String getAccessibilityLoginV3BoxCloseButton() {
		return getLanguageString("AccessibilityLoginV3BoxCloseButton");
	}

	public static String getAccessibilityProfileV3PushSettingsClose() {
		return getLanguageString("AccessibilityProfileV3PushSettingsClose");
	}

	public static String getAccessibilityProfileV3PushSettingsOpen() {
		return getLanguageString("AccessibilityProfileV3PushSettingsOpen");
	}

	public static String getAccessibilitySignupV3CloseButton() {
		return getLanguageString("AccessibilitySignupV3CloseButton");
	}

	public static String getAgreeWithTermsOfService() {
		return getLanguageString("AgreeWithTermsOfService");
	}

	public static String getAppleAuthStatusFailed() {
		return getLanguageString("AppleAuthStatusFailed");
	}

	public static String getConnect() {
		return getLanguageString("Connect");
	}

	public static String getEmail() {
		return getLanguageString("Email");
	}

	public static String getForgotPassword() {
		return getLanguageString("ForgotPassword");
	}

	public static String getGenericCancel() {
		// GenericCancel and GenericSave are keys apart from Cancel, Ok and ProfileV3EditSave, so
		// the document may word each of them differently, and changing one text leaves the others
		// as they are.
		return getLanguageString("GenericCancel");
	}

	public static String getGenericSave() {
		return getLanguageString("GenericSave");
	}

	/**
	 * The text of a key, or the default text when the document lacks the key.
	 */
	public static String getLanguageByKey(String key, String defaultText) {
		// getLanguageString(key) gives the same result as getLanguageByKey(key, key). For example,
		// getLanguageByKey("Retry", "Try again") returns "Try again" when the languages object has
		// no "Retry" key.
		return Settings.getString(Settings.getObject(Settings.getDocument(), "languages"), key, defaultText);
	}

	public static String getLogin() {
		return getLanguageString("Login");
	}

	public static String getLoginV3ChangePassword() {
		return getLanguageString("LoginV3ChangePassword");
	}

	public static String getLoginV3ChangePasswordSuccess() {
		return getLanguageString("LoginV3ChangePasswordSuccess");
	}

	public static String getLoginV3ConfirmPassword() {
		return getLanguageString("LoginV3ConfirmPassword");
	}

	public static String getLoginV3Connect() {
		return getLanguageString("LoginV3Connect");
	}

	public static String getLoginV3Email() {
		return getLanguageString("LoginV3Email");
	}

	public static String getLoginV3ForgotPassword() {
		return getLanguageString("LoginV3ForgotPassword");
	}

	public static String getLoginV3ForgotPasswordDescription() {
		return getLanguageString("LoginV3ForgotPasswordDescription");
	}

	public static String getLoginV3InvalidEmailError() {
		return getLanguageString("LoginV3InvalidEmailError");
	}

	public static String getLoginV3MustAgreeWithTerms() {
		return getLanguageString("LoginV3MustAgreeWithTerms");
	}

	public static String getLoginV3NewPassword() {
		return getLanguageString("LoginV3NewPassword");
	}

	public static String getLoginV3NotTheSame() {
		return getLanguageString("LoginV3NotTheSame");
	}

	public static String getLoginV3NotYetRegistered() {
		return getLanguageString("LoginV3NotYetRegistered");
	}

	public static String getLoginV3Password() {
		return getLanguageString("LoginV3Password");
	}

	/**
	 * The text with its %d replaced by the minimal length.
	 */
	public static String getLoginV3PasswordLengthError(int length) {
		// String.replace swaps every literal "%d" and is not String.format. With the text "At
		// least %d characters" and a length of 8, the result is "At least 8 characters". A text
		// without %d comes back unchanged. A missing key returns the key itself, which has no %d
		// in it.
		return getLanguageString("LoginV3PasswordLengthError").replace("%d", String.valueOf(length));
	}

	public static String getLoginV3Register() {
		return getLanguageString("LoginV3Register");
	}

	public static String getLoginV3SendLink() {
		return getLanguageString("LoginV3SendLink");
	}

	public static String getLoginV3Signup() {
		return getLanguageString("LoginV3Signup");
	}

	public static String getLoginV3Skip() {
		return getLanguageString("LoginV3Skip");
	}

	public static String getLoginV3SuccessSendPassword() {
		return getLanguageString("LoginV3SuccessSendPassword");
	}

	public static String getLoginV3WhitespacesError() {
		return getLanguageString("LoginV3WhitespacesError");
	}

	public static String getLogout() {
		return getLanguageString("Logout");
	}

	public static String getName() {
		return getLanguageString("Name");
	}

	public static String getNextStep() {
		return getLanguageString("NextStep");
	}

	public static String getNo() {
		return getLanguageString("No");
	}

	public static String getOr() {
		return getLanguageString("Or");
	}

	public static String getPassword() {
		return getLanguageString("Password");
	}

	public static String getProfileV3AccessibilityClosePasswordEditScreen() {
		return getLanguageString("ProfileV3AccessibilityClosePasswordEditScreen");
	}

	public static String getProfileV3AccessibilityEditClose() {
		return getLanguageString("ProfileV3AccessibilityEditClose");
	}

	public static String getProfileV3BannerRegisteredEdit() {
		return getLanguageString("ProfileV3BannerRegisteredEdit");
	}

	public static String getProfileV3BannerSubscribedLabel() {
		return getLanguageString("ProfileV3BannerSubscribedLabel");
	}

	public static String getProfileV3BannerUnregisteredButtonTitle() {
		return getLanguageString("ProfileV3BannerUnregisteredButtonTitle");
	}

	public static String getProfileV3BannerUnregisteredSubtitle() {
		return getLanguageString("ProfileV3BannerUnregisteredSubtitle");
	}

	public static String getProfileV3EditChangePhoto() {
		return getLanguageString("ProfileV3EditChangePhoto");
	}

	public static String getProfileV3EditCurrentPassword() {
		return getLanguageString("ProfileV3EditCurrentPassword");
	}

	public static String getProfileV3EditDeleteAccount() {
		return getLanguageString("ProfileV3EditDeleteAccount");
	}

	public static String getProfileV3EditDeleteAccountConfirmCancel() {
		// The confirm buttons for deleting an account use their own keys rather than Cancel and
		// Ok, so this dialog can use wording of its own.
		return getLanguageString("ProfileV3EditDeleteAccountConfirmCancel");
	}

	public static String getProfileV3EditDeleteAccountConfirmOk() {
		return getLanguageString("ProfileV3EditDeleteAccountConfirmOk");
	}

	public static String getProfileV3EditDeleteAccountConfirmSubtitle() {
		return getLanguageString("ProfileV3EditDeleteAccountConfirmSubtitle");
	}

	public static String getProfileV3EditDeleteAccountConfirmTitle() {
		return getLanguageString("ProfileV3EditDeleteAccountConfirmTitle");
	}

	public static String getProfileV3EditEmail() {
		return getLanguageString("ProfileV3EditEmail");
	}

	public static String getProfileV3EditEmailInvalidError() {
		return getLanguageString("ProfileV3EditEmailInvalidError");
	}

	public static String getProfileV3EditFieldRequiredError() {
		return getLanguageString("ProfileV3EditFieldRequiredError");
	}

	public static String getProfileV3EditFirstName() {
		return getLanguageString("ProfileV3EditFirstName");
	}

	public static String getProfileV3EditName() {
		return getLanguageString("ProfileV3EditName");
	}

	public static String getProfileV3EditNewPassword() {
		return getLanguageString("ProfileV3EditNewPassword");
	}

	public static String getProfileV3EditPassword() {
		return getLanguageString("ProfileV3EditPassword");
	}

	public static String getProfileV3EditPasswordConfirm() {
		return getLanguageString("ProfileV3EditPasswordConfirm");
	}

	public static String getProfileV3EditPasswordTitle() {
		return getLanguageString("ProfileV3EditPasswordTitle");
	}

	public static String getProfileV3EditSave() {
		return getLanguageString("ProfileV3EditSave");
	}

	public static String getProfileV3EditUploadPhoto() {
		return getLanguageString("ProfileV3EditUploadPhoto");
	}

	public static String getProfileV3EditYourProfile() {
		return getLanguageString("ProfileV3EditYourProfile");
	}

	public static String getProfileV3LinksContact() {
		return getLanguageString("ProfileV3LinksContact");
	}

	public static String getProfileV3LinksLogout() {
		return getLanguageString("ProfileV3LinksLogout");
	}

	public static String getProfileV3LinksPrivacy() {
		return getLanguageString("ProfileV3LinksPrivacy");
	}

	public static String getProfileV3LinksPush() {
		return getLanguageString("ProfileV3LinksPush");
	}

	public static String getProfileV3LinksRestore() {
		return getLanguageString("ProfileV3LinksRestore");
	}

	public static String getProfileV3LinksSettings() {
		return getLanguageString("ProfileV3LinksSettings");
	}

	public static String getProfileV3LinksShare() {
		return getLanguageString("ProfileV3LinksShare");
	}

	public static String getProfileV3LinksSubscribe() {
		return getLanguageString("ProfileV3LinksSubscribe");
	}

	public static String getProfileV3LinksTos() {
		return getLanguageString("ProfileV3LinksTos");
	}

	/**
	 * The text with its %d replaced by the minimal length.
	 */
	public static String getProfileV3PasswordLengthError(int length) {
		// The %d is filled in the same way as for the login screen, but from a separate key, so
		// the login and profile texts can differ while showing the same number.
		return getLanguageString("ProfileV3PasswordLengthError").replace("%d", String.valueOf(length));
	}

	public static String getProfileV3PasswordsDoNotMatch() {
		return getLanguageString("ProfileV3PasswordsDoNotMatch");
	}

	public static String getProfileV3PasswordsMustBeDifferent() {
		return getLanguageString("ProfileV3PasswordsMustBeDifferent");
	}

	public static String getProfileV3PasswordsResetSuccess() {
		return getLanguageString("ProfileV3PasswordsResetSuccess");
	}

	public static String getProfileV3PushDisabledButtonTitle() {
		return getLanguageString("ProfileV3PushDisabledButtonTitle");
	}

	public static String getProfileV3PushDisabledSubtitle() {
		return getLanguageString("ProfileV3PushDisabledSubtitle");
	}

	public static String getProfileV3PushDisabledTitle() {
		return getLanguageString("ProfileV3PushDisabledTitle");
	}

	public static String getProfileV3PushHistoryEmpty() {
		return getLanguageString("ProfileV3PushHistoryEmpty");
	}

	public static String getProfileV3PushSettingsNavbarTitle() {
		return getLanguageString("ProfileV3PushSettingsNavbarTitle");
	}

	public static String getProfileV3PushSettingsSave() {
		return getLanguageString("ProfileV3PushSettingsSave");
	}

	public static String getProfileV3PushSettingsSubtitle() {
		return getLanguageString("ProfileV3PushSettingsSubtitle");
	}

	public static String getProfileV3ResetPassword() {
		return getLanguageString("ProfileV3ResetPassword");
	}

	public static String getProfileV3SettingsDistanceUnit() {
		return getLanguageString("ProfileV3SettingsDistanceUnit");
	}

	public static String getProfileV3SettingsDistanceKm() {
		// The two distance units are plain labels; no distance is converted or formatted here.
		return getLanguageString("ProfileV3SettingsDistanceKm");
	}

	public static String getProfileV3SettingsDistanceMiles() {
		return getLanguageString("ProfileV3SettingsDistanceMiles");
	}

	public static String getRegister() {
		return getLanguageString("Register");
	}

	public static String getSignup() {
		return getLanguageString("Signup");
	}

	public static String getSomethingWrongHappened() {
		return getLanguageString("SomethingWrongHappened");
	}

	public static String getSpacesNotAllowed() {
		return getLanguageString("SpacesNotAllowed");
	}

	public static String getUserNameOrEmail() {
		return getLanguageString("UserNameOrEmail");
	}

	public static String getYes() {
		return getLanguageString("Yes");
	}

	public static String getYouMustAcceptTermsToSignup() {
		return getLanguageString("YouMustAcceptTermsToSignup");
	}

	public static String getYourEmailIsInvalid() {
		return getLanguageString("YourEmailIsInvalid");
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

	/* Couponing and loyalty texts */

	public static String getSavedCoupons() {
		return getLanguageString("SavedCoupons");
	}

	public static String getHistoricalCoupons() {
		return getLanguageString("HistoricalCoupons");
	}

	public static String getSaveCoupon() {
		return getLanguageString("SaveCoupon");
	}

	public static String getRemoveSavedCoupon() {
		return getLanguageString("RemoveSavedCoupon");
	}

	public static String getExpiresOnDate() {
		// No date is passed in here, so the text comes back unfilled, and any date that goes into
		// it has to be added by the caller.
		return getLanguageString("ExpiresOnDate");
	}

	public static String getRedeemedGifts() {
		return getLanguageString("RedeemedGifts");
	}



	/**
	 * @return the pattern of the dates written in full (the settings' date format 2)
	 */
	public static String getGB_DATETXT2() {
		// This reads a setting directly instead of the languages object, so it has no key and does
		// not fall back to a key when the setting is missing.
		return Settings.getGbsettingsDatelocalisationFormattxt2();
	}

	public static String getPopupLikeText() {
		return getLanguageString("PopupLikeText");
	}

	public static String getPopupRateText() {
		return getLanguageString("PopupRateText");
	}

	public static String getPopupAskLaterText() {
		return getLanguageString("PopupAskLaterText");
	}

	/* Detail toolbars, bookmarks, comments and search */

	/* Plugin sections */

	public static String getPluginAuthenticateTitle() {
		// The plugin-section texts follow the same key lookup; each string literal is the key in
		// the settings document.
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

	public static String getMapShowList() {
		// MapShowList and MapShowMap are keys apart from AccessibilityMapListButton and
		// AccessibilityMapMapButton, so the two pairs can carry different texts.
		return getLanguageString("MapShowList");
	}

	public static String getMapShowMap() {
		return getLanguageString("MapShowMap");
	}

	public static String getMapRefreshButton() {
		return getLanguageString("MapRefreshButton");
	}

	public static String getAccessibilitySoundPlayButton() {
		return getLanguageString("AccessibilitySoundPlayButton");
	}

	public static String getAccessibilitySoundPauseButton() {
		return getLanguageString("AccessibilitySoundPauseButton");
	}

	public static String getAccessibilityPlayerCloseButton() {
		return getLanguageString("AccessibilityPlayerCloseButton");
	}

	public static String getAccessibilitySoundZoomImageButton() {
		return getLanguageString("AccessibilitySoundZoomImageButton");
	}

	/**
	 * @return the text of a tab of the app's lists ("all": the tab of every subsection)
	 */
	public static String getTabText(String tab) {
		// The tab name itself is the key. For example, "all" looks up the key "all", and a tab
		// name that the document lacks comes back as the name itself.
		return getLanguageString(tab);
	}

	public static String getIAPSubscriptionConditions() {
		return getLanguageString("IAPSubscriptionConditions");
	}

	public static String getDateDay() {
		// The singular and the plural are separate keys. These methods take no count, so the
		// choice between the two forms is made by the caller.
		return getLanguageString("DateDay");
	}

	public static String getDateDays() {
		return getLanguageString("DateDays");
	}

	public static String getDateWeek() {
		return getLanguageString("DateWeek");
	}

	public static String getDateWeeks() {
		return getLanguageString("DateWeeks");
	}

	public static String getDateMonth() {
		return getLanguageString("DateMonth");
	}

	public static String getDateMonths() {
		return getLanguageString("DateMonths");
	}

	public static String getDateYear() {
		return getLanguageString("DateYear");
	}

	public static String getDateYears() {
		return getLanguageString("DateYears");
	}

	public static String getWidgetNewsletterTerms() {
		return getLanguageString("WidgetNewsletterTerms");
	}

	public static String getShopLoginTos() {
		return getLanguageString("ShopLoginTos");
	}

	public static String getNewsletterSubscriptionFailed() {
		// Failure, already subscribed and success each have a key, so each newsletter outcome can
		// show its own message.
		return getLanguageString("NewsletterSubscriptionFailed");
	}

	public static String getNewsletterAlreadySubscribed() {
		return getLanguageString("NewsletterAlreadySubscribed");
	}

	public static String getNewsletterSubscriptionSuccess() {
		return getLanguageString("NewsletterSubscriptionSuccess");
	}

	public static String getCommerceWidgetNewsLetterPlaceholder() {
		// These two keys spell "NewsLetter" with a capital L, while the subscription keys above
		// use "Newsletter"; each literal has to match the document's key exactly as written.
		return getLanguageString("CommerceWidgetNewsLetterPlaceholder");
	}

	public static String getWidgetNewsLetterPlaceholder() {
		return getLanguageString("WidgetNewsLetterPlaceholder");
	}

	public static String getFieldErrorEmail() {
		// FieldErrorEmail is a key apart from LoginV3InvalidEmailError, YourEmailIsInvalid and
		// ProfileV3EditEmailInvalidError, so changing the wording of one of these email errors
		// leaves the others as they are.
		return getLanguageString("FieldErrorEmail");
	}
}
