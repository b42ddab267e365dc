package com.android.billingclient.api;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing client (not served): the store is the backend stand-in's
 * "playstore" routes at the address it is given. It lists the store's subscription products and
 * records each purchase flow as a purchase that the store answers unpaid. Calls are blocking:
 * run them off the main thread.
 */
public class BillingClient {

	/**
	 * Told of the purchases a billing flow made.
	 */
	public interface PurchasesUpdatedListener {
		void onPurchasesUpdated(List<Purchase> purchases);
	}

	/**
	 * A subscription product of the store.
	 */
	public static final class SkuDetails {
		private final JSONObject mJson;

		SkuDetails(JSONObject json) {
			mJson = json;
		}

		public String getSku() {
			return mJson.optString("product_id");
		}

		public String getTitle() {
			return mJson.optString("title");
		}

		public String getDescription() {
			return mJson.optString("description");
		}

		public String getPrice() {
			return mJson.optString("price");
		}

		public String getSubscriptionPeriod() {
			return mJson.optString("subscription_period");
		}

		public String getFreeTrialPeriod() {
			return mJson.optString("trial_period");
		}
	}

	/**
	 * A purchase of the store account, with its token and its state.
	 */
	public static final class Purchase {
		public static final int PURCHASED = 1;
		public static final int PENDING = 2;

		private final JSONObject mJson;

		Purchase(JSONObject json) {
			mJson = json;
		}

		public String getSku() {
			return mJson.optString("product_id");
		}

		public String getPurchaseToken() {
			return mJson.optString("purchase_token");
		}

		public int getPurchaseState() {
			return "paid".equals(mJson.optString("state")) ? PURCHASED : PENDING;
		}
	}

	private final String mStoreUrl;
	private final PurchasesUpdatedListener mListener;

	/**
	 * @param storeUrl the store's address, ending with a slash
	 */
	public BillingClient(String storeUrl, PurchasesUpdatedListener listener) {
		mStoreUrl = storeUrl;
		mListener = listener;
	}

	/**
	 * @return the store's products among these ids, in the store's order
	 */
	public List<SkuDetails> querySkuDetails(List<String> skus) throws IOException, JSONException {
		List<SkuDetails> details = new ArrayList<>();
		JSONArray products = new JSONObject(call("GET", "products/", null)).optJSONArray("products");
		for (int i = 0; products != null && i < products.length(); i++) {
			JSONObject product = products.optJSONObject(i);
			if (skus.contains(product.optString("product_id"))) {
				details.add(new SkuDetails(product));
			}
		}
		return details;
	}

	/**
	 * Buys the product: the store records the purchase and answers it with its state.
	 */
	public void launchBillingFlow(Activity activity, String sku) throws IOException, JSONException {
		JSONObject body = new JSONObject().put("product_id", sku);
		List<Purchase> purchases = new ArrayList<>();
		purchases.add(new Purchase(new JSONObject(call("POST", "purchases/", body.toString()))));
		mListener.onPurchasesUpdated(purchases);
	}

	/**
	 * @return the purchases of the store account, with their current state
	 */
	public List<Purchase> queryPurchases() throws IOException, JSONException {
		List<Purchase> purchases = new ArrayList<>();
		JSONArray list = new JSONObject(call("GET", "purchases/", null)).optJSONArray("purchases");
		for (int i = 0; list != null && i < list.length(); i++) {
			purchases.add(new Purchase(list.optJSONObject(i)));
		}
		return purchases;
	}

	private String call(String method, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(mStoreUrl + path).openConnection();
		try {
			connection.setRequestMethod(method);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (connection.getResponseCode() / 100 != 2) {
				throw new IOException("Store answered " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				in.transferTo(bytes);
				return bytes.toString(StandardCharsets.UTF_8.name());
			}
		} finally {
			connection.disconnect();
		}
	}
}
