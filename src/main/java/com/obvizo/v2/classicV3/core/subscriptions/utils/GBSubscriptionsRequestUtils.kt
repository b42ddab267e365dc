/*
 * Builds the endpoint URLs and JSON bodies for the purchase requests: acknowledging a purchase,
 * checking whether purchases can be restored, transferring a subscription and bulk login. Each URL
 * method joins Settings.getBaseUrl() with a path template whose %s is filled with
 * Settings.getWebzineid(). Both values are read at call time, so a change to either setting shows
 * up in the next URL built. Each params method sends its purchase identifiers as a JSON array
 * under the key "purchase_ids".
 */
package com.obvizo.v2.classicV3.core.subscriptions.utils

import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase
import com.obvizo.v2.data.Settings

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object GBSubscriptionsRequestUtils {

    /**
     * Each path template takes exactly one %s, the webzine id, and the URL methods put the base
     * URL in front of it.
     */
    private const val ACKNOWLEDGE_PURCHASE = "/userapi/v3/front/%s/restricted/validate/android/"
    private const val IS_RESTORABLE = "/userapi/v3/front/%s/restricted/is_restorable/"
    private const val SUBSCRIPTION_TRANSFER = "/userapi/v3/front/%s/restricted/transfer/android/"
    private const val BULK_LOGIN = "/userapi/v3/front/%s/anonymous/bulk/login/"

    fun acknowledgePurchaseUrl(): String {
        return Settings.getBaseUrl() + String.format(ACKNOWLEDGE_PURCHASE, Settings.getWebzineid())
    }

    fun isRestorableUrl(): String {
        return Settings.getBaseUrl() + String.format(IS_RESTORABLE, Settings.getWebzineid())
    }

    fun getIsRestorableParams(purchaseList: ArrayList<GBPurchase>): JSONObject {
        val params = JSONObject()
        val array = JSONArray()
        try {
            // Tokens are added in list order, and an empty list still yields {"purchase_ids": []}.
            for (purchase in purchaseList) {
                array.put(purchase.getPurchaseToken())
            }
            params.put("purchase_ids", array)
        } catch (e: JSONException) {
        }

        return params
    }

    fun subscriptionTransferUrl(): String {
        return Settings.getBaseUrl() + String.format(SUBSCRIPTION_TRANSFER, Settings.getWebzineid())
    }

    /**
     * Unlike the two other params methods, the identifiers arrive as plain strings and are copied
     * as they are, not read from GBPurchase.
     */
    fun getSubscriptionTransferParams(purchaseList: ArrayList<String>): JSONObject {
        val params = JSONObject()
        val array = JSONArray()
        try {
            for (purchase in purchaseList) {
                array.put(purchase)
            }
            params.put("purchase_ids", array)
        } catch (e: JSONException) {
        }

        return params
    }

    fun bulkLoginUrl(): String {
        return Settings.getBaseUrl() + String.format(BULK_LOGIN, Settings.getWebzineid())
    }

    fun getBulkLoginParams(purchaseList: ArrayList<GBPurchase>): JSONObject {
        val params = JSONObject()
        val array = JSONArray()
        try {
            for (purchase in purchaseList) {
                array.put(purchase.getPurchaseToken())
            }
            params.put("purchase_ids", array)
        } catch (e: JSONException) {
        }

        return params
    }
}
