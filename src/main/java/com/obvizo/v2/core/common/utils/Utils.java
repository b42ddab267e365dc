/*
 * Static helpers used across the app for stream reading, SDK checks, date and distance formatting,
 * event bullet texts, HTML and WebView content preparation, login gating and small preference
 * flags. Date output goes through shared formatters in CommonConstants whose patterns
 * reinitFormatters resets from the localisation settings, so formatting calls reflect whichever
 * patterns were set last. Event bullets flow from getDateIndicatorsValues, which fills a map with
 * fixed keys, into setDateIndicatorsText, which reads those keys. Text shown in a TextView passes
 * through formatNewLinesInContent, convertTextToHtml and makeLinkClickable in that order. Some
 * flags live in sandbox-prefixed SharedPreferences files, and the update and first-run checks
 * change their stored value when read.
 */
package com.obvizo.v2.core.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;
import com.obvizo.v2.core.policy.activities.RootPrivacyActivity;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.v1.login.activities.TermsDetailClassicActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.BulletDisplayType;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members; nothing is kept per instance.
 */
public class Utils
{
	/**
	 * Log tag passed to every GBLog call in this class.
	 */
	static final String TAG = Utils.class.getSimpleName();

	/**
	 * Tried in order by getYoutubeIdFromUrl; the first group of a pattern is the video id, and the
	 * first pattern that matches wins. The first entry matches a custom query parameter, the other
	 * two the watch and embed URL forms.
	 */
	private static final String[] YOUTUBE_REGEXES =
	{
		"goodbarberyoutube=([^?&]+)",
		"youtube.com/watch\\?v=([^?&]+)",
		"youtube.com/embed/([^?&/]+)"
	};

	/**
	 * Reads the whole stream as UTF-8 text and leaves it open, so the caller must close it. An
	 * OutOfMemoryError returns the empty string while any other exception is logged and returns
	 * null, so callers must handle both an empty and a null result.
	 */
	public static String getTextFromStream(InputStream inputStream)
	{
		String result = "";

		try
		{
			result = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
		}
		catch (OutOfMemoryError e)
		{
			return result;
		}
		catch (Exception e)
		{
			GBLog.e(TAG, "Can't read text from stream", e);
			return null;
		}

		return result;
	}

	/**
	 * Same contract as getTextFromStream but for raw bytes: any exception is logged and gives
	 * null, and the stream is not closed here.
	 */
	public static byte[] getBinaryFromStream(InputStream inputStream)
	{
		byte[] result;

		try
		{
			result = IOUtils.toByteArray(inputStream);
		}
		catch (Exception e)
		{
			GBLog.e(TAG, "Can't read bytes from stream", e);
			return null;
		}

		return result;
	}

	/**
	 * Each of these checks is an at-least test against the running SDK level, so it stays true on
	 * every later release.
	 */
	public static boolean hasLollipop_API21()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean hasNougat_API25()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
	}

	public static boolean hasOreo_API26()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	}

	public static boolean hasPie_API28()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static boolean has_API29()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean has_API30()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}

	public static boolean has_API31()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	public static boolean has_API33()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
	}

	public static boolean has_API34()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
	}

    /**
     * try parse the date string to java.util.Date
     *
     * @param dateString
     * @return Date object, or null if none of the formatters succeeded
     */
    public static Date parseDate(String dateString, CommonConstants.CommonFormater[] arrayFormaters)
    {
        // Formatters are tried in array order and the first that parses wins; DateFormat.parse
        // need not consume the whole text, so a formatter that would accept the leading part of a
        // longer date should come after the longer one. A null string or one of the caught
        // exceptions just moves to the next formatter; an empty array returns null.
        for (CommonConstants.CommonFormater field : arrayFormaters)
        {
            try
            {
                return field.getDateFormat().parse(dateString);
            }
            catch (ParseException | NumberFormatException | NullPointerException e)
            {
                // Nothing to do, continue
            }
        }
        return null;
    }

    /**
     * Formats only the day of month without zero padding (the 7th gives "7"), in the locale from
     * the date localisation setting; any exception, such as a null date, yields null.
     */
    public static String getDayOfMonth(Date date){
        SimpleDateFormat format = new SimpleDateFormat("d", new Locale(Settings.getGbsettingsDatelocalisationLocale()));
        String dayOfMonth = null;
        try {
            dayOfMonth = format.format(date);
        }catch (Exception e){
            dayOfMonth = null;
        }
        return dayOfMonth;
    }

	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds - (ex 01:48:22). If duration is less than 1 hour, dont show hours. (ex 05:22)
	 *
	 * @param milliseconds Milliseconds of a Song
	 */
	public static String milliSecondsToTimer(long milliseconds)
	{
		// Hours are not capped at 24, and minutes and seconds are remainders: 6,502,000 ms gives 1
		// h with 2,902,000 ms left, so 48 min and 22 s, "01:48:22"; 322,000 ms gives 0 h and
		// "05:22". The English locale keeps the digits ASCII whatever the device locale.
		int hours = (int) (milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		String finalTimerString = "";

		if (hours > 0)
		{
			finalTimerString = String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
		}
		else
		{
			finalTimerString = String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
		}

		// return timer string
		return finalTimerString;
	}

	/**
	 * APP CONTENT STYLE CSS HELPERS.
	 */
	public static String fontFaceCss(String font, String path)
	{
		String pathFile = "file://" + path;
		return "@font-face { font-family: '" + font + "'; src: url('" + pathFile + "'); }";
	}

	/**
	 * Builds an inline style declaration; the size is written without a unit and the color goes
	 * through UiUtils.colorForCss. The three-argument overload below leaves out text-align.
	 */
	public static String fontCss(String font, float size, int color, String textAlign)
	{
		return "font-family:'" + font + "';font-size:" + size + ";color:" + UiUtils.colorForCss(color) + ";text-align:" + textAlign + ";";
	}

	public static String fontCss(String font, float size, int color)
	{
		return "font-family:'" + font + "';font-size:" + size + ";color:" + UiUtils.colorForCss(color) + ";";
	}

	/**
	 * Null and the empty string are invalid; a string of only spaces is valid.
	 */
	public static boolean isStringValid(String string)
	{
		return string != null && string.length() > 0;
	}

	/**
	 * Also rejects the four-letter text "null" in any letter case, so "NULL" is treated like a
	 * missing value.
	 */
	public static boolean isStringNonNull(String text)
	{
		return isStringValid(text) && !text.equalsIgnoreCase("null");
	}

	/**
	 * Returns false at the first null or empty argument; called with no arguments it returns true.
	 */
	public static boolean areStringValid(String... strings)
	{
		for (String str : strings)
			if (!isStringValid(str)) return false;
		return true;
	}

	/**
	 * STOP PODCAST SERVICE.
	 */
	public static void stopMusicService()
	{
		// Only pauses the shared sound player; nothing is released.
		GBSoundPlayerManager.INSTANCE.pause();
	}

	/**
	 * FIND PARAM IN URL .
	 */
	public static String findParamInUrl(String url, String keyParam, String paramDefault)
	{
		// keyParam is a regular expression, not a bare name, and must have at least one capturing
		// group: with "id=([^&]+)" and url "a?id=42&x=1" the result is "42". The first match
		// anywhere in the url wins; no match returns paramDefault.
		Matcher m = Pattern.compile(keyParam).matcher(url);
		return m.find() ? m.group(1) : paramDefault;
	}

	/**
	 * GET APPLICATION STORE URL.
	 */
	public static String getAppUrlInStore()
	{
		// Appends a fixed API path to the app's base URL from the links manager.
		return GBLinksManager.getAppBaseURL() + "/apiv3/download";
	}

	public static boolean isDocEmbedded(String url)
	{
		// The check is case-sensitive and covers the http and https forms of three viewer
		// prefixes, so a url in upper case or with another host returns false.
		return url.startsWith("http://docs.google.com/gview?embedded=true&url=")
				|| url.startsWith("https://docs.google.com/gview?embedded=true&url=")
				|| url.startsWith("http://drive.google.com/viewerng/viewer?embedded=true&url=")
				|| url.startsWith("https://drive.google.com/viewerng/viewer?embedded=true&url=")
				|| url.startsWith("http://docs.google.com/viewer?url=")
				|| url.startsWith("https://docs.google.com/viewer?url=");
	}

	public static boolean isDocFile(String url)
	{
		String docUri = url.toLowerCase();
		try
		{
			URI uri = new URI(docUri.replace(" ", "%20"));
			URI realUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment());
			docUri = realUri.toString();
		}
		catch (URISyntaxException ex)
		{
			GBLog.e(TAG, "Can't interpret url as URI.", ex);
		}
		return docUri.endsWith(".pdf") || docUri.endsWith(".doc");
	}

	/**
	 * SHOW ALERT DIALOG.
	 */
	public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener validListener,
	                             String validButtonText, DialogInterface.OnClickListener nuetralListener, String neutralButtonText)
	{
		// The negative button is always added with the localised cancel text; the neutral and
		// positive buttons appear only when their text is non-null. A null listener still lets its
		// button close the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(Languages.getCancel(), cancelListener);
		if (neutralButtonText != null)
			builder.setNeutralButton(neutralButtonText, nuetralListener);
		if (validButtonText != null)
			builder.setPositiveButton(validButtonText, validListener);

		builder.show();
	}

	public static boolean canResolveIntent(Context context, Intent intent)
	{
		// A null context returns false rather than throwing; otherwise true means at least one
		// activity answers the intent.
		if (context == null)
			return false;
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(
				intent, 0);
		if (list == null || list.isEmpty())
			return false;
		return true;
	}

	public static boolean canResolveIntent(Intent intent)
	{
		// Uses the application context, so it can be called without an activity.
		return intent.resolveActivity(GBApplication.getAppContext().getPackageManager()) != null;
	}

	public static void showSandboxDisableFeatureToast()
	{
		Toast.makeText(GBApplication.getAppContext(), Languages.getSandboxFeatureDisabled(), Toast.LENGTH_SHORT).show();
	}

	public static boolean useMilesByDefault()
	{
		// Based only on the default locale's language code, not its country.
		String language = Locale.getDefault().getLanguage();
		return language.contains("en");
	}

	public static boolean useMilesFromPreferences()
	{
		// The stored choice lives in the sandbox-prefixed statistics preferences and must use the
		// same file name and key as setUseMilesInPreferences; until a choice is saved, the
		// locale-based default is returned.
		SharedPreferences sp = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		return sp.getBoolean("favorite_distance_unit_is_miles", useMilesByDefault());
	}

	/**
	 * Keeps the user's choice of unit for the distances: miles, or kilometres.
	 */
	public static void setUseMilesInPreferences(boolean useMiles)
	{
		// apply() writes to disk asynchronously but updates the in-memory preferences at once, so
		// a following useMilesFromPreferences call already sees the new value.
		SharedPreferences sp = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		sp.edit().putBoolean("favorite_distance_unit_is_miles", useMiles).apply();
	}

	/**
	 * The whole string must match, ignoring case; matching only part of it returns false. The
	 * pattern is compiled on every call.
	 */
	public static boolean isRegexValid(String str, String pattern)
	{
		Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	public static void reinitFormatters()
	{
		// Refreshes the shared output formatters from the current date localisation settings;
		// every later format call through these constants uses the patterns set here, so this must
		// run again after those settings change. In the nine text patterns each lowercase c
		// becomes E, the day-name letter SimpleDateFormat understands.
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormathour());
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt1().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt2().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt3().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt4().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt5().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt6().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt7().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt8().replace("c", "E"));
		CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT9.updateCommonFormater(Settings.getGbsettingsDatelocalisationFormattxt9().replace("c", "E"));
	}

	/**
	 * @param input
	 * @return true if an email
	 */
	public static boolean isEmail(String input)
	{
		Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}

	/**
	 * regex for phone is not possible, contacts can be like:
	 *
	 * 0612345678
	 * 01 23 45 67 89
	 * 01.23.45.67.89
	 * 01-23-45-67-89
	 *
	 * +33612345678
	 * +33 612345678
	 * +33.612345678
	 * +33-612345678
	 * ..
	 *
	 * @param phone
	 * @return true if phone is valid
	 */
	public static Boolean isPhone(String phone)
	{
		// Spaces, dots and dashes are removed and the rest must parse as a number, so "+33
		// 612345678" passes as "+33612345678". The length test uses the original text, separators
		// included: "01 23" parses but has length 5 and returns false.
		String digits = phone.replace(" ", "");
		digits = digits.replace(".", "");
		digits = digits.replace("-", "");

		try
		{
			Double.parseDouble(digits);
		}
		catch (NumberFormatException ne)
		{
			return false;
		}

		return phone.length() > 5;
	}

	public static boolean wasAppUpdated(Context context)
	{

		int previousVersion;
		try
		{
			// The current version code is stored on every call, before the result is returned, so
			// only the first call after an install or upgrade returns true and later calls return
			// false. With no stored value the previous version counts as 0, so a first install
			// also returns true. A package lookup failure returns false without storing anything.
			int currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			SharedPreferences prefs = context.getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
			previousVersion = prefs.getInt("GB_VERSION_CODE", 0);
			prefs.edit().putInt("GB_VERSION_CODE", currentVersion).apply(); // update flag
			if (previousVersion < currentVersion)
			{
				return true;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return false;
	}

	@NonNull
	public static String getFormattedDate(@NonNull CommonConstants.CommonFormater commonFormater, @Nullable String date)
	{
		// The input is parsed with the shared CommonConstants.FORMATERS list and then written with
		// commonFormater; an unparsable or null date, or a formatting error, gives the empty
		// string, never null.
		String formattedDate = "";
		Date dateObject = parseDate(date, CommonConstants.FORMATERS);
		if (dateObject == null)
			GBLog.e(TAG, "Date object doesn't exist");
		else
		{
			try
			{
				formattedDate = commonFormater.getDateFormat().format(dateObject);
			}
			catch (Exception e)
			{
				GBLog.e(TAG, "Date impossible to format", e);
			}
		}
		return formattedDate;
	}

	public static TimeZone getCurrentAppTimeZone()
	{
	    // When the commerce API is in use and its module is active, the time zone comes from that
	    // module; otherwise the device default is used.
	    if (GBApiUserManager.isCommerceAPI() == true && GBCommerceModuleManager.getInstance().isModuleActivated())
        {
            return GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceUtils().getCurrentAppTimeZone();
        }
        else
        {
            return TimeZone.getDefault();
        }
    }

	@NonNull
	public static String replaceTokensWithFormattedDates(@NonNull String text, @Nullable Date startDate, @Nullable Date endDate)
	{
		// Start-date tokens are replaced first, then end-date tokens, each against its own date;
		// outside language-key mode a null date removes its tokens.
		text = replaceTokensWithFormattedDate(text, startDate, CommonConstants.DATE_TYPE.START);
		text = replaceTokensWithFormattedDate(text, endDate, CommonConstants.DATE_TYPE.END);
		return text;
	}

	@NonNull
	public static String replaceTokensWithFormattedDate(@NonNull String text, @Nullable Date date, CommonConstants.DATE_TYPE dateType)
	{
		// A tag formatter is used only when its date type matches and its tag occurs in the text;
		// String.replace swaps every occurrence. In language-key mode the raw pattern is shown
		// instead of a date; if formatting throws, the error is logged and that tag stays in the
		// text.
		for (CommonConstants.DateTagFormatter dateTagFormatter : CommonConstants.DateTagFormatter.values())
		{
			if (dateTagFormatter.dateType == dateType && text.contains(dateTagFormatter.tag))
			{
				try
				{
					if (Languages.isLanguagueKeyEnabled() && dateTagFormatter.formatter != null)
					{
						// Only when preview is in mode language, format pattern and not date
						text = text.replace(dateTagFormatter.tag, dateTagFormatter.formatter.mPattern);
					}
					else if (date != null)
					{
						text = text.replace(dateTagFormatter.tag, dateTagFormatter.formatter.getDateFormat().format(date));
					}
					else
					{
						text = text.replace(dateTagFormatter.tag, "");
					}
				}
				catch (Exception e)
				{
					GBLog.e(TAG, "Date impossible to format", e);
				}
			}
		}
		return text;
	}

	public static String getFinalColorString(String strColor)
	{
		String colorString = "";
		// Only a string of exactly four characters starting with # is expanded; any other input,
		// null included, is returned unchanged, and the characters are not checked to be hex
		// digits.
		if (strColor != null && !strColor.isEmpty() && strColor.startsWith("#") && strColor.length() == 4)
		{
			/*
			 * A 4 character color (ex: #000) is expanded to a length of 7
			 * by doubling each of its last 3 characters (#000 becomes #000000).
			 */
			colorString = "#" + strColor.charAt(1) + strColor.charAt(1) + strColor.charAt(2) + strColor.charAt(2) + strColor.charAt(3) + strColor.charAt(3);
		}
		else
		{
			colorString = strColor;
		}

		return colorString;
	}

	/**
	 * In kilometre mode, below 1 km whole metres are shown ("250m"), from 1 km to under 100 km at
	 * most one decimal ("1.5km", "12km"), and from 100 km the integer part ("250km" for 250,999
	 * m). In miles mode the 100 km threshold is still tested on kilometres: 5,000 m is 5 km, about
	 * 3.107 miles, shown as "3.1 miles". DecimalFormat follows the default locale, so the decimal
	 * separator may be a comma.
	 */
	@NonNull
	public static String getDistanceString(int distanceInMeters)
	{
		// Kilometres keep their fraction, so 1999 m counts as about 2 km. Zero or negative input
		// returns an empty string.
		float distanceInKilometeres = distanceInMeters / 1000f;
		String distanceString = "";
		if (distanceInMeters > 0)
		{
			if (useMilesFromPreferences())
			{
				// Miles are derived from the kilometres.
				float distanceInMiles = convertKmIntoMiles(distanceInKilometeres);
				if (distanceInKilometeres < 100)
				{
					DecimalFormat df = new DecimalFormat("###.#");
					distanceString = df.format(distanceInMiles) + " miles";
				}
				else
				{
					distanceString = (int) distanceInMiles + " miles";
				}
			}
			else
			{
				if (distanceInKilometeres < 1)
				{
					// A whole number of metres has no fraction, so this branch prints 1 to 9 as
					// plain digits, like "7m".
					if (distanceInMeters < 10)
					{
						DecimalFormat df = new DecimalFormat("#.#");
						distanceString = df.format(distanceInMeters) + "m";
					}
					else
					{
						distanceString = distanceInMeters + "m";
					}
				}
				else
				{
					if (distanceInKilometeres < 100)
					{
						DecimalFormat df = new DecimalFormat("###.#");
						distanceString = df.format(distanceInKilometeres) + "km";
					}
					else
					{
						distanceString = (int) distanceInKilometeres + "km";
					}
				}
			}
		}

		return distanceString;
	}

	public static float convertKmIntoMiles(float distanceInKilometeres)
	{
		// One kilometre is about 0.6213712 miles, so 10 km gives about 6.21.
		return distanceInKilometeres * 0.6213712F;
	}

	public static String getLTRBlockquoteFormat()
	{
		// Inline style for quoted blocks in left-to-right text: the wider padding and the border
		// sit on the left, and getRTLBlockquoteFormat mirrors them to the right.
		return "padding-left: 20px; padding-right: 8px; border-left-width: 5px;";
	}
	public static String getRTLBlockquoteFormat()
	{
		return "padding-left: 8px; padding-right: 20px; border-right-width: 5px;";
	}

	/**
	 * English ordinal suffix for a day of month: 1, 21 and 31 take "st", 2 and 22 "nd", 3 and 23
	 * "rd", and every other value, including 11, 12 and 13, "th".
	 */
	public static String getSuffixDateStringForUs(int day)
	{

		if (day == 1 || day == 21 || day == 31)
		{
			return "st";
		}

		if (day == 2 || day == 22)
		{
			return "nd";
		}
		if (day == 3 || day == 23)
		{
			return "rd";
		}
		return "th";
	}

	public static void copyTextToClipboard(Context context, String text)
	{
		// The text is also used as the clip label; the context must provide the clipboard service.
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(text, text);
		clipboard.setPrimaryClip(clip);
	}

	public static void handleDetailIframes(WebView detailUIWebView, String sectionId)
	{
		// Same as the three-argument form with isPreview false.
		handleDetailIframes(detailUIWebView, sectionId, false);
	}

	public static void handleDetailIframes(WebView detailUIWebView, String sectionId, boolean isPreview)
	{
		// Unless disabled for the section, cover each iframe with a transparent link to its source
		if (!Settings.getGBSettingsSectionsDisableiframemanagement(sectionId, isPreview))
		{
			// The script first hides overlay links left by an earlier run, found by their class,
			// then for each iframe adds a link to the iframe's source holding an invisible div
			// placed over the iframe's offset box, appended to the iframe's offset parent. A tap
			// on the iframe area therefore follows the link instead of reaching the frame. Sizes
			// and positions are read once when the script runs, so later layout changes are not
			// followed.
			String iframeHandled = "javascript:" +
					"var listLaBonnette = document.getElementsByClassName('labonnette');" +
					"for (var i = 0, l = listLaBonnette.length; i < l; i++) {" +
					"   var labonnette = listLaBonnette[i];" +
					"   labonnette.style.display = 'none';" +
					"}" +
					"var iframes = document.getElementsByTagName('iframe');" +
					"for (var i = 0, l = iframes.length; i < l; i++) {" +
					"   var iframe = iframes[i]," +
					"   a = document.createElement('a');" +
					"   a.setAttribute('href', iframe.src);" +
					"   a.setAttribute('class', 'labonnette');" +
					"   d = document.createElement('div');" +
					"   d.style.width = iframe.offsetWidth + 'px';" +
					"   d.style.height = iframe.offsetHeight + 'px';" +
					"   d.style.top = iframe.offsetTop + 'px';" +
					"   d.style.left = iframe.offsetLeft + 'px';" +
					"   d.style.position = 'absolute';" +
					"   d.style.opacity = '0';" +
					"   d.style.filter = 'alpha(opacity=0)';" +
					"   d.style.background = 'black';" +
					"   a.appendChild(d);" +
					"   iframe.offsetParent.appendChild(a);" +
					"}";

			// Loading a javascript: URL runs the script in the page currently loaded.
			detailUIWebView.loadUrl(iframeHandled);
		}
	}

	/**
	 * Some services such as jotform and airtable have iframe management disabled by default
	 * @param sectionId : id of the section to check for backoffice name
	 * @return true when backoffice is valid string and is inside the list of services having this and false otherwise
	 */
	public static boolean isServiceWithDisableIframeManagementByDefault(String sectionId)
	{
		// The service name from the section settings must equal one of the two listed names
		// exactly, including case; a null or empty name returns false.
		String serviceName = Settings.getGbsettingsSectionsServiceName(sectionId);
		return Utils.isStringValid(serviceName) && (Arrays.asList("airtable","jotform").contains(serviceName) ? true : false);
	}

	public static String generateDetailImagesShapeCss(List<GBItemPhoto> photos, GBSettingsShape shape)
	{
		// For photos with ids 12 and 34 the output is "\n#12,#34{\n border-radius:8.0px; \n}\n"
		// when the shape radius is 8 dp; the radius is computed in pixels, converted to dp and
		// written with a px unit. A null or empty list gives just the leading newline.
		StringBuilder css = new StringBuilder();
		css.append("\n");
		if (photos != null && !photos.isEmpty())
		{
			// One selector listing every photo id, sharing the same border radius
			for (int i = 0; i < photos.size(); i++)
			{
				css.append("#");
				css.append(photos.get(i).getId());
				css.append(i == photos.size() - 1 ? "" : ",");
			}
			float radiusInDp = UiUtils.convertPixelsToDp(GBUiUtils.INSTANCE.getRadiusForShape(GBApplication.getAppContext(),
					GBUISettingsHelper.INSTANCE.buildGBUIShape(shape)), GBApplication.getAppContext());
			css.append("{\n border-radius:");
			css.append(radiusInDp);
			css.append("px; \n}\n");
		}
		return css.toString();
	}

	/**
	 * Maps the section's detail template to a content layout: two sound templates have their own
	 * layout and every other template, including non-sound ones, falls back to CLASSIC.
	 */
	public static ContentTemplateType getSoundContentTypeByDefault(String sectionId)
	{
		ContentTemplateType ctt;

		switch (Settings.getGbsettingsSectionsDetailTemplate(sectionId))
		{
			case SOUND_DETAIL_TOOLBARUP_BANNER:
				ctt = ContentTemplateType.BANNER;
				break;
			case SOUND_DETAIL_TOOLBAR_SLIDE_GRENADINE:
				ctt = ContentTemplateType.CLASSIC_GRENADINE;
				break;
			default:
				ctt = ContentTemplateType.CLASSIC;
				break;
		}

		return ctt;
	}

	/**
	 * Same kind of mapping for article detail templates; the Android toolbar template and any
	 * unlisted one use CLASSIC.
	 */
	public static ContentTemplateType getArticleContentTypeByDefault(String sectionId)
	{
		ContentTemplateType ctt;
		switch (Settings.getGbsettingsSectionsDetailTemplate(sectionId))
		{
			case ARTICLE_DETAIL_TOOLBAR_ANDROID:
				ctt = ContentTemplateType.CLASSIC;
				break;
			case ARTICLE_DETAIL_CLASSIC:
				ctt = ContentTemplateType.BANNER_NO_NAVBAR;
				break;
			case ARTICLE_DETAIL_TOOLBARUP:
				ctt = ContentTemplateType.BANNER;
				break;
			case ARTICLE_DETAIL_TOOLBAR_SWIPE:
				ctt = ContentTemplateType.BANNER_INFOS;
				break;
			default:
				ctt = ContentTemplateType.CLASSIC;
				break;
		}

		return ctt;
	}

	/**
	 * An event is current when it has already started and either started on today's calendar day
	 * or has an end date still in the future. One that started yesterday and ends tomorrow is
	 * current, one that started yesterday without an end date is not, and one starting later today
	 * is not. The start date must not be null.
	 */
	public static boolean isEventCurrent(GBEvent event)
	{
		boolean isCurrent;
		Date now = new Date();
		Date eventDate = event.getDateObject();
		Date eventEndDate = event.getEndDateObject();

		if (eventDate.before(now))
		{
			isCurrent = DateUtils.isSameDay(now, eventDate) || (eventEndDate != null && eventEndDate.after(now));
		}
		else
		{
			isCurrent = false;
		}

		return isCurrent;
	}

	public static boolean isEventCurrentOrStartingToday(@NonNull GBEvent event)
	{
		// Adds events that start later today; DateUtils.isSameDay throws on a null date, so the
		// event must have a start date.
		return DateUtils.isSameDay(new Date(), event.getDateObject()) || isEventCurrent(event);
	}

	public static String getEventBulletFormattedMonth(@NonNull final Date date)
	{
		// Uses the shared MMM formatter, so the text follows the last reinitFormatters call. Only
		// for the ca_ES locale setting is every "de " removed, ignoring case, and the result cut
		// to at most three characters.
		String month = CommonConstants.DATE_OUTPUT_FORMATTER_MMM.getDateFormat().format(date);
		String locale = Settings.getGbsettingsDatelocalisationLocale();

		if (Utils.isStringValid(locale) && locale.contentEquals("ca_ES"))
		{
			// This locale adds "de" inside the month, so remove it and keep only the first 3 letters of the month
			month = month.replaceAll("(?i)de ", "");
			if (month.length() > 3)
			{
				month = month.substring(0, 3);
			}
		}

		return month;
	}

	/**
	 * Picks a localized pattern whose date tokens are then filled with the start and end dates.
	 * With no start date it returns an empty string. An all-day event returns the start-date
	 * pattern for HOUR bullets, and for other bullets returns empty when it has no end or ends the
	 * same day; longer all-day events fall through to the general cases below.
	 */
	public static String getEventFormattedHour(@NonNull final GBEvent event, BulletDisplayType bulletDisplayType)
	{
		String strFormattedDate = "";

		Date dtStartDate = event.getDateObject();
		Date dtEndDate = event.getEndDateObject();

		boolean isHourBullet = bulletDisplayType == BulletDisplayType.HOUR;

		if (dtStartDate != null)
		{
			if (event.isAllDay())
			{
				if (isHourBullet)
				{
					return formatMultipleDays(Languages.getEventStartDatePattern(), dtStartDate, dtEndDate);
				}
				else if (dtEndDate == null || DateUtils.isSameDay(dtStartDate, dtEndDate))
				{
					// All day event without end date or ending the same day: nothing to display
					return strFormattedDate;
				}
			}

			// A missing end date counts as not one day long, so it takes the start-to-end branch,
			// where the end tokens are then removed.
			boolean isEventOnlyOneDayLong = dtEndDate != null && DateUtils.isSameDay(dtStartDate, dtEndDate);

			if (isEventOnlyOneDayLong)
			{
				// It's a same day event, check for Same time start/end
				boolean isEventWithSameStartAndEndDate = DateUtils.isSameInstant(dtEndDate, dtStartDate);

				// Equal start and end instants use a single-time pattern rather than a range
				// pattern.
				if (isEventWithSameStartAndEndDate)
				{
					String startsEndsSameStar = isHourBullet ? Languages.getEventStartDatePattern() : Languages.getAtHour();
					strFormattedDate = formatMultipleDays(startsEndsSameStar, dtStartDate, dtEndDate);
				}
				else
				{
					if (isHourBullet)
					{
						strFormattedDate = formatMultipleDays(Languages.getEventStartsEndsSameDayPattern(), dtStartDate, dtEndDate);
					}
					else
					{
						// From startDate to endDate
						strFormattedDate = formatMultipleDays(Languages.getFromHourToHour(), dtStartDate, dtEndDate);
					}
				}
			}
			else
			{
				// From startDate to endDate
				if (isHourBullet)
				{
					strFormattedDate = formatMultipleDays(Languages.getFromStartDateToEndDate(), dtStartDate, dtEndDate);
				}
				else
				{
					strFormattedDate = formatMultipleDays(Languages.getEventStartDayEndDay(), dtStartDate, dtEndDate);
				}
			}
		}

		return strFormattedDate;
	}

	/**
	 * All three keys are always present, empty by default, and setDateIndicatorsText reads them by
	 * the same names. HOUR bullets fill only timeText with the start hour. For an event that is
	 * current or starts today, CURRENT_DATE shows today's day and month, NOW_MENTION the localized
	 * now text, and other types the start day and month; other events always show the start day
	 * and month. A null start date leaves all three empty.
	 */
	public static HashMap<String, String> getDateIndicatorsValues(GBEvent event, BulletDisplayType bulletDisplayType)
	{
		HashMap<String, String> map = new HashMap<>();

		map.put("day_event", "");
		map.put("month_event", "");
		map.put("timeText", "");

		Date startDate = event.getDateObject();

		if (startDate != null)
		{
			if (bulletDisplayType == BulletDisplayType.HOUR)
			{
				map.put("timeText", CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR.getDateFormat().format(startDate));
			}
			else if (isEventCurrentOrStartingToday(event))
			{
				// The two first cases have special behaviour only for current events or events that start today
				switch (bulletDisplayType)
				{
					case CURRENT_DATE: {
						// Current date bullet display (day/month)
						Date now = new Date();
						map.put("day_event", CommonConstants.DATE_OUTPUT_FORMATTER_dd.getDateFormat().format(now));
						map.put("month_event", getEventBulletFormattedMonth(now));
						break;
					}
					case NOW_MENTION: {
						// Display "Now!" string bullet
						map.put("timeText", Languages.getNow());
						break;
					}
					default: {
						// Standard display
						map.put("day_event", CommonConstants.DATE_OUTPUT_FORMATTER_dd.getDateFormat().format(startDate));
						map.put("month_event", getEventBulletFormattedMonth(startDate));
						break;
					}
				}
			}
			else
			{
				// Configured, standard behaviour for day/month
				map.put("day_event", CommonConstants.DATE_OUTPUT_FORMATTER_dd.getDateFormat().format(startDate));
				map.put("month_event", getEventBulletFormattedMonth(startDate));
			}
		}

		return map;
	}


	/**
	 *
	 * @param map (getDateIndicatorsValues())
	 * @param dayMonthBulletContainer container of the day, month and hour views
	 * @param color text color
	 */
	public static void setDateIndicatorsText(HashMap<String, String> map, ViewGroup dayMonthBulletContainer, @ColorInt int color)
	{
		// The container must hold views with these three ids; findViewById returns null otherwise
		// and the color calls below would throw.
		GBTextView dayTextview = dayMonthBulletContainer.findViewById(R.id.event_date_day);
		GBTextView monthTextview = dayMonthBulletContainer.findViewById(R.id.event_date_month);
		GBTextView hourTextview = dayMonthBulletContainer.findViewById(R.id.event_date_today_bullet);

		dayTextview.setTextColor(color);
		monthTextview.setTextColor(color);
		monthTextview.setTextColor(color);
		hourTextview.setTextColor(color);

		// A non-empty timeText takes priority and hides day and month; day and month are shown
		// only when both are non-empty.
		if (isStringValid(map.get("timeText")))
		{
			dayMonthBulletContainer.setVisibility(View.VISIBLE);

			dayTextview.setVisibility(View.GONE);
			monthTextview.setVisibility(View.GONE);

			hourTextview.setVisibility(View.VISIBLE);

			String hourValue = map.get("timeText");
			hourTextview.setText(hourValue);
		}
		else if (isStringValid(map.get("day_event")) && isStringValid(map.get("month_event")))
		{
			dayTextview.setVisibility(View.VISIBLE);
			monthTextview.setVisibility(View.VISIBLE);

			hourTextview.setVisibility(View.GONE);

			dayMonthBulletContainer.setVisibility(View.VISIBLE);

			String dayValue = map.get("day_event");
			String monthValue = map.get("month_event");

			dayTextview.setText(dayValue);
			monthTextview.setText(monthValue);
		}
		else
		{
			// Keep the view's space but hide it
			dayMonthBulletContainer.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Rounds up: 7 items in 3 columns give 7 / 3 = 2 full rows plus 1 for the remainder, so 3
	 * rows. Zero columns throws ArithmeticException.
	 */
	public static int calculateTotalNumberRaws(int totalNumberOfItems, int numberOfColumn)
	{
		int numberOfRaws = 0;
		int incompleteRaw = totalNumberOfItems % numberOfColumn == 0 ? 0 : 1;
		numberOfRaws = totalNumberOfItems / numberOfColumn + incompleteRaw;
		return numberOfRaws;
	}

	/**
	 * Returns the zero-based row of a zero-based position. Position 5 in 3 columns becomes count
	 * 6, 6 / 3 = 2 with no remainder, so row 1; position 3 becomes 4, 4 / 3 + 1 = 2, so row 1;
	 * position 2 becomes 3, so row 0.
	 */
	public static int calculateRawPositionOfItem(int currentPosition, int numberOfColumn)
	{
		int positionRaw = 0;
		currentPosition++;
		// starting after first item to verify the raw position for the current item.
		int incompleteRaw = currentPosition % numberOfColumn == 0 ? 0 : 1;
		int rawPositionForCurrentPosition = currentPosition / numberOfColumn + incompleteRaw;
		positionRaw = rawPositionForCurrentPosition - 1;
		return positionRaw;
	}

	public static String addLocalParameterToQueryString(String url)
	{
		if (url.contains("?")) // Url has already a query string parameter
		{
			return url + "&local=1";
		}
		else
		{
			return url + "?local=1";
		}
	}

	public static int getAppVersion()
	{
		// Returns the integer version code, or -1 when the package lookup fails.
		int appVersion = -1;
		try
		{
			PackageInfo pinfo = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0);
			appVersion = pinfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			GBLog.e(TAG, "Error on getting app version");
		}

		return appVersion;
	}

	public static boolean shouldFirstcellTopWithTransparency(String mSectionId)
	{
		int navbarEffect = NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId);
		TemplateType template = Settings.getGbsettingsSectionsTemplate(mSectionId);

		// Only the navbar effect value 2 combined with one of the four listed list templates
		// returns true; any other effect or template returns false.
		if (navbarEffect == 2)
		{
			switch (template)
			{
				case ARTICLE_LIST_MINIMAL_PHOTOS:
				case ARTICLE_LIST_MINIMAL_COLOR:
				case TWITTER_LIST_BANNER:
				case TWITTER_LIST_PROFILE:
					return true;
				default:
			}
		}

		return false;
	}

	/**
	 * Returns true when the activity may stay open. TermsDetailClassicActivity and logged-in users
	 * always pass. For a guest, login is forced when the section path is valid, set to show login
	 * and restricted, when the activity is one of the two couponing screens, or when the whole app
	 * is restricted and the user has not skipped login; the activity is then finished, the login
	 * screen started, and false returned.
	 */
	public static boolean startingLoggedinUsersActivity(Activity activity, String sectionPath)
	{
		if(!(activity instanceof TermsDetailClassicActivity))
		{
			if (!GBApiUserManager.instance().isLoggedIn())
			{
				boolean startingLoginActivity = false;
				if ((isStringNonNull(sectionPath) && GBApiUserManager.instance().showLoginViewForSection(sectionPath) && Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionPath)) ||
					(activity instanceof CouponingFavoritesSavedActivity) ||
					(activity instanceof CouponingHistoricalActivity) ||
					(Settings.getGbsettingsIsrestricted() && !GBApiUserManager.instance().hasSkipped()))
				{
					startingLoginActivity = true;
				}

				if (startingLoginActivity)
				{
					// finish() only schedules the activity to close, so it can still serve as the
					// context that starts the login screen right after.
					activity.finish();
					GBLoginActivity.startActivity(activity, 2002, true);
					return false;
				}
			}
			return true;
		}
		return true;
	}

	public static boolean startActivityOnlyIfLoggedIn(Activity activity, String sectionPath)
	{
			// Unlike startingLoggedinUsersActivity, any guest is sent to login; sectionPath is not
			// read.
			if (!GBApiUserManager.instance().isLoggedIn())
			{
				activity.finish();
				GBLoginActivity.startActivity(activity, 2002, true);
				return false;
			}
			return true;
	}

	/**
	 * Splits events, in the given order, into runs of neighbours and maps each event id to its run
	 * number and whether it opens the run. An event joins the run before it if its sort date is
	 * past or today, or it shares the previous event's when text; with START_DATE bullets only a
	 * matching start day counts. Example: past A and B, then future C and D with the same when
	 * text, different from B's, then E with another: runs [A,B], [C,D], [E], numbered 0, 1, 2,
	 * with A, C and E first.
	 */
	public static HashMap<String, EventListCardIndicator.GroupInfo> createEventsGroupInfo(String sectionPath, List<GBEvent> data)
	{
		HashMap<String, EventListCardIndicator.GroupInfo> groupInfoHashMap = new HashMap<>();

		List<List<GBEvent>> eventsOfAllGroup = new ArrayList<>();
		List<Object> eventGroupsDateObjects = new ArrayList<>();

		// An empty list returns an empty map before any grouping state is built.
		if (data.size() == 0)
		{
			return groupInfoHashMap;
		}

		Date now = new Date();
		List<GBEvent> currentGroup = new ArrayList<>();
		List<GBEvent> previousHeadGroup = new ArrayList<>();

		for (GBEvent item : data)
		{
			if (currentGroup.isEmpty())
			{
				currentGroup.add(item);
			}
			else
			{
				GBEvent previousItem = currentGroup.get(currentGroup.size() - 1);

				Date itemDate = item.getDateObject(item.getSortDate());

				// Only the new item's date is tested against now, so every past or same-day event
				// joins whatever run is open.
				boolean shouldGroup = itemDate.before(now) || android.text.format.DateUtils.isToday(itemDate.getTime()) ||
						previousItem.getWhenString().equalsIgnoreCase(item.getWhenString());

				// With start date bullets, only events starting on the same day are grouped together
				if (Settings.getGbsettingsSectionsBulletDisplay(sectionPath) == BulletDisplayType.START_DATE){
					shouldGroup = DateUtils.isSameDay(item.getDateObject(),previousItem.getDateObject());
				}

				if (!shouldGroup)
				{
					// A copy is stored because currentGroup is cleared and reused for the next
					// run.
					eventsOfAllGroup.add(new ArrayList<GBEvent>(currentGroup));
					eventGroupsDateObjects.add(previousItem.getGroupDate());
					currentGroup.clear();
				}

				// Feed group before comparing the next item
				currentGroup.add(item);
			}

		}

		if (!currentGroup.isEmpty())
		{
			if (!previousHeadGroup.isEmpty())
			{
				currentGroup.addAll(0, previousHeadGroup);
			}

			GBEvent lastObject = currentGroup.get(currentGroup.size() - 1);

			eventsOfAllGroup.add(currentGroup);
			eventGroupsDateObjects.add(lastObject.getSortDate());
		}

		// Feed map
		for (int groupId = 0; groupId < eventsOfAllGroup.size(); groupId++)
		{
			List<GBEvent> groupChild = eventsOfAllGroup.get(groupId);
			for (int childPosition = 0; childPosition < groupChild.size(); childPosition++)
			{
				EventListCardIndicator.GroupInfo groupInfo = new EventListCardIndicator.GroupInfo(groupId, childPosition == 0);
				// An id that occurs twice keeps only the information of its last occurrence.
				groupInfoHashMap.put(groupChild.get(childPosition).getId(), groupInfo);
			}
		}
		return groupInfoHashMap;
	}


	/**
	 * Returns "" when the text is not an absolute URL with a known scheme, for example
	 * "example.com/x" without one.
	 */
	public static String getHostnameFromUrl(String urlString) {
		try {
			URL url = new URL(urlString);
			return url.getHost();
		} catch (MalformedURLException e) {
			return "";
		}
	}

	public static String getUserAgent(Context context)
	{
		// Falls back to "?" as the version when the package cannot be found.
		String version = "?";
		try
		{
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return "com.example.app/" + version + " (Linux;Android " + Build.VERSION.RELEASE
				+ ") ExoPlayerLib/2.9.2";
	}

	public static JSONObject convertMapToJson(Map<String, String> map)
	{
		// A null or empty map gives an empty JSON object. With Android's JSONObject a null value
		// leaves its key out rather than storing JSON null, and an entry that fails with
		// JSONException is logged and skipped.
		JSONObject jsonObject = new JSONObject();
		if(map != null && !map.isEmpty())
		{
			Set<Map.Entry<String, String>> entrySet = map.entrySet();

			Iterator<Map.Entry<String, String>> it = entrySet.iterator();

			while (it.hasNext())
			{

				Map.Entry<String, String> entry = it.next();

				try
				{
					jsonObject.put(entry.getKey(), entry.getValue());
				}
				catch (JSONException e)
				{
					GBLog.e(TAG, "impossible to convertMapToJson");
				}
			}
		}

		return jsonObject;
	}

	public static String retrieveStringValueFromJsonObject(JSONObject jsonObject, String attributeName, String defaultValue)
	{
		// A missing key and a JSON null both give defaultValue; any other value is converted to
		// text by optString, so a number 5 gives "5".
		String value = defaultValue;
		if(!jsonObject.isNull(attributeName))
			value = jsonObject.optString(attributeName, defaultValue);

		return value;
	}

	public static double getDistance(LatLng start , LatLng destination)
	{

		// Great-circle distance in kilometres by the haversine formula on a sphere of radius 6371
		// km: points one degree of latitude apart give about 111.19 km.
		double latDifference = toRadians(destination.latitude - start.latitude);
		double lngDifference = toRadians(destination.longitude - start.longitude);
		double startLatPoint = toRadians(start.latitude);
		double destinationLatPoints = toRadians(destination.latitude);
		double a = Math.sin(latDifference / 2) * Math.sin(latDifference / 2)
				+ Math.sin(lngDifference / 2)
				* Math.sin(lngDifference / 2)
				* Math.cos(startLatPoint)
				* Math.cos(destinationLatPoints);
		double distance = 6371 //radius of the earth in km
				* (2*Math.asin(Math.sqrt(a)));

		// Multiplying by 100,000 before Math.round and dividing after keeps five decimal places,
		// about a centimetre: 12.3456789 becomes 12.34568.
		distance = Math.round(distance*100000d)/100000d;

		return distance;//distance in km
	}

	private static double toRadians(double degrees)
	{
		return degrees * (Math.PI/180);
	}

	public static String getYoutubeIdFromUrl(String urlYoutubeString)
	{
		for (String regex : YOUTUBE_REGEXES)
		{
			Matcher m = Pattern.compile(regex).matcher(urlYoutubeString);
			if (m.find())
				return m.group(1);
		}
		return null;
	}

	public static String encapsulateIframes(String content)
	{
		// wrapping iframe's so that they auto resize within app,
		// unless they have the "noresize" class
		Pattern pattern = Pattern.compile("<iframe .+?((/>)|(</iframe>))");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find())
		{
			if (!matcher.group().contains("class=\"noresize\""))
			{
				content = content.replace(matcher.group(), "<div class=\"video-wrapper\">" + matcher.group() + "</div>");
			}
		}
		return content;
	}

    public static String formatNewLinesInContent(String content)
    {

        // if there is javascript with newline delimiter so escape strings between <script> tags
        Pattern javascriptPattern = Pattern.compile("[<]script[^\ud83d\udd28]*([<]\\/script[\\>])");
        // The greedy character class runs from the first <script to the last </script>, unless the
        // one excluded character appears between them, and split() keeps only the text outside
        // that span: "a\nb<script>x\ny</script>c\nd" becomes "a<br>b<script>x\ny</script>c<br>d".
        String[] sa = javascriptPattern.split(content);

        // replace newlines with break tags on string pieces that do not contain javascript
        for (String str : sa)
        {
            String nlBreak = str.replaceAll("(\r\n|\n)", "<br>");
            // Each outside piece is substituted back with String.replace, which changes every
            // place that piece occurs in content.
            content = content.replace(str, nlBreak);
        }

        return content;
    }

    public static String handleYoutubeIframe(String content, String sectionId)
	{
		// Same iframe matching as encapsulateIframes. Tags with the noresize class are left alone,
		// and a tag that mentions youtube but lacks the ytplayer class gets it added as its first
		// attribute.
		Pattern pattern = Pattern.compile("<iframe .+?((/>)|(</iframe>))");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find())
		{
			String tempVideo = matcher.group();
			if (!tempVideo.contains("class=\"noresize\""))
			{
				// Tag youtube iframes with the ytplayer class
				if (tempVideo.contains("youtube") && !tempVideo.contains("class=\"ytplayer\""))
					content = content.replace(tempVideo, tempVideo.replace("<iframe", "<iframe class=\"ytplayer\""));
			}
		}

		// The placeholder follows the section's iframe-management setting read with preview off,
		// matching what handleDetailIframes decides for the same section outside preview.
		if(Settings.getGBSettingsSectionsDisableiframemanagement(sectionId, false)){
			content = content.replace("[YT_PLAYER_POINTER]","auto;");
		}else{
			content = content.replace("[YT_PLAYER_POINTER]","none;");
		}

		return content;
	}

	public static String convertTextToHtml(String content)
	{
		Set<String> allUrl = new HashSet<>();

		content = formatNewLinesInContent(content);

		Pattern pattern = Pattern.compile("([a-zA-Z0-9]+):\\/\\/([\\S]+)");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find())
		{
			allUrl.add(matcher.group(0));
		}
		if (!allUrl.isEmpty())
		{
			for (String url : allUrl)
			{
				// Pattern.quote makes the url a literal in the search, and quoteReplacement keeps
				// any $ or \ in it from being read as a group reference in the replacement.
				String regexRespFinal = "(?<!\\S)" + Pattern.quote(url) + "(?!\\S)";
				String htmlUrl = Matcher.quoteReplacement(convertUrlToHref(url));
				content = content.replaceAll(regexRespFinal, htmlUrl);
			}
		}
		return content;
	}

	public static String convertUrlToHref(String url)
	{
		return "<a href='" + url + "'>" + url + "</a>";
	}

	/**
	 * Replaces a URLSpan with a ClickableSpan over the same range and flags, so a tap goes to the
	 * links manager with the section id instead of the default URL handling.
	 */
	public static void makeLinkClickable(Context context,
	                                     SpannableStringBuilder strBuilder, final URLSpan span, String sectionId)
	{
		int start = strBuilder.getSpanStart(span);
		int end = strBuilder.getSpanEnd(span);
		int flags = strBuilder.getSpanFlags(span);
		ClickableSpan clickable = new ClickableSpan()
		{
			@Override
			public void onClick(View view)
			{
				// open the link through the links manager
				if (span != null)
				{
					GBLinksManager.instance().processLink(context, span.getURL(), sectionId);
				}
			}
		};
		// The range was read before removeSpan, after which getSpanStart would return -1; setting
		// the new span first means the range never lacks a link span.
		strBuilder.setSpan(clickable, start, end, flags);
		strBuilder.removeSpan(span);
	}

	public static void setTextViewHTML(Context context, TextView textView, String html, String sectionId)
	{
		// The text is first turned into HTML, so bare urls become links. LinkMovementMethod is
		// needed for the ClickableSpans to receive taps.
		html = convertTextToHtml(html);
		CharSequence sequence = Html.fromHtml(html);
		SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
		URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
		for (URLSpan span : urls)
		{
			makeLinkClickable(context, strBuilder, span, sectionId);
		}
		textView.setText(strBuilder);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Any non-ASCII character and every control or format character, tabs and newlines included,
	 * is first turned into a space, so "ab\tc" and "héllo" both return true. Null or empty returns
	 * false.
	 */
	public static boolean containsWhiteSpace(String s)
	{

		if (isStringValid(s))
		{
			// getting rid of emojis
			s = s.replaceAll("[^\\x00-\\x7F]", " ");

			// getting rid of control characters like \n etc.
			s = s.replaceAll("[\\p{Cntrl}&&[^\r\n\t]]", " ");

			// getting rid of all non visual characters
			s = s.replaceAll("\\p{C}", " ");

			// now simply return whether it contains space or not
			return s.contains(" ");
		}

		return false;
	}

	public static String getGMapLink(String latitude, String longitude, String label)
	{
		// The label is added in parentheses after a space and nothing is URL-encoded: ("1.5",
		// "2.5", "Hall") ends in "q=loc:1.5,2.5 (Hall)".
		return "https://maps.google.com/maps?q=loc:" + latitude + "," + longitude + (isStringValid(label) ? " (" + label + ")" : "");
	}

	/**
	 * Phone or tablet vibration for a duration 300ms
	 */
	public static void doVibration()
	{
		// Returns silently when the app does not declare the VIBRATE permission, since vibrating
		// without it throws a SecurityException. API 26 and later use a one-shot effect at default
		// amplitude; older releases use the plain millisecond call.
		if(!PermissionsUtils.isPermissionDeclaredInManifest(Manifest.permission.VIBRATE))
		{
			return;
		}

		Vibrator v = (Vibrator) GBApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
		if ((v != null) && v.hasVibrator())
		{
			if (Utils.hasOreo_API26())
				v.vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
			else
				v.vibrate(300);
		}
	}

    public static String upperCaseFirstLetter(String input)
    {
        // Null or empty gives ""; only the first character changes, using the default locale's
        // upper-casing.
        StringBuilder output = new StringBuilder();
        if (isStringValid(input))
        {
            output.append(input.substring(0, 1).toUpperCase());
            if (input.length() > 1)
            {
                output.append(input.substring(1));
            }
        }
        return output.toString();
    }

    /**
	 * @param targetDelay time in milliseconds
	 * @param fileTimestamp create date etc. in milliseconds
	 * @return has the file expired?
	 */
	public static boolean isTimestampOlderThan(Long targetDelay, Long fileTimestamp)
	{
		// Equality counts as expired: with targetDelay 60,000 and a timestamp 90,000 ms ago,
		// 60,000 - 90,000 is negative, so true; a timestamp 30,000 ms ago gives false. A null
		// argument throws on unboxing.
		Long currentTime = System.currentTimeMillis();
		Long diff = currentTime - fileTimestamp;
		return ((targetDelay - diff) <= 0);
	}

	/**
	 * Walks down the ContextWrapper chain until an Activity is found; an application context ends
	 * in a non-wrapper base and gives null.
	 */
	public static Activity getActivityFromContext(Context context) {
		if (context instanceof Activity) return (Activity) context;
		else if (context instanceof ContextWrapper) return getActivityFromContext(((ContextWrapper) context).getBaseContext());
		return null;
	}

	/** Copy file from one directory to another
	 * @param sourceFile - File object of source file
	 * @param destFile - File object of destination file
	 * @throws IOException
	 */
	public static void copyFiles(File sourceFile, File destFile) throws IOException
	{
		// Creates or truncates destFile and copies in 1 KB blocks. The nested finally blocks close
		// the output and then the input, even when writing fails or the output cannot be opened.
		InputStream in = new FileInputStream(sourceFile);

		try
		{
			OutputStream out = new FileOutputStream(destFile);

			try
			{
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;

				// read returns -1 at end of file, which ends the loop.
				while ((len = in.read(buf)) > 0)
				{
					out.write(buf, 0, len);
				}
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
	}

    public static boolean getIsAppFirstRun()
    {
        // Returns true only on the first call for the sandbox-prefixed general preferences,
        // storing false at once so every later call returns false.
        final SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_GENERAL_SHARED_PREFERENCES, Context.MODE_PRIVATE);
        final boolean firstRuns = preferences.getBoolean("firstRun", true);
        if (firstRuns)
        {
            preferences.edit().putBoolean("firstRun", false).apply();
        }
        return firstRuns;
    }

	/**
	 * Lenient compare for two json object
	 * @param jsonObject1, first Json object
	 * @param jsonObject2, second Json object
	 * @return a boolean indicating if the two json objects are identique
	 */
	public static boolean jsonEquals(String jsonObject1, String jsonObject2)
	{
		// Each text is parsed into a map and written back with keys sorted at every level, so key
		// order and spacing do not matter; the final comparison also ignores letter case in keys
		// and values, so {"b":1,"a":"X"} and {"a":"x","b":1} are equal. Text that is not a JSON
		// object throws an IOException subtype and gives false.
		try
		{
			ObjectMapper mapper = new ObjectMapper();
			mapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
			Map<?, ?> json1 = mapper.readValue(jsonObject1, HashMap.class);
			String json1String = mapper.writeValueAsString(json1);

			ObjectMapper mapper2 = new ObjectMapper();
			mapper2.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
			Map<?, ?> json2 = mapper2.readValue(jsonObject2, HashMap.class);
			String json2String = mapper2.writeValueAsString(json2);

			return json1String.equalsIgnoreCase(json2String);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public static SpannableStringBuilder getSpannableTerms(String originalMessage, String tosString, String privacyString)
	{
		// The tags are looked up before replacement, and each span covers the first occurrence of
		// its replacement text in the final message. For "Accept [TOS] and [PRIVACY]" with "Terms"
		// and "Privacy", the spans cover 7 to 12 and 17 to 24. An absent tag gets no span.
		boolean tosTagExists = originalMessage.contains("[TOS]");
		boolean privacyTagExists = originalMessage.contains("[PRIVACY]");

		originalMessage = originalMessage.replace("[TOS]", tosString);
		originalMessage = originalMessage.replace("[PRIVACY]", privacyString);

		SpannableStringBuilder spannableTerms = new SpannableStringBuilder(originalMessage);
		if (tosTagExists)
		{
			int tosIndex = originalMessage.indexOf(tosString);
			if (tosIndex >= 0)
			{
				ClickableSpan tosSpannable = new ClickableSpan()
				{
					@Override
					public void onClick(@NonNull View widget)
					{
						// With the commerce module active its links manager handles the tap;
						// otherwise the built-in policy screen opens on the matching page.
						if (GBCommerceModuleManager.getInstance().isModuleActivated())
						{
							GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceLinksManager().getLinkFromTos(widget.getContext());
						}
						else
						{
							RootPrivacyActivity.Companion.startActivity(widget.getContext(), RootPrivacyActivity.PolicyFragmentType.TOS, false, false);
						}
					}
				};
				spannableTerms.setSpan(tosSpannable, tosIndex, tosIndex + tosString.length(), 0);
			}
		}

		if (privacyTagExists)
		{
			int privacyIndex = originalMessage.indexOf(privacyString);
			if (privacyIndex >= 0)
			{
				ClickableSpan privacySpannable = new ClickableSpan()
				{
					@Override
					public void onClick(@NonNull View widget)
					{
						if (GBCommerceModuleManager.getInstance().isModuleActivated())
						{
							GBCommerceModuleManager.getInstance().getBridgeImplementation().getCommerceLinksManager().getLinkFromPrivacy(widget.getContext());
						}
						else
						{
							RootPrivacyActivity.Companion.startActivity(widget.getContext(), RootPrivacyActivity.PolicyFragmentType.PRIVACY, false, false);
						}
					}
				};
				spannableTerms.setSpan(privacySpannable, privacyIndex, privacyIndex + privacyString.length(), 0);
			}
		}

		return spannableTerms;
	}

	public static void resetWebViewVideosState(WebView webView)
	{
		// Sets each video's time to 1 s and then 0 s, leaving every video at its start.
		final String script = "javascript:(function() {\n" +
				"  const videos = document.querySelectorAll('video');\n" +
				"  videos.forEach(video => {\n" +
				"    video.currentTime = 1;\n" +
				"    video.currentTime = 0;\n" +
				"  });\n" +
				"})();";

		webView.loadUrl(script);
	}

	public static void setWebViewVideosControlsList(WebView webView)
	{
		// Sets a controlsList on each video, then adds CSS rules hiding several built-in media
		// control parts, appended to the first style element found or to a new one placed in the
		// head.
		final String script = "javascript:(function() {\n" +
				"  const videos = document.querySelectorAll('video');\n" +
				"  videos.forEach(video => {\n" +
				"    video.controlsList = \"nofullscreen nodownload noremoteplayback noplaybackrate\";\n" +
				"  });\n" +
				"  var existingStyleElement = document.querySelector('style');\n" +
				"  if (existingStyleElement) {\n" +
				"    existingStyleElement.textContent += '\n" +
				"video::-webkit-media-controls-fullscreen-button {display: none;}\n" +
				"video::-webkit-media-controls-timeline { display: none;}\n" +
				"video::-webkit-media-controls-current-time-display{ display: none;}\n" +
				"video::-webkit-media-controls-time-remaining-display { display: none;}\n" +
				"video::-webkit-media-controls-mute-button { display: none;}\n" +
				"video::-webkit-media-controls-toggle-closed-captions-button { display: none;}\n" +
				"video::-webkit-media-controls-volume-slider { display: none;}\n" +
				"video::-webkit-media-controls-toggle-closed-captions-button { display: none;}\n" +
				"video::-webkit-media-controls-closed-captions-container { display: none;}\n" +
				"    ';\n" +
				"  } else {\n" +
				"    var styleElement = document.createElement('style');\n" +
				"    styleElement.textContent = '\n" +
				"video::-webkit-media-controls-fullscreen-button {display: none;}\n" +
				"video::-webkit-media-controls-timeline { display: none;}\n" +
				"video::-webkit-media-controls-current-time-display{ display: none;}\n" +
				"video::-webkit-media-controls-time-remaining-display { display: none;}\n" +
				"video::-webkit-media-controls-mute-button { display: none;}\n" +
				"video::-webkit-media-controls-toggle-closed-captions-button { display: none;}\n" +
				"video::-webkit-media-controls-volume-slider { display: none;}\n" +
				"video::-webkit-media-controls-toggle-closed-captions-button { display: none;}\n" +
				"video::-webkit-media-controls-closed-captions-container { display: none;}\n" +
				"    ';\n" +
				"    document.head.appendChild(styleElement);\n" +
				"  }\n" +
				"})();";

		webView.loadUrl(script);
	}

	public static TextView.OnEditorActionListener buildFormOnEditorAction()
	{
		// On the Next action, moves focus to the next view below. When that view refuses focus the
		// event is still reported handled; for an EditText the result of a second focus request is
		// returned. Any other action, or no view below, returns false so default handling
		// continues.
		return (v, actionId, event) ->
		{
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_NEXT)
			{
				View childInFocus = v.focusSearch(View.FOCUS_DOWN);
				if (childInFocus != null)
				{
					handled = true;
					if (!childInFocus.requestFocus(View.FOCUS_DOWN))
					{
						return true;
					}
					if (childInFocus instanceof EditText)
					{
						return childInFocus.requestFocus(View.FOCUS_DOWN);
					}
				}
			}
			return handled;
		};
	}

	public static void allowTextSelection(View view, boolean isTextSelectionAllowed)
	{
		// Only disables: with true nothing is changed, so an earlier disable is not undone. The
		// consuming long-click listener keeps a long press from starting text selection.
		if (!isTextSelectionAllowed)
		{
			view.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View view)
				{
					return true;
				}
			});
			view.setLongClickable(false);
		}
	}

	private static String formatMultipleDays(String pattern, Date dtStartDate, Date dtEndDate)
	{
		// Fills the start and end date tokens of a localized pattern.
		return replaceTokensWithFormattedDates(pattern, dtStartDate, dtEndDate);
	}
}
