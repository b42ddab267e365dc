package com.obvizo.redux.companionapp.models

/**
 * When the companion store hears of an action: as it is dispatched, or once it has been reduced.
 */
enum class lifeCycleTypeEnum {
    DISPATCH,
    REDUCE
}
