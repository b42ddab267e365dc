/*
 * Builds the app info request URL as the base URL, then "/v1/front/app/", then the webzine id.
 */
package com.obvizo.v2.core.data.appinfo

import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.Settings

object ClassicAppInfoRequestUtils {

    /**
     * A getter, so each call reads the base URL anew.
     */
    private val API_URL get() = GBLinksManager.getAppBaseURL() + "/v1/front/"
    private const val APP_PATH_URL_FORMAT = "app/%s"

    fun getAppInfoUrl(): String {
        return String.format(
            API_URL
                    + APP_PATH_URL_FORMAT,
            Settings.getWebzineid()
        )
    }

}
