/*
 * Turns an error JSON object from the user API into a user-facing message and shows messages as
 * short toasts. createLocalizedErrorMessage logs the description and returns "" for blacklisted
 * codes. For any other code it looks up the message under the object's language key. showMessage
 * ignores "", so a blacklisted code ends up showing nothing.
 */
package com.obvizo.v2.classicV3.core.users.data

import android.widget.Toast

import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

object GBClassicUserV3ResponseUtils {

    private val TAG = "GBClassicUserV3ResponseUtils"
    private val ERROR_CODE = "error_code"
    private val ERROR_DESCRIPTION = "error_description"
    private val ERROR_LANG_VAR = "error_language_var"
    // Error codes for which no message is returned
    private val mBlackListErrorCode = arrayListOf("3104")

    fun createLocalizedErrorMessage(errorObject: JSONObject?): String {
        errorObject?.let {
            GBLog.e(TAG, "error description: ${it.optString(ERROR_DESCRIPTION, "no description")}")
            if (mBlackListErrorCode.contains(it.optString(ERROR_CODE)))
                return ""
            else {
                val langVar = it.optString(ERROR_LANG_VAR)
                // optString gives "" when a key is missing, so with no error_code the fallback
                // text ends in " - ".
                return getLocalizedMessage(langVar, "${Languages.getSomethingWrongHappened()} - ${it.optString(ERROR_CODE)}")
            }
        }
        return getErrorString()
    }

    private fun getLocalizedMessage(languageToken: String, defaultText: String?): String {
        // When Utils.isStringValid rejects defaultText, the error title becomes the fallback for
        // the lookup.
        return Languages.getLanguageByKey(languageToken, if (!Utils.isStringValid(defaultText)) getErrorString() else defaultText)
    }

    fun getErrorString(): String {
        return Languages.getErrorTitle()
    }

    fun showMessage(message: String) {
        if (message.isEmpty()) {
            return
        }
        // Posting to the main dispatcher lets callers on any thread trigger the toast.
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(GBApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
        }
    }
}
