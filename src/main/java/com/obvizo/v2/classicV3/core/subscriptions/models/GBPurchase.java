package com.obvizo.v2.classicV3.core.subscriptions.models;

/**
 * A purchase of the device's store account: the product bought, the store's token of the
 * purchase, and whether the store has it paid.
 */
public class GBPurchase {

	private final String mProductId;
	private final String mPurchaseToken;
	private final boolean mIsPaid;

	public GBPurchase(String productId, String purchaseToken, boolean isPaid) {
		mProductId = productId;
		mPurchaseToken = purchaseToken;
		mIsPaid = isPaid;
	}

	public String getProductId() {
		return mProductId;
	}

	public String getPurchaseToken() {
		return mPurchaseToken;
	}

	public boolean isPaid() {
		return mIsPaid;
	}
}
