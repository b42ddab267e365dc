package com.obvizo.gbuikit.states

/**
 * [GBUIStatefulV2] are used to generate and manage Views using states in the components that
 * implement this interface.
 *
 * @param T State type that can be set with a [GBUIStateTransition]
 */
interface GBUIStatefulV2<T> {

    /**
     * Returns the list of [GBUIStateV2] for the component.
     */
    val states: List<GBUIStateV2<T>>

    /**
     * Returns the map of [GBUIStateTransition] for the component.
     */
    val transitions: GBUIStateTransitionMap<T>

    /**
     * Function called when the state changes. It will be called when calling functions on
     * the [GBUIStateController] and let the developer do specific actions for its component.
     * @param oldState Previous state of the button
     * @param newState New state of the button
     */
    fun onStateChanged(oldState: Int, newState: Int)

}
