/*
 * Fetches restricted content items through an authenticated GET to an aggregate endpoint and turns
 * the per-section JSON reply into GBItem lists. Each parsed item is also saved to the subscription
 * cache. getRestrictedItemsAggregate does the network and parsing work, and
 * getOneRestrictedItemAggregate narrows it to a single item. The sync and async entry points hand
 * their work to closure classes, which run inside runBlocking or on an IO coroutine.
 * getAccessibleItems depends on the sync path blocking until its listener has run.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.utils.SubscriptionUtils
import com.obvizo.v2.core.common.utils.ContentUtils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import com.obvizo.v2.core.data.content.OnRetrieveOneFVItemListener
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBItemFactory
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Methods that can be used to get restricted content
 */
object ContentV3Requests {

    private const val TAG = "ContentV3Requests"

    fun getRestrictedItemsSync(aggregatedParams: Map<String, List<String>>, fvItemsListener: OnRetrieveFVItemsListener) {
        // runBlocking holds the calling thread until the closure's coroutine completes, so
        // anything the closure does happens before this call returns.
        runBlocking(block = ContentV3RequestsGetRestrictedItemsSyncClosure(aggregatedParams, fvItemsListener))
    }

    fun getRestrictedItemsAsync(aggregatedParams: Map<String, List<String>>, fvItemsListener: OnRetrieveFVItemsListener) {
        // The coroutine starts in a fresh IO scope that no caller owns, so this returns at once
        // and the work cannot be cancelled from here.
        CoroutineScope(Dispatchers.IO).launch(block = ContentV3RequestsGetRestrictedItemsAsyncClosure(aggregatedParams, fvItemsListener))
    }

    /**
     * Returns sourceList untouched when it yields no aggregation map; otherwise returns whatever
     * SubscriptionUtils.getRestrictedFilteredList builds from the downloaded restricted items.
     */
    fun getAccessibleItems(sourceList: List<GBItem>): List<GBItem> {
        val aggregationMap = ContentUtils.getAggregationMapFromItems(sourceList)

        if (aggregationMap.isNullOrEmpty()) {
            return sourceList
        }

        // Stays an empty list if the listener is never invoked, and in that case the method
        // returns an empty result.
        var finalList: List<GBItem> = ArrayList()

        // Reassigning finalList inside this lambda only works because the sync call blocks until
        // the lambda has run.
        getRestrictedItemsSync(aggregationMap) { fvItems ->
            val sourceRestrictedItems = mutableListOf<GBItem>()

            // Merges every section into one flat list, and a section whose value is null adds
            // nothing.
            fvItems.keys.forEach {
                sourceRestrictedItems.addAll(fvItems[it] ?: mutableListOf())
            }

            finalList = SubscriptionUtils.getRestrictedFilteredList(sourceList, sourceRestrictedItems)
        }

        return finalList
    }

    fun getOneRestrictedItemSync(sectionId: String, itemId: String, fvItemListener: OnRetrieveOneFVItemListener) {
        runBlocking {
            val fvItem: GBItem? = getOneRestrictedItemAggregate(sectionId, itemId)
            fvItemListener.notifyItemsRetrieved(fvItem)
        }
    }

    /**
     * Returns an empty map on a non-2XX status, when stat is not "ok", or on any exception. For
     * example, a request of {"s1":["a","b"]} whose reply holds only s1.a gives {"s1":[itemA]}.
     */
    suspend fun getRestrictedItemsAggregate(aggregatedParams: Map<String, List<String>>): Map<String, List<GBItem>> {
        val returnMap = HashMap<String, List<GBItem>>()

        try {
            val url = ContentV3RequestUtils.itemsAggregateUrl
            val params = ContentV3RequestUtils.getItemsAggregateParams(aggregatedParams)

            val result = ClassicUserV3AuthJWTRequests.get(url, params)

            if (!result.is2XX) {
                GBLog.e(TAG, "Restricted items download went wrong, HTTP code ${result.httpCode}")
                return returnMap
            }

            val json = result.jsonBody

            if ("ok" == json.optString("stat")) {
                aggregatedParams.keys.forEach {
                    // optJSONObject may return null, and calling getJSONObject on that null then
                    // throws inside the per-item catch, so that section ends up empty.
                    val sectionJson = json.optJSONObject(it)
                    val itemIdsList = aggregatedParams[it]
                    val sourceItems = LinkedList<GBItem>()

                    itemIdsList?.forEach { itemId ->
                        var restrictedItem: GBItem?

                        try {
                            // getJSONObject throws when itemId is absent, and the item is then
                            // logged and skipped.
                            restrictedItem = GBItemFactory.createItem(sectionJson.getJSONObject(itemId))
                        } catch (e: Exception) {
                            restrictedItem = null
                            GBLog.e(TAG, e.message, e)
                        }

                        restrictedItem?.let { item ->
                            sourceItems.add(item)
                            SubscriptionCacheManager.saveItemForSubscriptions(item)
                        }
                    }

                    // Every requested section gets an entry, even when none of its items parsed.
                    returnMap[it] = sourceItems
                }
            }
        } catch (e: Exception) {
            GBLog.e(TAG, "Problem while downloading restricted items", e)
        }

        return returnMap
    }

    suspend fun getOneRestrictedItemAggregate(sectionId: String, itemId: String): GBItem? {
        if (!Utils.isStringValid(itemId) || !Utils.isStringValid(sectionId)) {
            return null
        }

        // Builds a one-section request so the shared aggregate download can be reused for a single
        // item.
        val params = mapOf<String, List<String>>(sectionId to arrayListOf(itemId))
        val fvItems = getRestrictedItemsAggregate(params)

        if (!fvItems.isNullOrEmpty()) {
            fvItems[sectionId]?.let {
                return it.firstOrNull()
            }
        }

        return null
    }
}
