package com.obvizo.gbuikit.states

import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.utils.GBUILog

/**
 * This class is used to generate and handle components' states by using V2 state related classes.
 * Provide a [statefulView] instance that implements [GBUIStatefulV2] to have access to states and
 * transitions of this component.
 *
 * @param statefulView The view that will have it's states handled. States must be set first.
 */
class GBUIStateController<T> (private val statefulView: GBUIStatefulV2<T>) {

    /**
     * [HashMap] of states, keys are the state's IDs. It contains states from the attribute set, but
     * not only : it also contains new states that you may want to animate.
     */
    private val statesMap: HashMap<Int, GBUIStateV2<T>> = hashMapOf()

    /**
     * [Map] of transitions from one state to another state. Outer keys are start states IDs,
     * inner keys are target states IDs, inner values are the transitions to play.
     */
    private val transitionsMap: HashMap<Int, Map<Int, GBUIStateTransition<T>>> = hashMapOf()

    /**
     * ID of the previous state that was set. Default is -1 (invalid ID).
     */
    private var previousStateId: Int = -1

    /**
     * ID of the current state. Default is -1 (invalid ID).
     */
    private var currentStateId: Int = -1

    /**
     * Init function. It generates the [statesMap] and [transitionsMap] objects based on states
     * set to the [GBUIStatefulV2] object. Conversion is done by the [convertStatesListToMap] and
     * [convertTransitionsListToMap] functions.
     *
     * This function must be called before submitting any new or updated states to make sure the
     * [statefulView] has all required attrs to function properly.
     */
    fun init() {
        // Clear old data
        statesMap.clear()
        // Both maps are rebuilt from scratch, so states or transitions removed from the view since
        // the last init do not survive. currentStateId is kept.
        transitionsMap.clear()

        val states = statefulView.states
        // If two states share an ID, the later one in the list wins.
        statesMap.putAll(convertStatesListToMap(statesList = states))

        // No states set means the current state will be invalid
        if (statesMap.isNotEmpty() && currentStateId == -1) {
            // Set the first state as the current state
            currentStateId = states[0].id
        }

        // Convert list of transitions to a map of maps using state IDs as keys and StateTransition as values
        val transitions = statefulView.transitions
        // Transitions starting from an unknown state are dropped. Target IDs are not checked here;
        // setState rejects unknown targets anyway.
        transitions.keys.forEach { outerStateId ->
            // Ensure that the states from the transitions map exist in the statesMap
            if (statesMap.containsKey(outerStateId)) {
                // Within one start state, a later transition to the same target replaces an
                // earlier one.
                transitionsMap[outerStateId] = convertTransitionsListToMap(transitionsList = transitions[outerStateId])
            }
        }

        // Init the button with the default state in case no style in xml
        refreshCurrentState()
    }

    /**
     * Takes a list of [GBUIStateV2] and generates a map of states with their IDs as keys and the
     * [GBUIStateV2] as values
     * @param statesList List of states to generate a map from
     * @return A [Map] containing the states with their ID as the key
     */
    private fun convertStatesListToMap(statesList: List<GBUIStateV2<T>>?): Map<Int, GBUIStateV2<T>> {
        val map = hashMapOf<Int, GBUIStateV2<T>>()
        if (!statesList.isNullOrEmpty()) {
            statesList.forEach { state ->
                map[state.id] = state
            }
        }
        return map
    }

    /**
     * Takes a list of [GBUIStateTransition] and generates a map of transitions with the target
     * state's IDs as keys and the [GBUIStateTransition] as values.
     * @param transitionsList List of transitions to generate a map from
     * @return A [Map] containing the transitions with the target state's ID as the key
     */
    private fun convertTransitionsListToMap(transitionsList: List<GBUIStateTransition<T>>?): Map<Int, GBUIStateTransition<T>> {
        val map = hashMapOf<Int, GBUIStateTransition<T>>()
        if (!transitionsList.isNullOrEmpty()) {
            transitionsList.forEach {  transition ->
                map[transition.targetStateId] = transition
            }
        }
        return map
    }

    /**
     * Tries to play the appropriate state transition via the [transitionsMap]. If it's not covered,
     * state will just be applied without animation.
     * @param prevStateId ID of the previous state
     * @param newStateId ID of the new state
     */
    private fun playStateTransition(prevStateId: Int, newStateId: Int) {
        // A missing start state or target yields null, so an uncovered pair just applies the new
        // state with no animation.
        val transition = transitionsMap[prevStateId]?.get(newStateId)
        transition?.applyTransition()
    }

    /**
     * Tries to set the state. Before doing so checks if the state exists in the [statesMap] and is
     * not the current state. If so it plays the transition found in the [transitionsMap], if any,
     * and applies the new state.
     * @param newStateId ID of the new state to apply
     * @return A [Boolean] indicating the state was changed (true), otherwise (false)
     */
    fun setState (newStateId: Int): Boolean {
        // Check the is not the same as the current and that the state exists
        if (newStateId != currentStateId && statesMap.containsKey(newStateId)) {
            // Plays transition from current state to new state if they exist in the map
            playStateTransition(prevStateId = currentStateId, newStateId = newStateId)
            // The transition is started before the state is applied, so the state's styles are set
            // while the animation runs.
            statesMap[newStateId]?.applyState()
            // previousStateId is updated only on a real change. Repeating the current ID or
            // passing an unknown ID leaves both IDs untouched and returns false.
            previousStateId = currentStateId
            // Update the view's state
            currentStateId = newStateId
            // The callback receives -1 as oldState when no state was current before.
            statefulView.onStateChanged(oldState = previousStateId, newState = currentStateId)
            GBUILog.d(TAG, "Changing state : ${GBUITextFieldState.States.getType(stateId = newStateId)}")
            return true
        }
        return false
    }

    /**
     * Refreshes the style by settings the attached style to the current state. This can be called to
     * set the state at the very beginning when some styles are set in the attribute set.
     */
    fun refreshCurrentState() {
        // This does nothing when no states are set or the current ID is -1.
        if (statesMap.containsKey(currentStateId)) {
            GBUILog.d(TAG, "Refreshing current state : ${GBUITextFieldState.States.getType(stateId = statesMap[currentStateId]!!.id)}")
            statesMap[currentStateId]?.refreshState()
        }
    }

    companion object {
        private const val TAG = "GBUIStateController"
    }

}
