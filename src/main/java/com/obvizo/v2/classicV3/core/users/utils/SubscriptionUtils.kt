package com.obvizo.v2.classicV3.core.users.utils

/**
 * Rules on the user's subscriptions.
 */
object SubscriptionUtils {

    /**
     * True when the user holds at least one of the subscriptions that give access.
     */
    fun areSubscriptionsMatching(userSubscriptions: ArrayList<String>?, availableSubscriptions: List<String>): Boolean {
        return userSubscriptions?.any { availableSubscriptions.contains(it) } ?: false
    }
}
