/*
 * Holds the app-wide loading indicator as a store whose reducer turns display and dismiss actions
 * into new copies of AppState; no action triggers a side effect.
 */
package com.obvizo.v2.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.redux.ObservableData
import com.obvizo.v2.store.data.models.LoadingType

/**
 * Store of the app's state: the loading in progress and its message.
 */
object AppStateStoreManagement : BaseStoreManagement<AppStateStoreManagement.AppState, BaseStoreSelector>() {

    /**
     * The defaults (NONE, no message) are the initial state and also the state after a dismiss.
     */
    data class AppState(val loadingType: LoadingType = LoadingType.NONE, val loadingMessage: String? = null) :
        ObservableData<AppState>(true) {
        override fun clone(): AppState = copy()
    }

    override fun getStoreId(): String = "AppStateStoreManagement"

    override fun initializeState(): AppState = AppState()

    override fun factorySelectorStore(): BaseStoreSelector = BaseStoreSelector(this)

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, AppState>? = null

    override fun reduce(state: AppState?, action: BaseActionStore): AppState? {
        // A null state stays null because of the safe call, and any other action returns the state
        // unchanged. For example, DisplayLoadingAction(PROGRESS_DIALOG, "Saving") followed by
        // DismissLoadingAction gives back AppState().
        return when (action) {
            is LoadingActions.DisplayLoadingAction -> state?.copy(loadingType = action.loadingType, loadingMessage = action.message)
            is LoadingActions.DismissLoadingAction -> state?.copy(loadingType = LoadingType.NONE, loadingMessage = null)
            else -> state
        }
    }
}
