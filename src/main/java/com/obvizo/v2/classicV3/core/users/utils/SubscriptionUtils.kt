package com.obvizo.v2.classicV3.core.users.utils

import com.obvizo.v2.core.data.models.content.GBItem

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

    /**
     * The items of a list, each one replaced by its downloaded full version (same id) when there
     * is one; the others stay as they are.
     */
    fun getRestrictedFilteredList(sourceList: List<GBItem>, restrictedItems: List<GBItem>): List<GBItem> {
        return sourceList.map { item -> restrictedItems.firstOrNull { it.id == item.id } ?: item }
    }
}
