/*
 * Builds a localized error message from a JSON description: a "variable" that names a language
 * string, plus a "tokens" array of objects. getErrorMessage looks up that string and applies each
 * token in order, replacing the token's first key other than "type" with its value, so later
 * tokens act on the output of earlier ones. Price and weight tokens are formatted through the
 * commerce module only when it is activated and the value passes the validity check; otherwise
 * those placeholders stay in the text.
 */
package com.obvizo.v2.core.common.banner_message

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.modules.commerce.GBCommerceModuleManager
import org.json.JSONObject

class ErrorDescriptionExtended(jsonObject: JSONObject?) {

    private val JSON_VARIABLE = "variable"
    private val JSON_TOKENS = "tokens"
    private val JSON_TYPE = "type"

    private val tokenList: ArrayList<JSONObject?> = ArrayList()
    private var variable: String? = null

    init {
        if (jsonObject != null) {
            // optString gives an empty string when "variable" is absent.
            variable = jsonObject.optString(JSON_VARIABLE)

            val listObject = jsonObject.optJSONArray(JSON_TOKENS)
            if (listObject != null && listObject.length() > 0) {
                for (i in 0..(listObject.length() - 1)) {
                    // Entries that are not objects are added as null.
                    tokenList.add(listObject.optJSONObject(i))
                }
            }
        }
    }

    enum class TokenType(var value: String) {
        STRING_REPLACEMENT("string_replacement"),
        PRICE("price"),
        WEIGHT("weight"),
        /**
         * Matches tokens with no "type" key, because optString returns an empty string for a
         * missing key.
         */
        EMTPY(""),
        UNKNOWN("unknown")
    }

    private fun isKeyDynamic(key: String): Boolean {
        return key != JSON_TYPE
    }

    /**
     * Returns whichever non-"type" key keys() yields first, so a token with several placeholder
     * keys uses only one; a token holding only "type" gives an empty string.
     */
    private fun getKeyDynamic(jsonToken: JSONObject): String {
        jsonToken.keys().forEach {
            if (isKeyDynamic(it)) {
                return it
            }
        }

        return ""
    }

    /**
     * Example: {"type":"string_replacement","%name%":"Bob"} applied to "Hello %name%" gives "Hello
     * Bob".
     */
    private fun replaceTokenFromString(jsonToken: JSONObject, errorMessage: String): String {
        var replacedErrorMessage = errorMessage
        val key = getKeyDynamic(jsonToken)
        val token = jsonToken.optString(key)
        val type = jsonToken.optString(JSON_TYPE)

        when (type) {
            TokenType.EMTPY.value, TokenType.STRING_REPLACEMENT.value,
            TokenType.UNKNOWN.value -> replacedErrorMessage = errorMessage.replace(key, token)

            TokenType.PRICE.value -> {
                if (GBCommerceModuleManager().isModuleActivated() && Utils.isStringValid(token)) {
                    val newToken = GBCommerceModuleManager().bridgeImplementation.commerceUtils.getFormattedPrice(token.toDouble())
                    replacedErrorMessage = errorMessage.replace(key, newToken)
                }
            }

            TokenType.WEIGHT.value -> {
                if (GBCommerceModuleManager().isModuleActivated() && Utils.isStringValid(token)) {
                    val newToken = GBCommerceModuleManager().bridgeImplementation.commerceUtils.getFormattedWeight(token.toDouble())
                    replacedErrorMessage = errorMessage.replace(key, newToken)
                }
            }

            else -> replacedErrorMessage = errorMessage.replace(key, token)
        }

        return replacedErrorMessage
    }

    fun getErrorMessage(): String? {
        var errorMessage = Languages.getLanguageString(variable)

        // When the lookup fails the check or there are no tokens, the looked-up string is returned
        // unchanged.
        if (Utils.isStringValid(errorMessage) && tokenList.isNotEmpty()) {
            tokenList.forEach { jsonToken ->
                errorMessage = replaceTokenFromString(jsonToken!!, errorMessage)
            }
        }

        return errorMessage
    }
}
