package com.obvizo.v2.modules.classicV3.interfaces

import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import com.obvizo.v2.core.data.content.OnRetrieveOneFVItemListener
import com.obvizo.v2.core.data.models.content.GBItem

/**
 * The restricted content: the full versions of the items that the user's subscriptions open.
 */
interface IClassicV3ContentManager {

    fun getRestrictedItemsAggregateSync(aggregatedParams: Map<String, List<String>>, fvItemsListener: OnRetrieveFVItemsListener)

    fun getRestrictedItemsAggregateAsync(aggregatedParams: Map<String, List<String>>, fvItemsListener: OnRetrieveFVItemsListener)

    /**
     * The items of a list, each restricted one replaced by its full version when the user may read it.
     */
    fun getAccessibleItems(sourceList: List<GBItem>): List<GBItem>

    fun getOneRestrictedItemSync(sectionId: String, itemId: String, fvItemListener: OnRetrieveOneFVItemListener)

    fun getGetItemUrl(sectionId: String, itemId: String): String
}
