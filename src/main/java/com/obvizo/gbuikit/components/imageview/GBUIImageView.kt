package com.obvizo.gbuikit.components.imageview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

//! Default version of AppCompatImageView with theming features for the GBUI ecosystem.
open class GBUIImageView : AppCompatImageView {

    //! Redefinition of Android InitView needed by it's system to initialize AppCompat component.
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    /**
     * Passing 0 as defStyleAttr means no default style attribute is applied.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context) : this(context,null)
}
