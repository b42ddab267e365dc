package com.obvizo.gbuikit.components.pickers.slider

/**
 * Notified when the height of a picker cell changes.
 */
internal interface CellSizeChangedListener {
    /**
     * Heights of zero or less are ignored by the receiver.
     */
    fun onCellHeightChanged(height: Int)
}
