/*
 * Adds automatic paging to the base list fragment. On each downward scroll it checks how close the
 * last visible row is to the end, and calls onLoadMore once the remaining gap reaches a threshold.
 * Results come back through itemsRetrieved or itemsNotRetrieved, which hide progress, clear
 * whichever loading flag is set and either replace or append the items. isLoadingMoreItems,
 * mNextPage and the swipe layout's refresh and load-more flags are the state that keeps these
 * loads from overlapping.
 */
package com.obvizo.v2.core.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.content.IDataManager
import java.util.ArrayList

abstract class AbsAutomaticLoadMoreListFragment : AbsBaseListFragment() {

    private val TAG = AbsAutomaticLoadMoreListFragment::class.java.simpleName
    /**
     * Set only by triggerAutomaticLoadMore and cleared by the result callbacks, so no second
     * automatic request starts while a page is pending.
     */
    private var isLoadingMoreItems = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The base view must be built first so mRecyclerView exists before the scroll listener is
        // attached.
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup

        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                if (dy > 0) //Only when scrolling toward the end of the list
                {
                    triggerAutomaticLoadMore()
                }
            }
        })
        return root
    }

    override fun itemsRetrieved(container: IDataManager.ItemsContainer) {
        hideProgressBar()

        mSwipeLayout?.let {

            // Branch order decides replace or append. A pull-to-refresh or a first load clears the
            // old items, while a swipe or automatic load-more keeps them and the new page is
            // appended below.
            when {
                it.isRefreshing -> {
                    it.isRefreshing = false
                    mItemsList.clear()
                }
                it.isLoadingMore -> it.isLoadingMore = false
                isLoadingMoreItems -> isLoadingMoreItems = false
                else -> mItemsList.clear()
            }
        }

        mNextPage = container.nextPage
        // Swipe load-more stays available only while a next page exists. This also turns it back
        // on after triggerAutomaticLoadMore switched it off.
        mSwipeLayout?.isLoadMoreEnabled = mNextPage != null && true

        mItemsList.addAll(container.items)
        // The adapter gets a copy, so later changes to mItemsList don't alter the data it holds.
        onUpdateAdapterData(ArrayList(mItemsList))

    }

    /**
     * On failure the list is left as it was. For an automatic load, the swipe load-more that the
     * trigger disabled is re-enabled so paging can be retried.
     */
    override fun itemsNotRetrieved() {
        hideProgressBar()

        mSwipeLayout?.let {

            when {
                it.isRefreshing -> it.isRefreshing = false
                it.isLoadingMore -> it.isLoadingMore = false
                isLoadingMoreItems -> {
                    isLoadingMoreItems = false
                    it.isLoadMoreEnabled = true
                }

            }
        }
    }

    open fun remainItemsUntilLoadMore(): Int {
        return 4
    }

    /**
     * When currentItem is given, it replaces the last visible position. With equal, the load fires
     * only when exactly remainItemsUntilLoadMore rows remain; without it, the load fires whenever
     * that many or fewer remain. Example: with 20 items and last visible position 16, 20 - 16 = 4,
     * which fires at the default threshold of 4. Position 17 gives 3, which fires only when equal
     * is false.
     */
    protected open fun triggerAutomaticLoadMore(currentItem: Int? = null, equal: Boolean = true) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
        layoutManager?.let {
            val totalItemCount = it.itemCount
            val visibleItemCount = currentItem ?: it.findLastVisibleItemPosition()

            if (!isLoadingMoreItems && mNextPage != null) {

                // An empty list never triggers.
                val loadMore  = totalItemCount > 0 && if (equal) totalItemCount - visibleItemCount  == remainItemsUntilLoadMore() else totalItemCount - visibleItemCount  <= remainItemsUntilLoadMore()
                if (loadMore) {
                    GBLog.i(TAG, "Automatic load more triggered")
                    // The swipe layout's own load-more is switched off so the two paging paths
                    // can't both request a page at once.
                    mSwipeLayout.isLoadMoreEnabled = false
                    isLoadingMoreItems = true
                    onLoadMore()
                }
            }
        }
    }

}
