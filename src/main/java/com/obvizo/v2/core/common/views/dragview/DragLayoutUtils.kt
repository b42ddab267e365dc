package com.obvizo.v2.core.common.views.dragview

import android.view.View

/**
 * Where a scrollable view stands, for the drag of the VerticalDragLayout that holds it.
 */
object DragLayoutUtils {

    fun getScrollState(view: View): VerticalDragLayout.ViewScrollState {
        val canScrollUp = view.canScrollVertically(-1)
        val canScrollDown = view.canScrollVertically(1)
        return when {
            !canScrollUp && !canScrollDown -> VerticalDragLayout.ViewScrollState.NO_SCROLL
            !canScrollUp -> VerticalDragLayout.ViewScrollState.ON_TOP
            !canScrollDown -> VerticalDragLayout.ViewScrollState.ON_BOTTOM
            else -> VerticalDragLayout.ViewScrollState.SCROLLING
        }
    }
}
