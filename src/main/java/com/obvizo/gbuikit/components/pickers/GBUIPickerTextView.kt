/*
 * Subclasses GBUITextView without adding any behavior; its two shorter constructors chain down to
 * the three-argument one.
 */
package com.obvizo.gbuikit.components.pickers

import android.content.Context
import android.util.AttributeSet
import com.obvizo.gbuikit.components.textview.GBUITextView

class GBUIPickerTextView : GBUITextView {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Passing 0 as defStyleAttr means no default style attribute is applied.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context) : this(context,null)
}
