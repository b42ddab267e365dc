/*
 * Wraps a one-item restricted download as a suspend lambda. The download runs in the launching
 * coroutine's context, and then the listener is notified on the main thread.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.core.data.content.OnRetrieveOneFVItemListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads one restricted item, then notifies the listener on the main thread
 */
internal class ContentV3RequestsGetOneRestrictedItemAsyncClosure(
    private val itemId: String,
    private val sectionId: String,
    private val fvItemListener: OnRetrieveOneFVItemListener
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val content = ContentV3Requests.getOneRestrictedItemAggregate(sectionId, itemId)
        // Switching context makes the callback run on the main dispatcher whatever dispatcher the
        // download used, and it receives null when nothing was found.
        withContext(Dispatchers.Main) {
            fvItemListener.notifyItemsRetrieved(content)
        }
    }
}
