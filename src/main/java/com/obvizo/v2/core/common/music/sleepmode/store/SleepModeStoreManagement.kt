/*
 * Keeps the live player's sleep timer in a redux-style store and derives observable views of it.
 * Every action goes straight to reduce, because mapSideEffects returns no side effect. Reduce
 * builds the next state. StartTimer gives RUNNING with the duration, UpdateRemainingTime changes
 * only the remaining time, and StopTimer gives STOPPED with 0. The selector maps the store's state
 * LiveData to one field each, and also reads the current state directly.
 */
package com.obvizo.v2.core.common.music.sleepmode.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.obvizo.redux.BaseActionStore
import com.obvizo.redux.BaseSideEffect
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.redux.ObservableData

enum class TimerStatus {
    RUNNING,
    STOPPED,
}

/**
 * The sleep timer of the live player: whether it runs and the time it has left.
 */
data class SleepModeState(
    val timerStatus: TimerStatus = TimerStatus.STOPPED,
    val remainingTime: Long = 0L,
) : ObservableData<SleepModeState>(true) {
    /**
     * Both fields are immutable vals, so the copy holds the same status and time as this state.
     */
    override fun clone(): SleepModeState = copy()
}

class SleepModeActions {
    data class StartTimer(val durationMs: Long) : BaseActionStore()

    /**
     * One second of the countdown has gone.
     */
    data class UpdateRemainingTime(val remainingTime: Long) : BaseActionStore()

    class StopTimer : BaseActionStore()
}

/**
 * Store of the sleep timer; SleepModeStoreDispatcher runs its countdown.
 */
object SleepModeStoreManagement : BaseStoreManagement<SleepModeState, SleepModeStoreSelector>() {

    override fun getStoreId(): String = SleepModeStoreManagement::class.java.simpleName

    override fun initializeState(): SleepModeState = SleepModeState()

    override fun factorySelectorStore(): SleepModeStoreSelector = SleepModeStoreSelector(this)

    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, SleepModeState>? = null

    /**
     * For example, StartTimer(600000) gives RUNNING with 600000, and a later
     * UpdateRemainingTime(599000) keeps RUNNING. UpdateRemainingTime keeps whatever status the
     * state has, and on a null state it returns null. Unknown actions return the state unchanged.
     */
    override fun reduce(state: SleepModeState?, action: BaseActionStore): SleepModeState? =
        when (action) {
            is SleepModeActions.StartTimer -> SleepModeState(TimerStatus.RUNNING, action.durationMs)
            is SleepModeActions.UpdateRemainingTime -> state?.copy(remainingTime = action.remainingTime)
            is SleepModeActions.StopTimer -> SleepModeState(TimerStatus.STOPPED, 0L)
            else -> state
        }
}

class SleepModeStoreSelector(store: SleepModeStoreManagement) : BaseStoreSelector(store) {

    /**
     * distinctUntilChanged drops repeats, so observers hear of a new state only when this one
     * field differs.
     */
    fun selectorRemainingTime(): LiveData<Long> =
        Transformations.distinctUntilChanged(Transformations.map(SleepModeStoreManagement.getStateLiveData()) { it.remainingTime })

    fun selectorTimerStatus(): LiveData<TimerStatus> =
        Transformations.distinctUntilChanged(Transformations.map(SleepModeStoreManagement.getStateLiveData()) { it.timerStatus })

    /**
     * A null state counts as not running.
     */
    fun isTimerRunning(): Boolean = SleepModeStoreManagement.getStateData()?.timerStatus == TimerStatus.RUNNING
}
