/*
 * Builds the restricted-items aggregate in whichever coroutine runs this closure. It then switches
 * to Dispatchers.Main and passes the listener and aggregate to a separate block, and the call
 * returns once that block finishes.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContentV3RequestsGetRestrictedItemsAsyncClosure(
    private val aggregatedParams: Map<String, List<String>>,
    private val fvItemsListener: OnRetrieveFVItemsListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val aggregate = ContentV3Requests.getRestrictedItemsAggregate(aggregatedParams)
        // The listener is notified on the main thread
        withContext(Dispatchers.Main, ContentV3RequestsGetRestrictedItemsAsyncClosure1x1(fvItemsListener, aggregate))
    }
}
