package com.obvizo.redux.companionapp.models

import org.json.JSONException
import org.json.JSONObject

/**
 * One recorded action: its payload and the state of its store before and after it was reduced,
 * each as text and as JSON when it could be converted.
 */
class GlobalActionEntity {
    var mActionID: String = ""
    var mStoreID: String = ""
    var mActionName: String = ""
    var mPayload: String = ""
    var mPayloadJSON: String? = null
    var mOnCreationTimestamp: Long = 0
    var mOnReduceTimestamp: Long = 0
    var mPreviousState: String = ""
    var mPreviousStateJSON: String? = null
    var mReducedState: String = ""
    var mReducedStateJSON: String? = null

    /**
     * The value of a top-level key of the payload JSON, null when it is absent or there is no JSON.
     */
    fun getPayloadValueForKey(key: String): String? {
        val json = mPayloadJSON ?: return null
        return try {
            val payload = JSONObject(json)
            if (payload.has(key) && !payload.isNull(key)) payload.get(key).toString() else null
        } catch (e: JSONException) {
            null
        }
    }
}
