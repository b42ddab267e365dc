/*
 * Supplies the outlined look for checkbox fields. The checked state is the checkbox_marker image,
 * scaled to the box size, tinted with the on color and given rounded corners with a border. The
 * unchecked state is a transparent rounded rectangle with a colored outline. Both use the corner
 * radius for the selection box shape, and the base style puts them into each checkbox's state
 * drawable.
 */
package com.obvizo.gbuikit.components.checkboxfield.styles

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.checkboxfield.GBUICheckBoxField
import com.obvizo.gbuikit.components.checkboxfield.utils.GBUICheckBoxFieldUtils
import com.obvizo.gbuikit.styles.selectionbox.GBUISelectionBoxStyle

class GBUICheckBoxFieldOutlinedStyle(view : GBUICheckBoxField, style : GBUISelectionBoxStyle) : GBUICheckBoxFieldStyle(view, style) {
    override fun getDefaultUnselectedColor(context: Context): Int = ContextCompat.getColor(context,
        R.color.checkbox_unselected_color_outlined
    )

    override fun createFieldCheckboxOnStateDrawable(c: Context, onColor: Int, size : Int) : Drawable {
        val checkBoxMarkId = R.drawable.checkbox_marker

        // The cast requires checkbox_marker to resolve to a bitmap image; any other drawable type
        // throws a ClassCastException here.
        val checkboxMarkBitmap =
            (ContextCompat.getDrawable(c, checkBoxMarkId) as BitmapDrawable).bitmap

        // Adapt the checkbox mark size to the custom size.
        val scaledCheckboxMarkBitmap =
            Bitmap.createScaledBitmap(checkboxMarkBitmap, size, size, true)
        // With no density set, the scaled bitmap is drawn at its pixel size instead of being
        // rescaled for the screen density.
        scaledCheckboxMarkBitmap.density = Bitmap.DENSITY_NONE

        val checkbox = Bitmap.createBitmap(
            scaledCheckboxMarkBitmap.width,
            scaledCheckboxMarkBitmap.height,
            scaledCheckboxMarkBitmap.config
        )
        val canvas = Canvas(checkbox)
        canvas.drawColor(Color.TRANSPARENT)
        val paint = Paint()
        // LightingColorFilter multiplies each pixel's red, green and blue by the matching channel
        // of onColor, so white parts of the mark become onColor and black parts stay black.
        paint.colorFilter = LightingColorFilter(onColor, 1)
        canvas.drawBitmap(scaledCheckboxMarkBitmap, Matrix(), paint)

        // Get the correct radius for the style
        val radius = GBUICheckBoxFieldUtils.getRadiusForShape(c, style.shape)

        /*
        LAYOUT STEPS
         */
        // Will add a colored margin to the bitmap
        val borderSize = c.resources.getDimensionPixelSize(R.dimen.gb_ui_checkbox_border_size_on)

        // Crops bitmap to correct size
        val croppedCheckbox =
            GBUICheckBoxFieldUtils.getRoundedCornerBitmap(checkbox, radius, true, borderSize, onColor)
        // The returned drawable clips its drawing to the same radius that was passed for cropping.
        val bitmapDrawable = RoundedBitmapDrawableFactory.create(c.resources, croppedCheckbox)
        bitmapDrawable.cornerRadius = radius

        // Return image with our border & color
        return bitmapDrawable
    }

    override fun createFieldCheckboxOffStateDrawable(c: Context, offColor: Int, size : Int) : GradientDrawable {
        val offDrawable =
            GradientDrawable()
        offDrawable.shape = GradientDrawable.RECTANGLE
        offDrawable.cornerRadius = GBUICheckBoxFieldUtils.getRadiusForShape(c, style.shape)
        val borderSize = c.resources.getDimensionPixelSize(R.dimen.gb_ui_checkbox_border_size_off)
        // The outline width comes from its own off-state dimension, separate from the on-state
        // border size.
        offDrawable.setStroke(borderSize, offColor)
        offDrawable.setColor(Color.TRANSPARENT)
        // The intrinsic size gives the unchecked button a square of size by size pixels, e.g. 24
        // by 24 for a size of 24.
        offDrawable.setSize(size, size)

        return offDrawable
    }
}
