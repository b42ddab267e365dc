package com.obvizo.gbuikit.material.edittext.outlined.animations

import android.view.View
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIBaseAnimation
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.gbuikit.utils.GBUiUtils
import java.lang.ref.WeakReference

/**
 * The non-animated twin of [GBUIMatEditTextAnimationScaleTranslate] and
 * [GBUIMatEditTextAnimationScaleTranslateOriginalPosition]: given the label dimensions it moves the
 * label up and shrinks it at once, without them it puts the label back at its place and size.
 */
class GBUIMatEditTextStaticScaleTranslate(private val labelDim: GBUIDimension?) : GBUIBaseAnimation(0) {

    constructor() : this(null)

    override fun play(target: WeakReference<View>) {
        val view = target.get() as? GBUITextView ?: return
        if (labelDim != null) {
            view.translationY = -labelDim.h.toFloat()
            view.animTextSize(
                GBUiUtils.convertPxToSp(view.context, view.resources.getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize))
            )
        } else {
            view.translationY = 0f
            view.animTextSize(view.viewTextSize)
        }
    }
}
