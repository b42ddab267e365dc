package com.obvizo.redux

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.redux.companionapp.models.lifeCycleTypeEnum
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore

/**
 * A store: its state, the LiveData that publishes it, its selector and the dispatch of actions.
 * Dispatch is synchronous and re-entrant: the side effect mapped for the action runs first, then
 * the reducer, and the new state can be read as soon as dispatchSynchAction returns. While the
 * companion app is enabled, each action is also handed to CompanionAppStore, before and after it
 * is reduced.
 */
abstract class BaseStoreManagement<S : Any, Sel> {

    companion object {
        const val TAG = "GBRedux.store"
    }

    @Volatile
    private var mState: S? = null
    private var mInitialized = false
    private val mStateLiveData = MutableLiveData<S>()
    private val mActionDispatched = MutableLiveData<BaseActionStore>()
    private val mSelectorStore: Sel by lazy { factorySelectorStore() }

    abstract fun getStoreId(): String

    abstract fun initializeState(): S

    abstract fun factorySelectorStore(): Sel

    abstract fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, S>?

    abstract fun reduce(state: S?, action: BaseActionStore): S?

    open fun showStoreLogs(): Boolean = true

    val storeId: String
        @JvmName("storeIdValue") get() = getStoreId()

    val stateData: S?
        @JvmName("stateDataValue") get() = getStateData()

    val stateLiveData: LiveData<S>
        @JvmName("stateLiveDataValue") get() = getStateLiveData()

    val selectorStore: Sel
        @JvmName("selectorStoreValue") get() = getSelectorStore()

    fun getStateData(): S? {
        initialize()
        return mState
    }

    fun getStateLiveData(): LiveData<S> {
        initialize()
        return mStateLiveData
    }

    fun getSelectorStore(): Sel = mSelectorStore

    fun onActionDispatched(): LiveData<BaseActionStore> = mActionDispatched

    @Synchronized
    private fun initialize() {
        if (!mInitialized) {
            mInitialized = true
            setState(initializeState())
            RootStoreManagement.registerStore(this)
        }
    }

    suspend fun dispatchSynchAction(action: BaseActionStore) {
        initialize()
        if (showStoreLogs()) Log.d(TAG, "${getStoreId()} - dispatch ${action.actionName}")

        val companionEnabled = this !== CompanionAppStore && CompanionAppStore.getStateData()?.isEnabled == true
        if (companionEnabled) {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.ReceiveAction(this, action, lifeCycleTypeEnum.DISPATCH, false))
        }

        @Suppress("UNCHECKED_CAST")
        val sideEffect = mapSideEffects(action) as BaseSideEffect<BaseActionStore, S>?
        val actionToReduce = if (sideEffect != null) sideEffect.run(action, mState as S) else action
        if (actionToReduce == null) return

        reduce(mState, actionToReduce)?.let { setState(it) }

        if (companionEnabled) {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.ReceiveAction(this, action, lifeCycleTypeEnum.REDUCE, false))
        }
        publish(mActionDispatched, actionToReduce)
    }

    private fun setState(state: S) {
        mState = state
        publish(mStateLiveData, state)
    }

    /**
     * Off the main thread each value is posted on its own (postValue would keep only the last of
     * several), so every action dispatched reaches the observers, in order.
     */
    private fun <T> publish(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else Handler(Looper.getMainLooper()).post { liveData.value = value }
    }
}
