/*
 * Animates a GBUITextView label back from its shrunken hint look by starting the base class's
 * vertical translation and a text-size animation together. The text size goes from the scaled hint
 * size up to the view's viewTextSize.
 */
package com.obvizo.gbuikit.material.edittext.outlined.animations

import android.animation.ValueAnimator
import android.view.View
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIAnimationTranslate
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.utils.GBUiUtils
import java.lang.ref.WeakReference

/**
 * [GBUIMatEditTextAnimationScaleTranslateOriginalPosition] is an implementation of
 * [com.obvizo.gbuikit.animations.GBUIAnimationTranslate] and is used by the
 * [com.obvizo.gbuikit.material.edittext.outlined.GBUIMatEditTextOutlined] class to reposition
 * the [com.obvizo.gbuikit.components.textview.GBUITextView] used as its label to its original
 * position.
 */
class GBUIMatEditTextAnimationScaleTranslateOriginalPosition() :
    GBUIAnimationTranslate(1f) {

    override fun play(target: WeakReference<View>) {
        // Does nothing if the view has already been collected or is not a GBUITextView.
        target.get()?.let { view ->
            if (view is GBUITextView) {
                translateY(view).start()

                // The scaled hint size is read as a pixel dimension and converted to sp before it
                // is animated against viewTextSize.
                val newSize = GBUiUtils.convertPxToSp (
                    context = view.context,
                    px = view.resources.getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize)
                )

                // This is the reverse of the shrink animation: it starts at the scaled size and
                // ends at viewTextSize.
                val anim = ValueAnimator.ofFloat(newSize, view.viewTextSize)
                anim.duration = duration.toLong()
                // On each frame the interpolated size is passed to animTextSize.
                anim.addUpdateListener { view.animTextSize(anim.animatedValue as Float) }
                anim.start()
            }
        }
    }
}
