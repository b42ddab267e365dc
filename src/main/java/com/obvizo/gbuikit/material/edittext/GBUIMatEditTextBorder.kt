package com.obvizo.gbuikit.material.edittext

import android.content.Context
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.borders.GBUICroppedBorder

/**
 * Outlined border of a [GBUIMatEditText]. Its top line is cut where the raised label sits, with
 * some room left on both sides of the label.
 */
class GBUIMatEditTextBorder(context: Context) :
    GBUICroppedBorder(context.resources.getDimension(R.dimen.gb_border_corner_radius_rounded)) {

    private val cutPadding = context.resources.getDimensionPixelSize(R.dimen.gb_matedittext_bordercut_padding)

    override fun setBlank(enabled: Boolean, startX: Int, length: Int) {
        super.setBlank(enabled, startX - cutPadding, length + 2 * cutPadding)
        invalidateSelf()
    }
}
