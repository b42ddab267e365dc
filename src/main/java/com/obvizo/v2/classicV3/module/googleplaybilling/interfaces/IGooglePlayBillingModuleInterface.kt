/*
 * Declares the billing operations a bridge implementation must supply: setup with a purchase
 * result listener, launching a purchase flow for one product, loading product details into
 * observable live data, querying purchases, and resetting.
 */
package com.obvizo.v2.classicV3.module.googleplaybilling.interfaces

import android.app.Activity
import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.classicV3.core.subscriptions.interfaces.OnSubscriptionPurchaseResultListener
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.core.data.models.GBAppInfoProduct

import java.util.ArrayList

interface IGooglePlayBillingModuleInterface {
    fun initSubscriptionManager(context: Context, listener: OnSubscriptionPurchaseResultListener)
    fun launchSubscriptionFlow(context: Activity, productId: String)
    fun getSubscriptionSkuDetails(): MutableLiveData<ArrayList<GBSkuDetails>>
    /**
     * Suspending, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun querySkuDetails(subscriptionsProducts: ArrayList<GBAppInfoProduct>)
    fun queryPurchases()
    fun resetManager()
}
