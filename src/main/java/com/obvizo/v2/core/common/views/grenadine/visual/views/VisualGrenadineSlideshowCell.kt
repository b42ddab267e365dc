/*
 * Single slide view that inflates its layout into itself and exposes the image view that shows the
 * picture. The two shorter constructors chain into the three-argument one.
 */
package com.obvizo.v2.core.common.views.grenadine.visual.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.views.GBImageView

class VisualGrenadineSlideshowCell : RelativeLayout {

    private val ID = R.layout.visual_slideshow_cell

    val mImageView: GBImageView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(ID, this, true)
        mImageView = findViewById(R.id.visual_slideshow_cell_imageview)

        // Match-parent params are set in the constructor so the cell fills its parent when it is
        // added without params of its own.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
