package com.obvizo.v2.core.loyalty.data;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.DiskCache;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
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
 * The loyalty (punch cards, gifts) backend, and the user's loyalty data cached. The gifts of a
 * section are those of its content source that the device has not redeemed yet and that have not
 * expired; the backend keeps the gifts the device redeemed, with their date.
 */
public class LoyaltyManager {

	private static final String TAG = LoyaltyManager.class.getSimpleName();

	/**
	 * Told on the main thread of the gifts of an answer, or of its failure (null)
	 */
	public interface GiftsListener {
		void onGiftsRetrieved(List<GBGiftDetail> gifts);
	}

	private static LoyaltyManager mInstance;

	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	// The gifts last given by the backend, by id, for their detail
	private final Map<String, GBGiftDetail> mGifts = new HashMap<>();

	public static synchronized LoyaltyManager instance() {
		if (mInstance == null) {
			mInstance = new LoyaltyManager();
		}
		return mInstance;
	}

	/**
	 * Forgets the user's cached loyalty data, e.g. when the user logs out.
	 */
	public void clearCache(Context context) {
		new DiskCache(GBApplication.getSandboxDirPrefix() + "loyalty").clear();
		mGifts.clear();
	}

	/**
	 * @param redeemed true for the gifts the device redeemed, false for those it may redeem
	 */
	public void getGifts(String sectionId, boolean redeemed, GiftsListener listener) {
		Uri.Builder builder = getSectionUri(sectionId);
		if (builder == null) {
			deliver(listener, null);
			return;
		}
		builder.appendQueryParameter("list", redeemed ? "redeemed" : "available").appendQueryParameter("udid", StatsManager.getDeviceUdid());
		request(builder.build().toString(), null, listener);
	}

	/**
	 * Redeems a gift; the answer is the list of the redeemed gifts.
	 */
	public void redeemGift(String sectionId, String giftId, GiftsListener listener) {
		Uri.Builder builder = getSectionUri(sectionId);
		if (builder == null) {
			deliver(listener, null);
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("action", "redeem");
		params.put("gift_id", giftId);
		params.put("udid", StatsManager.getDeviceUdid());
		request(builder.build().toString(), params, listener);
	}

	/**
	 * @return a gift the backend gave, or null
	 */
	public GBGiftDetail getGiftFromCache(String giftId) {
		return mGifts.get(giftId);
	}

	private static Uri.Builder getSectionUri(String sectionId) {
		return DataManager.getContentSourceUri(sectionId, Settings.getGbsettingsSectionsContentsourceObject(sectionId));
	}

	/**
	 * The answer is {"stat": "ok", "gifts": [...]}.
	 */
	private void request(final String url, final Map<String, String> postParams, final GiftsListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				List<GBGiftDetail> gifts = null;
				HttpResult result = postParams != null ? GBNetworkManager.instance().post(url, postParams) : GBNetworkManager.instance().get(url, null);
				try {
					if (result.is2XX()) {
						JSONObject json = new JSONObject(Utils.getTextFromStream(result.getDownloadStream()));
						JSONArray giftsJson = json.optJSONArray("gifts");
						if ("ok".equals(json.optString("stat")) && giftsJson != null) {
							gifts = new ArrayList<>();
							for (int i = 0; i < giftsJson.length(); i++) {
								gifts.add(new GBGiftDetail(giftsJson.getJSONObject(i)));
							}
						}
					}
				} catch (Exception e) {
					GBLog.e(TAG, "Invalid gifts from " + url, e);
				}
				deliver(listener, gifts);
			}
		});
	}

	private void deliver(final GiftsListener listener, final List<GBGiftDetail> gifts) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (gifts != null) {
					for (GBGiftDetail gift : gifts) {
						mGifts.put(gift.getId(), gift);
					}
				}
				listener.onGiftsRetrieved(gifts);
			}
		});
	}
}
