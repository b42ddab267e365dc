package com.obvizo.v2.core.common.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tells [onPageChanged] the position of the page a paged list settles on after a scroll.
 */
class OnRecyclerPageChanged(private val onPageChanged: (Int) -> Unit) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val position = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition()
                ?: RecyclerView.NO_POSITION
            if (position != RecyclerView.NO_POSITION) {
                onPageChanged(position)
            }
        }
    }
}
