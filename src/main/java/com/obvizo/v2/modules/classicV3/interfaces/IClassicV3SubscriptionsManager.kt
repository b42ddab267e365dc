package com.obvizo.v2.modules.classicV3.interfaces

import android.content.Context
import androidx.lifecycle.LiveData

/**
 * The V3 user's subscriptions, and the ways to subscribe.
 */
interface IClassicV3SubscriptionsManager {

    val isUserSubscribed: Boolean

    /**
     * The ids of the user's subscriptions
     */
    val userSubscriptions: ArrayList<String>

    /**
     * The ids of the user's subscriptions, updated when they change
     */
    val userSubscriptionsLiveData: LiveData<ArrayList<String>>

    /**
     * Opens the subscription landing page.
     */
    fun initSubscriptionNavigation(context: Context, showCurrentSubscription: Boolean)

    /**
     * Asks the store for the device's purchases, whose paid ones the server checks.
     */
    fun queryPurchases()
}
