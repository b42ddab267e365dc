/*
 * Implements the content manager contract by passing every call unchanged to ContentV3Requests or
 * ContentV3RequestUtils, with no state or logic of its own. Restricted-item lookups come in sync
 * and async forms that report through listeners instead of return values, while accessibility
 * filtering and URL building return their results directly.
 */
package com.obvizo.v2.classicV3.module.implementations

import com.obvizo.v2.classicV3.core.data.content.ContentV3RequestUtils
import com.obvizo.v2.classicV3.core.data.content.ContentV3Requests
import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import com.obvizo.v2.core.data.content.OnRetrieveOneFVItemListener
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ContentManager

class GBClassicV3ContentManager : IClassicV3ContentManager {
    /**
     * aggregatedParams maps each key to a list of values; the sync and async variants take the
     * same arguments and differ only in which ContentV3Requests call receives them.
     */
    override fun getRestrictedItemsAggregateSync(aggregatedParams: Map<String, List<String>>,
                                          fvItemsListener: OnRetrieveFVItemsListener) {
        ContentV3Requests.getRestrictedItemsSync(aggregatedParams, fvItemsListener)
    }

    override fun getRestrictedItemsAggregateAsync(aggregatedParams: Map<String, List<String>>,
                                           fvItemsListener: OnRetrieveFVItemsListener) {
        ContentV3Requests.getRestrictedItemsAsync(aggregatedParams, fvItemsListener)
    }

    override fun getAccessibleItems(sourceList: List<GBItem>): List<GBItem> {
        return ContentV3Requests.getAccessibleItems(sourceList)
    }

    override fun getOneRestrictedItemSync(sectionId: String,
                                   itemId: String,
                                   fvItemListener: OnRetrieveOneFVItemListener) {
        ContentV3Requests.getOneRestrictedItemSync(sectionId, itemId, fvItemListener)
    }

    override fun getGetItemUrl(sectionId: String, itemId: String): String {
        return ContentV3RequestUtils.getGetItemUrl(sectionId, itemId)
    }
}
