/*
 * Turns a JSON parameter string from a plugin into an HTTP request and runs it through
 * PluginHttpRequestAsyncTask. The listener and the success and error callback names go to the task
 * with the request, so they decide how results return to the caller.
 */
package com.obvizo.v2.core.html.helpers

import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.html.network.PluginHttpRequestAsyncTask
import com.obvizo.v2.core.html.utils.PluginUtils
import org.json.JSONException
import org.json.JSONObject

class PluginRequestHelper {
    companion object {
        private val TAG = "PluginRequestHelper"

        fun startGbHttpRequest(postParams: String, listener: PluginHttpRequestAsyncTask.PluginHttpRequestCallback) {
            GBLog.v(TAG, "startGbHttpRequest")

            // Each missing key comes back as an empty string from getStringFromParams and is
            // passed on as empty rather than stopping the request.
            val url: String = PluginUtils.getStringFromParams(postParams, "url")
            val method: String = PluginUtils.getStringFromParams(postParams, "method")
            val successCallback: String = PluginUtils.getStringFromParams(postParams, "successCallback")
            val errorCallback: String = PluginUtils.getStringFromParams(postParams, "errorCallback")

            var params = ""
            var headers = ""

            try {
                // If postParams is not valid JSON, both params and headers stay empty, but the
                // request below is still started.
                val jsonObject = JSONObject(postParams)
                // optString gives an empty string for a missing key, and for a nested object or
                // array it gives that value's JSON text, so the task receives params and headers
                // as strings.
                params = jsonObject.optString("params")
                try {
                    headers = jsonObject.optString("headers")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            PluginHttpRequestAsyncTask(url, headers, params, method, successCallback, errorCallback, listener).execute()
        }
    }
}
