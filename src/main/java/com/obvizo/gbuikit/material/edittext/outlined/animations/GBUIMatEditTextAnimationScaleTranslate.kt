package com.obvizo.gbuikit.material.edittext.outlined.animations

import android.animation.ValueAnimator
import android.view.View
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIAnimationTranslate
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.gbuikit.utils.GBUiUtils
import java.lang.ref.WeakReference

/**
 * [GBUIMatEditTextAnimationScaleTranslate] is an implementation of
 * [com.obvizo.gbuikit.animations.GBUIAnimationTranslate] and is used by the
 * [com.obvizo.gbuikit.material.edittext.outlined.GBUIMatEditTextOutlined] class to reduce the
 * [marginTop] and scale the [com.obvizo.gbuikit.components.textview.GBUITextView] used as its
 * label.
 */
class GBUIMatEditTextAnimationScaleTranslate(labelDim: GBUIDimension, duration: Int) :
    GBUIAnimationTranslate(0f, -labelDim.h.toFloat(), duration) {

    /**
     * Alternative constructor which is used in most of the cases, it uses a 200ms duration
     * @param labelDim Dimensions of the label, used to compute where will be the future location
     */
    constructor(labelDim: GBUIDimension) : this(labelDim = labelDim, duration = 200)

    /**
     * Runs a vertical translation and a text size shrink together on the same duration. Targets
     * that are not a GBUITextView are ignored, as is a view that has already been collected.
     */
    override fun play(target: WeakReference<View>) {

        target.get()?.let { view ->
            if (view is GBUITextView) {
                translateY(view).start()

                // The scaled hint size is stored in pixels, so it is converted to sp before being
                // compared with the view's current text size.
                val newSize = GBUiUtils.convertPxToSp(
                    context = view.context,
                    px = view.resources.getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize)
                )

                // The animation starts from the label's current size, so a label already
                // mid-animation shrinks from where it is rather than jumping.
                val anim = ValueAnimator.ofFloat(view.viewTextSize, newSize)
                anim.duration = duration.toLong()
                // Each frame pushes the interpolated size to the label. The animator only holds
                // the value; nothing is applied without this listener.
                anim.addUpdateListener { view.animTextSize(anim.animatedValue as Float) }
                anim.start()
            }
        }
    }
}
