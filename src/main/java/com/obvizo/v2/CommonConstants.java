package com.obvizo.v2;

import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.data.Settings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Class for application constants. See below for summary of constants value see in the "config_$$"
 */
public final class CommonConstants {
	
	/**
	 * Used variables/values define in the "config_$$" for optimization or used it before the GBSettings are set.
	 * The follow constants are define by the string resource.
	 */
	//Base url for the api
	public static final String BASE_URL = GBApplication.getAppContext().getString(R.string.base_url); 
	//first app domain used for download and for api 
	public static final String APP_DOMAIN = GBApplication.getAppContext().getString(R.string.app_domain);
	//Second app domain if first fail
	public static final String SECONDARY_APP_DOMAIN = GBApplication.getAppContext().getString(R.string.secondary_app_domain);
	//used for custom settings url
	public static final String CUSTOM_SETTINGS_URL = GBApplication.getAppContext().getString(R.string.custom_settings_url);
	//web api key for specific app
	public static final String WM_API_KEY = GBApplication.getAppContext().getString(R.string.wm_api_key);
	//web api secret for specific app
	public static final String WM_API_SECRET = GBApplication.getAppContext().getString(R.string.wm_api_secret);
	//the name of app in specific lang
	public static final String APP_NAME = GBApplication.getAppContext().getString(R.string.app_name);
	//the app id (webzine id according to API)
	public static final String APP_ID = GBApplication.getAppContext().getString(R.string.wm_webzine);
	//Number of connection retries
	public static final int NB_AUTHENT_RETRY = GBApplication.getAppResources().getInteger(R.integer.nb_connection_retry);
	//start if domain deep linking use for app indexing
	public static String DEEP_LINKING_CUSTOM_SCHEME  = GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme)+"://";
	//This regex correspond to [schemeWeb]://[SchemeCustom]
	public static String DEEP_LINKING_CUSTOM_SCHEME_REGEX = "([a-zA-Z0-9]+):\\/\\/([\\S]+)";
	//Base of the deep links to article pages
	public static final String APP_ARTICLE_INDEXING_BASE  = DEEP_LINKING_CUSTOM_SCHEME + "article/";
	//App Article URIs for app indexing.
	public static final String APP_ARTICLE_INDEXING_URI  = "android-app://com.obvizo.exampleapp/"+GBApplication.getAppContext().getString(R.string.deep_link_custom_scheme) + "/article/%s/%s/";
	//This string is use for sharedPreference storing
	public static String SOCIAL_NETWORK_SHARED_PREFERENCES= "GB_social_network_preferences";
	/**
	 * These strings name stored preference files and keys. Changing one leaves data already saved
	 * under the old name unreachable.
	 */
	public static String APP_GENERAL_SHARED_PREFERENCES="GB_app_general_preferences";
	public static String APP_START_SHARED_PREFERENCES="GB_app_start_preferences";
	public static String STAT_SHARED_PREFERENCES = "GB_stat_preferences";
	public static String FACEBOOK_SHARED_PREFERENCES="facebook_had_been_logged";
	public static String TWITTER_SHARED_PREFERENCES="twitter_had_been_logged";
	public static String LOGIN_LAST_VALID_SHARED_PREFERENCES="last_valid_login";
	public static String LOGIN_SECRET_SHARED_PREFERENCES="secret_valid_login";
	//Key for storing timestamp since last connection
    public static String LOGIN_LAST_CONNECTION_TIMESTAMP="last_connection_timestamp";
	
	/**
	 * Same rule as the other preference names: the value is persisted, so renaming it loses what
	 * was stored.
	 */
	public static String CURRENT_PLAYING_SHARED_PREFERENCES = "currentPlaying";
    
	/** 
	 * Enum use for getting the correct formated Image. 
	 */
	public static enum ImageSize{
		ORIGINAL,
		FULLSCREEN_WIDTH,
		HALFSCREEN_WIDTH,
		QUARTERSCREEN_WIDTH,
	}
	
	/**
	 * According to specific API response (BLOC)
	 */
	public static enum MinimalMode {
		COLOR,
		PICTURE;
	}
	
	/*Variables for local date managing and formatter.*/
	/**
	 * Pattern for dates in the "asctime" format
	 */
	private final static CommonFormater DATE_INPUT_PATTERN_ASCTIME = new CommonFormater("EEE' 'MMM' 'd' 'HH':'mm':'ss' 'yyyy",Locale.US);
	/**
	 * Pattern for dates in the "rfc1036" format
	 */
	private final static CommonFormater DATE_INPUT_PATTERN_RFC1036 = new CommonFormater("EEEE', 'dd'-'MMM'-'yy' 'HH':'mm':'ss' 'zzz",Locale.US);
	/**
	 * Pattern for dates in the "rfc1123" format
	 */
	private final static CommonFormater DATE_INPUT_PATTERN_RFC1123 = new CommonFormater("EEE', 'dd' 'MMM' 'yyyy' 'HH':'mm':'ss' 'zzz",Locale.US);
	/**
	 * As pattern for gmt date.(from API)
	 */
	public static CommonFormater DATE_INPUT_FORMATTER_GMT1 = new CommonFormater("yyyy'-'MM'-'dd'T'HH':'mm':'ssZ");
	/**
	 * As pattern for gmt date. (from API)
	 */
	public static CommonFormater DATE_INPUT_FORMATTER_GMT2 = new CommonFormater("yyyy'-'MM'-'dd' 'HH':'mm':'ss");
	/**
	 * As pattern for gmt date. (from API)
	 */
	public static CommonFormater DATE_INPUT_FORMATTER_GMT3 = new CommonFormater("yyyy'-'MM'-'dd' 'HH':'mm':'ss.SSSSSSZ");
	/**
	 * As pattern for gmt date. (from API)
	 */
	public static CommonFormater DATE_INPUT_FORMATTER_WITHOUT_HOURS=  new CommonFormater("yyyy'-'MM'-'dd");
	/**
	 * As pattern for gmt date. (from API)
	 */
	public static CommonFormater DATE_INPUT_FORMATTER_HHmm= new CommonFormater("HH':'mm");
	/**
	 * Output date formater for ObviZo template.
	 */
	public static CommonFormater 
	DATE_OUTPUT_FORMATTER_WITHOUT_HOURS= new CommonFormater("yyyy'-'MM'-'dd"),
	DATE_OUTPUT_FORMATTER_ddMMyyyy= new CommonFormater("dd'/'MM'/'yyyy"),
	DATE_OUTPUT_FORMATTER_ddMMMMyyyy_HHmmUhr= new CommonFormater("dd'. 'MMMM' 'yyyy', 'HH':'mm' Uhr'"),
	DATE_OUTPUT_FORMATTER_yyyyMMdd= new CommonFormater("yyyy'/'MM'/'dd"),
	DATE_OUTPUT_FORMATTER_HHmm= new CommonFormater("HH':'mm"),
	DATE_OUTPUT_FORMATTER_hmmaa= new CommonFormater("h':'mmaa"),
	DATE_OUTPUT_FORMATTER_EEEE= new CommonFormater("EEEE"),
	DATE_OUTPUT_FORMATTER_dd= new CommonFormater("dd"),
	DATE_OUTPUT_FORMATTER_mmss= new CommonFormater ("mm:ss"),
	DATE_OUTPUT_FORMATTER_mmss_LOCALE_US = new CommonFormater("mm:ss",Locale.US),
	DATE_OUTPUT_FORMATTER_HHmmss = new CommonFormater ("HH:mm:ss"),
	DATE_OUTPUT_FORMATTER_HHmmss_LOCALE_US = new CommonFormater("HH:mm:ss",Locale.US),
	DATE_OUTPUT_FORMATTER_MMM= new CommonFormater ("MMM");
	
	/**
	 * Gives a 12-hour clock with a marker, e.g. 14:05 gives "02:05 PM" in a US locale. The marker
	 * text follows the resolved app locale.
	 */
	public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATEHOUR = new CommonFormater("hh':'mm' 'a");
    /**
     * These instances are shared with DateTag and DateTagFormatter. Calling updateCommonFormater
     * on one changes the output of every tag that holds it.
     */
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT1 = new CommonFormater("EEEE, MMMM d yyyy");
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT2 = new CommonFormater("MMMM d yyyy");
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT3 = new CommonFormater("EEEE, MMMM d");
    /**
     * This single instance backs DATE, DATETXT4, DATE_START, DATE_START4, DATE_END and DATE_END4,
     * so changing its pattern changes all six.
     */
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT4 = new CommonFormater("MM'/'dd'/'yyyy"); //by default
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT5 = new CommonFormater("MM'/'dd");
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT6 = new CommonFormater("MM'/'yyyy");
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT7 = new CommonFormater("MMMM' 'yyyy");
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT8 = new CommonFormater("MMMM' 'dd");
    public static final CommonFormater DATE_OUTPUT_FORMATTER_GB_DATETXT9 = new CommonFormater("dd' 'MMM");
    
	//Formaters used for decoding
	public final static CommonFormater[] FORMATERS = {DATE_INPUT_FORMATTER_GMT1,DATE_INPUT_FORMATTER_GMT2,DATE_INPUT_FORMATTER_GMT3,DATE_INPUT_FORMATTER_WITHOUT_HOURS,DATE_INPUT_FORMATTER_HHmm};
	/**
	 * All three network patterns are fixed to Locale.US, so English day and month names are
	 * expected whatever the app locale is.
	 */
	public final static CommonFormater[] NETWORK_FORMATERS = {DATE_INPUT_PATTERN_RFC1123,DATE_INPUT_PATTERN_ASCTIME,DATE_INPUT_PATTERN_RFC1036};

	/**
	 * Custom/Dynamic formatter
	 */
	public static class CommonFormater {
		/**
		 * Stays null until the first getDateFormat call, and again after each
		 * updateCommonFormater.
		 */
		DateFormat mFormat;
		public String mPattern;
		/** Overrides the application locale when set */
		Locale mCustomLocale;

		/**
		 * Creates a simple date formatter based on the current language.
		 * @param pattern the pattern describing the date and time format
		 */
		public CommonFormater(final String pattern) {
			// The locale is not resolved here but on first getDateFormat, so these static
			// formatters can be created before the settings are loaded.
			this.mPattern = pattern;
		}

		/**
		 * Creates a simple date formatter
		 * @param pattern the pattern describing the date and time format
		 * @param l the locale of the date format
		 */
		public CommonFormater(final String pattern, final Locale l) {
			this.mPattern = pattern;
			this.mCustomLocale = l;
		}

		/**
		 * This only stores the text and leaves any cached format untouched. Callers that need the
		 * change to take effect go through updateCommonFormater.
		 */
		private void setPattern(final String pattern) {
			this.mPattern = pattern;
		}

		/**
		 * Apply date format pattern
		 * 
		 * @param pattern the pattern for the date
		 */
		public void updateCommonFormater(final String pattern) {
			setPattern(pattern);
			// Clearing the cache is required. Without it, getDateFormat would keep returning the
			// format built from the old pattern.
			mFormat = null;
		}

		/**
		 * Create the date formatter
		 * @return the date formatter
		 */
		public DateFormat getDateFormat() {
			// The format is built once and cached; the pattern, locale and time zone are read only
			// at this point. A later change to settings or the app time zone has no effect until
			// updateCommonFormater clears the cache. The same instance goes to every caller.
			if (mFormat == null) {
				if (mCustomLocale == null) {
					// Get Format with String locale
					final String stringLocale = Settings.getGbsettingsDatelocalisationLocale();
					// A five-character value with an underscore is split into language and
					// country, e.g. "pt_BR" gives language "pt" and country "BR".
					if (stringLocale.length() == 5 && stringLocale.contains("_")) {
						mFormat = new SimpleDateFormat(mPattern, new Locale(stringLocale.substring(0, 2), stringLocale.substring(3)));
					}
					else if (stringLocale.length() == 2) {
						// A two-letter value such as "fr" gives a language-only locale with no
						// country.
						mFormat = new SimpleDateFormat(mPattern, new Locale(stringLocale));
					}
					else {
						// Any other length, including an empty string, falls back to the locale
						// mapped from the server language.
						mFormat = new SimpleDateFormat(mPattern, CommonConstants.getLocale(Settings.getLang()));
					}
				}
				else {
					// A locale fixed at construction wins over every setting, so the US-locale
					// patterns keep English day and month names.
					mFormat = new SimpleDateFormat(mPattern, mCustomLocale);
				}
				// The time zone is applied only when the format is created, so it applies to both
				// parsing and formatting until the next rebuild.
				mFormat.setTimeZone(Utils.getCurrentAppTimeZone());
			}
			return mFormat;
		}
	}

	/**
	 * 'Best' locale for a given server language
	 * @return the locale according to the server language
	 */
	private static Locale getLocale(String lang) {
		// Matching is exact and case-sensitive; null and every unlisted code end at Locale.US.
		if ("us".equals(lang)) {
			return Locale.US;
		}
		else if ("fr".equals(lang)) {
			return Locale.FRANCE;
		}
		else if ("it".equals(lang)) {
			return Locale.ITALY;
		}
		else if ("no".equals(lang)) {
			return new Locale("no", "NO");
		}
		else if ("es".equals(lang)) {
			return new Locale("es", "ES");
		}
		else if ("nl".equals(lang)) {
			return new Locale("nl", "NL");
		}
		else if ("de".equals(lang)) {
			return Locale.GERMANY;
		}
		else if ("jp".equals(lang)) {
			return Locale.JAPAN;
		}
		else if ("pt".equals(lang)) {
			return new Locale("pt", "PT");
		}
		else if ("zh1".equals(lang)) {
			return Locale.TAIWAN;
		}
		else if ("zh2".equals(lang)) {
			return Locale.CHINA;
		}

		// Default for null or unknown language codes.
		return Locale.US;
	}
	
	/**
	 * @return the locale currently used
	 */
	public static Locale getAppLocale() {
		try {
			// Get the Locale String format (eg: zh_HK, fr, pt_BR, ...)
			final String stringLocale = Settings.getGbsettingsDatelocalisationLocale();
			// Check if the stringLocale is parsable as an entire Locale
			if (stringLocale.length() == 5 && stringLocale.contains("_")) {
				// E.g. "zh_HK" gives Locale("zh", "HK"). Unlike getDateFormat, a two-letter value
				// is not used here; it falls through to the server language.
				return new Locale(stringLocale.substring(0, 2), stringLocale.substring(3));
			} else {
				return getLocale(Settings.getLang());
			}
		} catch (Exception e) {
			GBLog.e("LOCALE", "Problem on getting app Locale", e);
			// Any exception while reading settings or building the locale ends here, so callers
			// always get a non-null locale.
			return Locale.getDefault();
		}
	}
	
	/**
	 * DateTagFormatter entries use only START and END; GENERIC is not assigned to any of them.
	 */
	public enum DATE_TYPE{
		START,END,GENERIC
	}
	public enum DateTag {
	    // Main dates
	    DATE(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATE]"), // By default MM/dd/yyyy
	    /**
	     * HOUR and HEURE are two tag spellings for the same shared formatter.
	     */
	    HOUR(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[HOUR]"),
	    HEURE(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[HEURE]"),
	    // Static generics
	    DATETXT1(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1,"[DATETXT1]"), // Monday, March 21 2011
	    DATETXT2(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2,"[DATETXT2]"), // March 21 2011
	    DATETXT3(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3,"[DATETXT3]"), // Monday, March 21
	    DATETXT4(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATETXT4]"), // 03/21/2011
	    DATETXT5(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5,"[DATETXT5]"), // 03/21
	    DATETXT6(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6,"[DATETXT6]"), // 03/2011
	    DATETXT7(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7,"[DATETXT7]"), // March 2011
	    DATETXT8(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8,"[DATETXT8]"), // March 21
	    DATETXT9(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT9,"[DATETXT9]"); // 21 Mar
	    
	    /**
	     * This is the shared CommonFormater, not a copy; updating it affects every tag and
	     * constant that references it.
	     */
	    public final CommonFormater formater;
	    public final String tag;
	    
	    private DateTag(CommonFormater formater,String tag){
	        this.tag = tag;
	        this.formater = formater;
	    }

	}
	/**
	 * Date tags for start and end dates
	 */
	public enum DateTagFormatter {
	    // Main dates
	    DATE_START(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATE_START]",DATE_TYPE.START), // By default MM/dd/yyyy
	    /**
	     * The START and END hour tags share one formatter with HOUR and HEURE.
	     */
	    DATE_STARTHOUR(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[DATE_STARTHOUR]",DATE_TYPE.START),
	    DATE_STARTHEURE(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[DATE_STARTHEURE]",DATE_TYPE.START),
	    // Static generics
	    DATE_START1(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1,"[DATE_START1]",DATE_TYPE.START), // Monday, March 21 2011
	    DATE_START2(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2,"[DATE_START2]",DATE_TYPE.START), // March 21 2011
	    DATE_START3(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3,"[DATE_START3]",DATE_TYPE.START), // Monday, March 21
	    DATE_START4(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATE_START4]",DATE_TYPE.START), // 03/21/2011
	    DATE_START5(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5,"[DATE_START5]",DATE_TYPE.START), // 03/21
	    DATE_START6(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6,"[DATE_START6]",DATE_TYPE.START), // 03/2011
	    DATE_START7(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7,"[DATE_START7]",DATE_TYPE.START), // March 2011
	    DATE_START8(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8,"[DATE_START8]",DATE_TYPE.START), // March 21
	    DATE_START9(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT9,"[DATE_START9]",DATE_TYPE.START), // 21 Mar
	    // Main dates
	    DATE_END(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATE_END]",DATE_TYPE.END), // By default MM/dd/yyyy
	    DATE_ENDHOUR(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[DATE_ENDHOUR]",DATE_TYPE.END),
	    DATE_ENDHEURE(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATEHOUR,"[DATE_ENDHEURE]",DATE_TYPE.END),
	    // Static generics
	    DATE_END1(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT1,"[DATE_END1]",DATE_TYPE.END), // Monday, March 21 2011
	    DATE_END2(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT2,"[DATE_END2]",DATE_TYPE.END), // March 21 2011
	    DATE_END3(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT3,"[DATE_END3]",DATE_TYPE.END), // Monday, March 21
	    DATE_END4(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT4,"[DATE_END4]",DATE_TYPE.END), // 03/21/2011
	    DATE_END5(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT5,"[DATE_END5]",DATE_TYPE.END), // 03/21
	    DATE_END6(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT6,"[DATE_END6]",DATE_TYPE.END), // 03/2011
	    DATE_END7(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT7,"[DATE_END7]",DATE_TYPE.END), // March 2011
	    DATE_END8(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT8,"[DATE_END8]",DATE_TYPE.END), // March 21
	    DATE_END9(CommonConstants.DATE_OUTPUT_FORMATTER_GB_DATETXT9,"[DATE_END9]",DATE_TYPE.END); // 21 Mar
	    
	    /**
	     * This is the shared CommonFormater, not a copy; updating it affects every tag and
	     * constant that references it.
	     */
	    public final CommonFormater formatter;
	    public final String tag;
	    /**
	     * Tells whether the tag is filled from the start or the end date.
	     */
	    public final DATE_TYPE dateType;
	    
	    private DateTagFormatter(CommonFormater formatter, String tag,DATE_TYPE dateType){
	        this.formatter = formatter;
	        this.tag = tag;
	        this.dateType = dateType;
	    }

	}
	
	/**
	 * Still a stored preference key, so its value must not change even though the field is
	 * deprecated.
	 */
	@Deprecated
	public static String FAVORITES_MIGRATED_FROM_V3_TO_V4  = "favorites_v3_to_v4";//Used this value with preference.
	
}
