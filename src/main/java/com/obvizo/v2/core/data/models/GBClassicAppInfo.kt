package com.obvizo.v2.core.data.models

import org.json.JSONObject

/**
 * The app's information from the backend's app info service.
 */
class GBClassicAppInfo(val jsonObject: JSONObject) {

    /**
     * E-mail address that users write to, null when the app has none.
     */
    val contactMail: String? = jsonObject.optString("contact_mail").takeIf { it.isNotEmpty() }

    val inAppPurchaseEnabled: Boolean? = if (jsonObject.has("in_app_purchase_enabled")) jsonObject.optBoolean("in_app_purchase_enabled") else null

    val iapAdsDisabledForSubscribers: Boolean? = if (jsonObject.has("iap_ads_disabled_for_subscribers")) jsonObject.optBoolean("iap_ads_disabled_for_subscribers") else null

    /**
     * The subscription products sold in the app, by store product id.
     */
    val products: Map<String, GBAppInfoProduct> = jsonObject.optJSONObject("products")?.let { json ->
        json.keys().asSequence().associateWith { GBAppInfoProduct(it, json.getJSONObject(it)) }
    } ?: emptyMap()
}
