package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.GBApplication
import com.obvizo.v2.data.Settings

/**
 * Centralize the URLs used to request items.
 */
object ContentV3RequestUtils {

    /**
     * Returns the url used to get a single item from a section.
     *
     * @param sectionId the id of the section the item is from.
     * @param itemId the id of the item.
     */
    fun getGetItemUrl(sectionId: String, itemId: String): String {
        // Path segments are webzine id, section id, then item id, in that order; values are
        // inserted as given, with no URL encoding.
        return String.format(
            com.obvizo.v2.core.data.links.GBLinksManager.getAppBaseURL() + "/front/restricted/get_item/%s/%s/%s/",
            Settings.getWebzineid(),
            sectionId,
            itemId
        )
    }

    val itemsAggregateUrl: String
        get() {
            return String.format(
                com.obvizo.v2.core.data.links.GBLinksManager.getAppBaseURL() + "/front/restricted/items_aggregate/%s/",
                Settings.getWebzineid()
            )
        }

    /**
     * Each key maps to its ids joined by commas, e.g. {"a": ["1","2"]} gives "1,2"; a null or
     * empty list gives "". An empty input map gives an empty result, so "local" is never added.
     */
    fun getItemsAggregateParams(aggregatedParams: Map<String, List<String>>): Map<String, String> {
        val params: MutableMap<String, String> = HashMap()

        //Query all the sections
        for (key in aggregatedParams.keys) {
            val sectionIds = aggregatedParams[key]
            val sectionsBuilder = StringBuilder()
            if (sectionIds != null) {
                for (i in sectionIds.indices) {
                    sectionsBuilder.append(sectionIds[i])

                    //If it's not the last value, we append a comma
                    if (i != sectionIds.indices.last) sectionsBuilder.append(",")
                }
            }

            //Set it as the parameter for section
            params[key] = sectionsBuilder.toString()

            //Sandbox apps flag the request as local
            if (GBApplication.isSandboxApp()) {
                // Set inside the loop, so it is written once per key; a key named "local" would be
                // overwritten.
                params["local"] = "1"
            }
        }
        return params
    }
}
