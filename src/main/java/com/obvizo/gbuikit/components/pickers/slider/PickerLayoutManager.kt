package com.obvizo.gbuikit.components.pickers.slider

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical layout of the picker rows. It reports the row height once rows are laid out, and can
 * lock scrolling when there are too few values to scroll through.
 */
internal class PickerLayoutManager(context: Context) : LinearLayoutManager(context, VERTICAL, false) {

    private var cellSizeChangedListener: CellSizeChangedListener? = null
    private var allowScroll = true

    fun setCellSizeChangedListener(listener: CellSizeChangedListener) {
        cellSizeChangedListener = listener
    }

    fun setAllowScroll(allowScroll: Boolean) {
        this.allowScroll = allowScroll
    }

    override fun canScrollVertically(): Boolean = allowScroll && super.canScrollVertically()

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        super.onLayoutChildren(recycler, state)
        // All rows share one layout, so the first one gives the row height
        getChildAt(0)?.let { cellSizeChangedListener?.onCellHeightChanged(it.measuredHeight) }
    }
}
