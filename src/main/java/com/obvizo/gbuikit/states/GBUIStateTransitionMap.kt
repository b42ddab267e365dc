package com.obvizo.gbuikit.states

/**
 * Transitions of a view grouped by the id of the state they start from.
 *
 * @param T The view type
 */
class GBUIStateTransitionMap<T> : HashMap<Int, MutableList<GBUIStateTransition<T>>>() {

    fun add(transition: GBUIStateTransition<T>) {
        getOrPut(transition.startingStateId) { mutableListOf() }.add(transition)
    }
}
