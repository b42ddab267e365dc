package com.obvizo.gbuikit.states

import android.util.SparseArray
import androidx.core.util.putAll

/**
 * @param states Set up the list of states that will be handled by the class
 */

class GBUIStateHandler(states: SparseArray<GBUIState>) {

    private var statesList: SparseArray<GBUIState> = SparseArray()

    /**
     * Setting an ID applies its style as a fresh state (isUpdate false). An unknown ID is still
     * stored, and nothing is applied until a state with that ID is added and refreshed.
     */
    var currentState: Int = -1
        set(stateId) {
            field = stateId
            if (statesList.indexOfKey(field) >= 0) {
                statesList[field].applyStateStyle(false)
            }
        }

    init {
        // The entries are copied into this handler's own array, so later puts do not touch the
        // caller's SparseArray.
        statesList.putAll(states)
    }

    /**
     * Update the list of states that can be used as [currentState]
     */
    fun putAllStates(newStates: SparseArray<GBUIState>) {
        for (index in 0 until newStates.size()) {
            putState(newStates.keyAt(index), newStates.valueAt(index))
        }
    }

    /**
     * Update the list of states that can be used as [currentState]
     */
    fun putState(index: Int, state: GBUIState) {
        // Despite the parameter name, index is the state ID key. An existing key is replaced.
        statesList.put(index, state)
    }

    /**
     * Refresh the render of the [currentState] if the [State] exists
     */
    fun updateCurrentState() {
        // This refreshes in place (isUpdate true) and is skipped for IDs with no state.
        if (statesList.indexOfKey(currentState) >= 0) {
            statesList[currentState].applyStateStyle(true)
        }
    }
}
