package com.obvizo.v2.classicV3.core.subscriptions.models;

/**
 * A subscription product as the store offers it: its id, texts, price and periods (ISO-8601,
 * e.g. "P1M", "P7D"; an empty trial period when the product has no trial).
 */
public class GBSkuDetails {

	private final String mProductId;
	private final String mTitle;
	private final String mDescription;
	private final String mPrice;
	private final String mSubscriptionPeriod;
	private final String mTrialPeriod;

	public GBSkuDetails(String productId, String title, String description, String price, String subscriptionPeriod, String trialPeriod) {
		mProductId = productId;
		mTitle = title;
		mDescription = description;
		mPrice = price;
		mSubscriptionPeriod = subscriptionPeriod;
		mTrialPeriod = trialPeriod;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getSubscriptionPeriod() {
		return mSubscriptionPeriod;
	}

	public String getTrialPeriod() {
		return mTrialPeriod;
	}
}
