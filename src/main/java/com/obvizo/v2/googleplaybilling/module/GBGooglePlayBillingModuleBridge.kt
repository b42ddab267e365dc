/*
 * Adapts a BillingClient to the app's billing module interface. initSubscriptionManager must run
 * first: it builds the client against a store path made from the settings and routes the client's
 * purchase callback, converted to GBPurchase, to the listener. querySkuDetails maps products to
 * their store ids, queries the client and posts the converted details to the LiveData that
 * getSubscriptionSkuDetails exposes. queryPurchases and launchSubscriptionFlow each run on a new
 * IO coroutine. Before initialisation the client is null, and every call does nothing.
 */
package com.obvizo.v2.googleplaybilling.module

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.obvizo.v2.classicV3.core.subscriptions.interfaces.OnSubscriptionPurchaseResultListener
import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.module.googleplaybilling.interfaces.IGooglePlayBillingModuleInterface
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.models.GBAppInfoProduct
import com.obvizo.v2.data.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Bridge of the Play Billing module, loaded by class name by GBGooglePlayBillingModuleManager: the
 * billing client of the app's store (at the settings' base URL), its products as GBSkuDetails and
 * its purchases as GBPurchase.
 */
class GBGooglePlayBillingModuleBridge : IGooglePlayBillingModuleInterface {

    private val TAG = "GBGooglePlayBillingModuleBridge"
    /**
     * Starts as an empty list, so observers get an empty list before any query, and resetManager
     * brings it back to empty.
     */
    private val mSkuDetails = MutableLiveData<ArrayList<GBSkuDetails>>(arrayListOf())
    private var mBillingClient: BillingClient? = null
    /**
     * Kept only for queryPurchases; the client's own purchase callback uses the listener captured
     * when the client was created.
     */
    private var mListener: OnSubscriptionPurchaseResultListener? = null

    override fun initSubscriptionManager(context: Context, listener: OnSubscriptionPurchaseResultListener) {
        mListener = listener
        // The path is the base URL, then /playstore/, the webzine id and a trailing slash.
        mBillingClient = BillingClient(Settings.getBaseUrl() + "/playstore/" + Settings.getWebzineid() + "/") { purchases ->
            listener.onPurchasesResult(purchases.map { toGBPurchase(it) })
        }
    }

    override fun launchSubscriptionFlow(context: Activity, productId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                mBillingClient?.launchBillingFlow(context, productId)
            } catch (e: Exception) {
                GBLog.e(TAG, "Purchase flow failed", e)
            }
        }
    }

    override fun getSubscriptionSkuDetails(): MutableLiveData<ArrayList<GBSkuDetails>> = mSkuDetails

    override suspend fun querySkuDetails(subscriptionsProducts: ArrayList<GBAppInfoProduct>) {
        try {
            // A null client ends the call here without posting, so the last posted list stays.
            val details = withContext(Dispatchers.IO) { mBillingClient?.querySkuDetails(subscriptionsProducts.map { it.storeId }) } ?: return
            mSkuDetails.postValue(ArrayList(details.map {
                GBSkuDetails(it.sku, it.title, it.description, it.price, it.subscriptionPeriod, it.freeTrialPeriod)
            }))
        } catch (e: Exception) {
            GBLog.e(TAG, "Products query failed", e)
        }
    }

    override fun queryPurchases() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val purchases = mBillingClient?.queryPurchases() ?: return@launch
                mListener?.onPurchasesResult(purchases.map { toGBPurchase(it) })
            } catch (e: Exception) {
                GBLog.e(TAG, "Purchases query failed", e)
            }
        }
    }

    override fun resetManager() {
        mSkuDetails.postValue(arrayListOf())
    }

    /**
     * Any purchase state other than PURCHASED gives false.
     */
    private fun toGBPurchase(purchase: BillingClient.Purchase) =
        GBPurchase(purchase.sku, purchase.purchaseToken, purchase.purchaseState == BillingClient.Purchase.PURCHASED)
}
