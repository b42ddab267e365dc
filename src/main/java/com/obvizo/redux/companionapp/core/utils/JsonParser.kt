package com.obvizo.redux.companionapp.core.utils

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature

/**
 * Converts actions and states to JSON for the companion app's viewers.
 */
object JsonParser {

    private val mMapper = ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)

    /**
     * Null when the object cannot be converted; callers then show its text instead.
     */
    fun converToJSON(obj: Any?): String? {
        return try {
            mMapper.writeValueAsString(obj)
        } catch (e: Exception) {
            null
        }
    }
}
