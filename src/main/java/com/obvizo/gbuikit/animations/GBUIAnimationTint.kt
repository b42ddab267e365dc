package com.obvizo.gbuikit.animations

import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView
import com.obvizo.gbuikit.styles.GBUIColor
import java.lang.ref.WeakReference

open class GBUIAnimationTint
//! Initialize an animation of type tint.
//! When this animation is played on a TextView, its text color switches from one color to the other.
//! \param startColor Start color to be transformed.
//! \param endColor The final color of the TextView once the animation is finished.
@JvmOverloads constructor(startColor: GBUIColor,endColor: GBUIColor,duration:Int= 200): GBUIBaseAnimation(duration) {

    private var startColor:GBUIColor = startColor
    private var endColor:GBUIColor = endColor

    //! Play the animation, once started its color will be changed from the start to the end one.
    override fun play(target: WeakReference<View>) {
        // Any view that is not a TextView, or a reference already cleared, plays nothing.
        if(target.get() is TextView) {
            val view = (target.get() as TextView)
            // ArgbEvaluator blends each channel separately, so alpha, red, green and blue move
            // together from start to end.
            val colorAni = ValueAnimator.ofObject(ArgbEvaluator(),startColor.toInt(),endColor.toInt())
            colorAni.duration = duration.toLong()
            colorAni.addUpdateListener(object : AnimatorListenerAdapter(),ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animation: ValueAnimator?) {
                    // The animated value is an Int boxed as Any, so it goes through its string
                    // form to get back a packed ARGB color.
                    view.setTextColor(animation?.animatedValue.toString().toInt())
                }
            })
            colorAni.start()
        }
    }
}
