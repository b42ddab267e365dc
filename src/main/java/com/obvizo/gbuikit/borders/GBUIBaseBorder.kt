package com.obvizo.gbuikit.borders

import android.graphics.drawable.GradientDrawable
import com.obvizo.gbuikit.styles.GBUIColor

//! Abstract class that improves the default behavior of Android draw helper for GradientDrawable to fit our needs of Border (Stroke).
//! It adds the ability to get the stroke width value.
//! It allows us to improve even more the default behavior of Android Border components.
abstract class GBUIBaseBorder
//! Default constructor.
//! \param  borderRadius This is the border radius of corner of the border.
constructor(borderRadius: Float) : GradientDrawable() {

    // Starts at 1 until setStroke is called, so subclasses read 1 for a border with no stroke set
    // yet.
    protected var strokeWidth:Int = 1
        private set

    //! Initialize a border for a component (button, imageView, view ...) where borderRadius is the radius of the corners of the border.
    //! If borderRadius is equals to 0 so the edge of the border will not be curve.
    init {
        val color =  GBUIColor()
        // A radius of 0 gives square corners.
        this.cornerRadius = borderRadius
    }

    //! This improve the default behavior of the default method for a GradientDrawable writter by Android, it allows us to get the stroke width internally.
    override fun setStroke(width: Int, color: Int) {
        // The width is kept before calling super because GradientDrawable does not expose the
        // stroke width it was given.
        this.strokeWidth = width
        val gbuicolor = GBUIColor(color)
        super.setStroke(width, color)
    }
}
