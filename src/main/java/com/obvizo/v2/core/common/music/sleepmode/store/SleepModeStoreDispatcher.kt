package com.obvizo.v2.core.common.music.sleepmode.store

import android.os.Handler
import android.os.Looper
import com.obvizo.v2.core.common.music.GBSoundPlayerManager

/**
 * The sleep timer of the live player: when it ends, playback is paused.
 */
object SleepModeStoreDispatcher {

    private val handler = Handler(Looper.getMainLooper())
    private var timer: Runnable? = null

    /**
     * Starts the timer, replacing a running one.
     */
    fun startTimer(durationMs: Long) {
        stopTimer()
        timer = Runnable {
            timer = null
            GBSoundPlayerManager.pause()
        }.also { handler.postDelayed(it, durationMs) }
    }

    /**
     * Stops the running timer, if any, without pausing playback.
     */
    fun stopTimer() {
        timer?.let { handler.removeCallbacks(it) }
        timer = null
    }
}
