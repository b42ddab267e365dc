/*
 * Collects usage statistics, forwards single events to an external stats module when that module
 * is activated, and sends a signed summary POST to the stats API. Counters, session time and the
 * per-item list live in static fields. They are saved to SharedPreferences and a DiskCache by
 * stopTracking and reloaded by startTracking. A ping goes out only after both a location outcome
 * (a fix or a failure) and a push-token outcome are flagged. StatsManagerPingAsyncTask then
 * gathers device details and posts them, and on success initAfterSendingRequest subtracts the
 * reported counts and records the ping date.
 */
package com.obvizo.v2.core.data.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.CryptoHelper;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.TimeoutableLocationListener;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.FirebaseMessagingManager;
import com.obvizo.v2.core.data.commerce.models.GBOrder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemForStats;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.modules.externalStats.ExternalStatsModuleManager;
import com.obvizo.v2.modules.externalStats.interfaces.ICommerceStatsInterface;
import com.obvizo.v2.modules.externalStats.interfaces.IExternalStatsModuleInterface;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsManager implements TimeoutableLocationListener.GeolocationListener {
	private static String TAG = "StatsManager";
	/**
	 * Created lazily by getInstance; most state is in static fields, so it is shared no matter
	 * which reference is used.
	 */
	private static StatsManager singleStatsManager;
	/**
	 * Null until setUdidAndDeviceToken or setDeviceToken runs, and reset to null after each
	 * successful ping; "" means no token or push disabled.
	 */
	private static String mDeviceToken;
	private static String mUdid;
	private static SharedPreferences mSharedPreferences;
	private static LocationManager mLocationManager;

	private static int mNbComments;
	private static int mNbSharings;
	private static int mNbPageViews;

	/**
	 * Sessions counted since the last successful ping: the constructor starts it at the stored
	 * value plus one, startTracking adds one after a long background stay, and a successful ping
	 * resets it to 1.
	 */
	private static int mNbSessions = 0;
	/**
	 * 1 on first launch, 2 after a version upgrade, 0 otherwise; set by initPingTypeForStats and
	 * sent as ping_type.
	 */
	private static int mPingType;

	/**
	 * This flag and mGotToken gate the ping: both must be true in
	 * checkIfTokenAndLocationAreReadyForPing, which clears them before pinging.
	 */
	private static boolean mGotLocation;

	private static boolean mGotToken;

	private static String mBinaryVersion;
	private static String mJsonVersion;
	private static String mOsVersion;
	private static String mDeviceName;
	private static String mLanguage;
	private static String mCountry;
	private static String mCity;
	private static String mTimezone;
	/**
	 * 0 for both coordinates means no location; lat/lng are then left out of the ping and reverse
	 * geocoding is skipped.
	 */
	private static double mLat;
	private static double mLng;

	/**
	 * Foreground time in milliseconds accumulated since the last successful ping, persisted as
	 * sessionTime.
	 */
	private static long mSessionTime;
	/**
	 * Start of the current foreground stretch; null while the app is in the background (set back
	 * to null by stopTracking).
	 */
	private static GregorianCalendar mSessionStartGregorianCalendar;
	/**
	 * Wall-clock millis of the last stopTracking; 0 until the first stop, which keeps the first
	 * startTracking from counting an extra session.
	 */
	private static long mTimeInBackground = 0;

	private DiskCache statsCache;
	/**
	 * Per-item view, share, comment and favorite counts; lookup helpers remove a match and callers
	 * re-add it, so an item is moved to the end rather than duplicated. Reads and writes are
	 * guarded by this instance's monitor.
	 */
	private static List<GBItemForStats> mItems = new ArrayList<GBItemForStats>();
	private boolean isTracking;

	/**
	 * Title of the last tracked page, used by trackPageView to skip a repeated root section view.
	 */
	private static String mTrackRootPageViewed = "";

	/**
	 * Each constant carries a fixed lowercase label in path_name.
	 */
	public enum CheckoutPath {
		ONE_CLICK("1clic"),
		REGULAR("regular");

		public String path_name;

		private CheckoutPath(String name) {
			this.path_name=name;
		}
	}

	/**
	 * Each constant carries a fixed label in payment_name.
	 */
	public enum PaymentMethod {
		GOOGLE_PAY("google_pay"),
		MERCADOPAGO("mercado"),
		PAYPAL("paypal"),
		CREDIT_CARD("credit_card"),
		OFFLINE("offline"),
		TEST("test_gateway"),
		STRIPE_ELEMENTS("stripe_elements");

		public String payment_name;

		private PaymentMethod(String name) {
			this.payment_name=name;
		}

	}

	public enum ContentType {
		PRODUCT,
		COLLECTION,
		COUPON,
	}

	public enum LoginOrSignupMethod {

		STANDARD("standard"),
		FACEBOOK("facebook"),
		TWITTER("twitter"),
		APPLE("apple");


		public String valueName;

		private LoginOrSignupMethod(String valueName) {
			this.valueName = valueName;
		}
	}

	public enum WalkthroughEvent {
		DISPLAYED("walkthrough_displayed"),
		SKIPPED("walkthrough_skipped"),
		COMPLETED("walkthrough_completed");

		public final String eventLabel;

		private WalkthroughEvent(String label) {
			this.eventLabel = label;
		}
	}

	public static class SearchStatsItem {
		public String contentType;
		public String searchTerms;
		public boolean success;

		public SearchStatsItem() {
			contentType = "";
			searchTerms = "";
			success = false;
		}
	}

	public static class SharedStatsItem{
		public String sectionId;
		public String itemId;
		public String itemName;
		public String contentType;
	}

	/**
	 * Snapshot of an order's totals, number and promo code, copied at construction so later
	 * changes to the order are not seen.
	 */
	public static class OrderStatsInfos implements Serializable{
		private String id, promoCode;
		private double total;
		private double taxAmount;
		private double shippingCost;

		/**
		 * The zero assignments are overwritten at once, so order.pricingDetails must be non-null
		 * here.
		 */
		public OrderStatsInfos(GBOrder order){
			this.total = order.total;
			this.id = order.orderNumber;

			this.taxAmount = 0;
			this.taxAmount = order.pricingDetails.taxAmount;
			this.shippingCost = 0;
			this.shippingCost = order.getShippingCost();
			this.promoCode = order.promoCode;
		}

		public double getTotal() {
			return this.total;
		}

		public String getId() {
			return this.id;
		}

		public double getTaxAmount(){
			return this.taxAmount;
		}

		public double getShippingCost(){
			return this.shippingCost;
		}

		public String getPromoCode(){
			return this.promoCode;
		}
	}

	/**
	 * Sends the current UDID, push token and user id to the token update endpoint; success is
	 * logged only when the reply is 2xx and its "stat" field equals "ok". Failures are only
	 * logged, with no retry.
	 */
	private static class PushTokenUserV1UpdateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... voids) {
			HttpResult webservice = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/statsapi/update_token/", getTokenUpdateParams());
			if(!webservice.is2XX()) {
				GBLog.w(TAG, "Token update to API has failed.");
			} else {
				try {
					JSONObject jsonResponse = new JSONObject(Utils.getTextFromStream(webservice.getDownloadStream()));
					String status = jsonResponse.optString("stat");
					if(status.contentEquals("ok")) {
						GBLog.d(TAG, "The push token has been sent to API.");
					} else {
						GBLog.w(TAG, "Token update to API has failed.");
					}
				} catch (JSONException e) {
					GBLog.w(TAG, "Token update to API has failed.");
				}
			}
			return null;
		}
	}

	public interface PingListener {
		void onPingSuccessful();
		void onPingFailed();
	}

	/**
	 * Private constructor for singleton
	 */
	private StatsManager() {
		// The stats DiskCache is scoped by the sandbox prefix, like the preferences file, so each
		// sandbox keeps its own item list.
		statsCache = new DiskCache(GBApplication.getSandboxDirPrefix()+"stats");

		// look at existing UDID. If no UDID found, create UDID and store it for futures launches
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		String existingUdid = mSharedPreferences.getString("UDID", null);
		// The UDID is made once: a SHA-1 of ANDROID_ID, the SDK level, a random UUID and the
		// current millis. It is then reused from preferences on every later launch.
		if(existingUdid == null){
			String uuid = UUID.randomUUID().toString();
			uuid = CryptoHelper.toSHA1(Settings.Secure.getString(GBApplication.getAppContext().getContentResolver(),
					Settings.Secure.ANDROID_ID) + Build.VERSION.SDK_INT + uuid + System.currentTimeMillis());

			GBLog.important(TAG, "generated uuid = " + uuid);
			editor.putString("UDID", uuid);
		}
		// AppWasKilled stays true until setAppHasStarted clears it, so a stored true means that
		// call never happened in this process.
		editor.putBoolean("AppWasKilled", true);
		editor.commit();

		// Counts this launch as a new session on top of the sessions stored since the last ping.
		mNbSessions = mSharedPreferences.getInt("nbSessions", 0) + 1;

		mGotLocation = false;
		mGotToken = false;
	}

	/**
	 * getInstance static public singleton
	 *
	 * @return the shared StatsManager instance
	 */
	public static synchronized StatsManager getInstance() {
		if (singleStatsManager == null) {
			mSharedPreferences = GBApplication.getAppContext().getSharedPreferences(
					GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
					Context.MODE_PRIVATE);
			singleStatsManager = new StatsManager();
		}

		return singleStatsManager;
	}

	/**
	 * Called when the server accepts the ping type, so the next ping reports type 0 without
	 * storing a new version code.
	 */
	private static void initPingTypeAfterPingRequest() {
		StatsManager.getInstance().setPingType(0, false);
	}

	private static int getPreviousNBSessions() {
		return mSharedPreferences.getInt("nbSessions", 0);
	}

	private static int getPreviousNBComments() {
		return mSharedPreferences.getInt("nbComments", 0);
	}

	private static int getPreviousNBSharing() {
		return mSharedPreferences.getInt("nbSharings", 0);
	}

	private static int getPreviousPageViews() {
		return mSharedPreferences.getInt("nbPageViews", 0);
	}

	private static long getPreviousSessionTime() {
		return mSharedPreferences.getLong("sessionTime", 0);
	}

	/**
	 * Fills mCountry with the ISO country code and mCity with the locality of the first geocoder
	 * match. Both stay "" when there are no coordinates, no match, or an IOException. Runs inside
	 * the ping task, off the main thread.
	 */
	private static void reverseGeocode() {
		mCountry = "";
		mCity = "";
		if(mLng != 0 || mLat != 0) {
			Geocoder geocoder =new Geocoder(GBApplication.getAppContext(), Locale.US);
			try {
				List<Address> returnedAddress = geocoder.getFromLocation(mLat, mLng, 1);
				if(returnedAddress.size() != 0) {
					mCountry = returnedAddress.get(0).getCountryCode();
					mCity = returnedAddress.get(0).getLocality();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Refreshes the device fields read by getHttpParamsObviZoPing; must run before that method in
	 * the ping task because initAfterSendingRequest nulls them all after each success.
	 */
	private static void setDeviceInfos() {
		if(mSharedPreferences == null) return;

		setUdidAndDeviceToken();

		try {
			mBinaryVersion = String.valueOf(GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0).versionCode);
		} catch (Exception e){
			e.printStackTrace();
			mBinaryVersion = "10";
		}

		mJsonVersion = String.valueOf(DataManager.instance().getSettingsTimestamp());
		mOsVersion = android.os.Build.VERSION.RELEASE;
		mDeviceName = android.os.Build.MODEL;
		mLanguage = Locale.getDefault().getLanguage();
		Calendar calendar=Calendar.getInstance(Locale.getDefault());
		SimpleDateFormat simpleDateFormat =new SimpleDateFormat("Z", Locale.US);
		// Pattern "Z" formats the current offset as sign plus four digits, for example "+0100" for
		// one hour east of UTC.
		mTimezone = simpleDateFormat.format(calendar.getTime());

		// Missing pingType reads as 0 here, unlike getPingType, which defaults to 1.
		mPingType = mSharedPreferences.getInt("pingType", 0);
	}

	/**
	 * No ping is sent from a sandbox app; otherwise the request runs on an AsyncTask and the
	 * listener runs on the main thread.
	 */
	public static void doStatsPing() {
		if(GBApplication.isSandboxApp()) return;
		StatsManagerPingAsyncTask task = new StatsManagerPingAsyncTask(new PingListener() {
			@Override
			public void onPingSuccessful() {
				GBLog.important(TAG, "pingSuccessful");
				
				// On success the reported counts are taken off the counters and the ping date is stored.
				StatsManager.getInstance().initAfterSendingRequest();
			}

			@Override
			public void onPingFailed() {
				GBLog.important(TAG, "ping Failed");

				// Clearing both flags means a later ping needs a fresh location outcome and a
				// fresh token outcome.
				mGotLocation = false;
				mGotToken = false;
			}
		});
		task.execute();
	}

	/**
	 * Falls back to the UDID stored in preferences and to the stored token when the in-memory
	 * values were cleared by a successful ping. A user without a valid classic account is sent the
	 * literal string "null".
	 */
	public static Map<String, String> getTokenUpdateParams() {
		Map<String, String> postParams = new HashMap<String, String>();

		postParams.put("webzine_id", CommonConstants.APP_ID);
		postParams.put("udid", mUdid != null ? mUdid : getDeviceUdid());
		String token = mDeviceToken;
		postParams.put("token", token != null ? token : (mSharedPreferences != null ? mSharedPreferences.getString("deviceToken", "") : null));
		if(GBAppUser.instance().isValidClassicUser()) {
			postParams.put("user_id", GBAppUser.instance().getUserId());
		} else {
			postParams.put("user_id", "null");
		}

		return postParams;
	}

	/**
	 * Builds the ping request: API key, an MD5 signature over secret, key and method name, device
	 * and app details, and the events JSON. The same map is logged as a URL-encoded query string
	 * with api_sig and token masked. Only the logged copy is masked; the returned map keeps the
	 * real values.
	 */
	public static Map<String, String> getHttpParamsObviZoPing() {
		Map<String, String> postParams = new HashMap<String, String>();

		postParams.put("api_key", getWmApiKey());
		postParams.put("api_sig", getApiSigWithMethodName("obvizo.ping") );
		postParams.put("format", "json");
		postParams.put("method", "obvizo.ping");
		postParams.put("webzine_id", CommonConstants.APP_ID);
		postParams.put("udid", mUdid);
		postParams.put("token", mDeviceToken);
		postParams.put("platform", "android");
		postParams.put("binary_version", mBinaryVersion);
		postParams.put("json_version", mJsonVersion);

		if(isFromStore()) {
			postParams.put("fromStore", "1");
		} else {
			postParams.put("fromStore", "0");
		}

		postParams.put("os_version", mOsVersion);
		postParams.put("device_name", mDeviceName);
		postParams.put("language", mLanguage);
		postParams.put("country", mCountry);
		postParams.put("city", mCity);

		// Coordinates are omitted when both are 0, which is how a failed or skipped location is
		// marked.
		if(mLng != 0 || mLat != 0) {
			postParams.put("lat", String.valueOf(mLat));
			postParams.put("lng", String.valueOf(mLng));
		}

		postParams.put("timezone", mTimezone);
		postParams.put("ping_type", String.valueOf(mPingType));

		postParams.put("tablet", "0");

		if(GBAppUser.instance().isValidClassicUser() || GBAppUser.instance().isValidClassicUserV3()) {
			postParams.put("user_id", GBAppUser.instance().getUserId());
		}

		String events = createEventsObject();
		postParams.put("events", events);

		try {
			if(!postParams.isEmpty()) {
				StringBuilder postParamsStringBuilder = new StringBuilder();
				Iterator<Map.Entry<String, String>> entrySetIterator = postParams.entrySet().iterator();
				while (entrySetIterator.hasNext()) {
					Map.Entry<String, String> entry = entrySetIterator.next();
					String ValueForKey = entry.getValue()!=null?entry.getValue():"";
					// credentials are masked in the log output only
					if ("api_sig".equals(entry.getKey()) || "token".equals(entry.getKey())) {
						ValueForKey = "***";
					}
					String encodedValue = URLEncoder.encode(ValueForKey, "UTF-8");
					postParamsStringBuilder.append(entry.getKey());
					postParamsStringBuilder.append('=');
					postParamsStringBuilder.append(encodedValue);
					if (entrySetIterator.hasNext()) {
						postParamsStringBuilder.append('&');
					}
				}
				GBLog.bigStringImportant(TAG, postParamsStringBuilder);
			}
		} catch(Exception e) {
			GBLog.e(TAG, "problem on loggin ping params");
		}
		return postParams;
	}

	/**
	 * Wraps each counter as [{"value": "..."}] under its own key. session_time is the average per
	 * session in seconds: 90000 ms over 3 sessions gives 90000 / 3 / 1000 = 30. A stored session
	 * count of 0 is replaced by 1 to avoid dividing by zero.
	 */
	private static String createEventsObject() {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode rootObject = mapper.createObjectNode();
		int nbSessions = getPreviousNBSessions();
		if(nbSessions==0) nbSessions=1;
		String nbSessionsString = String.valueOf(nbSessions);
		String nbPageViewsString = String.valueOf(getPreviousPageViews());
		String sessionTimeString = String.valueOf(getPreviousSessionTime() / nbSessions /1000);
		String nbCommentsString = String.valueOf(getPreviousNBComments());
		String nbSharings = String.valueOf(getPreviousNBSharing());

		// NB LAUNCHES
		ArrayNode nblaunches = getSimpleInformationValueFormatted(nbSessionsString);
		rootObject.set("nb_launchs", nblaunches);

		// PAGE VIEWS
		ArrayNode pageViews = getSimpleInformationValueFormatted(nbPageViewsString);
		rootObject.set("page_views", pageViews);

		// SESSION TIME
		ArrayNode sessionTime = getSimpleInformationValueFormatted(sessionTimeString);
		rootObject.set("session_time", sessionTime);

		// NB COMMENTS
		ArrayNode nbComments = getSimpleInformationValueFormatted(nbCommentsString);
		rootObject.set("nb_comments", nbComments);

		// NB SHARINGS
		ArrayNode sharings = getSimpleInformationValueFormatted(nbSharings);
		rootObject.set("sharings", sharings);

		// PAGE_VIEW
		synchronized (getInstance()) {
			List<GBItemForStats> items = mItems;
			if(!items.isEmpty()) {
				ArrayNode pageViewArray = JsonNodeFactory.instance.arrayNode();
				for (int i = 0; i < items.size(); i++) {
					JsonNode obj = createPageViewItem(items.get(i));
					pageViewArray.add(obj);
				}
				rootObject.set("page_view", pageViewArray);
			}
		}

		return rootObject.toString();
	}

	private static JsonNode createPageViewItem(GBItemForStats item) {
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode objectWrapper = mapper.createObjectNode();
		objectWrapper.put("item_id", item.getGBItemId());
		objectWrapper.put("section_id", item.getItemSectionId());
		objectWrapper.put("titre", item.getGBItemTitle());
		objectWrapper.put("url", item.getGBItemUrl());
		objectWrapper.put("thumb_url", item.getGBItemThumbUrl());
		objectWrapper.put("date", item.getGBItemDate());
		objectWrapper.put("nb_vues", item.getItemNbViews());
		objectWrapper.put("nb_sharings", item.getItemNbSharings());
		objectWrapper.put("nb_favoris", item.getItemNbFavorites());
		objectWrapper.put("nb_comments", item.getItemNbComments());

		return objectWrapper;
	}

	private static ArrayNode getSimpleInformationValueFormatted(String value) {
		ObjectNode eventValue = JsonNodeFactory.instance.objectNode();
		eventValue.put("value", value);
		ArrayNode arrayValueObject = JsonNodeFactory.instance.arrayNode();
		arrayValueObject.add(eventValue);
		return arrayValueObject;
	}

	/**
	 * Compares the package's installer name against the store installer package; a null installer,
	 * as for sideloaded builds, counts as not from the store.
	 */
	private static boolean isFromStore() {
		final Context context = GBApplication.getAppContext();
		final String packageName = context.getPackageName();
		final String installer = context.getPackageManager().getInstallerPackageName(packageName);
		if (installer != null && installer.contains("com.android.vending")) {
			GBLog.important("FROMSTORE", "true");
			return true;
		}
		GBLog.important("FROMSTORE", "false");
		return false;
	}

	/**
	 * The signature is the lowercase hex MD5 of secret + key + method name.
	 */
	private static String getApiSigWithMethodName(String methodName) {
		return CryptoHelper.md5(getWmApiSecret() + getWmApiKey() + methodName).toLowerCase();
	}

	private static String getWmApiKey() {
		return GBApplication.getApiKey();
	}

	private static String getWmApiSecret() {
		return GBApplication.getApiSecretKey();
	}

	/**
	 * A null body or one without "stat" returns false, and a "stat" of "fail" returns false. Any
	 * other "stat" returns true, and if "pingType" is also "ok" the stored ping type is reset to
	 * 0.
	 */
	private static boolean getResponseStatusBoolean(String result) {
		if(result!=null) {
			ObjectMapper objectMapper = new ObjectMapper();
			JsonParser jsonParser;
			try {
				JsonFactory factory = objectMapper.getFactory();
				jsonParser = factory.createJsonParser(result);
				JsonNode actualObj = objectMapper.readTree(jsonParser);
				if(actualObj.has("stat")) {
					JsonNode statusNode = actualObj.get("stat");
					String status = statusNode.textValue();
					if(status.contentEquals("fail")) {
						return false;
					}else {
						// ok

						// test here pingType
						if(actualObj.has("pingType")) {
							JsonNode pingTypeNode = actualObj.get("pingType");
							String pingTypeValue = pingTypeNode.textValue();
							if(pingTypeValue.contentEquals("ok")) {
								// success ping type -> we can initialize the type with 0
								initPingTypeAfterPingRequest();
							}
						}


						return true;
					}
				}
				return false;

			}  catch (JsonParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}

		return false;
	}

	/**
	 * Token defaults to "" but UDID to null when missing; the constructor always stores a UDID, so
	 * null only shows up before an instance exists.
	 */
	private static void setUdidAndDeviceToken() {
		if(mSharedPreferences != null) {
			mDeviceToken = mSharedPreferences.getString("deviceToken", "");
			mUdid = mSharedPreferences.getString("UDID", null);
		}
	}

	/**
	 * Reads the preferences file directly, so it works even when the static field has not yet been
	 * set by getInstance.
	 */
	public static String getDeviceUdid(){

		SharedPreferences sharedPreferences = GBApplication.getAppContext().getSharedPreferences(
				GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES,
				Context.MODE_PRIVATE);
		return sharedPreferences.getString("UDID", null);
	}

	/**
	 * Returns null when the external stats module is not activated; callers must check before use.
	 */
	public ICommerceStatsInterface getCommerceStatsManager(){
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			return externalStatsModuleManager.getBridgeImplementation().getCommerceStatsManager();
		}
		else{
			return null;
		}
	}

	public void setGotLocation(boolean gotLoc) {
		GBLog.important(TAG, "gotLocation" + gotLoc);
		mGotLocation = gotLoc;
	}

	public void setGotPushToken(boolean gotToken) {
		GBLog.important(TAG, " got device token for push " + gotToken);
		mGotToken = gotToken;
	}

	/**
	 * Runs after a successful ping. The device fields are cleared so the next ping reloads them,
	 * and each counter keeps only what was added since the last save. For example, 7 comments in
	 * memory with 5 stored leaves 2. Session timing restarts from now, and the reduced values plus
	 * the ping date are then saved.
	 */
	public void initAfterSendingRequest() {
		mUdid = null;
		mDeviceToken = null;
		mBinaryVersion = null;
		mJsonVersion = null;
		mOsVersion = null;
		mDeviceName = null;
		mLanguage = null;
		mCountry = null;
		mCity = null;
		mLat = 0;
		mLng = 0;
		mTimezone = null;

		// Math.max keeps the counter at 0 or above when memory holds less than the stored value.
		mNbComments = Math.max(0, mNbComments - getPreviousNBComments());
		mNbSharings = Math.max(0, mNbSharings - getPreviousNBSharing());
		mNbPageViews = Math.max(0, mNbPageViews - getPreviousPageViews());

		// update the sessionTime to now
		if(mSessionStartGregorianCalendar == null) {
				mSessionStartGregorianCalendar = new GregorianCalendar();
		}

		long now = System.currentTimeMillis();
		mSessionTime = now - mSessionStartGregorianCalendar.getTimeInMillis(); //time in milliseconds
		mSessionStartGregorianCalendar.setTimeInMillis(now);
		// One session, the current one, is counted toward the next ping.
		mNbSessions = 1;
		mItems.clear();

		mGotLocation = false;
		mGotToken = false;

		saveSessionValues();

		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putLong("lastPingRequestDate", System.currentTimeMillis());
		editor.commit();
		GBLog.d(TAG, "init after request OK");
	}

	/**
	 * Call when the app comes to the foreground. It loads the saved counters, may start the daily
	 * ping, and opens a new foreground stretch. A return after more than 10000 ms in the
	 * background counts as a new session; for example, 15000 ms away adds one.
	 */
	public void startTracking() {
		isTracking = true;
		if(mTimeInBackground != 0) {
			final long timeDiff = System.currentTimeMillis() - mTimeInBackground;
			if(timeDiff > 10000) {
				/* If too much time in background just open we consider it is a new session */
				mNbSessions++;
			}
		}

		getDefaultValuesFromLastSession();

		// Runs before the new session start is recorded; if this leads to a quick successful ping,
		// initAfterSendingRequest reads a null start and creates its own.
		checkIfWeCanSendPingAfterBackgroundReturnAndDoIt();
		mSessionStartGregorianCalendar = new GregorianCalendar();
		mSessionStartGregorianCalendar.setTimeInMillis(System.currentTimeMillis());
		GBLog.d(TAG, "is now tracking");
	}

	/**
	 * Call when the app leaves the foreground. It adds this stretch's duration to mSessionTime,
	 * saves counters and items, and stamps the time so startTracking can measure the background
	 * gap.
	 */
	public void stopTracking() {
		isTracking = false;
		// update the sessionTime to now
		if(mSessionStartGregorianCalendar != null) {
			mSessionTime += System.currentTimeMillis() - mSessionStartGregorianCalendar.getTimeInMillis(); //time in milliseconds
		}
		mSessionStartGregorianCalendar = null;

		saveSessionValues();
		mTimeInBackground = System.currentTimeMillis();

		GBLog.d(TAG, "sessionTime " + String.valueOf(mSessionTime));
		GBLog.d(TAG, "not tracking anymore");
	}

	/**
	 * Increments the ping counter and forwards the share to the external module; per-item share
	 * counts are handled by trackItemShared.
	 */
	private void trackSharing(SharedStatsItem statsItem) {
		mNbSharings++;

		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().trackSharingExternalStats(statsItem);
		}

		GBLog.d(TAG, "nbSharings: "+ String.valueOf(mNbSharings));
	}

	public void trackComments(String commentText) {
		mNbComments++;
		trackEvent("item", "Commented", commentText);
		GBLog.d(TAG, "nbComments: "+ String.valueOf(mNbComments));
	}

	private void initTrackers() {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().initExternalProviders();
		}
	}

	public void startTrackingExternStats(Activity activity) {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().startTrackingExternalStats(activity);
		}
	}

	public void trackPageView(final String sectionTitle) {
		trackPageView(sectionTitle, null);
	}

	public void trackPageViewForSectionId(final String sectionId) {
		String sectionTitle = com.obvizo.v2.data.Settings.getGbsettingsSectionsTitle(sectionId);
		trackPageView(sectionTitle, null);
	}

	/**
	 * Counts every call, even one skipped below. "Section" is replaced by the title of the root's
	 * first section, and that view is not forwarded when the previous tracked page had the same
	 * title. Any other page name is always forwarded when the external module is active.
	 */
	public void trackPageView(String pageName, String label) {
		mNbPageViews++;

		if(pageName!=null && pageName.equals("Section")){
			String currentSectionId = BrowsingSettings.getRootFirstSectionSectionId();
			pageName = com.obvizo.v2.data.Settings.getGbsettingsSectionsTitle(currentSectionId);
			if(mTrackRootPageViewed.equals(pageName)){ // prevent several root section to track same thing
				return;
			}
		}
		mTrackRootPageViewed = pageName!=null?pageName:"";

		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().trackPageView(pageName, label);
		}
	}

	public void trackEventCustomParams(String eventLabel, HashMap<String, String> customParams) {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().trackEventWithCustomParams(eventLabel, customParams);
		}
	}

	public void trackEvent(String category, String action, String label) {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().trackEventExternalStats(category, action, label);
		}
	}

	public void stopTrackingExternStats(Activity activity) {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().stopTrackingExternalStats(activity);
		}
	}

	private void trackLocation(Location location) {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().trackLocation(location);
		}
	}

	public void trackWalkthroughEvent(WalkthroughEvent event) {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			externalStatsModuleManager.getBridgeImplementation().trackEventWithCustomParams(event.eventLabel, new HashMap<>());
		}
	}

	public void trackWalkthroughStepEvent(int stepNumber) {
		ExternalStatsModuleManager externalStatsModuleManager = ExternalStatsModuleManager.INSTANCE;
		if(externalStatsModuleManager.isModuleActivated()) {
			IExternalStatsModuleInterface iExternalStatsModuleInterface
					= externalStatsModuleManager.getBridgeImplementation();
			HashMap<String, String> customParams = new HashMap<>();
			customParams.put("step_number", String.valueOf(stepNumber));
			iExternalStatsModuleInterface.trackEventWithCustomParams("walkthrough_step", customParams);
		}
	}

	/**
	 * Marks tracking active in preferences, then reloads counters and the item list saved by the
	 * last saveSessionValues. The in-memory values are replaced, not added to.
	 */
	private void getDefaultValuesFromLastSession() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isTracking", true);
		editor.commit();

		mNbComments = mSharedPreferences.getInt("nbComments", 0);
		mNbSharings = mSharedPreferences.getInt("nbSharings", 0);
		mNbPageViews = mSharedPreferences.getInt("nbPageViews", 0);
		mSessionTime = mSharedPreferences.getLong("sessionTime", 0);
		mItems = extractGBItemsFromCache();

		GBLog.d(TAG, "preferences extracted");
		GBLog.d(TAG, "nbComments: "+ String.valueOf(mNbComments));
		GBLog.d(TAG, "nbSharings: "+ String.valueOf(mNbSharings));
		GBLog.d(TAG, "nbPageViews: "+String.valueOf(mNbPageViews));
		GBLog.d(TAG, "sessionTime: " + String.valueOf(mSessionTime));
	}

	/**
	 * Writes the counters and the item list; isTracking is stored as false, so a stored true means
	 * the app never reached this point after startTracking.
	 */
	private void saveSessionValues() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("isTracking", false);
		editor.putInt("nbComments", mNbComments);
		editor.putInt("nbPageViews", mNbPageViews);
		editor.putInt("nbSharings", mNbSharings);
		editor.putLong("sessionTime", mSessionTime);
		editor.putInt("nbSessions", mNbSessions);
		editor.commit();

		writeStatsGBitemsToCache();
		GBLog.d(TAG, "preferences saved");
		GBLog.d(TAG, "nbComments: "+ String.valueOf(mNbComments));
		GBLog.d(TAG, "nbSharings: "+ String.valueOf(mNbSharings));
		GBLog.d(TAG, "nbPageViews: " +String.valueOf(mNbPageViews));
		GBLog.d(TAG, "nbSessions: "+ String.valueOf(mNbSessions));
	}

	/**
	 * The first run only stores the current time, so no ping is sent on first launch. After that,
	 * a gap over 24 * 60 * 60 * 1000 = 86400000 ms asks for a location, and the ping follows once
	 * the token flag is also set.
	 */
	private void checkIfWeCanSendPingAfterBackgroundReturnAndDoIt() {
		// check time diff between current date and last time a ping has been sent, it has to be bigger than 24 hours
		if(!mSharedPreferences.contains("lastPingRequestDate")) {
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putLong("lastPingRequestDate", System.currentTimeMillis());
			editor.commit();
		} else {
			long lastPingDate = mSharedPreferences.getLong("lastPingRequestDate", 0);
			long currentDate = System.currentTimeMillis();
			long difference = currentDate - lastPingDate;
			GBLog.d(TAG, "time for between now and last request" + String.valueOf(difference));
			if (difference > 24 * 60 * 60 * 1000) { // too long since the last ping request
				getLocation();
			}
		}
	}

	/**
	 * Returns a new empty list when nothing is cached; the cast is unchecked, so the cache entry
	 * must hold a list of GBItemForStats.
	 */
	private List<GBItemForStats> extractGBItemsFromCache() {
		Object cachedData = statsCache.getObject("cachedStatsItems");
		if(cachedData == null) return new ArrayList<>();
		List<GBItemForStats> cachedItems = (List<GBItemForStats>) cachedData;

		return cachedItems;
	}

	private void writeStatsGBitemsToCache() {
		if(mItems != null) {
			statsCache.saveObject(mItems, "cachedStatsItems");
		} else {
			statsCache.saveObject(new ArrayList<GBItemForStats>(), "cachedStatsItems");
		}
	}

	/**
	 * Every path ends in either a location callback or locationFailed, so the location flag is set
	 * eventually. A disabled geoloc module, missing foreground permission, no enabled provider or
	 * an exception all fail at once. GPS and network providers, when enabled, share one listener
	 * built with this instance as callback and 10000 as its timeout argument.
	 */
	public void getLocation() {
		if (GBGeolocModuleManager.getInstance().isModuleActivated()) {
			if(!GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()){
				locationFailed();
				return;
			}

			mLocationManager = (LocationManager)GBApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
			try {
				TimeoutableLocationListener listener = new TimeoutableLocationListener(mLocationManager, 10000, this);
				boolean somethingTested = false;
				if(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					somethingTested = true;
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 100, listener);
					GBLog.i(TAG, "GPS Provider OK");
				}

				if(mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					somethingTested = true;
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 100, listener);
					GBLog.i(TAG, "Network Provider OK");
				}

				if(!somethingTested) {
					GBLog.important(TAG, "not located: no provider available");
					locationFailed();
				}
			} catch (Exception e) {
				GBLog.i(TAG, "not located");
				locationFailed();
			}
		} else {
			locationFailed();
		}
	}

	public boolean getIfStatManagerIsTracking() {
		return isTracking;
	}

	/**
	 * Logged as a time out and handled like any other failure, so the ping can still proceed
	 * without coordinates.
	 */
	public void onLocationFailed(String provider) {
		GBLog.important(TAG, "not located : time out");
		locationFailed();
	}

	/**
	 * Only fixes with an accuracy below 5000 m and not 0 are kept; others are ignored while the
	 * listener waits for a better fix or a failure.
	 */
	public void onLocationChanged(Location location){
		GBLog.important(TAG, "Location changed");
		if(location.getAccuracy() < 5000 && location.getAccuracy() != 0) {
			mLat = location.getLatitude();
			mLng = location.getLongitude();
			GBLog.important(TAG, "Accuracy of position ok");
			trackLocation(location);
			setGotLocation(true);
			checkIfTokenAndLocationAreReadyForPing();
		}
	}

	/**
	 * Marks location as done even though it failed, so a missing location never blocks the ping;
	 * zeroed coordinates keep lat/lng out of the request.
	 */
	private void locationFailed() {
		GBLog.important(TAG, "location failed");
		mLat = 0;
		mLng = 0;
		setGotLocation(true);
		checkIfTokenAndLocationAreReadyForPing();
	}

	/**
	 * Stores the type in memory and preferences. With setVersion it also stores the current
	 * version code, which isAppUpgrade later compares against.
	 */
	private void setPingType(int type, boolean setVersion) {
		mPingType = type;
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("pingType", type);
		if(setVersion) {
			int appVersion = setAppVersion();
			editor.putInt("AppVersionCode", appVersion);
		}
		editor.commit();
		GBLog.important(TAG, "pingType = "+String.valueOf(type));
	}

	public int getPingType() {
		return mSharedPreferences.getInt("pingType", 1);
	}

	/**
	 * Returns the installed versionCode, or 0 if the package cannot be found.
	 */
	private int setAppVersion() {
		int version = 0;
		try {
			PackageInfo pInfo = GBApplication.getAppContext().getPackageManager().getPackageInfo(GBApplication.getAppContext().getPackageName(), 0);
			version = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		GBLog.d(TAG, "AppVersionCode = "+String.valueOf(version));
		return version;
	}

	/**
	 * Records a detail view. A new item for this section starts with its own counts, while an
	 * existing one gets one more view and is moved to the end of mItems. It is also forwarded as
	 * an item_detail_view event.
	 */
	public synchronized void checkListAndAddItemForStats(GBItem item, String sectionTitle, String sectionId) {
		// search in the mItems list if an item with the same Id and same sectionId exists
		GBItemForStats itemToBeSaved = getItemIfItAlreadyExistInStatItemsList(item, sectionId);
		if(itemToBeSaved == null) {
			itemToBeSaved = new GBItemForStats(item, sectionId, sectionTitle);
		} else { // add one page view
			itemToBeSaved.addItemNbViews();
		}
		mItems.add(itemToBeSaved);
		StatsManager.getInstance().trackEvent("item_detail_view","Did Appear", item.getTitle());
	}

	/**
	 * Only items already in mItems get a share count; an unknown item still counts toward the
	 * global sharings total.
	 */
	public synchronized void trackItemShared(SharedStatsItem statsItem) {
		trackSharing(statsItem);
		GBItemForStats itemToBeSaved = getItemIfItAlreadyExistInStatItemsList(statsItem.itemId, statsItem.sectionId);
		if(itemToBeSaved != null) {
			itemToBeSaved.addItemNbSharings();
			mItems.add(itemToBeSaved);
		}
	}

	public synchronized void trackItemCommented(String itemId, String sectionId, String theContentTitle) {
		trackComments(theContentTitle);
		GBItemForStats itemToBeSaved = getItemIfItAlreadyExistInStatItemsList(itemId, sectionId);
		if(itemToBeSaved != null) {
			itemToBeSaved.addItemNbComments();
			mItems.add(itemToBeSaved);
		}
	}

	/**
	 * Unlike sharing and commenting, an unknown item is created here so the favorite is not lost.
	 */
	public synchronized void trackItemFavorite(GBItem item, String sectionId, String sectionTitle) {
		GBItemForStats itemToBeSaved = getItemIfItAlreadyExistInStatItemsList(item, sectionId);
		if(itemToBeSaved != null) {
			itemToBeSaved.addItemNbFavorites();
			mItems.add(itemToBeSaved);
		} else {
			itemToBeSaved = new GBItemForStats(item, sectionId, sectionTitle);
			itemToBeSaved.addItemNbFavorites();
			mItems.add(itemToBeSaved);
		}
	}

	/**
	 * Returns the first item matching both id and section, and removes it from mItems so the
	 * caller can update it and add it back; returns null when nothing matches.
	 */
	private GBItemForStats getItemIfItAlreadyExistInStatItemsList(GBItem item, String sectionId) {
		GBLog.v(TAG, "checkItem");
		GBItemForStats itemResult = null;
		if(mItems.size() == 0) return null;
		boolean searching = true;
		for(int i = 0; i < mItems.size() && searching; i++) {
			GBItemForStats itemToBeSaved = mItems.get(i);
			if(itemToBeSaved.getGBItemId().contentEquals(item.getId()) && itemToBeSaved.getItemSectionId().contentEquals(sectionId)) {
				searching = false;
				itemResult = itemToBeSaved;
				mItems.remove(i);
			}
		}

		return itemResult;
	}

	private GBItemForStats getItemIfItAlreadyExistInStatItemsList(String itemId, String sectionId) {
		GBLog.v(TAG, "checkItem");
		GBItemForStats itemResult = null;
		if(mItems.size() == 0) return null;
		boolean searching = true;
		for(int i = 0; i < mItems.size() && searching; i++) {
			GBItemForStats itemToBeSaved = mItems.get(i);
			if(itemToBeSaved.getGBItemId().contentEquals(itemId) && itemToBeSaved.getItemSectionId().contentEquals(sectionId)) {
				searching = false;
				itemResult = itemToBeSaved;
				mItems.remove(i);
			}
		}

		return itemResult;
	}

	/**
	 * Both flags are cleared before pinging, so a later setDeviceToken or location result cannot
	 * start a second ping until both are set again.
	 */
	private void checkIfTokenAndLocationAreReadyForPing() {
			if(mGotLocation && mGotToken) {
				mGotLocation = false;
				mGotToken = false;
				doStatsPing();
			}
	}

	public void setAppHasStarted() {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("AppWasKilled", false);
		editor.commit();
	}

	/**
	 * Order matters: push setup decides mGotToken, and the ping type must be set before the first
	 * ping. Must run on a thread with a Looper, because initPush builds a Handler.
	 */
	public void initStats(Context context) {
		initTrackers();
		initPush(context);
		initPingTypeForStats(context);
	}

	/**
	 * Missing pingType means first launch, so type 1 is stored along with the version code. A
	 * stored 0 becomes 2 if the version code went up and stays 0 otherwise. A stored 1 or 2 is
	 * left as is until the server accepts it.
	 */
	private void initPingTypeForStats(Context context) {
		 // check type of ping that we want to send
		if (!mSharedPreferences.contains("pingType")) { // if the user doesn't have pingType preference -> set value to 1 (first launch)
			getInstance().setPingType(1, true);
		} else if (mSharedPreferences.getInt("pingType", 1) == 0) { // else if pingType was at 0 -> check if application just upgraded or just started
			boolean appHasUpgraded = isAppUpgrade(context); // check with stored version code on the device compared to actual version code
			if (appHasUpgraded) { // hey version code is above what the user has stored in its preference -> set ping Type to 2
				getInstance().setPingType(2, true);
			}
			else { // version code has not upgraded -> it just started -> Type stays 0
				getInstance().setPingType(0, false);
			}
		}
	}

	/**
	 * True when the installed versionCode is greater than the stored AppVersionCode. A missing
	 * stored value reads as 0, so any positive versionCode counts as an upgrade.
	 */
	private boolean isAppUpgrade(Context context) {
		// get actual version code
		int actualVersionCode = 0;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			actualVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// get the one that has been stored
		int storedVersionCode =	mSharedPreferences.getInt("AppVersionCode", 0);
		// if actual one is higher than the stored one
		boolean result = false;
		if(storedVersionCode < actualVersionCode) {
			result = true;
		}
		return result;
	}

	/**
	 * When push is off (sandbox or deviceUnregistered), the token is set to "" and marked received
	 * so the ping is not held back. Otherwise registration is requested after 1000 ms when no
	 * valid token is stored or the app was upgraded, and the token flag stays false until
	 * setDeviceToken is called.
	 */
	private void initPush(Context context) {
		if(!GBApplication.isSandboxApp() && !mSharedPreferences.getBoolean("deviceUnregistered", false)){
			boolean hasToRegister = (!Utils.isStringValid(mSharedPreferences.getString("deviceToken", ""))) || isAppUpgrade(context);
			if (hasToRegister) {
				setGotPushToken(false);
				new Handler().postDelayed(() -> getInstance().registerDeviceForPush(true), 1000);
			} else { // no registration because already registered and no app updated
				GBLog.d(TAG, "PUSH: no registration");
				setGotPushToken(true);
			}
		} else {
			mDeviceToken = "";
			setGotPushToken(true);
		}
	}

	public void registerDeviceForPush(final boolean registerToGBSPushServer) {
		try {
			GBLog.important(TAG,"PUSH: registering");

			FirebaseMessagingManager.INSTANCE.registerDeviceToken(registerToGBSPushServer);
		}  catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}
	}

	public void unregisterDeviceForPush(){
		try {
			GBLog.important(TAG,"PUSH: unregistering");

			FirebaseMessagingManager.INSTANCE.unregisterDeviceToken();
		} catch (Exception e) {
			GBLog.e(TAG, e.getMessage(), e);
		}

	}

	/**
	 * Accepts an empty token too; the flag is set either way and may trigger the pending ping.
	 */
	public void setDeviceToken(String deviceToken) {
		StatsManager.mDeviceToken = deviceToken;
		setGotPushToken(true);

		GBLog.important(TAG, "device token for push: " + (Utils.isStringValid(StatsManager.mDeviceToken) ? "received" : "empty"));
		checkIfTokenAndLocationAreReadyForPing();
	}

	/**
	 * Requires each of the four Firebase resource strings to pass Utils.isStringValid and to
	 * differ from the exact literal it is compared with.
	 */
	public boolean isFirebaseMessagingConfigured(){
		String googleAppId = GBApplication.getAppContext().getResources().getString(R.string.google_app_id);
		String gcmSenderId = GBApplication.getAppContext().getResources().getString(R.string.gcm_sender_id);
		String apiKeyId = GBApplication.getAppContext().getResources().getString(R.string.google_api_key);
		String projectId = GBApplication.getAppContext().getResources().getString(R.string.project_id);

		return Utils.isStringValid(googleAppId) &&
				Utils.isStringValid(gcmSenderId) &&
				Utils.isStringValid(apiKeyId) &&
				Utils.isStringValid(projectId) &&
				!googleAppId.contentEquals("000000000") &&
				!gcmSenderId.contentEquals("00000000") &&
				!apiKeyId.contentEquals("none") &&
				!projectId.contentEquals("00000000");
	}

	public long getTimeInBackground() {
		return mTimeInBackground;
	}

	/**
	 * MD5 of the stored UDID joined with the given id, so the same id gives the same value on one
	 * device.
	 */
	public String getContextUUID(String id) {
		return CryptoHelper.toMD5(getDeviceUdid() + id);
	}

	public static void updateUserV1PushToken() {
		if(GBApplication.isSandboxApp()) return;
		new PushTokenUserV1UpdateTask().execute();
	}

	/**
	 * Runs the ping off the main thread and reports the outcome on the main thread through the
	 * listener.
	 */
	public static class StatsManagerPingAsyncTask extends AsyncTask<Void, Void, Boolean> {

		private PingListener listener;

		public StatsManagerPingAsyncTask(PingListener listen) {
			listener = listen;
		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Fills the device fields and geocodes before building the request, since
		 * getHttpParamsObviZoPing reads them. A non-2xx status or any exception counts as failure.
		 */
		@Override
		protected Boolean doInBackground(Void... params) {
			GBLog.important(TAG, "stats process begins");

			setDeviceInfos();
			reverseGeocode();

			try {
				// ping the stats API
				HttpResult httpResultObviZoPing = GBNetworkManager.instance().post(GBLinksManager.getAppBaseURL() + "/statsapi/stats/v2/", getHttpParamsObviZoPing());
				if(!httpResultObviZoPing.is2XX()){
					GBLog.w(TAG, "Impossible to submit POST request");
					return false;
				}

				//HTTP OK
				BufferedReader reader = new BufferedReader(new InputStreamReader(httpResultObviZoPing.getDownloadStream()));
				// Only the first line of the response body is parsed.
				String result = reader.readLine();
				reader.close();
				GBLog.important(TAG, "String received : " + result);

				return getResponseStatusBoolean(result);

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean response) {
			GBLog.i(TAG, "PING onPostExecute result: " + response);

			if(listener != null) {
				if (response)
					listener.onPingSuccessful();
				else
					listener.onPingFailed();
			}
		}
	}
}
