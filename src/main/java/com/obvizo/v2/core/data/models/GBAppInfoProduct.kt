package com.obvizo.v2.core.data.models

import org.json.JSONObject

/**
 * A subscription product of the app info ("products", by store id): the id of its texts in the
 * settings (gbsettings.subscriptions).
 */
class GBAppInfoProduct(val storeId: String, jsonObject: JSONObject) {

    val productSettingsId: String? = jsonObject.optString("product_settings_id").takeIf { it.isNotEmpty() }
}
