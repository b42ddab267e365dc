/*
 * Holds an already-downloaded section-to-items map and, when invoked as a coroutine block, passes
 * it to the listener.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener
import com.obvizo.v2.core.data.models.content.GBItem
import kotlinx.coroutines.CoroutineScope

/**
 * Notifies the listener with the downloaded restricted items
 */
internal class ContentV3RequestsGetRestrictedItemsAsyncClosure1x1(
    private val fvItemsListener: OnRetrieveFVItemsListener,
    private val fvItems: Map<String, List<GBItem>>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Does no work of its own, so the listener runs in whatever context launched this block.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        fvItemsListener.notifyItemsRetrieved(fvItems)
    }
}
