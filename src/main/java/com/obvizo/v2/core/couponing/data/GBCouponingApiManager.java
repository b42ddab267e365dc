package com.obvizo.v2.core.couponing.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The couponing backend, and the user's coupons cached. The coupons of a section are those of its
 * content source; the backend keeps the coupons the device saved and used, and gives each coupon's
 * distance to the device's last known location.
 */
public class GBCouponingApiManager {

	private static final String TAG = GBCouponingApiManager.class.getSimpleName();

	/**
	 * The requests to the couponing backend: the lists of the user's coupons, and the actions on a
	 * coupon (each answers with the list it changes)
	 */
	public enum RequestType {
		GET_USER_AVAILABLE_COUPONS,
		GET_USER_FAVORITE_COUPONS,
		GET_USER_HISTORICAL_COUPONS,
		POST_ADD_FAVORITE_COUPON,
		POST_REMOVE_FAVORITE_COUPON,
		POST_USE_COUPON
	}

	/**
	 * Told on the main thread of the answer of a request
	 */
	public interface CouponingRequestListener {
		void onCouponingRequestSuccess(RequestType requestType, List<GBCoupon> coupons);

		void onCouponingRequestFailed(RequestType requestType);
	}

	private static GBCouponingApiManager mInstance;

	private final Context mContext;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private GBCouponingApiManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized GBCouponingApiManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new GBCouponingApiManager(context);
		}
		return mInstance;
	}

	/**
	 * Forgets the user's cached coupons, e.g. when the user logs out.
	 */
	public void clearCache() {
		new DiskCache(GBApplication.getSandboxDirPrefix() + "couponing").clear();
	}

	/**
	 * Asks for a list of the section's coupons: GET_USER_AVAILABLE_COUPONS, _FAVORITE_ or
	 * _HISTORICAL_.
	 */
	public void getCoupons(String sectionId, RequestType requestType, CouponingRequestListener listener) {
		Uri.Builder builder = getSectionUri(sectionId);
		if (builder == null) {
			deliver(listener, requestType, null);
			return;
		}
		builder.appendQueryParameter("list", getListName(requestType)).appendQueryParameter("udid", StatsManager.getDeviceUdid());
		Location location = getLastKnownLocation();
		if (location != null) {
			builder.appendQueryParameter("lat", String.valueOf(location.getLatitude())).appendQueryParameter("lng", String.valueOf(location.getLongitude()));
		}
		request(builder.build().toString(), null, requestType, listener);
	}

	/**
	 * Saves a coupon, removes it from the saved ones or uses it: POST_ADD_FAVORITE_COUPON,
	 * POST_REMOVE_FAVORITE_COUPON or POST_USE_COUPON.
	 */
	public void postCouponAction(String sectionId, RequestType requestType, GBCoupon coupon, CouponingRequestListener listener) {
		Uri.Builder builder = getSectionUri(sectionId);
		if (builder == null || coupon == null) {
			deliver(listener, requestType, null);
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("action", requestType == RequestType.POST_ADD_FAVORITE_COUPON ? "add_favorite"
				: requestType == RequestType.POST_REMOVE_FAVORITE_COUPON ? "remove_favorite" : "use");
		params.put("coupon_id", coupon.getId());
		params.put("udid", StatsManager.getDeviceUdid());
		Location location = getLastKnownLocation();
		if (location != null) {
			params.put("lat", String.valueOf(location.getLatitude()));
			params.put("lng", String.valueOf(location.getLongitude()));
		}
		request(builder.build().toString(), params, requestType, listener);
	}

	private static String getListName(RequestType requestType) {
		switch (requestType) {
			case GET_USER_FAVORITE_COUPONS:
				return "favorites";
			case GET_USER_HISTORICAL_COUPONS:
				return "historical";
			default:
				return "available";
		}
	}

	/**
	 * @return the address of the section's coupons (its content source), or null when it has none
	 */
	private static Uri.Builder getSectionUri(String sectionId) {
		return DataManager.getContentSourceUri(sectionId, Settings.getGbsettingsSectionsContentsourceObject(sectionId));
	}

	private Location getLastKnownLocation() {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * The answer is {"stat": "ok", "coupons": [...]}.
	 */
	private void request(final String url, final Map<String, String> postParams, final RequestType requestType, final CouponingRequestListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<GBCoupon> coupons = null;
				HttpResult result = postParams != null ? GBNetworkManager.instance().post(url, postParams) : GBNetworkManager.instance().get(url, null);
				try {
					if (result.is2XX()) {
						JSONObject json = new JSONObject(Utils.getTextFromStream(result.getDownloadStream()));
						JSONArray couponsJson = json.optJSONArray("coupons");
						if ("ok".equals(json.optString("stat")) && couponsJson != null) {
							coupons = new ArrayList<>();
							for (int i = 0; i < couponsJson.length(); i++) {
								coupons.add(new GBCoupon(couponsJson.getJSONObject(i)));
							}
						}
					}
				} catch (Exception e) {
					GBLog.e(TAG, "Invalid coupons from " + url, e);
				}
				deliver(listener, requestType, coupons);
			}
		});
	}

	private void deliver(final CouponingRequestListener listener, final RequestType requestType, final List<GBCoupon> coupons) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (coupons != null) {
					listener.onCouponingRequestSuccess(requestType, coupons);
				} else {
					listener.onCouponingRequestFailed(requestType);
				}
			}
		});
	}
}
