/*
 * Fluent builder that collects start and target values for a view's scale, translation and bounce,
 * then turns them into ObjectAnimators inside one AnimatorSet. Callers get an instance from init
 * and chain setters, each of which replaces one stored value. They then call build, which applies
 * the shared duration, connects the listener fields to the set's events and chooses sequential or
 * parallel playback. Build only prepares the set; the caller reads it through animatorSet to start
 * it.
 */
package com.obvizo.gbuikit.animations

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.TextView

class GBUIViewAnimator private constructor(private val view: View) {

    /**
     * Null until build runs, and each build replaces it with a new set.
     */
    private var mAnimatorSet: AnimatorSet? = null

    /**
     * Each slot holds at most one pending change, and calling the same setter again overwrites it.
     */
    private var mBounce: GBUIAnimatedValue? = null
    private var mScaleX: GBUIAnimatedValue? = null
    private var mScaleY: GBUIAnimatedValue? = null
    private var mTranslateX: GBUIAnimatedValue? = null
    private var mTranslateY: GBUIAnimatedValue? = null
    private var mTextSize: GBUIAnimatedValue? = null

    /**
     * Total time budget, which build splits among the animators when playing sequentially.
     */
    private var mDurationMs = ANIMATION_DURATION

    private var mOnStartListener: AnimationListener? = null
    private var mOnEndListener: AnimationListener? = null
    private var mOnRepeatListener: AnimationListener? = null
    private var mOnCancelListener: AnimationListener? = null

    val animatorSet: AnimatorSet?
        get() = mAnimatorSet

    /**
     * Maps each property to the name ObjectAnimator resolves to a view setter. BOUNCE_X also
     * targets translationX and differs only by its interpolator.
     */
    enum class PropertyType constructor(val type: String) {
        TRANSLATION_X("translationX"),
        TRANSLATION_Y("translationY"),
        ROTATION("rotation"),
        ROTATION_X("rotationX"),
        ROTATION_Y("rotationY"),
        SCALE_X("scaleX"),
        SCALE_Y("scaleY"),
        PIVOT_X("pivotX"),
        PIVOT_Y("pivotY"),
        X("x"),
        Y("y"),
        ALPHA("alpha"),
        BOUNCE_X("translationX"),
        TEXT_SIZE("textSize");
    }

    interface AnimationListener {
        fun proceed()
    }

    fun duration(ms: Long) = apply { mDurationMs = ms }

    /**
     * Kept apart from translateX, so both can be set and both animate translationX in the same
     * set.
     */
    fun bounce(start: Float, target: Float) = apply {
        mBounce = GBUIAnimatedValue(view, PropertyType.BOUNCE_X, start, target)
    }

    fun scaleX(start: Float, target: Float) = apply {
        mScaleX = GBUIAnimatedValue(view, PropertyType.SCALE_X, start, target)
    }

    fun scaleY(start: Float, target: Float) = apply {
        mScaleY = GBUIAnimatedValue(view, PropertyType.SCALE_Y, start, target)
    }

    fun translateX(start: Float, target: Float) = apply {
        mTranslateX = GBUIAnimatedValue(view, PropertyType.TRANSLATION_X, start, target)
    }

    fun translateY(start: Float, target: Float) = apply {
        mTranslateY = GBUIAnimatedValue(view, PropertyType.TRANSLATION_Y, start, target)
    }

    /**
     * Returns this for chaining. The animators are rebuilt from the stored values on each call, so
     * calling build twice creates new ObjectAnimator instances.
     */
    fun build(playSequentially: Boolean = false): GBUIViewAnimator {
        val animatorList = mutableListOf<Animator>()

        // This fixed order sets the play order in sequential mode, whatever order the setters were
        // called in.
        mScaleX?.animator?.let { animatorList.add(it) }
        mScaleY?.animator?.let { animatorList.add(it) }
        mTranslateX?.animator?.let { animatorList.add(it) }
        mTranslateY?.animator?.let { animatorList.add(it) }
        mTextSize?.animator?.let { animatorList.add(it) }
        mBounce?.animator?.let { animatorList.add(it) }

        //If it's sequential, the total duration is split evenly between the animations
        val duration = if(playSequentially && animatorList.isNotEmpty())
            // Integer division: 150 ms over 3 animators gives 50 ms each, and over 4 gives 37 ms,
            // dropping the remainder.
            mDurationMs / animatorList.size
        else
            mDurationMs

        // Durations go on the children rather than the set, so each child keeps its own share.
        animatorList.forEach { anim -> anim.duration = duration }

        mAnimatorSet = AnimatorSet()
        mAnimatorSet?.apply {
            // Forwards each set-level event to the matching listener field and does nothing when
            // that field is null.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                    mOnRepeatListener?.proceed()
                }

                override fun onAnimationEnd(animation: Animator?) {
                    mOnEndListener?.proceed()
                }

                override fun onAnimationCancel(animation: Animator?) {
                    mOnCancelListener?.proceed()
                }

                override fun onAnimationStart(animation: Animator?) {
                    mOnStartListener?.proceed()
                }
            })

            if (playSequentially) {
                playSequentially(animatorList)
            } else {
                playTogether(animatorList)
            }
        }

        return this
    }

    companion object {

        val ANIMATION_DURATION: Long = 150

        fun init(view: View) = GBUIViewAnimator(view)
    }

    /**
     * Describes one property change, and its animator getter creates a fresh ObjectAnimator on
     * every read.
     */
    private data class GBUIAnimatedValue(
            private val view: View,
            private val propertyType: PropertyType,
            private val start: Float,
            private val target: Float) {
        val animator: Animator?
            get() {
                when (propertyType) {
                    PropertyType.TRANSLATION_X,
                    PropertyType.TRANSLATION_Y,
                    PropertyType.ROTATION,
                    PropertyType.ROTATION_X,
                    PropertyType.ROTATION_Y,
                    PropertyType.SCALE_X,
                    PropertyType.SCALE_Y,
                    PropertyType.PIVOT_X,
                    PropertyType.PIVOT_Y,
                    PropertyType.X,
                    PropertyType.Y,
                    PropertyType.ALPHA -> return ObjectAnimator.ofFloat(view, propertyType.type, start, target)
                    // Text size animates only on a TextView; for any other view the getter returns
                    // null, and build skips it.
                    PropertyType.TEXT_SIZE -> if (view is TextView) {
                        return ObjectAnimator.ofFloat(view, PropertyType.TEXT_SIZE.type, start, target)
                    }
                    PropertyType.BOUNCE_X -> {
                        val animator = ObjectAnimator.ofFloat(view, propertyType.type, start, target)
                        // The value bounces as it reaches the target.
                        animator.setInterpolator(BounceInterpolator())
                        return animator
                    }
                    else -> {
                    }
                }

                return null
            }
    }
}
