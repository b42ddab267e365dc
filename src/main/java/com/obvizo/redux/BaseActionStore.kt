package com.obvizo.redux

/**
 * An action dispatched on a store. hardReset and callWithLoader are flags the dispatching code
 * sets for the stores that read them; actionName names the action in logs and in the companion
 * app.
 */
open class BaseActionStore(val hardReset: Boolean = false, val callWithLoader: Boolean = false) {

    open val actionName: String
        get() = javaClass.simpleName
}
