package com.obvizo.gbuikit.states

/**
 * A state of a [GBUIStatefulV2] view, identified by [id].
 *
 * @param T The view type
 */
interface GBUIStateV2<T> {

    val id: Int

    /**
     * Applies the state's styles to the view when it becomes the current state.
     */
    fun applyState()

    /**
     * Applies the styles again while the state stays current, e.g. after an error or a line
     * count change.
     */
    fun refreshState()
}
