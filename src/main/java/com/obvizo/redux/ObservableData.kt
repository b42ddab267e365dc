package com.obvizo.redux

/**
 * A store state that can hand out a copy of itself.
 */
abstract class ObservableData<T>(val isObservable: Boolean) {

    abstract fun clone(): T
}
