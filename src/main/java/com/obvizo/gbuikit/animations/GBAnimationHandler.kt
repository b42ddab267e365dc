/*
 * Queues animations for one weakly held view and plays them in insertion order, emptying the queue
 * afterwards unless asked to keep it.
 */
package com.obvizo.gbuikit.animations

import android.view.View
import java.lang.ref.WeakReference

class GBAnimationHandler(private val target: WeakReference<View>) {
    private val animQueue = ArrayList<GBUIBaseAnimation>()

    constructor(target: View) : this(WeakReference(target))

    fun addAnimation(animation: GBUIBaseAnimation) {
        this.animQueue.add(animation)
    }

    @JvmOverloads
    fun play(saveState: Boolean = false) {
        for (animation in animQueue) {
            animation.play(target)
        }
        // With saveState true the same queue replays on the next play call.
        if (!saveState) {
            animQueue.clear()
        }
    }

}
