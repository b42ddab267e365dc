package com.obvizo.gbuikit.components.pickers.slider

import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the row nearest to the middle of the picker into the middle. A fling moves by at most one
 * picker size, so it stays within the copy of the values that the picker wraps around.
 */
internal class PickerSnapHelper(private var pickerSize: Int) : LinearSnapHelper() {

    fun setPickerSize(pickerSize: Int) {
        this.pickerSize = pickerSize
    }

    /**
     * Position of the row that ends in the middle, or NO_POSITION before any row is laid out.
     */
    fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager, velocityX: Int, velocityY: Int): Int {
        val target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        val snapView = findSnapView(layoutManager)
        if (target == RecyclerView.NO_POSITION || snapView == null || pickerSize <= 0) {
            return target
        }
        val current = layoutManager.getPosition(snapView)
        return target.coerceIn(current - pickerSize, current + pickerSize)
    }
}
