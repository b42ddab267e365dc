/*
 * Builds the same aggregate as the async closure, then notifies the listener directly in the
 * calling coroutine, on whatever thread it runs.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import kotlinx.coroutines.CoroutineScope

internal class ContentV3RequestsGetRestrictedItemsSyncClosure(
    private val aggregatedParams: Map<String, List<String>>,
    private val fvItemsListener: OnRetrieveFVItemsListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val aggregate = ContentV3Requests.getRestrictedItemsAggregate(aggregatedParams)
        fvItemsListener.notifyItemsRetrieved(aggregate)
    }
}
