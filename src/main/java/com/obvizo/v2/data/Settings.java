/*
 * Holds the app's settings as one static Jackson tree, set by initSettings, and reads typed values
 * out of it. Each reader walks a path of keys with getPath and getObject, which give null as soon
 * as a key is missing or JSON null, and converts the last value with getString, getInt, getFloat,
 * getBool, getColor or getEnum, which fall back to the caller's default. Most paths start at the
 * gbsettings object, and section readers at gbsettings.sections[sectionId]. Nested objects such as
 * fonts, buttons and gradients are passed, possibly null, to their model classes. Nothing is
 * cached: every call walks the tree again.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.settings.GBIAPSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsContentSource;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsEffectImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.roots.BrowsingSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.obvizo.v2.core.data.models.settings.GBSettingsWalkthroughStep;
import com.obvizo.v2.core.data.models.GBLink;

/**
 * Reads the settings document, which DataManager loads at start. The getters are named after the
 * path they read: getGbsettingsRatingpopupLaunchingrate() reads gbsettings.ratingPopup.launchingRate,
 * getGbsettingsSectionsTitle(id) reads gbsettings.sections[id].title. Every getter gives its
 * default when the key is absent.
 */
public class Settings {

	/**
	 * Tag of the warnings getColor and getEnum log when a value can't be read.
	 */
	private static final String TAG = Settings.class.getSimpleName();

	/**
	 * The whole document and the root of every path read here; null until initSettings runs, and
	 * while null the value readers give their defaults because getObject accepts a null node.
	 */
	private static JsonNode mSettings;

	public static void initSettings(JsonNode settings) {
		// Keeps the given node itself, so any later change to that tree shows through every
		// getter, and a second call replaces the document for all readers at once.
		mSettings = settings;
	}

	/**
	 * @return the whole settings document
	 */
	public static JsonNode getDocument() {
		// The same tree the getters read, so a caller changing it changes what they return.
		return mSettings;
	}

	/* ------------------------------------------------------------------------------------------
	 * Generic accessors, for a node of the document and one of its keys
	 * ---------------------------------------------------------------------------------------- */

	public static JsonNode getObject(JsonNode node, String key) {
		// Accepting a null node lets a chain of lookups end in null with no check at each step;
		// getPath relies on this.
		if (node == null || key == null) {
			return null;
		}
		// JsonNode.get returns null for a missing key, and also when node is an array or a plain
		// value, which have no named fields.
		JsonNode child = node.get(key);
		// An explicit JSON null counts as a missing key, so {"title": null} gives the caller's
		// default rather than a NullNode.
		return (child == null || child.isNull()) ? null : child;
	}

	public static String getString(JsonNode node, String key, String defaultValue) {
		JsonNode child = getObject(node, key);
		// Only scalar values count: an object or array under the key gives the default. Numbers
		// and booleans come back as their text, so a size of 12 is returned as "12".
		return (child != null && child.isValueNode()) ? child.asText() : defaultValue;
	}

	public static int getInt(JsonNode node, String key, int defaultValue) {
		JsonNode child = getObject(node, key);
		// asInt parses a numeric text too, so "12" gives 12, and a decimal such as 12.7 is
		// truncated to 12; a text that is not a number, such as "abc", gives the default.
		return (child != null && child.isValueNode()) ? child.asInt(defaultValue) : defaultValue;
	}

	public static float getFloat(JsonNode node, String key, float defaultValue) {
		JsonNode child = getObject(node, key);
		// Read as a double and narrowed to float: 0.5 or the text "0.5" gives 0.5f, and an
		// unreadable text gives the default.
		return (child != null && child.isValueNode()) ? (float) child.asDouble(defaultValue) : defaultValue;
	}

	public static boolean getBool(JsonNode node, String key, boolean defaultValue) {
		JsonNode child = getObject(node, key);
		// asBoolean accepts true and false, the texts "true" and "false", and integers, 0 being
		// false and any other number true; other texts give the default.
		return (child != null && child.isValueNode()) ? child.asBoolean(defaultValue) : defaultValue;
	}

	/**
	 * Colours are written "#rgb", "#rrggbb" or "#aarrggbb"; anything else gives the default.
	 */
	public static int getColor(JsonNode node, String key, int defaultValue) {
		// The raw text, or null when the key is absent, goes through Utils.getFinalColorString
		// before any parsing.
		String color = Utils.getFinalColorString(getString(node, key, null));
		if (Utils.isStringValid(color)) {
			try {
				// Color.parseColor accepts #RRGGBB, #AARRGGBB and a few colour names, and throws
				// IllegalArgumentException for anything else.
				return Color.parseColor(color);
			} catch (IllegalArgumentException e) {
				// A colour that can't be parsed is logged with its key and falls through to the
				// default instead of propagating the exception.
				GBLog.w(TAG, "Invalid color " + color + " for " + key);
			}
		}
		return defaultValue;
	}

	/**
	 * @return the image of the key's object ({imageUrl, isColored}), empty when it has none
	 */
	public static GBSettingsImage getSettingsImage(JsonNode node, String key) {
		// The object under the key, or null when it is absent or JSON null, goes to
		// GBSettingsImage as is.
		return new GBSettingsImage(getObject(node, key));
	}

	private static JsonNode getPath(JsonNode node, String... keys) {
		// Each key is looked up in the node the one before it gave; once a step gives null every
		// later step stays null, so getPath(gb, "push", "emptyScreen") is null when push is
		// missing, with no exception.
		for (String key : keys) {
			node = getObject(node, key);
		}
		// With no keys the start node comes back unchanged, and a null start gives null.
		return node;
	}

	private static <E extends Enum<E>> E getEnum(Class<E> type, String value, E defaultValue) {
		// Values Utils.isStringValid rejects skip the lookup and give the default with no warning
		// logged.
		if (Utils.isStringValid(value)) {
			try {
				// Upper-casing with Locale.US keeps the match independent of the device language,
				// where for example Turkish rules would turn "i" into a dotted capital;
				// "square_rounded" becomes SQUARE_ROUNDED and "Classic" becomes CLASSIC.
				return Enum.valueOf(type, value.toUpperCase(Locale.US));
			} catch (IllegalArgumentException e) {
				// Enum.valueOf throws IllegalArgumentException for a name with no constant; it is
				// logged with the enum's name and the default is returned.
				GBLog.w(TAG, "Unknown " + type.getSimpleName() + " " + value);
			}
		}
		return defaultValue;
	}

	private static JsonNode getGbsettings() {
		// The gbsettings object under the document root, start of most paths in this class; null
		// before initSettings or when the key is absent.
		return getObject(mSettings, "gbsettings");
	}

	private static JsonNode getSection(String sectionId) {
		// sections is an object keyed by section id, so this is gbsettings.sections[sectionId]; an
		// unknown or null id gives null, and every section getter then returns its default.
		return getPath(getGbsettings(), "sections", sectionId);
	}

	/* ------------------------------------------------------------------------------------------
	 * App
	 * ---------------------------------------------------------------------------------------- */

	public static String getWebzineid() {
		// Read at the document root beside gbsettings, not inside it, as are lang, baseUrl and
		// timestamp; "" rather than null when absent.
		return getString(mSettings, "webzineId", "");
	}

	/**
	 * @return the server language of the app (us, fr, it, ...)
	 */
	public static String getLang() {
		return getString(mSettings, "lang", "us");
	}

	/**
	 * @return the base URL of the app's backend, with no trailing slash
	 */
	public static String getBaseUrl() {
		// Returned as written; an absent key gives "" rather than null.
		return getString(mSettings, "baseUrl", "");
	}

	/**
	 * @return the timestamp of the settings document, its version
	 */
	public static long getTimestamp() {
		// The raw node is read with asLong, so both a number such as 12345 and the text "12345"
		// give 12345; an object, array or non-numeric text gives 0.
		JsonNode timestamp = getObject(mSettings, "timestamp");
		return timestamp != null ? timestamp.asLong(0) : 0;
	}

	public static BrowsingSettings.GBBrowsingModeType getGbsettingsRootType() {
		// The type text is prefixed before matching, so "mosaic" looks up BROWSING_MODE_MOSAIC; an
		// absent type defaults to "mosaic", and an unknown one such as "foo" falls back to the
		// same constant.
		return getEnum(BrowsingSettings.GBBrowsingModeType.class, "BROWSING_MODE_" + getString(getGbsettingsRoot(), "type", "mosaic"),
				BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_MOSAIC);
	}

	public static JsonNode getGbsettingsRoot() {
		// gbsettings.root as a raw node, or null when absent; getGbsettingsRootType reads its type
		// key.
		return getPath(getGbsettings(), "root");
	}

	public static int getGbsettingsBackgroundcolor() {
		// Opaque white when the key is absent or its colour can't be parsed.
		return getColor(getGbsettings(), "backgroundColor", Color.WHITE);
	}

	public static boolean getGbsettingsRatingpopupEnabled() {
		// gbsettings.ratingPopup, the same object the launching rate and the popup texts further
		// down are read from; the popup stays off unless enabled is true.
		return getBool(getPath(getGbsettings(), "ratingPopup"), "enabled", false);
	}

	public static int getGbsettingsRatingpopupLaunchingrate() {
		// 0 when ratingPopup or launchingRate is absent or not a number; the value is passed on as
		// written.
		return getInt(getPath(getGbsettings(), "ratingPopup"), "launchingRate", 0);
	}

	public static boolean getGbsettingsGeofenceDisabled() {
		return getBool(getPath(getGbsettings(), "geofence"), "disabled", false);
	}

	/**
	 * The one-time notice on the use of the location, shown at the first start; none when empty.
	 */
	public static String getGbsettingsCompilationGeolocMessage() {
		// null rather than "" when absent, so callers can tell an unset notice from an empty one.
		return getString(getPath(getGbsettings(), "compilation"), "geolocMessage", null);
	}

	public static boolean getGbsettingsIsrestricted() {
		return getBool(getGbsettings(), "isRestricted", false);
	}

	public static boolean getGbsettingsUsergroupsdisabled() {
		// Defaults to true: user groups count as disabled unless the document sets this key to
		// false.
		return getBool(getGbsettings(), "userGroupsDisabled", true);
	}

	public static SettingsConstants.UserApiType getGbsettingsLoginType() {
		// gbsettings.login.type matched against UserApiType after upper-casing; a missing or
		// unknown type gives CLASSIC.
		return getEnum(SettingsConstants.UserApiType.class, getString(getPath(getGbsettings(), "login"), "type", null),
				SettingsConstants.UserApiType.CLASSIC);
	}

	private static JsonNode getLogin() {
		// The gbsettings.login object, start of every login getter below; null when the app has no
		// login settings, and each of them then gives its default.
		return getPath(getGbsettings(), "login");
	}

	/**
	 * @return whether a user stays logged in when the token can't be refreshed for lack of network
	 */
	public static boolean getGbsettingsLoginKeepSessionOffline() {
		return getBool(getLogin(), "keepSessionOffline", false);
	}

	public static SettingsConstants.LoginTemplate getGbsettingsLoginTemplate() {
		// LONG when login.template is missing or names no LoginTemplate constant.
		return getEnum(SettingsConstants.LoginTemplate.class, getString(getLogin(), "template", null), SettingsConstants.LoginTemplate.LONG);
	}

	public static int getGbsettingsLoginBackgroundcolor() {
		// Opaque white when login.backgroundColor is missing.
		return getColor(getLogin(), "backgroundColor", Color.WHITE);
	}

	public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() {
		// login.backgroundColorGradient, null when absent, is handed to GBSettingsGradient either
		// way.
		return new GBSettingsGradient(getPath(getLogin(), "backgroundColorGradient"));
	}

	public static String getGbsettingsLoginEffectbackgroundimageImageurl() {
		// login.effectBackgroundImage.imageUrl, null when either step is missing.
		return getString(getPath(getLogin(), "effectBackgroundImage"), "imageUrl", null);
	}

	public static String getGbsettingsLoginLogoImageurl() {
		return getString(getPath(getLogin(), "logo"), "imageUrl", null);
	}

	public static String getGbsettingsLoginTitle() {
		return getString(getLogin(), "title", null);
	}

	public static GBSettingsFont getGbsettingsLoginTitlefont() {
		return new GBSettingsFont(getPath(getLogin(), "titleFont"));
	}

	public static int getGbsettingsLoginTitlefontColor() {
		// Builds a new GBSettingsFont from login.titleFont on every call and returns its colour;
		// the size and URL getters further down do the same.
		return getGbsettingsLoginTitlefont().getColor();
	}

	public static GBSettingsGradient getGbsettingsLoginTitlefontColorgradient() {
		// Path gbsettings.login.titleFont.colorGradient, one level below the title font object.
		return new GBSettingsGradient(getPath(getLogin(), "titleFont", "colorGradient"));
	}

	public static String getGbsettingsLoginBaseline() {
		return getString(getLogin(), "baseline", null);
	}

	public static GBSettingsFont getGbsettingsLoginBaselinefont() {
		return new GBSettingsFont(getPath(getLogin(), "baselineFont"));
	}

	public static GBSettingsFont getGbsettingsLoginTextfont() {
		return new GBSettingsFont(getPath(getLogin(), "textFont"));
	}

	public static int getGbsettingsLoginTextfontColor() {
		// Colour of a fresh GBSettingsFont built from login.textFont.
		return getGbsettingsLoginTextfont().getColor();
	}

	public static int getGbsettingsLoginFieldtextfontSize() {
		// Read directly from login.fieldTextFont without a GBSettingsFont; 16 when the object or
		// its size is missing or not a number.
		return getInt(getPath(getLogin(), "fieldTextFont"), "size", 16);
	}

	public static String getGbsettingsLoginFieldtextfontUrl() {
		return getString(getPath(getLogin(), "fieldTextFont"), "url", null);
	}

	public static boolean getGbsettingsLoginSignupenabled() {
		// Sign-up is on by default; only a false value turns it off.
		return getBool(getLogin(), "signupEnabled", true);
	}

	public static boolean getGbsettingsLoginShouldacceptterms() {
		// Accepting the terms is required by default; only a false value lifts it.
		return getBool(getLogin(), "shouldAcceptTerms", true);
	}

	public static boolean getGbsettingsLoginAutofilllogin() {
		// Off unless login.autofillLogin is true.
		return getBool(getLogin(), "autofillLogin", false);
	}

	public static GBSettingsButton getGbsettingsLoginLoginbutton() {
		// Each button getter wraps one named object of login, null when missing, in a new
		// GBSettingsButton.
		return new GBSettingsButton(getPath(getLogin(), "loginButton"));
	}

	public static GBSettingsButton getGbsettingsLoginSignUpButton() {
		return new GBSettingsButton(getPath(getLogin(), "signUpButton"));
	}

	public static GBSettingsButton getGbsettingsLoginSkipbutton() {
		return new GBSettingsButton(getPath(getLogin(), "skipButton"));
	}

	public static GBSettingsButton getGbsettingsLoginPasswordsavebutton() {
		return new GBSettingsButton(getPath(getLogin(), "passwordSaveButton"));
	}

	public static GBSettingsButton getGbsettingsLoginPasswordcancelbutton() {
		return new GBSettingsButton(getPath(getLogin(), "passwordCancelButton"));
	}

	public static String getGbsettingsLoginLoginbuttontext(String defaultText) {
		// The caller supplies the text used when loginButtonText is absent; signinButtonText below
		// works the same way.
		return getString(getLogin(), "loginButtonText", defaultText);
	}

	public static String getGbsettingsLoginSigninbuttontext(String defaultText) {
		return getString(getLogin(), "signinButtonText", defaultText);
	}

	/* The fields and sign-in services of the classic login form */

	public static GBSettingsField getGbsettingsLoginLoginField() {
		// Each field getter wraps one named object of login, null when missing, in a new
		// GBSettingsField.
		return new GBSettingsField(getPath(getLogin(), "loginField"));
	}

	public static GBSettingsField getGbsettingsLoginPasswordField() {
		return new GBSettingsField(getPath(getLogin(), "passwordField"));
	}

	public static GBSettingsField getGbsettingsLoginSignUpLoginField() {
		return new GBSettingsField(getPath(getLogin(), "signUpLoginField"));
	}

	public static GBSettingsField getGbsettingsLoginSignUpNameField() {
		return new GBSettingsField(getPath(getLogin(), "signUpNameField"));
	}

	public static GBSettingsField getGbsettingsLoginSignUpPasswordField() {
		return new GBSettingsField(getPath(getLogin(), "signUpPasswordField"));
	}

	public static int getGbsettingsLoginTitlefontSize() {
		// Size and URL of a fresh GBSettingsFont of login.titleFont, as the title colour above.
		return getGbsettingsLoginTitlefont().getSize();
	}

	public static String getGbsettingsLoginTitlefontUrl() {
		return getGbsettingsLoginTitlefont().getUrlFont();
	}

	public static boolean getGbsettingsLoginAppleenabled() {
		// Off unless login.appleEnabled is true.
		return getBool(getLogin(), "appleEnabled", false);
	}

	/**
	 * @return the text of the Apple button: "signin" (Sign in with Apple) or "continue"
	 */
	public static String getGbsettingsLoginLoginapplebuttontype() {
		// Returned as written, so a text other than the two named in the javadoc passes through
		// unchanged.
		return getString(getLogin(), "appleButtonType", "signin");
	}

	public static boolean getGbsettingsLoginLoginApplebuttonborderenabled() {
		// Off unless login.appleButtonBorderEnabled is true.
		return getBool(getLogin(), "appleButtonBorderEnabled", false);
	}

	public static boolean getGbsettingsIsrtl() {
		// App-wide right-to-left flag on gbsettings; each section also has its own isRtl, read by
		// getGbsettingsSectionsIsrtl.
		return getBool(getGbsettings(), "isRtl", false);
	}

	/**
	 * @return the id of the user's profile section (profile, advanced profile or commerce
	 * profile), or null
	 */
	public static String getProfileSectionId() {
		// Tried in this order, so an advanced profile wins over a plain one, and a commerce
		// profile is used only when neither of the other two exists; each try scans all sections.
		String sectionId = getSectionIdForModule(SettingsConstants.ModuleType.PROFILE_ADVANCED);
		if (sectionId == null) {
			sectionId = getSectionIdForModule(SettingsConstants.ModuleType.PROFILE);
		}
		return sectionId != null ? sectionId : getSectionIdForModule(SettingsConstants.ModuleType.PROFILE_COMMERCE);
	}

	public static String getGbsettingsSoundinfoscontenttype() {
		// null when absent, so the caller picks its own template.
		return getString(getGbsettings(), "soundInfosContentType", null);
	}

	/* ------------------------------------------------------------------------------------------
	 * Date localisation: java date patterns, e.g. "EEEE, MMMM d yyyy"
	 * ---------------------------------------------------------------------------------------- */

	private static JsonNode getDateLocalisation() {
		// gbsettings.dateLocalisation; each format below falls back to its own pattern when its
		// key is missing.
		return getPath(getGbsettings(), "dateLocalisation");
	}

	/**
	 * @return "xx_YY", "xx" or "" for the language's default
	 */
	public static String getGbsettingsDatelocalisationLocale() {
		// Returned as written, with no check that it names a real locale.
		return getString(getDateLocalisation(), "locale", "");
	}

	public static String getGbsettingsDatelocalisationFormathour() {
		// Quoted parts are literal in a Java date pattern, so hh':'mm' 'a gives a 12-hour time
		// such as 09:05 PM.
		return getString(getDateLocalisation(), "formatHour", "hh':'mm' 'a");
	}

	public static String getGbsettingsDatelocalisationFormattxt1() {
		// EEEE is the full weekday name and MMMM the full month name; d is the day without a
		// leading zero.
		return getString(getDateLocalisation(), "formatTxt1", "EEEE, MMMM d yyyy");
	}

	public static String getGbsettingsDatelocalisationFormattxt2() {
		return getString(getDateLocalisation(), "formatTxt2", "MMMM d yyyy");
	}

	public static String getGbsettingsDatelocalisationFormattxt3() {
		return getString(getDateLocalisation(), "formatTxt3", "EEEE, MMMM d");
	}

	public static String getGbsettingsDatelocalisationFormattxt4() {
		// Quotes make the slashes literal: two-digit month, day and year, month first.
		return getString(getDateLocalisation(), "formatTxt4", "MM'/'dd'/'yyyy");
	}

	public static String getGbsettingsDatelocalisationFormattxt5() {
		return getString(getDateLocalisation(), "formatTxt5", "MM'/'dd");
	}

	public static String getGbsettingsDatelocalisationFormattxt6() {
		return getString(getDateLocalisation(), "formatTxt6", "MM'/'yyyy");
	}

	public static String getGbsettingsDatelocalisationFormattxt7() {
		// A literal space between the full month name and the year.
		return getString(getDateLocalisation(), "formatTxt7", "MMMM' 'yyyy");
	}

	public static String getGbsettingsDatelocalisationFormattxt8() {
		return getString(getDateLocalisation(), "formatTxt8", "MMMM' 'dd");
	}

	public static String getGbsettingsDatelocalisationFormattxt9() {
		// Two-digit day, a space, then the short month name.
		return getString(getDateLocalisation(), "formatTxt9", "dd' 'MMM");
	}

	/* ------------------------------------------------------------------------------------------
	 * Sections
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * @return the id of the first section of the given type, or null when there is none
	 */
	public static String getSectionIdForModule(SettingsConstants.ModuleType moduleType) {
		// The sections object is scanned in the order Jackson keeps its fields, the document's
		// order, so the first matching section wins when several share a type.
		JsonNode sections = getPath(getGbsettings(), "sections");
		if (sections != null) {
			Iterator<Map.Entry<String, JsonNode>> it = sections.fields();
			while (it.hasNext()) {
				Map.Entry<String, JsonNode> section = it.next();
				// Types are compared as enum constants; a section with no type or an unknown type
				// reads as null and never matches a non-null moduleType.
				if (getGbsettingsSectionsType(section.getKey()) == moduleType) {
					return section.getKey();
				}
			}
		}
		return null;
	}

	/**
	 * @return the id of the first section of the given service, or null when there is none
	 */
	public static String getSectionIdForService(SettingsConstants.Service service) {
		// Same scan as getSectionIdForModule, matching each section's parsed service instead of
		// its type.
		JsonNode sections = getPath(getGbsettings(), "sections");
		if (sections != null) {
			Iterator<Map.Entry<String, JsonNode>> it = sections.fields();
			while (it.hasNext()) {
				Map.Entry<String, JsonNode> section = it.next();
				// A section whose service name is missing or unknown gives null here and never
				// matches a non-null service.
				if (getGbsettingsSectionsService(section.getKey()) == service) {
					return section.getKey();
				}
			}
		}
		return null;
	}

	public static boolean isModulePresent(SettingsConstants.ModuleType moduleType) {
		// Scans all sections on each call; nothing is cached.
		return getSectionIdForModule(moduleType) != null;
	}

	/**
	 * @return the ids of all the sections of the document
	 */
	public static List<String> getSectionIds() {
		List<String> sectionIds = new ArrayList<>();
		JsonNode sections = getPath(getGbsettings(), "sections");
		if (sections != null) {
			// Field names in document order; the list is empty, never null, when there are no
			// sections.
			sections.fieldNames().forEachRemaining(sectionIds::add);
		}
		return sectionIds;
	}

	/**
	 * @return the path of the section's pages on the app's web site ("news" for /news/...)
	 */
	public static String getGbsettingsSectionRewritedurl(String sectionId) {
		// The section's rewritedUrl, null when absent.
		return getString(getSection(sectionId), "rewritedUrl", null);
	}

	/* Push history and push settings of a profile section: its "push" object */

	public static boolean getGbsettingsSectionsDisplayscheduledpush(String sectionId) {
		// Read on the section itself, outside its push object; false by default.
		return getBool(getSection(sectionId), "displayScheduledPush", false);
	}

	public static int getGbsettingsSectionsPushListbackgroundcolor(String sectionId) {
		// gbsettings.sections[id].push.listBackgroundColor, white by default.
		return getColor(getPath(getSection(sectionId), "push"), "listBackgroundColor", Color.WHITE);
	}

	public static int getGbsettingsSectionsPushSettingsListbackgroundcolor(String sectionId) {
		// push.settingsListBackgroundColor, a key apart from listBackgroundColor, also white by
		// default.
		return getColor(getPath(getSection(sectionId), "push"), "settingsListBackgroundColor", Color.WHITE);
	}

	public static GBSettingsFont getGbsettingsSectionsPushSettingsTextfont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "push", "settingsTextFont"));
	}

	public static int getGbsettingsSectionsPushEmptyScreensListBackgroundColor(String sectionId) {
		// push.emptyScreen.listBackgroundColor of the section; the emptyScreen getters below all
		// read that same object.
		return getColor(getPath(getSection(sectionId), "push", "emptyScreen"), "listBackgroundColor", Color.WHITE);
	}

	public static GBSettingsFont getGbsettingsSectionsPushEmptyScreenTitlefont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "push", "emptyScreen", "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsPushEmptyScreenTextfont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "push", "emptyScreen", "textFont"));
	}

	public static GBIconImage getGbsettingsSectionsPushEmptyScreenNoPushIcon(String sectionId) {
		// GBIconImage receives push.emptyScreen.noPushIcon, or null when any step is missing.
		return new GBIconImage(getPath(getSection(sectionId), "push", "emptyScreen", "noPushIcon"));
	}

	public static GBIconImage getGbsettingsSectionsPushEmptyScreenPushDisableIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "push", "emptyScreen", "pushDisableIcon"));
	}

	public static GBSettingsButton getGbsettingsSectionsPushEmptyScreenActivatePushButton(String sectionId) {
		// push.emptyScreen.activatePushButton, null node when missing, wrapped in a
		// GBSettingsButton.
		return new GBSettingsButton(getPath(getSection(sectionId), "push", "emptyScreen", "activatePushButton"));
	}

	/**
	 * @return the address of the section's web site (its front office), or null
	 */
	public static String getGbsettingsSectionsUrl(String sectionId) {
		return getString(getSection(sectionId), "url", null);
	}

	/**
	 * @return the link that a main slug of the web site (a one-segment path) stands for, or null
	 */
	public static String getGbsettingsMainslugsLinkUrl(String slug) {
		// Not a section setting: the path is gbsettings.mainSlugs[slug].link.url, so an unknown
		// slug, or a slug without link, gives null.
		return getString(getPath(getGbsettings(), "mainSlugs", slug, "link"), "url", null);
	}

	public static String getGbsettingsSectionsTitlefontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "titleFont"), "url", null);
	}

	/**
	 * @return the icon of the filter button of the section's advanced search
	 */
	public static GBSettingsImage getGbsettingsSectionsSearchAdvancedsearchFiltericon(String sectionId) {
		// The image object at search.advancedSearch.filterIcon of the section, passed through
		// getSettingsImage, which keeps null when absent.
		return getSettingsImage(getPath(getSection(sectionId), "search", "advancedSearch"), "filterIcon");
	}

	public static int getGbsettingsNavbarBackgroundcolor() {
		// gbsettings.navbar, the app-wide bar; each section has its own navbar object, read by
		// getGbsettingsSectionsNavbarEffect.
		return getColor(getPath(getGbsettings(), "navbar"), "backgroundColor", Color.WHITE);
	}

	public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) {
		// No fallback constant: a missing or unknown type gives null, which callers must allow
		// for.
		return getEnum(SettingsConstants.ModuleType.class, getString(getSection(sectionId), "type", null), null);
	}

	public static SettingsConstants.Service getGbsettingsSectionsService(String sectionId) {
		// Upper-cases the text from getGbsettingsSectionsServiceName and looks it up as a Service
		// constant; null when absent or unknown.
		return getEnum(SettingsConstants.Service.class, getGbsettingsSectionsServiceName(sectionId), null);
	}

	/**
	 * @return the name of the back office service of the section, e.g. "airtable"
	 */
	public static String getGbsettingsSectionsServiceName(String sectionId) {
		return getString(getSection(sectionId), "service", null);
	}

	public static String getGbsettingsSectionsIconImageImageUrl(String sectionId) {
		// icon.image.imageUrl of the section, null when any of the three steps is missing.
		return getString(getPath(getSection(sectionId), "icon", "image"), "imageUrl", null);
	}

	public static int getGbsettingsSectionsNavbarEffect(String sectionId) {
		// 0 when the section has no navbar object, no effect, or a non-numeric one.
		return getInt(getPath(getSection(sectionId), "navbar"), "effect", 0);
	}

	public static String getGbsettingsSectionsTitle(String sectionId) {
		// "" when absent; this is also the fallback of getGbsettingsSectionsPrettytitle.
		return getString(getSection(sectionId), "title", "");
	}

	/**
	 * @return the ids of the sections under a section
	 */
	public static String[] getGbsettingsSectionsTargets(String sectionId) {
		// The section's targets as text; an empty array, never null, when the key is missing or
		// not an array.
		return getArrayStringValuesFromJson(getSection(sectionId), "targets");
	}

	public static String[] getArrayStringValuesFromJson(JsonNode node, String key) {
		JsonNode array = getObject(node, key);
		// Anything but an array, including a single string, gives an empty array.
		if (array == null || !array.isArray()) {
			return new String[0];
		}
		// Sized once from the array, so the result has exactly one entry per element.
		String[] values = new String[array.size()];
		for (int i = 0; i < array.size(); i++) {
			// asText turns each element into text, so a numeric id 12 becomes "12"; an object or
			// array element becomes "".
			values[i] = array.get(i).asText();
		}
		return values;
	}

	public static SettingsConstants.TemplateType getGbsettingsSectionsTemplate(String sectionId) {
		// UNKNOWN, not null, when template is missing or unrecognised.
		return getEnum(SettingsConstants.TemplateType.class, getString(getSection(sectionId), "template", null),
				SettingsConstants.TemplateType.UNKNOWN);
	}

	public static SettingsConstants.TemplateType getGbsettingsSectionsDetailTemplate(String sectionId) {
		// The detail screen's template, detail.template, with the same UNKNOWN fallback.
		return getEnum(SettingsConstants.TemplateType.class, getString(getPath(getSection(sectionId), "detail"), "template", null),
				SettingsConstants.TemplateType.UNKNOWN);
	}

	public static boolean getGbsettingsSectionsIsrtl(String sectionId) {
		return getBool(getSection(sectionId), "isRtl", false);
	}

	public static boolean getGbsettingsSectionsIsrestricted(String sectionId) {
		// Only this section's own flag; getGbsettingsSectionsIsrestrictedWithPath checks every
		// section of a path.
		return getBool(getSection(sectionId), "isRestricted", false);
	}

	/**
	 * @param sectionPath a section id, or a path of section ids such as "root/news/sports"
	 * @return true when a section of the path is restricted
	 */
	public static boolean getGbsettingsSectionsIsrestrictedWithPath(String sectionPath) {
		if (sectionPath != null) {
			// String.split drops trailing empty parts, so "root/news/" checks only root and news.
			for (String sectionId : sectionPath.split("/")) {
				// Stops at the first restricted section; a null path, or one whose sections are
				// all open, gives false.
				if (getGbsettingsSectionsIsrestricted(sectionId)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean getGBSettingsSectionsDisableiframemanagement(String sectionId, boolean isPreview) {
		// The default comes from Utils.isServiceWithDisableIframeManagementByDefault for the
		// section; a disableIframeManagement key on the section overrides it.
		return getBool(getSection(sectionId), "disableIframeManagement", Utils.isServiceWithDisableIframeManagementByDefault(sectionId));
	}

	public static String getGbsettingsSectionDetailTitlefontFonttype(String sectionId) {
		// Each detail font getter here reads one key of detail.titleFont, detail.subtitleFont or
		// detail.textFont with its own default, so a font object can set its size and keep the
		// default colour.
		return getString(getPath(getSection(sectionId), "detail", "titleFont"), "fontType", "sans-serif");
	}

	public static int getGbsettingsSectionDetailTitlefontSize(String sectionId) {
		// 14 when the size is missing or not a number; the subtitle size below has the same
		// fallback.
		return getInt(getPath(getSection(sectionId), "detail", "titleFont"), "size", 14);
	}

	public static int getGbsettingsSectionDetailTitlefontColor(String sectionId) {
		// Opaque black when detail.titleFont.color is missing or can't be parsed.
		return getColor(getPath(getSection(sectionId), "detail", "titleFont"), "color", Color.BLACK);
	}

	/**
	 * @return the CSS alignment of the font's text: left, right, center or justify
	 */
	public static String getGbsettingsSectionDetailTitlefontAlign(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail", "titleFont"), "align", "left");
	}

	public static String getGbsettingsSectionDetailTitlefontUrl(String sectionId) {
		// The font file's URL, null when the font object or its url is missing.
		return getString(getPath(getSection(sectionId), "detail", "titleFont"), "url", null);
	}

	public static String getGbsettingsSectionDetailSubtitlefontFonttype(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail", "subtitleFont"), "fontType", "sans-serif");
	}

	public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionId) {
		return getInt(getPath(getSection(sectionId), "detail", "subtitleFont"), "size", 14);
	}

	public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "detail", "subtitleFont"), "color", Color.BLACK);
	}

	/**
	 * @return the CSS alignment of the font's text: left, right, center or justify
	 */
	public static String getGbsettingsSectionDetailSubtitlefontAlign(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail", "subtitleFont"), "align", "left");
	}

	public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail", "subtitleFont"), "url", null);
	}

	public static String getGbsettingsSectionDetailTextfontFonttype(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail", "textFont"), "fontType", "sans-serif");
	}

	public static int getGbsettingsSectionDetailTextfontColor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "detail", "textFont"), "color", Color.BLACK);
	}

	/**
	 * @return the CSS alignment of the font's text: left, right, center or justify
	 */
	public static String getGbsettingsSectionDetailTextfontAlign(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail", "textFont"), "align", "left");
	}

	public static String getGbsettingsSectionDetailTextfontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail", "textFont"), "url", null);
	}

	public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) {
		// GBSettingsFont receives the section's titleFont object, null when it has none; the text
		// font below is read the same way.
		return new GBSettingsFont(getPath(getSection(sectionId), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsTextfont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "textFont"));
	}

	/**
	 * @return the CSS alignment of the section's titles: left, right or center
	 */
	public static String getGbsettingsSectionsTitlealign(String sectionId) {
		return getString(getSection(sectionId), "titleAlign", "left");
	}

	/**
	 * @return the colour of the links of the section's texts, 0 for the text's colour
	 */
	public static int getGbsettingsSectionsLinkcolor(String sectionId) {
		// A colour that fails to parse also gives 0.
		return getColor(getSection(sectionId), "linkColor", 0);
	}

	/**
	 * @return the section's list background colour, with the section's list background opacity
	 */
	public static int getGbsettingsSectionsListbackgroundcolorWithOpacity(String sectionId) {
		// Colour and opacity are read separately, white and 1f when absent, and joined by
		// UiUtils.addOpacity.
		return UiUtils.addOpacity(getGbsettingsSectionsListbackgroundcolor(sectionId), getGbsettingsSectionsListbackgroundopacity(sectionId));
	}

	/**
	 * @return how the section's detail screens open
	 */
	public static SettingsConstants.DetailOpeningAnimationType getGbsettingsSectionsDetailOpeningAnimation(String sectionId) {
		// null, not a constant, when detail.openingAnimation is missing or unknown.
		return getEnum(SettingsConstants.DetailOpeningAnimationType.class, getString(getPath(getSection(sectionId), "detail"), "openingAnimation", null), null);
	}

	/**
	 * @return the text of the section's page, in HTML
	 */
	public static String getGbsettingsSectionsContent(String sectionId) {
		// "" when the section has no content, never null.
		return getString(getSection(sectionId), "content", "");
	}

	/**
	 * @return CSS that the section adds to its detail pages, or null
	 */
	public static String getGbsettingsSectionDetailCustomcss(String sectionId) {
		return getString(getPath(getSection(sectionId), "detail"), "customCss", null);
	}

	/**
	 * @param defaultValue the template when the section has none
	 * @return the template of the infos line of the section's items, made of their tags
	 */
	public static String getGbsettingsSectionsInfoscontenttype(String sectionId, String defaultValue) {
		// A caller passing null gets null back when the key is missing, as
		// getGbsettingsSectionsInfosContentType does.
		return getString(getSection(sectionId), "infosContentType", defaultValue);
	}

	/**
	 * @return the opacity of the section's list background, from 0 to 1
	 */
	public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) {
		// Read as written; a value outside 0 to 1 is not clamped here.
		return getFloat(getSection(sectionId), "listBackgroundOpacity", 1f);
	}

	public static int getGbsettingsSectionsBordercolor(String sectionId) {
		// Color.TRANSPARENT, alpha 0, when the section has no borderColor.
		return getColor(getSection(sectionId), "borderColor", Color.TRANSPARENT);
	}

	public static int getGbsettingsSectionsSeparatorcolor(String sectionId) {
		// Light grey when absent, the same default as the rewards separators and
		// gbsettings.separatorColor.
		return getColor(getSection(sectionId), "separatorColor", Color.LTGRAY);
	}

	public static SettingsConstants.SeparatorType getGbsettingsSectionsSeparatortype(String sectionId) {
		// SOLID when separatorType is absent or names no constant; the text is matched after
		// upper-casing.
		return getEnum(SettingsConstants.SeparatorType.class, getString(getSection(sectionId), "separatorType", null),
				SettingsConstants.SeparatorType.SOLID);
	}

	/**
	 * @return true when the next sound of the section plays on its own
	 */
	public static boolean getGbsettingsSectionDetailautoplay(String sectionId) {
		// Off unless detail.autoplay is true; detail.loop below also defaults to false.
		return getBool(getPath(getSection(sectionId), "detail"), "autoplay", false);
	}

	/**
	 * @return true when the section's playlist starts again after its last sound
	 */
	public static boolean getGbsettingsSectionDetailloop(String sectionId) {
		return getBool(getPath(getSection(sectionId), "detail"), "loop", false);
	}

	public static boolean getGbsettingsSectionsDisablenotificationplayer(String sectionId) {
		// Off unless disableNotificationPlayer is true.
		return getBool(getSection(sectionId), "disableNotificationPlayer", false);
	}

	/**
	 * @return true when a paused live stream of the section is dropped, to start again live
	 */
	public static boolean getGbsettingsSectionsLivenobufferwhenstopped(String sectionId) {
		// Off unless liveNoBufferWhenStopped is true.
		return getBool(getSection(sectionId), "liveNoBufferWhenStopped", false);
	}

	public static SettingsConstants.BulletDisplayType getGbsettingsSectionsBulletDisplay(String sectionId) {
		// START_DATE when bulletDisplay is absent or unknown.
		return getEnum(SettingsConstants.BulletDisplayType.class, getString(getSection(sectionId), "bulletDisplay", null),
				SettingsConstants.BulletDisplayType.START_DATE);
	}

	/* ------------------------------------------------------------------------------------------
	 * Section content: where a section's items come from, its subsections, its infos lines
	 * ---------------------------------------------------------------------------------------- */

	public static GBSettingsContentSource getGbsettingsSectionsContentsourceObject(String sectionId) {
		// The section's contentSource object, null when absent, goes to GBSettingsContentSource;
		// one key needs getObject, not getPath.
		return new GBSettingsContentSource(getObject(getSection(sectionId), "contentSource"));
	}

	/**
	 * @return the subsections of a section, an array of {"title", "contentSource"}, or null
	 */
	public static JsonNode getGbsettingsSectionsSubsections(String sectionId) {
		JsonNode subsections = getObject(getSection(sectionId), "subsections");
		// An object or single value under subsections counts as none, so every subsection getter
		// then gives its default.
		return subsections != null && subsections.isArray() ? subsections : null;
	}

	public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) {
		// Off unless subsectionsEnabled is true, whatever the subsections array holds.
		return getBool(getSection(sectionId), "subsectionsEnabled", false);
	}

	public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
		JsonNode subsections = getGbsettingsSectionsSubsections(sectionId);
		// 0 both when subsections is missing and when it is not an array.
		return subsections != null ? subsections.size() : 0;
	}

	private static JsonNode getSubsection(String sectionId, int subsectionIndex) {
		JsonNode subsections = getGbsettingsSectionsSubsections(sectionId);
		// ArrayNode.get returns null for an index out of range, negative ones too, so a bad index
		// gives the getters' defaults instead of an exception.
		return subsections != null ? subsections.get(subsectionIndex) : null;
	}

	public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int subsectionIndex) {
		// "" for a missing subsection or title.
		return getString(getSubsection(sectionId, subsectionIndex), "title", "");
	}

	public static GBSettingsContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String sectionId, int subsectionIndex) {
		// contentSource of subsections[index]; GBSettingsContentSource receives null when the
		// index is out of range.
		return new GBSettingsContentSource(getObject(getSubsection(sectionId, subsectionIndex), "contentSource"));
	}

	/**
	 * @return the template of the infos line of the section's articles, or null for the app's
	 */
	public static String getGbsettingsSectionsArticleinfoscontenttype(String sectionId) {
		// null when absent; the video template below is read the same way.
		return getString(getSection(sectionId), "articleInfosContentType", null);
	}

	/**
	 * @return the template of the infos line of the section's videos, or null for the app's
	 */
	public static String getGbsettingsSectionsVideoinfoscontenttype(String sectionId) {
		return getString(getSection(sectionId), "videoInfosContentType", null);
	}

	/* ------------------------------------------------------------------------------------------
	 * Section screens: the subsection pickers, list cells, pull to refresh and load more
	 * ---------------------------------------------------------------------------------------- */

	public static int getGbsettingsNavbarPulltorefresh() {
		// Read from the app-wide gbsettings.navbar, not from a section; dark grey by default.
		return getColor(getPath(getGbsettings(), "navbar"), "pullToRefresh", Color.DKGRAY);
	}

	public static int getGbsettingsLoadmoreTextcolor() {
		// gbsettings.loadMore.textColor, grey by default.
		return getColor(getPath(getGbsettings(), "loadMore"), "textColor", Color.GRAY);
	}

	public static String getGbsettingsSectionsSubsectionsIconImageImageUrl(String sectionId, int subsectionIndex) {
		// subsections[index].icon.image.imageUrl; null for any missing step or a bad index.
		return getString(getPath(getSubsection(sectionId, subsectionIndex), "icon", "image"), "imageUrl", null);
	}

	public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoriesTemplate(String sectionId) {
		// categories.template of the section, NONE when absent or unknown.
		return getEnum(SettingsConstants.CategoryTemplate.class, getString(getPath(getSection(sectionId), "categories"), "template", null),
				SettingsConstants.CategoryTemplate.NONE);
	}

	public static int getGbsettingsSectionsCategoriesPagerOncolor(String sectionId) {
		// The pager getters read categories.pager of the section: dark grey onColor and white
		// background by default.
		return getColor(getPath(getSection(sectionId), "categories", "pager"), "onColor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsCategoriesPagerBackgroundcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "categories", "pager"), "backgroundColor", Color.WHITE);
	}

	/**
	 * @return the opacity of the pager dots' background, from 0 to 1
	 */
	public static float getGbsettingsSectionsCategoriesPagerBackgroundopacity(String sectionId) {
		// 1f, fully opaque, when absent.
		return getFloat(getPath(getSection(sectionId), "categories", "pager"), "backgroundOpacity", 1f);
	}

	public static boolean getGbsettingsSectionsAdsDisabled(String sectionId) {
		// Ads stay on unless adsDisabled is true.
		return getBool(getSection(sectionId), "adsDisabled", false);
	}

	public static boolean getGbsettingsSectionsShowinfos(String sectionId) {
		// Infos show unless showInfos is false; summaries below are hidden unless showSummary is
		// true.
		return getBool(getSection(sectionId), "showInfos", true);
	}

	public static boolean getGbsettingsSectionsShowsummary(String sectionId) {
		return getBool(getSection(sectionId), "showSummary", false);
	}

	public static boolean getGbsettingsSectionsShowthumb(String sectionId) {
		// Thumbnails show unless showThumb is false; authors below are hidden unless showAuthor is
		// true.
		return getBool(getSection(sectionId), "showThumb", true);
	}

	public static boolean getGbsettingsSectionsShowauthor(String sectionId) {
		return getBool(getSection(sectionId), "showAuthor", false);
	}

	public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) {
		// The section's subtitleFont object, null when absent;
		// getGbsettingsSectionsSubtitlefontColor builds one of these on each call.
		return new GBSettingsFont(getPath(getSection(sectionId), "subtitleFont"));
	}

	public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) {
		// White when the section has no listBackgroundColor;
		// getGbsettingsSectionsListbackgroundcolorWithOpacity starts from this value.
		return getColor(getSection(sectionId), "listBackgroundColor", Color.WHITE);
	}

	public static SettingsConstants.ThumbFormat getGbsettingsSectionsThumbformat(String sectionId) {
		// SQUARE when thumbFormat is absent or unknown.
		return getEnum(SettingsConstants.ThumbFormat.class, getString(getSection(sectionId), "thumbFormat", null),
				SettingsConstants.ThumbFormat.SQUARE);
	}

	public static SettingsConstants.ThumbPosition getGbsettingsSectionsThumbposition(String sectionId) {
		// LEFT when thumbPosition is absent or unknown.
		return getEnum(SettingsConstants.ThumbPosition.class, getString(getSection(sectionId), "thumbPosition", null),
				SettingsConstants.ThumbPosition.LEFT);
	}

	/**
	 * @return the number of characters after which the summaries of the section are cut, 0 for none
	 */
	public static int getGbsettingsSectionsCesuresummary(String sectionId) {
		// A missing or non-numeric value reads as 0.
		return getInt(getSection(sectionId), "cesureSummary", 0);
	}

	public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) {
		// defaultThumb.imageUrl of the section, null when either step is missing.
		return getString(getPath(getSection(sectionId), "defaultThumb"), "imageUrl", null);
	}

	/**
	 * The margins of the section's lists are written in dp.
	 *
	 * @param inPixels true for the margin in pixels, false for it in dp
	 */
	public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) {
		// Each side reads margin.<side> of the section through getSectionMargin; the four getters
		// differ only by side.
		return getSectionMargin(sectionId, "left", inPixels);
	}

	public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) {
		return getSectionMargin(sectionId, "top", inPixels);
	}

	public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) {
		return getSectionMargin(sectionId, "right", inPixels);
	}

	public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) {
		return getSectionMargin(sectionId, "bottom", inPixels);
	}

	private static int getSectionMargin(String sectionId, String side, boolean inPixels) {
		// A missing margin object or side reads as 0 dp.
		int margin = getInt(getPath(getSection(sectionId), "margin"), side, 0);
		// Only the pixel case converts: with margin.left 8, inPixels false gives 8 and true gives
		// UiUtils.convertDpToPixel(8).
		return inPixels ? UiUtils.convertDpToPixel(margin) : margin;
	}

	/* ------------------------------------------------------------------------------------------
	 * Video sections
	 * ---------------------------------------------------------------------------------------- */

	public static SettingsConstants.VideoItem getGbsettingsSectionsVideoitem(String sectionId) {
		// PLAY when videoItem is absent or unknown.
		return getEnum(SettingsConstants.VideoItem.class, getString(getSection(sectionId), "videoItem", null),
				SettingsConstants.VideoItem.PLAY);
	}

	public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "authorFont"));
	}

	public static GBSettingsGradient getGbsettingsSectionsBackgroundcolorgradient(String sectionId) {
		// backgroundColorGradient of the section, null node when absent, wrapped in a
		// GBSettingsGradient.
		return new GBSettingsGradient(getPath(getSection(sectionId), "backgroundColorGradient"));
	}

	public static String getGbsettingsSectionsBackgroundimageImageurl(String sectionId) {
		return getString(getPath(getSection(sectionId), "backgroundImage"), "imageUrl", null);
	}

	public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionId) {
		// The navbar title shows on detail screens unless showNavbarTitle is false.
		return getBool(getPath(getSection(sectionId), "detail"), "showNavbarTitle", true);
	}

	public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionId) {
		// 0, the int of fully transparent black, when detail.toolbar.pager has no onColor; the
		// background below has the same fallback.
		return getColor(getPath(getSection(sectionId), "detail", "toolbar", "pager"), "onColor", 0);
	}

	public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "detail", "toolbar", "pager"), "backgroundColor", 0);
	}

	public static float getGbsettingsSectionDetailToolbarPagerBackgroundopacity(String sectionId) {
		// 1f when detail.toolbar.pager.backgroundOpacity is absent.
		return getFloat(getPath(getSection(sectionId), "detail", "toolbar", "pager"), "backgroundOpacity", 1f);
	}

	/* ------------------------------------------------------------------------------------------
	 * Sticker of the items kept for subscribers
	 * ---------------------------------------------------------------------------------------- */

	private static JsonNode getPremiumSticker() {
		// gbsettings.restrictedContent.premiumSticker, the node every sticker getter below reads.
		return getPath(getGbsettings(), "restrictedContent", "premiumSticker");
	}

	/**
	 * @return the name of the sticker's shape, which getPremiumStickerShape reads
	 */
	public static String getGbsettingsRestrictedContentPremiumStickerShape() {
		// The raw text; getPremiumStickerShape turns it into a constant in a second step.
		return getString(getPremiumSticker(), "shape", null);
	}

	public static SettingsConstants.PremiumStickerShape getPremiumStickerShape(String shape) {
		// ROUNDED for null or unknown text; "rounded" and "ROUNDED" both give ROUNDED.
		return getEnum(SettingsConstants.PremiumStickerShape.class, shape, SettingsConstants.PremiumStickerShape.ROUNDED);
	}

	/**
	 * @return true for the sticker's icon, false for its logo
	 */
	public static boolean getGbsettingsRestrictedContentPremiumStickerShowIcon() {
		return getBool(getPremiumSticker(), "showIcon", true);
	}

	public static GBIconImage getGbsettingsRestrictedContentPremiumStickerIcon() {
		// The sticker's icon object, null node when absent, wrapped in a GBIconImage.
		return new GBIconImage(getPath(getPremiumSticker(), "icon"));
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentPremiumStickerIconColorGradient() {
		return new GBSettingsGradient(getPath(getPremiumSticker(), "iconColorGradient"));
	}

	public static int getGbsettingsRestrictedContentPremiumStickerIconColor() {
		// White icon and dark grey background by default.
		return getColor(getPremiumSticker(), "iconColor", Color.WHITE);
	}

	public static String getGbsettingsRestrictedContentPremiumStickerLogoUrl() {
		// logoUrl on the sticker itself, null when absent.
		return getString(getPremiumSticker(), "logoUrl", null);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentPremiumStickerBackgroundColorGradient() {
		return new GBSettingsGradient(getPath(getPremiumSticker(), "backgroundColorGradient"));
	}

	public static int getGbsettingsRestrictedContentPremiumStickerBackgroundColor() {
		return getColor(getPremiumSticker(), "backgroundColor", Color.DKGRAY);
	}

	/* ------------------------------------------------------------------------------------------
	 * Toolbar of the detail screens: detail.toolbar.{icons, buttons}
	 * ---------------------------------------------------------------------------------------- */

	private static JsonNode getDetailToolbar(String sectionId) {
		// detail.toolbar of the section, shared by the icon colours, the buttons array and the
		// per-key flags of getGbsettingsSectionDetailsToolbarButtonEnabled.
		return getPath(getSection(sectionId), "detail", "toolbar");
	}

	private static JsonNode getDetailToolbarButton(String sectionId, int index) {
		JsonNode buttons = getPath(getDetailToolbar(sectionId), "buttons");
		// get(index) gives null out of range, or when buttons is an object, so the button getters
		// then return their defaults.
		return buttons != null ? buttons.get(index) : null;
	}

	public static String getGbsettingsSectionDetailToolbarIconsSelectedtextureImageurl(String sectionId) {
		// detail.toolbar.icons.selectedTexture.imageUrl; the normal texture below follows the same
		// path.
		return getString(getPath(getDetailToolbar(sectionId), "icons", "selectedTexture"), "imageUrl", null);
	}

	public static int getGbsettingsSectionDetailToolbarIconsSelectedcolor(String sectionId) {
		// Black selected icons and grey normal ones by default.
		return getColor(getPath(getDetailToolbar(sectionId), "icons"), "selectedColor", Color.BLACK);
	}

	public static String getGbsettingsSectionDetailToolbarIconsNormaltextureImageurl(String sectionId) {
		return getString(getPath(getDetailToolbar(sectionId), "icons", "normalTexture"), "imageUrl", null);
	}

	public static int getGbsettingsSectionDetailToolbarIconsNormalcolor(String sectionId) {
		return getColor(getPath(getDetailToolbar(sectionId), "icons"), "normalColor", Color.GRAY);
	}

	/**
	 * @return the indexes, in detail.toolbar.buttons, of the buttons that are enabled
	 */
	public static java.util.List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId) {
		// Built fresh on each call and never null.
		java.util.List<Integer> indexes = new java.util.ArrayList<>();
		JsonNode buttons = getPath(getDetailToolbar(sectionId), "buttons");
		// A missing buttons array ends the loop at once, giving an empty list.
		for (int i = 0; buttons != null && i < buttons.size(); i++) {
			// A button counts as enabled unless it says false, so with three buttons where only
			// the second has enabled false, the result is [0, 2].
			if (getBool(buttons.get(i), "enabled", true)) {
				indexes.add(i);
			}
		}
		return indexes;
	}

	public static SettingsConstants.ToolbarButtonType getGbsettingsSectionDetailToolbarButtonType(String sectionId, int index) {
		// UNKNOWN when the button, its type or a matching constant is missing.
		return getEnum(SettingsConstants.ToolbarButtonType.class, getString(getDetailToolbarButton(sectionId, index), "type", null),
				SettingsConstants.ToolbarButtonType.UNKNOWN);
	}

	public static String getGbsettingsSectionDetailToolbarButtonIconImageImageurl(String sectionId, int index) {
		// buttons[index].icon.image.imageUrl, null for any missing step or a bad index.
		return getString(getPath(getDetailToolbarButton(sectionId, index), "icon", "image"), "imageUrl", null);
	}

	/* ------------------------------------------------------------------------------------------
	 * Comments of a section's items: comments.{...}
	 * ---------------------------------------------------------------------------------------- */

	private static JsonNode getComments(String sectionId) {
		// The section's comments object, start of every comments getter below.
		return getPath(getSection(sectionId), "comments");
	}

	/**
	 * @return the pattern of a comment's date, where [DATE] and [HOUR] stand for its day and time
	 */
	public static String getGbsettingsSectionCommentsDate(String sectionId) {
		// Returned as written; the two bracketed tags are left for the caller to replace.
		return getString(getComments(sectionId), "date", "[DATE] [HOUR]");
	}

	public static int getGbsettingsSectionCommentsListbackgroundcolor(String sectionId) {
		// White when comments.listBackgroundColor is absent.
		return getColor(getComments(sectionId), "listBackgroundColor", Color.WHITE);
	}

	public static float getGbsettingsSectionCommentsListbackgroundopacity(String sectionId) {
		// 1f when absent; a key apart from the section's own listBackgroundOpacity.
		return getFloat(getComments(sectionId), "listBackgroundOpacity", 1f);
	}

	public static GBSettingsFont getGbsettingsSectionCommentsAuthorfont(String sectionId) {
		// comments.authorFont, null node when absent; the date and text fonts below are read the
		// same way.
		return new GBSettingsFont(getPath(getComments(sectionId), "authorFont"));
	}

	public static GBSettingsFont getGbsettingsSectionCommentsDatefont(String sectionId) {
		return new GBSettingsFont(getPath(getComments(sectionId), "dateFont"));
	}

	public static GBSettingsFont getGbsettingsSectionCommentsTextfont(String sectionId) {
		return new GBSettingsFont(getPath(getComments(sectionId), "textFont"));
	}

	public static boolean getGbsettingsSectionCommentsShowthumb(String sectionId) {
		// Comment thumbnails show unless comments.showThumb is false.
		return getBool(getComments(sectionId), "showThumb", true);
	}

	/* ------------------------------------------------------------------------------------------
	 * Bookmarks
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * @return the text a section shows when it has nothing to list
	 */
	public static String getGbsettingsSectionsEmptytext(String sectionId) {
		// "" when the section has no emptyText, never null.
		return getString(getSection(sectionId), "emptyText", "");
	}

	public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) {
		// Colour of a new GBSettingsFont built from the section's subtitleFont on each call.
		return getGbsettingsSectionsSubtitlefont(sectionId).getColor();
	}

	/* ------------------------------------------------------------------------------------------
	 * Search
	 * ---------------------------------------------------------------------------------------- */

	public static int getGbsettingsSectionsSearchSearchbarTintcolor(String sectionId) {
		// search.searchBarTintColor of the section, black by default.
		return getColor(getPath(getSection(sectionId), "search"), "searchBarTintColor", Color.BLACK);
	}

	/**
	 * @return the section's background colour, 0 when it has none
	 */
	public static int getGbsettingsSectionsBackgroundcolor(String sectionId) {
		// 0 also when the colour can't be parsed.
		return getColor(getSection(sectionId), "backgroundColor", 0);
	}

	/* ------------------------------------------------------------------------------------------
	 * Minimal article lists: minimal.{showPager, pager}
	 * ---------------------------------------------------------------------------------------- */

	public static boolean getGbsettingsSectionsMinimalShowpager(String sectionId) {
		// The minimal pager is off unless minimal.showPager is true.
		return getBool(getPath(getSection(sectionId), "minimal"), "showPager", false);
	}

	public static int getGbsettingsSectionsMinimalPagerOncolor(String sectionId) {
		// White onColor and, below, black background by default, read from minimal.pager.
		return getColor(getPath(getSection(sectionId), "minimal", "pager"), "onColor", Color.WHITE);
	}

	public static int getGbsettingsSectionsMinimalPagerBackgroundcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "minimal", "pager"), "backgroundColor", Color.BLACK);
	}

	public static float getGbsettingsSectionsMinimalPagerBackgroundopacity(String sectionId) {
		// Half opacity, 0.5f, when absent, unlike the category and toolbar pagers, which default
		// to 1f.
		return getFloat(getPath(getSection(sectionId), "minimal", "pager"), "backgroundOpacity", 0.5f);
	}

	/* ------------------------------------------------------------------------------------------
	 * Classic une article lists: the fonts of the first article
	 * ---------------------------------------------------------------------------------------- */

	public static GBSettingsFont getGbsettingsSectionsUnefont(String sectionId) {
		// uneFont and uneSubtitleFont are passed, null when absent, to new GBSettingsFont objects.
		return new GBSettingsFont(getPath(getSection(sectionId), "uneFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "uneSubtitleFont"));
	}

	/* ------------------------------------------------------------------------------------------
	 * Immersive article lists: immersive.{...}; toolbar buttons of the lists: detail.toolbar.{key}
	 * ---------------------------------------------------------------------------------------- */

	private static JsonNode getImmersive(String sectionId) {
		// The section's immersive object, start of every immersive getter below.
		return getPath(getSection(sectionId), "immersive");
	}

	public static boolean getGbsettingsSectionsImmersiveshowAuthor(String sectionId) {
		// Author, toolbar and author avatar all show unless set to false.
		return getBool(getImmersive(sectionId), "showAuthor", true);
	}

	public static boolean getGbsettingsSectionsImmersiveshowToolbar(String sectionId) {
		return getBool(getImmersive(sectionId), "showToolbar", true);
	}

	public static boolean getGbsettingsSectionsImmersiveauthorAvatarEnabled(String sectionId) {
		return getBool(getImmersive(sectionId), "authorAvatarEnabled", true);
	}

	public static boolean getGbsettingsSectionsImmersiveinfosTopenabled(String sectionId) {
		// infosTop shows only when its enabled is true; its template is null when absent.
		return getBool(getPath(getImmersive(sectionId), "infosTop"), "enabled", false);
	}

	public static String getGbsettingsSectionsImmersiveinfosToptemplate(String sectionId) {
		return getString(getPath(getImmersive(sectionId), "infosTop"), "template", null);
	}

	public static boolean getGbsettingsSectionsImmersiveinfosBottomenabled(String sectionId) {
		// infosBottom follows the same rules as infosTop: off unless enabled, null template when
		// absent.
		return getBool(getPath(getImmersive(sectionId), "infosBottom"), "enabled", false);
	}

	public static String getGbsettingsSectionsImmersiveinfosBottomtemplate(String sectionId) {
		return getString(getPath(getImmersive(sectionId), "infosBottom"), "template", null);
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivetitleFont(String sectionId) {
		// Each immersive font wraps one named object of immersive, null when missing.
		return new GBSettingsFont(getPath(getImmersive(sectionId), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivesubtitleFont(String sectionId) {
		return new GBSettingsFont(getPath(getImmersive(sectionId), "subtitleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsImmersivetextFont(String sectionId) {
		return new GBSettingsFont(getPath(getImmersive(sectionId), "textFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsImmersiveauthorFont(String sectionId) {
		return new GBSettingsFont(getPath(getImmersive(sectionId), "authorFont"));
	}

	public static int getGbsettingsSectionsImmersiveactionIconcolor(String sectionId) {
		// immersive.actionIcon.color, white by default; selectedColor below defaults to grey.
		return getColor(getPath(getImmersive(sectionId), "actionIcon"), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsImmersiveactionIconselectedColor(String sectionId) {
		return getColor(getPath(getImmersive(sectionId), "actionIcon"), "selectedColor", Color.GRAY);
	}

	public static GBSettingsEffectImage getGbsettingsSectionsImmersiveEffectImage(String sectionId) {
		// immersive.effectImage, null node when absent, wrapped in a GBSettingsEffectImage.
		return new GBSettingsEffectImage(getPath(getImmersive(sectionId), "effectImage"));
	}

	public static GBSettingsShadow getGbsettingsSectionsShadow(String sectionId) {
		// Read on the section itself, not under immersive, as is the shape below.
		return new GBSettingsShadow(getPath(getSection(sectionId), "shadow"));
	}

	public static GBSettingsShape getGbsettingsSectionsShape(String sectionId) {
		return new GBSettingsShape(getPath(getSection(sectionId), "shape"));
	}

	public static boolean getGbsettingsSectionsDisqusenabled(String sectionId) {
		// Off unless disqus.enabled is true; the shortname below is null when absent.
		return getBool(getPath(getSection(sectionId), "disqus"), "enabled", false);
	}

	public static String getGbsettingsSectionsDisqusshortname(String sectionId) {
		return getString(getPath(getSection(sectionId), "disqus"), "shortname", null);
	}

	/**
	 * @param key the button: iconComments, iconFavoris or iconShare
	 */
	public static boolean getGbsettingsSectionDetailsToolbarButtonEnabled(String sectionId, String key) {
		// The key names a flag directly in detail.toolbar, for example detail.toolbar.iconShare; a
		// button is on unless its flag is false.
		return getBool(getDetailToolbar(sectionId), key, true);
	}

	/* ------------------------------------------------------------------------------------------
	 * Map sections
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * @return true when the map section has its list of places besides its map
	 */
	public static boolean getGbsettingsSectionsDisplaylist(String sectionId) {
		// true when displayList is absent.
		return getBool(getSection(sectionId), "displayList", true);
	}

	/**
	 * @return true when the map section opens on its list, false on its map
	 */
	public static boolean getGbsettingsSectionsDisplaylistfirst(String sectionId) {
		return getBool(getSection(sectionId), "displayListFirst", false);
	}

	public static GBSettingsGradient getGbsettingsSectionsMapbuttonbackgroundcolorgradient(String sectionId) {
		// mapButtonBackgroundColorGradient of the section, null node when absent.
		return new GBSettingsGradient(getPath(getSection(sectionId), "mapButtonBackgroundColorGradient"));
	}

	public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId) {
		// Dark grey button background and, below, white icon by default.
		return getColor(getSection(sectionId), "mapButtonBackgroundColor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId) {
		return getColor(getSection(sectionId), "mapButtonIconColor", Color.WHITE);
	}

	/**
	 * @return the template of the infos line of the places' cells, made of their tags, or null
	 */
	public static String getGbsettingsSectionsInfosTemplate(String sectionId) {
		// null when the section has no infosTemplate.
		return getString(getSection(sectionId), "infosTemplate", null);
	}

	public static boolean getGbsettingsSectionDistancedisabled(String sectionId) {
		// Distances show unless distanceDisabled is true.
		return getBool(getSection(sectionId), "distanceDisabled", false);
	}

	/**
	 * @return how many images of an item its cell's slideshow shows at most
	 */
	public static int getGbsettingsSectionsSlideshowLimit(String sectionId) {
		// 5 when absent; a 0 or negative value is passed on as written.
		return getInt(getSection(sectionId), "slideshowLimit", 5);
	}

	public static boolean getGbsettingsWalkthroughEnabled() {
		// Off unless gbsettings.walkthrough.enabled is true.
		return getBool(getPath(getGbsettings(), "walkthrough"), "enabled", false);
	}

	/**
	 * @return the pages of the walkthrough, in their order
	 */
	public static List<GBSettingsWalkthroughStep> getGbsettingsWalkthroughSteps() {
		// Built fresh on each call and never null.
		List<GBSettingsWalkthroughStep> steps = new ArrayList<>();
		JsonNode nodes = getPath(getGbsettings(), "walkthrough", "steps");
		// A missing steps key ends the loop at once and gives an empty list.
		for (int i = 0; nodes != null && i < nodes.size(); i++) {
			// Each step node goes unchanged to a new GBSettingsWalkthroughStep, in array order.
			steps.add(new GBSettingsWalkthroughStep(nodes.get(i)));
		}
		return steps;
	}

	public static boolean getGbsettingsSectionsIconImageIscolored(String sectionId) {
		// icon.image.isColored of the section, false by default.
		return getBool(getPath(getSection(sectionId), "icon", "image"), "isColored", false);
	}

	/**
	 * @return the title of a section where it is shown as a tile, its title when it has none
	 */
	public static String getGbsettingsSectionsPrettytitle(String sectionId) {
		// The fallback title is read on every call, even when prettyTitle exists; with neither key
		// the result is "".
		return getString(getSection(sectionId), "prettyTitle", getGbsettingsSectionsTitle(sectionId));
	}

	public static String getGbsettingsSectionsTemplateString(String sectionId) {
		// The raw template text, "" when absent, unlike getGbsettingsSectionsTemplate, which
		// parses it.
		return getString(getSection(sectionId), "template", "");
	}

	/* ------------------------------------------------------------------------------------------
	 * The parameters of a section's template: sections[id][template], and of each of its targets,
	 * sections[id][template].sectionParams[target]
	 * ---------------------------------------------------------------------------------------- */

	private static JsonNode getTemplateToken(String sectionId, String token) {
		// The token is a key of the section itself: for section "12" and token "t" this is
		// sections["12"]["t"].
		return getObject(getSection(sectionId), token);
	}

	private static JsonNode getTemplateTokenTarget(String sectionId, String token, String target) {
		// Then down to sectionParams[target]: target "34" gives
		// sections["12"]["t"].sectionParams["34"], null for any missing step.
		return getPath(getTemplateToken(sectionId, token), "sectionParams", target);
	}

	public static String getGbsettingsSectionsTemplatetokenTitlefontUrl(String sectionId, String token) {
		// titleFont.url of the token's object, null when absent.
		return getString(getPath(getTemplateToken(sectionId, token), "titleFont"), "url", null);
	}

	public static int getGbsettingsSectionsTemplatetokenTitlefontSize(String sectionId, String token) {
		// 15 when titleFont.size is absent, not the 14 other font sizes here fall back to.
		return getInt(getPath(getTemplateToken(sectionId, token), "titleFont"), "size", 15);
	}

	public static boolean getGbsettingsSectionsTemplatetokenShowicon(String sectionId, String token, boolean defaultValue) {
		// The caller chooses the default for showIcon.
		return getBool(getTemplateToken(sectionId, token), "showIcon", defaultValue);
	}

	public static boolean getGbsettingsSectionsTemplatetokenShowtitle(String sectionId, String token) {
		// Titles show unless showTitle is false.
		return getBool(getTemplateToken(sectionId, token), "showTitle", true);
	}

	public static SettingsConstants.VerticalAlign getGbsettingsSectionsTemplatetokenTitleverticalalign(String sectionId, String token) {
		// BOTTOM when titleVerticalAlign is absent or unknown; the horizontal alignment below
		// falls back to CENTER.
		return getEnum(SettingsConstants.VerticalAlign.class, getString(getTemplateToken(sectionId, token), "titleVerticalAlign", null),
				SettingsConstants.VerticalAlign.BOTTOM);
	}

	public static SettingsConstants.HorizontalAlign getGbsettingsSectionsTemplatetokenTitlehorizontalalign(String sectionId, String token) {
		return getEnum(SettingsConstants.HorizontalAlign.class, getString(getTemplateToken(sectionId, token), "titleHorizontalAlign", null),
				SettingsConstants.HorizontalAlign.CENTER);
	}

	public static int getGbsettingsSectionsTemplatetokenBordercolor(String sectionId, String token, int defaultColor) {
		// The caller's default is used when borderColor is absent or can't be parsed.
		return getColor(getTemplateToken(sectionId, token), "borderColor", defaultColor);
	}

	public static Integer getGbsettingsSectionsTemplatetokenSectionparamsTitlecolor(String sectionId, String token, String target) {
		// getColor's int is boxed to Integer, so the result is never null; white by default.
		return getColor(getTemplateTokenTarget(sectionId, token, target), "titleColor", Color.WHITE);
	}

	public static Integer getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundcolor(String sectionId, String token, String target) {
		// Grey when the target has no cellBackgroundColor; boxed like the title colour.
		return getColor(getTemplateTokenTarget(sectionId, token, target), "cellBackgroundColor", Color.GRAY);
	}

	public static Float getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundopacity(String sectionId, String token, String target) {
		// Boxed float, 1f when cellBackgroundOpacity is absent.
		return getFloat(getTemplateTokenTarget(sectionId, token, target), "cellBackgroundOpacity", 1f);
	}

	public static String getGbsettingsSectionsTemplatetokenSectionparamsIcontextureImageurl(String sectionId, String token, String target) {
		// sectionParams[target].iconTexture.imageUrl, null for any missing step.
		return getString(getPath(getTemplateTokenTarget(sectionId, token, target), "iconTexture"), "imageUrl", null);
	}

	public static int getGbsettingsSectionsTemplatetokenSectionparamsIconcolor(String sectionId, String token, String target) {
		// White icons when iconColor is absent.
		return getColor(getTemplateTokenTarget(sectionId, token, target), "iconColor", Color.WHITE);
	}

	public static String getGbsettingsSectionsTemplatetokenSectionparamsCellbackgroundimageImageUrl(String sectionId, String token, String target) {
		// sectionParams[target].cellBackgroundImage.imageUrl, null for any missing step.
		return getString(getPath(getTemplateTokenTarget(sectionId, token, target), "cellBackgroundImage"), "imageUrl", null);
	}

	/**
	 * @return the ids of the widgets of a home section, in their order, or null
	 */
	public static String[] getGbsettingsSectionsWidgettargets(String sectionId) {
		// Read like targets: an empty array when widgetTargets is missing or not an array.
		return getArrayStringValuesFromJson(getSection(sectionId), "widgetTargets");
	}

	/* ------------------------------------------------------------------------------------------
	 * Sounds and live player
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * @return the colour of the badge of the sound playing in a sounds list
	 */
	public static int getGbsettingsSectionsPlaycolor(String sectionId) {
		// Dark grey by default, as are playerTintColor and miniPlayerTintColor.
		return getColor(getSection(sectionId), "playColor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(String sectionId, int defaultColor) {
		// Same key as getGbsettingsSectionsListbackgroundcolor, with the caller's default instead
		// of white.
		return getColor(getSection(sectionId), "listBackgroundColor", defaultColor);
	}

	/**
	 * @return the colour of the controls of the section's player
	 */
	public static int getGbsettingsSectionsPlayertintcolor(String sectionId) {
		return getColor(getSection(sectionId), "playerTintColor", Color.DKGRAY);
	}

	/**
	 * @return true when the mini player shows on the app's screens while a sound of the section plays
	 */
	public static boolean getGbsettingsSectionsMiniPlayerEnabled(String sectionId) {
		// The mini player stays off unless miniPlayerEnabled is true.
		return getBool(getSection(sectionId), "miniPlayerEnabled", false);
	}

	/**
	 * @return the title the mini player shows for the section's live stream
	 */
	public static String getGbsettingsSectionsLivetitle(String sectionId) {
		// null when the section has no liveTitle.
		return getString(getSection(sectionId), "liveTitle", null);
	}

	public static int getGbsettingsSectionsMiniplayertintcolor(String sectionId) {
		return getColor(getSection(sectionId), "miniPlayerTintColor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionMiniplayerbackgroundcolor(String sectionId) {
		// Read on the section; the next getter reads the same key under detail, both white by
		// default.
		return getColor(getSection(sectionId), "miniPlayerBackgroundColor", Color.WHITE);
	}

	public static int getGbsettingsSectionDetailMiniplayerbackgroundcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "detail"), "miniPlayerBackgroundColor", Color.WHITE);
	}

	/**
	 * @return the time the sleep timer offers first, in minutes
	 */
	public static int getGbsettingsSleepModeDefaultValue() {
		// 30 when gbsettings.sleepMode.defaultValue is absent or not a number.
		return getInt(getPath(getGbsettings(), "sleepMode"), "defaultValue", 30);
	}

	public static GBSettingsButton getGbsettingsSleepModeSaveButton() {
		// gbsettings.sleepMode.saveButton, null node when absent.
		return new GBSettingsButton(getPath(getGbsettings(), "sleepMode", "saveButton"));
	}
/* ------------------------------------------------------------------------------------------
	 * Toolbar of the detail screens: detail.toolbar.{icons, buttons}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Comments of a section's items: comments.{...}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Bookmarks
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Search
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Minimal article lists: minimal.{showPager, pager}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Classic une article lists: the fonts of the first article
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Immersive article lists: immersive.{...}; toolbar buttons of the lists: detail.toolbar.{key}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Couponing, loyalty and Twitter sections
	 * ---------------------------------------------------------------------------------------- */

	/**
	 * @return the template of the infos line of the section's coupons, made of their tags, or null
	 */
	public static String getGbsettingsSectionsInfosContentType(String sectionId) {
		// Same infosContentType key as getGbsettingsSectionsInfoscontenttype, with null as the
		// default.
		return getGbsettingsSectionsInfoscontenttype(sectionId, null);
	}

	public static GBSettingsFont getGbsettingsSectionsInfosfont(String sectionId) {
		// The section's infosFont object, null when absent.
		return new GBSettingsFont(getPath(getSection(sectionId), "infosFont"));
	}

	public static boolean getGbsettingsSectionsShowDistance(String sectionId) {
		// Distances show unless showDistance is false; a key apart from distanceDisabled.
		return getBool(getSection(sectionId), "showDistance", true);
	}

	public static int getGbsettingsSectionsDetailListbackgroundColor(String sectionId) {
		// detail.listBackgroundColor of the section, white by default;
		// getGbsettingsSectionDetailListbackgroundcolor reads the same key.
		return getColor(getPath(getSection(sectionId), "detail"), "listBackgroundColor", Color.WHITE);
	}

	public static float getGbsettingsSectionsDetailListbackgroundOpacity(String sectionId) {
		// detail.listBackgroundOpacity, 1f by default, also read by
		// getGbsettingsSectionDetailListbackgroundopacity.
		return getFloat(getPath(getSection(sectionId), "detail"), "listBackgroundOpacity", 1f);
	}

	public static GBSettingsFont getGbsettingsSectionsDetailTitleFont(String sectionId) {
		// Each detail font getter here wraps one named object of the section's detail, null when
		// absent.
		return new GBSettingsFont(getPath(getSection(sectionId), "detail", "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsDetailSubtitleFont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "detail", "subtitleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsDetailInfosFont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "detail", "infosFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsDetailPlaceTitleFont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "detail", "placeTitleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsDetailPlaceSubtitleFont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "detail", "placeSubtitleFont"));
	}

	public static int getGbsettingsSectionsDetailLinkcolor(String sectionId) {
		// Blue by default, unlike the section's own linkColor, which falls back to 0.
		return getColor(getPath(getSection(sectionId), "detail"), "linkColor", Color.BLUE);
	}

	public static GBSettingsButton getGbsettingsSectionsDetailRedeembutton(String sectionId) {
		// detail.redeemButton, null node when absent.
		return new GBSettingsButton(getPath(getSection(sectionId), "detail", "redeemButton"));
	}

	/**
	 * The floating button of the section's screens: its colour and the colour of its icon
	 */
	public static int getGbsettingsSectionsFloatingbuttonBackgroundcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "floatingButton"), "backgroundColor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsFloatingbuttonIconcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "floatingButton"), "iconColor", Color.WHITE);
	}

	/**
	 * The confirmation screen of the section's actions (a gift's redeem)
	 */
	public static int getGbsettingsSectionsActionscreensConfirmationBackgroundcolor(String sectionId) {
		// actionScreens.confirmation of the section holds the confirmation's colour, text, font
		// and button; white background by default.
		return getColor(getPath(getSection(sectionId), "actionScreens", "confirmation"), "backgroundColor", Color.WHITE);
	}

	public static String getGbsettingsSectionsActionscreensConfirmationText(String sectionId) {
		// "" when absent, never null.
		return getString(getPath(getSection(sectionId), "actionScreens", "confirmation"), "text", "");
	}

	public static GBSettingsFont getGbsettingsSectionsActionscreensConfirmationTextfont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "actionScreens", "confirmation", "textFont"));
	}

	public static GBSettingsButton getGbsettingsSectionsActionscreensConfirmationConfirmationbutton(String sectionId) {
		return new GBSettingsButton(getPath(getSection(sectionId), "actionScreens", "confirmation", "confirmationButton"));
	}

	public static GBSettingsFont getGbsettingsSectionsRewardsTitlefont(String sectionId) {
		// The section's rewards object holds the fonts, icon colour, list background and separator
		// read below.
		return new GBSettingsFont(getPath(getSection(sectionId), "rewards", "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsRewardsSubtitlefont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "rewards", "subtitleFont"));
	}

	public static int getGbsettingsSectionsRewardsIconcolor(String sectionId) {
		// Dark grey icons by default.
		return getColor(getPath(getSection(sectionId), "rewards"), "iconColor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsRewardsListbackgroundcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "rewards"), "listBackgroundColor", Color.WHITE);
	}

	public static float getGbsettingsSectionsRewardsListbackgroundopacity(String sectionId) {
		// 1f, fully opaque, when absent.
		return getFloat(getPath(getSection(sectionId), "rewards"), "listBackgroundOpacity", 1f);
	}

	public static int getGbsettingsSectionsRewardsSeparatorcolor(String sectionId) {
		// Light grey, as the section's own separatorColor.
		return getColor(getPath(getSection(sectionId), "rewards"), "separatorColor", Color.LTGRAY);
	}

	public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsSeparatortype(String sectionId) {
		// rewards.separatorType, SOLID when absent or unknown.
		return getEnum(SettingsConstants.SeparatorType.class, getString(getPath(getSection(sectionId), "rewards"), "separatorType", null),
				SettingsConstants.SeparatorType.SOLID);
	}

	public static GBSettingsFont getGbsettingsSectionsRewardsHistoryTitlefont(String sectionId) {
		// rewardsHistory mirrors rewards key for key, with the same defaults.
		return new GBSettingsFont(getPath(getSection(sectionId), "rewardsHistory", "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsRewardsHistorySubtitlefont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "rewardsHistory", "subtitleFont"));
	}

	public static int getGbsettingsSectionsRewardsHistoryIconcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "rewardsHistory"), "iconColor", Color.DKGRAY);
	}

	public static int getGbsettingsSectionsRewardsHistoryListbackgroundcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "rewardsHistory"), "listBackgroundColor", Color.WHITE);
	}

	public static float getGbsettingsSectionsRewardsHistoryListbackgroundopacity(String sectionId) {
		return getFloat(getPath(getSection(sectionId), "rewardsHistory"), "listBackgroundOpacity", 1f);
	}

	public static int getGbsettingsSectionsRewardsHistorySeparatorcolor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "rewardsHistory"), "separatorColor", Color.LTGRAY);
	}

	public static SettingsConstants.SeparatorType getGbsettingsSectionsRewardsHistorySeparatortype(String sectionId) {
		// SOLID when rewardsHistory.separatorType is absent or unknown.
		return getEnum(SettingsConstants.SeparatorType.class, getString(getPath(getSection(sectionId), "rewardsHistory"), "separatorType", null),
				SettingsConstants.SeparatorType.SOLID);
	}

	/**
	 * The Twitter account's banner: its colour, the fonts of its texts (colour, size, file), its
	 * follow button
	 */
	public static int getGbsettingsSectionsBannerbackgroundcolor(String sectionId) {
		return getColor(getSection(sectionId), "bannerBackgroundColor", Color.DKGRAY);
	}

	/* ------------------------------------------------------------------------------------------
	 * Advanced profile (profile_advanced): banner, links and their icons, profile edition
	 * ---------------------------------------------------------------------------------------- */

	public static int getGbsettingsSeparatorcolor() {
		// App-wide separator colour on gbsettings, light grey by default.
		return getColor(getGbsettings(), "separatorColor", Color.LTGRAY);
	}

	public static GBSettingsFont getGbsettingsSectionsBannertitlefont(String sectionId) {
		// bannerTitleFont, bannerSubtitleFont and bannerTextFont of the section, each null when
		// absent.
		return new GBSettingsFont(getPath(getSection(sectionId), "bannerTitleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsBannersubtitlefont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "bannerSubtitleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionsBannerTextFont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "bannerTextFont"));
	}

	public static GBSettingsButton getGbsettingsSectionsLoginbutton(String sectionId) {
		// loginButton of the section, apart from gbsettings.login.loginButton.
		return new GBSettingsButton(getPath(getSection(sectionId), "loginButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsEditbutton(String sectionId) {
		return new GBSettingsButton(getPath(getSection(sectionId), "editButton"));
	}

	public static int getGbsettingsSectionsProfileIconBackgroundColor(String sectionId) {
		// Light grey when absent.
		return getColor(getSection(sectionId), "profileIconBackgroundColor", Color.LTGRAY);
	}

	public static GBSettingsGradient getGbsettingsSectionsProfileIconBackgroundColorGradient(String sectionId) {
		return new GBSettingsGradient(getPath(getSection(sectionId), "profileIconBackgroundColorGradient"));
	}

	public static int getGbsettingsSectionsSubscribedLabelBackgroundColor(String sectionId) {
		// Dark grey when absent.
		return getColor(getSection(sectionId), "subscribedLabelBackgroundColor", Color.DKGRAY);
	}

	public static GBSettingsFont getGbsettingsSectionsSubscribedLabelFont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "subscribedLabelFont"));
	}

	public static boolean getGbsettingsSectionsDisplaycontact(String sectionId) {
		// Contact, share and push links are hidden unless their flags are true.
		return getBool(getSection(sectionId), "displayContact", false);
	}

	public static boolean getGbsettingsSectionsDisplayShare(String sectionId) {
		return getBool(getSection(sectionId), "displayShare", false);
	}

	public static boolean getGbsettingsSectionsdisplayPush(String sectionId) {
		return getBool(getSection(sectionId), "displayPush", false);
	}

	public static GBIconImage getGbsettingsSectionsSubscribeIcon(String sectionId) {
		// Each icon getter wraps one named object of the section, null when missing, in a new
		// GBIconImage.
		return new GBIconImage(getPath(getSection(sectionId), "subscribeIcon"));
	}

	public static GBIconImage getGbsettingsSectionsRestoreIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "restoreIcon"));
	}

	public static GBIconImage getGbsettingsSectionsContactIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "contactIcon"));
	}

	public static GBIconImage getGbsettingsSectionsShareIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "shareIcon"));
	}

	public static GBIconImage getGbsettingsSectionsTermsIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "termsIcon"));
	}

	public static GBIconImage getGbsettingsSectionsPrivacyIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "privacyIcon"));
	}

	public static GBIconImage getGbsettingsSectionsSettingsIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "settingsIcon"));
	}

	public static GBIconImage getGbsettingsSectionsPushIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "pushIcon"));
	}

	public static GBIconImage getGbsettingsSectionsLogoutIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "logoutIcon"));
	}

	public static GBIconImage getGbsettingsSectionsProfileIcon(String sectionId) {
		return new GBIconImage(getPath(getSection(sectionId), "profileIcon"));
	}

	public static int getGbsettingsSectionsLogoutButtonColor(String sectionId) {
		// Red text by default, on the white background read below.
		return getColor(getSection(sectionId), "logoutButtonColor", Color.RED);
	}

	public static int getGbsettingsSectionsLogoutButtonBackgroundColor(String sectionId) {
		return getColor(getSection(sectionId), "logoutButtonBackgroundColor", Color.WHITE);
	}

	public static GBSettingsGradient getGbsettingsSectionsLogoutButtonBackgroundColorGradient(String sectionId) {
		return new GBSettingsGradient(getPath(getSection(sectionId), "logoutButtonBackgroundColorGradient"));
	}

	public static int getGbsettingsSectionsProfileEditionListBackgroundColor(String sectionId) {
		// profileEdition.listBackgroundColor, white by default.
		return getColor(getPath(getSection(sectionId), "profileEdition"), "listBackgroundColor", Color.WHITE);
	}

	public static GBIAPSettingsField getGbsettingsSectionsProfileEditionFieldIAP(String sectionId) {
		// profileEdition.field, null node when absent, goes to GBIAPSettingsField.
		return new GBIAPSettingsField(getPath(getSection(sectionId), "profileEdition", "field"));
	}

	public static GBSettingsFont getGbsettingsSectionsProfileEditionTitleFont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "profileEdition", "titleFont"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionSaveButton(String sectionId) {
		// Save, password, delete account and upload photo are separate objects of profileEdition,
		// each wrapped in its own GBSettingsButton.
		return new GBSettingsButton(getPath(getSection(sectionId), "profileEdition", "saveButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionPasswordButton(String sectionId) {
		return new GBSettingsButton(getPath(getSection(sectionId), "profileEdition", "passwordButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionDeleteAccountButton(String sectionId) {
		return new GBSettingsButton(getPath(getSection(sectionId), "profileEdition", "deleteAccountButton"));
	}

	public static GBSettingsButton getGbsettingsSectionsProfileEditionUploadPhotoButton(String sectionId) {
		return new GBSettingsButton(getPath(getSection(sectionId), "profileEdition", "uploadPhotoButton"));
	}

	public static int getGbsettingsSectionsBannertitlefontColor(String sectionId) {
		// These read single keys of bannerTitleFont without building a GBSettingsFont: white
		// colour and size 14 by default, URL null.
		return getColor(getPath(getSection(sectionId), "bannerTitleFont"), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsBannertitlefontSize(String sectionId) {
		return getInt(getPath(getSection(sectionId), "bannerTitleFont"), "size", 14);
	}

	public static String getGbsettingsSectionsBannertitlefontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "bannerTitleFont"), "url", null);
	}

	public static int getGbsettingsSectionsBannersubtitlefontColor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "bannerSubtitleFont"), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsBannersubtitlefontSize(String sectionId) {
		return getInt(getPath(getSection(sectionId), "bannerSubtitleFont"), "size", 14);
	}

	public static String getGbsettingsSectionsBannersubtitlefontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "bannerSubtitleFont"), "url", null);
	}

	public static int getGbsettingsSectionsBannerinfosfontColor(String sectionId) {
		// bannerInfosFont follows the same pattern: white, 14, null URL.
		return getColor(getPath(getSection(sectionId), "bannerInfosFont"), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsBannerinfosfontSize(String sectionId) {
		return getInt(getPath(getSection(sectionId), "bannerInfosFont"), "size", 14);
	}

	public static String getGbsettingsSectionsBannerinfosfontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "bannerInfosFont"), "url", null);
	}

	public static int getGbsettingsSectionsProfiletitlefontColor(String sectionId) {
		// profileTitleFont and profileSubtitleFont also default to white, 14 and a null URL.
		return getColor(getPath(getSection(sectionId), "profileTitleFont"), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsProfiletitlefontSize(String sectionId) {
		return getInt(getPath(getSection(sectionId), "profileTitleFont"), "size", 14);
	}

	public static String getGbsettingsSectionsProfiletitlefontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "profileTitleFont"), "url", null);
	}

	public static int getGbsettingsSectionsProfilesubtitlefontColor(String sectionId) {
		return getColor(getPath(getSection(sectionId), "profileSubtitleFont"), "color", Color.WHITE);
	}

	public static int getGbsettingsSectionsProfilesubtitlefontSize(String sectionId) {
		return getInt(getPath(getSection(sectionId), "profileSubtitleFont"), "size", 14);
	}

	public static String getGbsettingsSectionsProfilesubtitlefontUrl(String sectionId) {
		return getString(getPath(getSection(sectionId), "profileSubtitleFont"), "url", null);
	}

	public static int getGbsettingsSectionsFollowbuttoncoloroff(String sectionId) {
		// White for both states by default, so on and off look alike unless the document sets
		// them.
		return getColor(getSection(sectionId), "followButtonColorOff", Color.WHITE);
	}

	public static int getGbsettingsSectionsFollowbuttoncoloron(String sectionId) {
		return getColor(getSection(sectionId), "followButtonColorOn", Color.WHITE);
	}

	public static int getGbsettingsSectionsFollowbuttonfillcolor(String sectionId) {
		// Transparent fill by default.
		return getColor(getSection(sectionId), "followButtonFillColor", Color.TRANSPARENT);
	}

	public static GBSettingsButton getGbsettingsSectionsFollowlevel1button(String sectionId) {
		// followLevel1Button and followLevel2Button are separate objects.
		return new GBSettingsButton(getPath(getSection(sectionId), "followLevel1Button"));
	}

	public static GBSettingsButton getGbsettingsSectionsFollowlevel2button(String sectionId) {
		return new GBSettingsButton(getPath(getSection(sectionId), "followLevel2Button"));
	}

	public static float getGbsettingsSectionsProfilepicradius(String sectionId) {
		// 0f when absent, read as written with no unit conversion here.
		return getFloat(getSection(sectionId), "profilePicRadius", 0f);
	}
/* ------------------------------------------------------------------------------------------
	 * Toolbar of the detail screens: detail.toolbar.{icons, buttons}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Comments of a section's items: comments.{...}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Bookmarks
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Search
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Minimal article lists: minimal.{showPager, pager}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Classic une article lists: the fonts of the first article
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Immersive article lists: immersive.{...}; toolbar buttons of the lists: detail.toolbar.{key}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Ads: gbsettings.ads, the interstitial, the rating popup's texts and the consent form
	 * ---------------------------------------------------------------------------------------- */

	public static SettingsConstants.AdType getAdType(JsonNode node, String key) {
		// null, not a constant, for a missing or unknown ad type, so callers must check before
		// use.
		return getEnum(SettingsConstants.AdType.class, getString(node, key, null), null);
	}

	/**
	 * @return the items of the ads strategy, in the order they are tried, or null
	 */
	public static JsonNode getGbsettingsAdsStrategy() {
		// The raw node; it is not checked to be an array here.
		return getPath(getGbsettings(), "ads", "strategy");
	}

	/**
	 * @param network "admob" or "dfp"
	 * @return the ids of the network's ads of the home widgets, as a strategy item gives them
	 */
	public static JsonNode getGbsettingsAdsExternalAdnetworktype(String network) {
		// gbsettings.ads.externalAdNetworkType[network]; null for an unknown network.
		return getPath(getGbsettings(), "ads", "externalAdNetworkType", network);
	}

	public static boolean getGbsettingsInterstitialAtLaunch() {
		// Key directly on gbsettings, off by default.
		return getBool(getGbsettings(), "interstitialAtLaunch", false);
	}

	public static int getGbsettingsinterstitialCounterDelay() {
		// 0 when absent or not a number.
		return getInt(getGbsettings(), "interstitialCounterDelay", 0);
	}

	public static boolean getGbsettingsSectionsAdsInterstitialDisabled(String sectionId) {
		// Read on the section, false by default.
		return getBool(getSection(sectionId), "adsInterstitialDisabled", false);
	}

	public static String getGbsettingsRatingpopupPopupliketitle() {
		// The ratingPopup titles are "" when absent, the email below null.
		return getString(getPath(getGbsettings(), "ratingPopup"), "popupLikeTitle", "");
	}

	public static String getGbsettingsRatingpopupPopupratetitle() {
		return getString(getPath(getGbsettings(), "ratingPopup"), "popupRateTitle", "");
	}

	public static String getGbsettingsRatingpopupEmail() {
		return getString(getPath(getGbsettings(), "ratingPopup"), "email", null);
	}

	public static String getGbsettingsConsentAppId() {
		// gbsettings.consent.appId, null when absent.
		return getString(getPath(getGbsettings(), "consent"), "appId", null);
	}

	public static boolean getGbsettingsTcFormEnabled() {
		// Off unless gbsettings.tcForm.enabled is true.
		return getBool(getPath(getGbsettings(), "tcForm"), "enabled", false);
	}

	/* ------------------------------------------------------------------------------------------
	 * Toolbar of the detail screens: detail.toolbar.{icons, buttons}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Comments of a section's items: comments.{...}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Bookmarks
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Search
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Minimal article lists: minimal.{showPager, pager}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Classic une article lists: the fonts of the first article
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Immersive article lists: immersive.{...}; toolbar buttons of the lists: detail.toolbar.{key}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Web and plugin sections
	 * ---------------------------------------------------------------------------------------- */

	public static JsonNode getGbsettingsSections(String sectionId) {
		// The raw section node, null for an unknown id, for readers of keys with no getter here.
		return getSection(sectionId);
	}

	public static String getGbsettingsSectionsLoadingplaceholderImageurl(String sectionId) {
		// loadingPlaceholder.imageUrl of the section, null when either step is missing.
		return getString(getPath(getSection(sectionId), "loadingPlaceholder"), "imageUrl", null);
	}

	public static boolean getGbsettingsSectionsWebviewzoomenabled(String sectionId) {
		// webviewZoomEnabled and disableWebviewZoom are two keys read independently, both false by
		// default.
		return getBool(getSection(sectionId), "webviewZoomEnabled", false);
	}

	public static boolean getGbsettingsSectionsDisablewebviewzoom(String sectionId) {
		return getBool(getSection(sectionId), "disableWebviewZoom", false);
	}

	public static boolean getGbsettingsSectionsAcceptcookies(String sectionId) {
		// false unless acceptCookies is true.
		return getBool(getSection(sectionId), "acceptCookies", false);
	}

	public static boolean getGbsettingsSectionsDisablecustombrowser(String sectionId) {
		return getBool(getSection(sectionId), "disableCustomBrowser", false);
	}

	public static boolean getGbsettingsSectionsScalespagetofit(String sectionId) {
		return getBool(getSection(sectionId), "scalesPageToFit", false);
	}

	/**
	 * @return the address of the HTML of a custom section
	 */
	public static String getGbsettingsSectionsSectionurl(String sectionId) {
		return getString(getSection(sectionId), "sectionUrl", null);
	}

	/**
	 * @return the path of a plugin section on the app's web site
	 */
	public static String getGbsettingsSectionsRewriteUrl(String sectionId) {
		// "" rather than null when absent, unlike rewritedUrl above.
		return getString(getSection(sectionId), "rewriteUrl", "");
	}

	public static int getGbsettingsSectionsSocialCount(String sectionId) {
		// social must be an array; anything else counts as 0 entries.
		JsonNode social = getObject(getSection(sectionId), "social");
		return social != null && social.isArray() ? social.size() : 0;
	}

	public static String getGbsettingsSectionsSocialType(String sectionId, int index) {
		JsonNode social = getObject(getSection(sectionId), "social");
		// null when social is not an array, the index is out of range or the entry has no type.
		return social != null && social.isArray() ? getString(social.get(index), "type", null) : null;
	}

	public static GBSettingsButton getGbsettingsSectionsShowMapButton(String sectionId) {
		return new GBSettingsButton(getPath(getSection(sectionId), "showMapButton"));
	}

	public static boolean getGbsettingsSectionsMapRefreshButtonEnabled(String sectionId) {
		// Off unless mapRefreshButtonEnabled is true.
		return getBool(getSection(sectionId), "mapRefreshButtonEnabled", false);
	}
/* ------------------------------------------------------------------------------------------
	 * Toolbar of the detail screens: detail.toolbar.{icons, buttons}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Comments of a section's items: comments.{...}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Bookmarks
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Search
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Minimal article lists: minimal.{showPager, pager}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Classic une article lists: the fonts of the first article
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Immersive article lists: immersive.{...}; toolbar buttons of the lists: detail.toolbar.{key}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Podcast detail: detail.{listBackgroundColor, listBackgroundOpacity, titleFont, subtitleFont,
	 * showInfos, coverBordersEnabled, playerTintColor, disableDiaporama}
	 * ---------------------------------------------------------------------------------------- */

	public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionId) {
		// The podcast detail getters all read the section's detail object; white list background
		// by default.
		return getColor(getPath(getSection(sectionId), "detail"), "listBackgroundColor", Color.WHITE);
	}

	public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionId) {
		return getFloat(getPath(getSection(sectionId), "detail"), "listBackgroundOpacity", 1f);
	}

	public static GBSettingsFont getGbsettingsSectionDetailTitlefont(String sectionId) {
		// The same detail.titleFont object getGbsettingsSectionsDetailTitleFont reads.
		return new GBSettingsFont(getPath(getSection(sectionId), "detail", "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSectionDetailSubtitlefont(String sectionId) {
		return new GBSettingsFont(getPath(getSection(sectionId), "detail", "subtitleFont"));
	}

	public static boolean getGbsettingsSectionsDetailShowInfo(String sectionId) {
		// Infos show unless detail.showInfos is false.
		return getBool(getPath(getSection(sectionId), "detail"), "showInfos", true);
	}

	public static boolean getGbsettingsSectionDetailCoverbordersenabled(String sectionId) {
		// Cover borders are off unless detail.coverBordersEnabled is true.
		return getBool(getPath(getSection(sectionId), "detail"), "coverBordersEnabled", false);
	}

	public static int getGbsettingsSectionDetailPlayertintcolor(String sectionId) {
		// Dark grey when detail.playerTintColor is absent.
		return getColor(getPath(getSection(sectionId), "detail"), "playerTintColor", Color.DKGRAY);
	}

	public static boolean getGbsettingsSectionDetailDisableDiaporama(String sectionId) {
		// false unless detail.disableDiaporama is true.
		return getBool(getPath(getSection(sectionId), "detail"), "disableDiaporama", false);
	}
/* ------------------------------------------------------------------------------------------
	 * Toolbar of the detail screens: detail.toolbar.{icons, buttons}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Comments of a section's items: comments.{...}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Bookmarks
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Search
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Minimal article lists: minimal.{showPager, pager}
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Classic une article lists: the fonts of the first article
	 * ---------------------------------------------------------------------------------------- */

	/* ------------------------------------------------------------------------------------------
	 * Immersive article lists: immersive.{...}; toolbar buttons of the lists: detail.toolbar.{key}
	 * ---------------------------------------------------------------------------------------- */


	/* ------------------------------------------------------------------------------------------
	 * Subscriptions: the landing page (subscription.{...}), each product's card
	 * (subscriptions.{productSettingsId}.{...}) and the paywall of restricted content
	 * (restrictedContent.{...})
	 * ---------------------------------------------------------------------------------------- */

	private static JsonNode getSubscription() {
		// gbsettings.subscription, the landing page object read by the getters below.
		return getPath(getGbsettings(), "subscription");
	}

	private static JsonNode getSubscriptions(String productId) {
		// gbsettings.subscriptions[productId]; an unknown product gives null and so each card
		// getter's default.
		return getPath(getGbsettings(), "subscriptions", productId);
	}

	private static JsonNode getRestrictedContent() {
		// gbsettings.restrictedContent, also parent of the premiumSticker node.
		return getPath(getGbsettings(), "restrictedContent");
	}

	private static List<String> getStringList(JsonNode node, String key) {
		List<String> list = new ArrayList<>();
		// getPath with one key is a single lookup that also turns JSON null into null.
		JsonNode array = getPath(node, key);
		if (array != null) {
			// Iterates an array's elements in order and keeps each as text; an object's field
			// values would be taken too, and a single value gives an empty list.
			array.forEach(value -> list.add(value.asText()));
		}
		// Never null; empty when the key is missing.
		return list;
	}

	public static int getGbsettingsSubscriptionBackgroundColor() {
		// White when absent.
		return getColor(getSubscription(), "backgroundColor", Color.WHITE);
	}

	public static GBSettingsGradient getGbsettingsSubscriptionBackgroundColorGradient() {
		return new GBSettingsGradient(getPath(getSubscription(), "backgroundColorGradient"));
	}

	public static String getGbsettingsSubscriptionBackgroundImageUrl() {
		// backgroundImage.url: the key is url here, not imageUrl as elsewhere.
		return getString(getPath(getSubscription(), "backgroundImage"), "url", null);
	}

	public static int getGbsettingsSubscriptionCloseIconColor() {
		// Black close icon by default.
		return getColor(getSubscription(), "closeIconColor", Color.BLACK);
	}

	public static String getGbsettingsSubscriptionContentTitle() {
		return getString(getPath(getSubscription(), "content"), "title", "");
	}

	public static String getGbsettingsSubscriptionContentDescription() {
		return getString(getPath(getSubscription(), "content"), "description", "");
	}

	public static String getGbsettingsSubscriptionContentLogoUrl() {
		// content.logo.url, null when any step is missing.
		return getString(getPath(getSubscription(), "content", "logo"), "url", null);
	}

	public static String getGbsettingsSubscriptionContentTerms() {
		return getString(getPath(getSubscription(), "content"), "terms", "");
	}

	/**
	 * @return the link of that id of the landing page's footer
	 */
	public static GBLink getGbsettingsSubscriptionContentLinks(String linkId) {
		// content.links[linkId] goes to GBLink, null node for an unknown id.
		return new GBLink(getPath(getSubscription(), "content", "links", linkId));
	}

	public static List<String> getGbsettingsSubscriptionLinksOrder() {
		// Empty list when linksOrder is absent.
		return getStringList(getSubscription(), "linksOrder");
	}

	/**
	 * @return the settings ids of the products the landing page shows, in that order (empty: all,
	 * in the store's order)
	 */
	public static List<String> getGbsettingsSubscriptionOrder() {
		return getStringList(getSubscription(), "order");
	}

	public static GBSettingsFont getGbsettingsSubscriptionTitleFont() {
		return new GBSettingsFont(getPath(getSubscription(), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionTextFont() {
		return new GBSettingsFont(getPath(getSubscription(), "textFont"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionLinkFont() {
		return new GBSettingsFont(getPath(getSubscription(), "linkFont"));
	}

	public static int getGbsettingsSubscriptionSeparatorColor() {
		// Light grey when absent.
		return getColor(getSubscription(), "separatorColor", Color.LTGRAY);
	}

	public static boolean getGbsettingsSubscriptionShadowEnabled() {
		// Shadow off unless shadowEnabled is true.
		return getBool(getSubscription(), "shadowEnabled", false);
	}

	public static String getGbsettingsSubscriptionShape() {
		// The raw shape text, "sharp" when absent; getSubscriptionShape parses it.
		return getString(getSubscription(), "shape", "sharp");
	}

	public static SettingsConstants.SubscriptionShape getSubscriptionShape(String shape) {
		// SHARP also for null or unknown text; "sharp" and "SHARP" both give SHARP.
		return getEnum(SettingsConstants.SubscriptionShape.class, shape, SettingsConstants.SubscriptionShape.SHARP);
	}

	public static int getGbsettingsSubscriptionsBackgroundColor(String productId) {
		// White card background when absent.
		return getColor(getSubscriptions(productId), "backgroundColor", Color.WHITE);
	}

	public static GBSettingsGradient getGbsettingsSubscriptionsBackgroundColorGradient(String productId) {
		return new GBSettingsGradient(getPath(getSubscriptions(productId), "backgroundColorGradient"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionsTitleFont(String productId) {
		return new GBSettingsFont(getPath(getSubscriptions(productId), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsSubscriptionsTextFont(String productId) {
		return new GBSettingsFont(getPath(getSubscriptions(productId), "textFont"));
	}

	public static GBSettingsButton getGbsettingsSubscriptionsActionButton(String productId) {
		// The card's actionButton, null node when absent.
		return new GBSettingsButton(getPath(getSubscriptions(productId), "actionButton"));
	}

	public static String getGbsettingsSubscriptionsSubscriptionContentTitle(String productId) {
		// The bracketed tag itself is the default, returned as plain text.
		return getString(getPath(getSubscriptions(productId), "content"), "title", "[TITLE_ABO]");
	}

	public static String getGbsettingsSubscriptionsSubscriptionContentDescription(String productId) {
		// Same pattern: the [PRICE_ABO] tag is the default text.
		return getString(getPath(getSubscriptions(productId), "content"), "description", "[PRICE_ABO]");
	}

	public static String getGbsettingsSubscriptionsSubscriptionContentActionButtonTitle(String productId) {
		// "" when absent.
		return getString(getPath(getSubscriptions(productId), "content"), "actionButtonTitle", "");
	}

	public static String getGbsettingsRestrictedContentShape() {
		// Raw shape text, "sharp" by default; getRestrictedContentShape parses it.
		return getString(getRestrictedContent(), "shape", "sharp");
	}

	public static SettingsConstants.RestrictedContentShape getRestrictedContentShape(String shape) {
		// SHARP for null or unknown text.
		return getEnum(SettingsConstants.RestrictedContentShape.class, shape, SettingsConstants.RestrictedContentShape.SHARP);
	}

	public static float getGbsettingsRestrictedContentRadius() {
		// 0f when absent.
		return getFloat(getRestrictedContent(), "radius", 0f);
	}

	public static int getGbsettingsRestrictedContentBackgroundColor() {
		return getColor(getRestrictedContent(), "backgroundColor", Color.WHITE);
	}

	public static GBSettingsGradient getGbsettingsRestrictedContentBackgroundColorGradient() {
		return new GBSettingsGradient(getPath(getRestrictedContent(), "backgroundColorGradient"));
	}

	public static GBSettingsFont getGbsettingsRestrictedContentTitleFont() {
		return new GBSettingsFont(getPath(getRestrictedContent(), "titleFont"));
	}

	public static String getGbsettingsRestrictedContentTitleText() {
		// "" when absent; the subtitle text below also defaults to "".
		return getString(getRestrictedContent(), "titleText", "");
	}

	public static GBSettingsFont getGbsettingsRestrictedContentSubtitleFont() {
		return new GBSettingsFont(getPath(getRestrictedContent(), "subtitleFont"));
	}

	public static String getGbsettingsRestrictedContentSubtitleText() {
		return getString(getRestrictedContent(), "subtitleText", "");
	}

	public static GBSettingsButton getGbsettingsRestrictedContentSubscriptionButton() {
		return new GBSettingsButton(getPath(getRestrictedContent(), "subscriptionButton"));
	}

	public static GBSettingsButton getGbsettingsRestrictedContentLoginButton() {
		return new GBSettingsButton(getPath(getRestrictedContent(), "loginButton"));
	}

	public static int getGbsettingsRestrictedContentObstrusiveBackgroundColor() {
		// obstrusive.backgroundColor, black by default, with the opacity below.
		return getColor(getPath(getRestrictedContent(), "obstrusive"), "backgroundColor", Color.BLACK);
	}

	public static float getGbsettingsRestrictedContentObstrusiveBackgroundOpacity() {
		// 0.7f when absent, not the 1f most opacities here fall back to.
		return getFloat(getPath(getRestrictedContent(), "obstrusive"), "backgroundOpacity", 0.7f);
	}

	public static GBSettingsFont getGbsettingsRestrictedContentPremiumStickerDetailTextFont() {
		// restrictedContent.premiumSticker.detailTextFont, in the same sticker node that
		// getPremiumSticker reads.
		return new GBSettingsFont(getPath(getRestrictedContent(), "premiumSticker", "detailTextFont"));
	}

	public static String getGbsettingsRestrictedContentPremiumStickerDetailText() {
		// "" when absent.
		return getString(getPath(getRestrictedContent(), "premiumSticker"), "detailText", "");
	}

	public static SettingsConstants.FieldStyle getFieldStyle(String style) {
		// SQUARE_ROUNDED for null or unknown text; "square_rounded" matches after upper-casing.
		return getEnum(SettingsConstants.FieldStyle.class, style, SettingsConstants.FieldStyle.SQUARE_ROUNDED);
	}
}
