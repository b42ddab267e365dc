package com.obvizo.v2.core.common.music.sleepmode.store

import android.os.Handler
import android.os.Looper
import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import kotlinx.coroutines.runBlocking

/**
 * Runs the sleep timer of the live player, one second at a time, in the sleep mode store: when
 * it ends, the player stops.
 */
object SleepModeStoreDispatcher {

    private const val TICK_MS = 1000L

    private val handler = Handler(Looper.getMainLooper())
    private var timer: Runnable? = null

    /**
     * Starts the timer, replacing a running one.
     */
    fun startTimer(durationMs: Long) {
        cancelCountdown()
        dispatch(SleepModeActions.StartTimer(durationMs))
        var remaining = durationMs
        timer = object : Runnable {
            override fun run() {
                remaining -= TICK_MS
                if (remaining > 0) {
                    dispatch(SleepModeActions.UpdateRemainingTime(remaining))
                    handler.postDelayed(this, TICK_MS)
                } else {
                    timer = null
                    dispatch(SleepModeActions.StopTimer())
                    GBSoundPlayerManager.stop()
                }
            }
        }.also { handler.postDelayed(it, TICK_MS) }
    }

    /**
     * Stops the running timer, if any, without stopping the player.
     */
    fun stopTimer() {
        if (cancelCountdown()) {
            dispatch(SleepModeActions.StopTimer())
        }
    }

    private fun cancelCountdown(): Boolean {
        val running = timer ?: return false
        handler.removeCallbacks(running)
        timer = null
        return true
    }

    private fun dispatch(action: BaseActionStore) = runBlocking {
        SleepModeStoreManagement.dispatchSynchAction(action)
    }
}
