package com.obvizo.v2.classicV3.core.subscriptions.interfaces

import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase

/**
 * Told of the store's answer to a purchase flow or a purchases query.
 */
interface OnSubscriptionPurchaseResultListener {
    fun onPurchasesResult(purchases: List<GBPurchase>)
}
