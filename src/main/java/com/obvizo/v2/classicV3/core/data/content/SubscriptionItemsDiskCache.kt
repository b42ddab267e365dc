/*
 * Narrows the inherited ItemsDiskCache root to a per-subscription subfolder, created on
 * construction, and exposes it for deletion.
 */
package com.obvizo.v2.classicV3.core.data.content

import com.obvizo.v2.core.data.content.ItemsDiskCache
import java.io.File

class SubscriptionItemsDiskCache(cacheFolder: String, private val subscriptionId: String) : ItemsDiskCache(cacheFolder) {

    init {
        rootDir = File(rootDir, subscriptionId)
        rootDir.mkdir()
    }

    fun getSubscriptionDir() : File{
        return rootDir
    }

}
