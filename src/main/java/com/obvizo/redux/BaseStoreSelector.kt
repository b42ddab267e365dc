package com.obvizo.redux

/**
 * Base of the selectors a store builds in factorySelectorStore; subclasses derive LiveData and
 * plain getters from the store's state.
 */
open class BaseStoreSelector(val store: BaseStoreManagement<*, *>)
