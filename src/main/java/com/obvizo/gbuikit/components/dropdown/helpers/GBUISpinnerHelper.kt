/*
 * Builds the closed-spinner view from a GBUISpinnerStyle: getSpinnerView inflates the
 * selected-item layout, styles its text and arrow, then applies the border background, padding and
 * optional centering. The inflated view is kept in spinnerView, which setBorder,
 * centerSpinnerContent and getArrowImageView all read, so getSpinnerView must run before
 * getArrowImageView, whose !! throws otherwise. Each new call replaces the stored view.
 */
package com.obvizo.gbuikit.components.dropdown.helpers

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUISpinnerStyle
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Helper class that handles view creation for the spinner according to GBUISpinnerStyle
 * @param spinnerStyle the instance of the GBUISpinnerStyle class
 * @param context the context object
 */
class GBUISpinnerHelper(private var spinnerStyle: GBUISpinnerStyle, private var context: Context) {
    private var spinnerView: View? = null

    fun getSpinnerView(parent: ViewGroup, selectedValue: String?): View {
        this.spinnerView =
                LayoutInflater.from(context).inflate(R.layout.gb_dropdown_selected_item, parent, false)
        val layout = spinnerView!!
        val selectedItem = layout.findViewById<GBUITextView>(R.id.viewSelectedItem)
        selectedItem.setTextColor(spinnerStyle.primaryColor.toInt())
        selectedItem.text = selectedValue
        selectedItem.textSize = spinnerStyle.valueTextSize
        // A value of -1 means the style sets no limit, so the layout's own maxEms stays.
        if (spinnerStyle.valueMaxEms != -1) {
            selectedItem.maxEms = spinnerStyle.valueMaxEms
        }

        // On API 24 and up the arrow vector comes from VectorDrawableCompat, below that from
        // AppCompatResources.
        val dropdownArrowDrawable: Drawable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            VectorDrawableCompat.create(
                    context.resources,
                    R.drawable.gb_dropdown_arrow,
                    null
            )
        else
            AppCompatResources.getDrawable(context, R.drawable.gb_dropdown_arrow)

        val dropDownArrow = spinnerView!!.findViewById<AppCompatImageView>(R.id.viewDropdownArrow)
        dropDownArrow?.let {
            it.setImageDrawable(dropdownArrowDrawable)
            // MULTIPLY tints the arrow with primaryColor, so it matches the text and border color.
            it.setColorFilter(spinnerStyle.primaryColor.toInt(), PorterDuff.Mode.MULTIPLY)
        }

        // Runs after spinnerView is assigned, since setBorder returns early while it is null.
        this@GBUISpinnerHelper.setBorder()
        this@GBUISpinnerHelper.spinnerView!!.setPadding(
                spinnerStyle.contentPadding.left,
                spinnerStyle.contentPadding.top,
                spinnerStyle.contentPadding.right,
                spinnerStyle.contentPadding.bottom
        )

        if (spinnerStyle.centerContent) {
            this.centerSpinnerContent()
        }

        return spinnerView!!

    }



    /**
     * Sets the text view's weight to 0 so it no longer takes the row's spare width; the cast
     * requires the text view's parent in the layout to be a LinearLayout.
     */
    private fun centerSpinnerContent() {
        if (spinnerView == null) return

        spinnerView!!.findViewById<GBUITextView>(R.id.viewSelectedItem)?.apply {
            (layoutParams as LinearLayout.LayoutParams).weight =
                    0f
        }
    }

    private fun setBorder() {
        if (spinnerView == null) {
            return
        }
        val borderDrawable = GradientDrawable()
        borderDrawable.setColor(spinnerStyle.secondaryColor.toInt())
        // A primary color of 0 (fully transparent) skips the 1dp stroke, leaving only the
        // secondaryColor fill.
        if (spinnerStyle.primaryColor.toInt() != 0) {
            borderDrawable.setStroke(
                    GBUiUtils.convertDpToPixel(1f, context),
                    spinnerStyle.primaryColor.toInt()
            )
        }

        // SQUARE and SQUAREROUNDED are rectangles, the latter with 3dp corners; ROUNDED is an
        // oval; other values keep GradientDrawable's default rectangle without corner radius.
        when (spinnerStyle.borderType) {
            GBUISpinnerStyle.BorderType.SQUARE -> borderDrawable.shape =
                    GradientDrawable.RECTANGLE
            GBUISpinnerStyle.BorderType.SQUAREROUNDED -> {
                borderDrawable.shape = GradientDrawable.RECTANGLE
                borderDrawable.cornerRadius = GBUiUtils.convertDpToPixel(3f, context).toFloat()
            }
            GBUISpinnerStyle.BorderType.ROUNDED -> borderDrawable.shape =
                    GradientDrawable.OVAL
            else -> {
            }
        }

        spinnerView!!.background = borderDrawable
    }


    /**
     *   @return the arrow asset image
     */
    fun getArrowImageView(): AppCompatImageView?  = spinnerView!!.findViewById(R.id.viewDropdownArrow)
}
