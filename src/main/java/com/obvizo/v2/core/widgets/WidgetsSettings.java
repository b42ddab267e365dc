/*
 * Static accessors that read one widget's settings from the shared settings document, under
 * gbsettings, then widgets, then the widget id. Every accessor starts again from getWidget, so
 * nothing is cached and each call sees the document as it is at that moment. Scalar values come
 * through Settings getters, each given its own fallback. Nested objects are handed whole to
 * settings model constructors such as GBSettingsFont or GBSettingsButton, which read their own
 * keys. UI parameter classes such as WidgetHeaderUIParameters call several of these in a row with
 * the same widget id.
 */
package com.obvizo.v2.core.widgets;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.settings.GBSettingsContentSource;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the settings of the widgets: gbsettings.widgets[id].
 */
public class WidgetsSettings {

	/**
	 * Walks three levels down the document: gbsettings, then widgets, then the entry keyed by
	 * widgetId. The result can be null, which is why getGbsettingsWidgetsNotvalid, the has-method
	 * and the links methods test it.
	 */
	private static JsonNode getWidget(String widgetId) {
		return Settings.getObject(Settings.getObject(Settings.getObject(Settings.getDocument(), "gbsettings"), "widgets"), widgetId);
	}

	public static boolean getGbsettingsWidgetsIsrtl(String widgetId) {
		// False when the key is absent.
		return Settings.getBool(getWidget(widgetId), "isRtl", false);
	}

	/**
	 * @return the kind of widget (the factory's WIDGET_TYPE_* values), 0 when absent
	 */
	public static int getGbsettingsWidgetsType(String widgetId) {
		return Settings.getInt(getWidget(widgetId), "type", 0);
	}

	/**
	 * @return the look of a kind of widget (the factory's TEMPLATE_* values), 1 when absent
	 */
	public static int getGbsettingsWidgetsTemplate(String widgetId) {
		return Settings.getInt(getWidget(widgetId), "template", 1);
	}

	/**
	 * A widget that the document names but does not hold is not valid.
	 */
	public static boolean getGbsettingsWidgetsNotvalid(String widgetId) {
		JsonNode widget = getWidget(widgetId);
		// The null test comes first, so a missing entry counts as not valid without reading any
		// flag. A present entry is not valid only when its notValid flag is true.
		return widget == null || Settings.getBool(widget, "notValid", false);
	}

	/**
	 * @return the section the widget shows content of and opens
	 */
	public static String getGbsettingsWidgetsSectionid(String widgetId) {
		// Falls back to null, not an empty string, so a caller can tell a missing section from an
		// empty one.
		return Settings.getString(getWidget(widgetId), "sectionId", null);
	}

	public static int getGbsettingsWidgetsNbitems(String widgetId) {
		// Falls back to 10 when nbItems is absent.
		return Settings.getInt(getWidget(widgetId), "nbItems", 10);
	}

	public static GBSettingsContentSource getGbsettingsWidgetsContentsourceObject(String widgetId) {
		// Builds a new model on every call, including each time the category index accessor below
		// runs.
		return new GBSettingsContentSource(Settings.getObject(getWidget(widgetId), "contentSource"));
	}

	public static String getGbsettingsWidgetsContentSourceParamsCategoryindex(String widgetId) {
		// String.valueOf turns any value into text, so a numeric 3 becomes "3". The null test
		// keeps a missing key as null instead of the text "null".
		Object index = getGbsettingsWidgetsContentsourceObject(widgetId).getParams().get("category_index");
		return index != null ? String.valueOf(index) : null;
	}

	public static boolean getGbsettingsWidgetsHeaderEnabled(String widgetId) {
		// The header accessors all read the nested header object. They fall back to false for
		// enabled, to an empty title and to "left" for align; WidgetHeaderUIParameters parses
		// align and uses LEFT for text it cannot match.
		return Settings.getBool(Settings.getObject(getWidget(widgetId), "header"), "enabled", false);
	}

	public static String getGbsettingsWidgetsHeaderTitle(String widgetId) {
		return Settings.getString(Settings.getObject(getWidget(widgetId), "header"), "title", "");
	}

	public static String getGbsettingsWidgetsHeaderAlign(String widgetId) {
		return Settings.getString(Settings.getObject(getWidget(widgetId), "header"), "align", "left");
	}

	public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) {
		// Each font accessor wraps its own key (titleFont, subtitleFont or textFont) in a new
		// GBSettingsFont.
		return new GBSettingsFont(Settings.getObject(getWidget(widgetId), "titleFont"));
	}

	public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) {
		return new GBSettingsFont(Settings.getObject(getWidget(widgetId), "subtitleFont"));
	}

	public static GBSettingsFont getGbsettingsWidgetsTextfont(String widgetId) {
		return new GBSettingsFont(Settings.getObject(getWidget(widgetId), "textFont"));
	}

	public static String getGbsettingsWidgetsTitle(String widgetId) {
		// Falls back to an empty string rather than null, like the description below.
		return Settings.getString(getWidget(widgetId), "title", "");
	}

	public static String getGbsettingsWidgetsDescription(String widgetId) {
		return Settings.getString(getWidget(widgetId), "description", "");
	}

	public static String getGbsettingsWidgetsCellbackgroundimageImageurl(String widgetId) {
		// Only the image URL of the cellBackgroundImage object is returned; the other
		// GBSettingsImage data is not kept.
		return new GBSettingsImage(Settings.getObject(getWidget(widgetId), "cellBackgroundImage")).getImageUrl();
	}

	public static boolean hasGbsettingsWidgetsBackgroundcolor(String widgetId) {
		// Calls getWidget twice; the first call's null test keeps has from running on a missing
		// widget. This lets callers tell an explicit color from the fallback 0 that
		// getGbsettingsWidgetsBackgroundcolor returns.
		return getWidget(widgetId) != null && getWidget(widgetId).has("backgroundColor");
	}

	public static int getGbsettingsWidgetsBackgroundcolor(String widgetId) {
		return Settings.getColor(getWidget(widgetId), "backgroundColor", 0);
	}

	public static GBSettingsGradient getGbsettingsWidgetsBackgroundcolorgradient(String widgetId) {
		// Wrapped even when the key is absent; WidgetCommonCell uses a gradient only when it is
		// present and enabled.
		return new GBSettingsGradient(Settings.getObject(getWidget(widgetId), "backgroundColorGradient"));
	}

	public static boolean getGbsettingsWidgetsOpenexternal(String widgetId) {
		return Settings.getBool(getWidget(widgetId), "openExternal", false);
	}

	public static GBSettingsField getGbsettingsWidgetsField(String widgetId) {
		return new GBSettingsField(Settings.getObject(getWidget(widgetId), "field"));
	}

	public static int getGbsettingsWidgetsFieldbordercolor(String widgetId) {
		// Every color getter passes its own fixed fallback color, used when the key is absent.
		return Settings.getColor(getWidget(widgetId), "fieldBorderColor", 0xFFDDDDDD);
	}

	public static int getGbsettingsWidgetsActionButtonColor(String widgetId) {
		return Settings.getColor(getWidget(widgetId), "actionButtonColor", 0xFF212121);
	}

	/* The ads widget: widgets[id].campain, its campaign */

	/**
	 * @return 1 for an internal (house) campaign, 2 for an external ad network
	 */
	public static int getGbsettingsWidgetsCampainAndroidType(String widgetId) {
		// The campaign accessors read campain.android for type, id and format, and
		// campain.idAsExternal for the ad network. Type falls back to 0, which neither documented
		// value uses, and format falls back to 1, the banner.
		return Settings.getInt(Settings.getObject(Settings.getObject(getWidget(widgetId), "campain"), "android"), "type", 0);
	}

	public static String getGbsettingsWidgetsCampainAndroidId(String widgetId) {
		// Null when absent.
		return Settings.getString(Settings.getObject(Settings.getObject(getWidget(widgetId), "campain"), "android"), "id", null);
	}

	/**
	 * @return 1 for a banner, 2 for a rectangle
	 */
	public static int getGbsettingsWidgetsCampainAndroidFormat(String widgetId) {
		return Settings.getInt(Settings.getObject(Settings.getObject(getWidget(widgetId), "campain"), "android"), "format", 1);
	}

	/**
	 * @return the external ad network: 2 for AdMob, 3 for Ad Manager (DFP)
	 */
	public static int getGbsettingsWidgetsCampainIdasexternalAdnetwork(String widgetId) {
		return Settings.getInt(Settings.getObject(Settings.getObject(getWidget(widgetId), "campain"), "idAsExternal"), "adNetwork", 0);
	}

	public static GBSettingsButton getGbsettingsWidgetsSubscribebutton(String widgetId) {
		return new GBSettingsButton(Settings.getObject(getWidget(widgetId), "subscribeButton"));
	}

	public static String getGbsettingsWidgetsActionbuttontext(String widgetId) {
		return Settings.getString(getWidget(widgetId), "actionButtonText", "");
	}

	public static boolean getGbsettingsWidgetsTermsLinkEnabled(String widgetId) {
		// termsLink is read twice: here only for its enabled flag, and whole as a GBLinkNavigation
		// by getGbsettingsWidgetsTermsNavigationLink.
		return Settings.getBool(Settings.getObject(getWidget(widgetId), "termsLink"), "enabled", false);
	}

	public static int getGbsettingsWidgetsLinkColor(String widgetId) {
		return Settings.getColor(getWidget(widgetId), "linkColor", 0xFF1565C0);
	}

	public static GBLinkNavigation getGbsettingsWidgetsTermsNavigationLink(String widgetId) {
		return new GBLinkNavigation(Settings.getObject(getWidget(widgetId), "termsLink"));
	}

	public static String getGbsettingsWidgetsContentAlign(String widgetId) {
		return Settings.getString(getWidget(widgetId), "contentAlign", "left");
	}

	public static boolean getGbsettingsWidgetsDistancedisabled(String widgetId) {
		return Settings.getBool(getWidget(widgetId), "distanceDisabled", false);
	}

	public static String getGbsettingsWidgetsInfoContentType(String widgetId) {
		return Settings.getString(getWidget(widgetId), "infoContentType", "");
	}

	public static String getGbsettingsWidgetsTextcontenttype(String widgetId) {
		return Settings.getString(getWidget(widgetId), "textContentType", "");
	}

	public static List<GBLinkNavigationElement> getGbsettingsWidgetsLinks(String widgetId) {
		// Returns a new list on every call. The list is empty when the widget or its links key is
		// missing. Otherwise each element of the links array becomes one GBLinkNavigationElement,
		// in array order.
		List<GBLinkNavigationElement> links = new ArrayList<>();
		JsonNode array = getWidget(widgetId) != null ? getWidget(widgetId).get("links") : null;
		if (array != null) {
			for (JsonNode link : array) {
				links.add(new GBLinkNavigationElement(link));
			}
		}
		return links;
	}

	public static boolean getGbsettingsWidgetsShowText(String widgetId) {
		// Falls back to true, unlike most flags here, so text shows unless showText is false.
		return Settings.getBool(getWidget(widgetId), "showText", true);
	}

	public static boolean getGbsettingsWidgetsSpacingEnabled(String widgetId) {
		// Falls back to true, like showText and showInfos.
		return Settings.getBool(getWidget(widgetId), "spacingEnabled", true);
	}

	public static List<GBLinkNavigation> getGbsettingsWidgetsNavigationLinks(String widgetId) {
		// Reads the same links array as getGbsettingsWidgetsLinks but wraps each element as a
		// GBLinkNavigation instead.
		List<GBLinkNavigation> links = new ArrayList<>();
		JsonNode array = getWidget(widgetId) != null ? getWidget(widgetId).get("links") : null;
		if (array != null) {
			for (JsonNode link : array) {
				links.add(new GBLinkNavigation(link));
			}
		}
		return links;
	}

	/* The live banner widget */
	public static String getGbsettingsWidgetsLivedefaultthumbImageurl(String widgetId) {
		// The live banner images keep only their URL, like the cell background image.
		return new GBSettingsImage(Settings.getObject(getWidget(widgetId), "liveDefaultThumb")).getImageUrl();
	}

	public static String getGbsettingsWidgetsLiveoffbackgroundimageImageurl(String widgetId) {
		return new GBSettingsImage(Settings.getObject(getWidget(widgetId), "liveOffBackgroundImage")).getImageUrl();
	}

	public static String getGbsettingsWidgetsLiveoffdescription(String widgetId) {
		return Settings.getString(getWidget(widgetId), "liveOffDescription", "");
	}

	/* The buttons of the navigation banners */
	public static GBSettingsButton getGbsettingsWidgetsWidgetsactionlevel1button(String widgetId) {
		return new GBSettingsButton(Settings.getObject(getWidget(widgetId), "actionLevel1Button"));
	}

	public static GBSettingsButton getGbsettingsWidgetsWidgetsactionlevel2button(String widgetId) {
		return new GBSettingsButton(Settings.getObject(getWidget(widgetId), "actionLevel2Button"));
	}

	/* The event banner widget */
	public static int getGbsettingsWidgetsDateColor(String widgetId) {
		// The event banner color getters each have their own fallback. The overlay falls back to
		// 0, as the background color does.
		return Settings.getColor(getWidget(widgetId), "dateColor", 0xFFFFFFFF);
	}

	public static int getGbsettingsWidgetsDateBackgroundColor(String widgetId) {
		return Settings.getColor(getWidget(widgetId), "dateBackgroundColor", 0xFFC8102E);
	}

	public static int getGbsettingsWidgetsOverlayColor(String widgetId) {
		return Settings.getColor(getWidget(widgetId), "overlayColor", 0);
	}

	public static SettingsConstants.BulletDisplayType getGbsettingsWidgetsBulletdisplay(String widgetId) {
		// Falls back to "start_date" when the key is absent.
		String value = Settings.getString(getWidget(widgetId), "bulletDisplay", "start_date");
		try {
			// Upper-casing with Locale.US turns "start_date" into START_DATE whatever the device
			// locale's casing rules. Text that names no constant falls back to START_DATE, the
			// same result as an absent key.
			return SettingsConstants.BulletDisplayType.valueOf(value.toUpperCase(java.util.Locale.US));
		} catch (IllegalArgumentException e) {
			return SettingsConstants.BulletDisplayType.START_DATE;
		}
	}

	public static boolean getGbsettingsWidgetsShowinfos(String widgetId) {
		// Falls back to true, so infos show unless turned off.
		return Settings.getBool(getWidget(widgetId), "showInfos", true);
	}
}
