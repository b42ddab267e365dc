package com.obvizo.v2.core.common.handlers

import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.data.images.GBImageLoader

/**
 * Loads the images of a list's items before they are shown: the first ones when the list gets its
 * items, then while it scrolls, those of the next [preloadCount] items.
 */
abstract class GBRecyclerViewImagePreloadingHandler<T>(recyclerView: RecyclerView, private val preloadCount: Int = 2) {

    private val preloaded = HashSet<String>()

    abstract fun getImageUrl(item: T): String?

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val adapter = recyclerView.adapter as? com.obvizo.recyclerindicator.GBBaseRecyclerAdapter<*> ?: return
                val last = (recyclerView.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                for (position in last + 1..minOf(last + preloadCount, adapter.gbItemsCount - 1)) {
                    @Suppress("UNCHECKED_CAST")
                    (adapter.getGBRecycleViewIndicator(position).objectData as? T)?.let { item -> getImageUrl(item)?.let { preload(it) } }
                }
            }
        })
    }

    fun preloadInitialImages(urls: List<String>) {
        urls.take(preloadCount).forEach { preload(it) }
    }

    private fun preload(url: String) {
        if (preloaded.add(url)) {
            GBImageLoader.init().url(url).useCache().noResize().loadImage()
        }
    }
}
