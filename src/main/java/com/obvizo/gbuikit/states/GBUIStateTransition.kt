package com.obvizo.gbuikit.states

/**
 * An animation played when [statefulView] goes from [startingStateId] to [targetStateId].
 *
 * @param T The view type
 */
abstract class GBUIStateTransition<T>(protected val statefulView: T) {

    abstract val startingStateId: Int

    abstract val targetStateId: Int

    abstract fun applyTransition()
}
