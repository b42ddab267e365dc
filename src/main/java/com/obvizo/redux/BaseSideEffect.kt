package com.obvizo.redux

/**
 * Work a store runs for an action before its reducer. It returns the action to reduce, or null
 * when nothing is to be reduced.
 */
abstract class BaseSideEffect<A : BaseActionStore, S> {

    abstract suspend fun run(action: A, storeState: S): BaseActionStore?
}
