package com.obvizo.v2.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.store.data.models.LoadingType

/**
 * Actions of the app state store that show and hide the loading.
 */
object LoadingActions {

    class DisplayLoadingAction(val loadingType: LoadingType, val message: String?) : BaseActionStore()

    class DismissLoadingAction : BaseActionStore()
}
