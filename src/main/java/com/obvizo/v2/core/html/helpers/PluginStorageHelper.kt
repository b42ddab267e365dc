/*
 * Provides key-value storage for plugins in one SharedPreferences file, named by the sandbox
 * prefix plus "preferences_name". Each operation reads its key, item or callback name from a JSON
 * parameter string. The read operations return a StorageResult pairing the stored text with the
 * callback name, so the caller can deliver it. They return null when there is no activity or the
 * parameters fail validation. Writes use commit, so they are saved before the method returns.
 */
package com.obvizo.v2.core.html.helpers

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.html.utils.PluginUtils

class PluginStorageHelper {

    /**
     * Holds the text to hand back and the name of the callback that should receive it.
     */
    data class StorageResult(val values: String = "", val callback: String = "")

    companion object {
        @JvmName("getStorageItem")
        fun getStorageItem(activity: Activity?, params: String): StorageResult? {
            val key: String = PluginUtils.getStringFromParams(params, "key")
            val callback: String = PluginUtils.getStringFromParams(params, "callback")

            // Both the key and the callback name must pass Utils.areStringValid, or no result is
            // produced.
            return if (activity != null && Utils.areStringValid(key, callback)) {
                val settings: SharedPreferences = activity.getSharedPreferences(GBApplication.getSandboxDirPrefix() + "preferences_name", Context.MODE_PRIVATE)
                // A key that was never stored reads as an empty string.
                StorageResult(settings.getString(key, "")!!, callback)
            } else null

        }

        // Returns all stored keys as a comma-separated list
        @JvmName("getAllStorageKeys")
        fun getAllStorageKeys(activity: Activity?, params: String): StorageResult? {
            val callback: String = PluginUtils.getStringFromParams(params, "callback")
            return if (activity != null && Utils.isStringValid(callback)) {
                val settings: SharedPreferences = activity.getSharedPreferences(GBApplication.getSandboxDirPrefix() + "preferences_name", Context.MODE_PRIVATE)
                // The keys follow the map's own iteration order, which is not sorted.
                val map: Map<String, *> = settings.all
                var values = ""
                var i = 0
                // With keys a, b and c the result is "a,b,c"; an empty file gives "" but still
                // returns a result with the callback.
                for (s in map.entries) {
                    values += s.key

                    // The counter i stops a comma being added after the last key.
                    if (i != map.size - 1) {
                        values += ","
                    }
                    i++
                }
                StorageResult(values,callback)
            } else null

        }

        @JvmName("setStorageItem")
        fun setStorageItem(activity: Activity?, params: String) {
            val key: String = PluginUtils.getStringFromParams(params, "key")
            val item: String = PluginUtils.getStringFromParams(params, "item")

            // Only the key and the raw params are checked, so a missing "item" stores an empty
            // string under the key.
            if (activity != null && Utils.areStringValid(key, params)) {
                val editor: SharedPreferences.Editor = activity.getSharedPreferences(GBApplication.getSandboxDirPrefix() + "preferences_name", Context.MODE_PRIVATE).edit()
                editor.putString(key, item)
                editor.commit()
            }
        }

        @JvmName("removeStorageItem")
        fun removeStorageItem(activity: Activity?, params: String) {
            val key: String = PluginUtils.getStringFromParams(params, "key")
            if (activity != null && Utils.isStringValid(key)) {
                val editor: SharedPreferences.Editor = activity.getSharedPreferences(GBApplication.getSandboxDirPrefix() + "preferences_name", Context.MODE_PRIVATE).edit()
                editor.remove(key)
                editor.commit()
            }
        }

        @JvmName("clearStorage")
        fun clearStorage(activity: Activity?) {
            if (activity != null) {
                val editor: SharedPreferences.Editor = activity.getSharedPreferences(GBApplication.getSandboxDirPrefix() + "preferences_name", Context.MODE_PRIVATE).edit()
                // Removes every key in this storage file only; other preference files are
                // untouched.
                editor.clear()
                editor.commit()
            }
        }
    }
}
