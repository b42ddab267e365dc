package com.obvizo.gbuikit.components

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A container that holds one child inside its padding, the base of the kit's background, border
 * and counter views.
 */
open class GBUISingleChildView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr)
