/*
 * Abstract translation animation that builds a translationY ObjectAnimator for a view, timed by
 * the duration kept in the base animation.
 */
package com.obvizo.gbuikit.animations

import android.animation.ObjectAnimator
import android.view.View

abstract class GBUIAnimationTranslate(translateX: Float, private val translateY: Float, duration: Int) : GBUIBaseAnimation(duration) {

    constructor(translate: Float, duration: Int) : this(translate, translate, duration) {}

    /**
     * The single-value form applies one offset to both axes with a 200 ms duration.
     */
    constructor(translate: Float) : this(translate, 200)

    protected open fun translateY(target: View): ObjectAnimator {
        val animator = ObjectAnimator.ofFloat(target, "translationY", this.translateY)
        animator.duration = this.duration.toLong()
        return animator
    }
}
