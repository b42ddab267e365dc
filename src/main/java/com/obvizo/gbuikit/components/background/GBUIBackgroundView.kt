/*
 * Applies a GBUIBackground spec to a single-child view. The constructor installs the default
 * drawable. setBackground stores the spec and then does one of three things: it shows a
 * caller-supplied drawable, it removes the background, or it recolours the current
 * GradientDrawable and sets its corner radius by background type. setBackgroundRadius reads the
 * stored spec, so it has effect only after setBackground was called with a CUSTOM type.
 */
package com.obvizo.gbuikit.components.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.GBUISingleChildView
import com.obvizo.gbuikit.styles.GBUIBackground

/**
 * A view that can display a background generated with the specification of a GBUIBackground.
 */
open class GBUIBackgroundView : GBUISingleChildView {

    /**
     * Null until the first setBackground call. While it is null, setBackgroundRadius does nothing.
     */
    private var gbuiBackground: GBUIBackground? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributes: AttributeSet?) : this(context, attributes, 0)
    constructor(context: Context, attributes: AttributeSet?, defStyle: Int) : super(context, attributes, defStyle) {
        // Calls the View overload taking a Drawable. This default GradientDrawable is the one
        // later reused and recoloured by setBackground.
        super.setBackground(ContextCompat.getDrawable(context, R.drawable.gb_background_default))
    }

    fun setBackground(background: GBUIBackground) {
        // Passes no custom drawable, so a CUSTOM spec given here leaves the current background
        // unchanged.
        setBackground(background, null)
    }

    /**
     * Method to set a colored background with possibility to round the corners
     * and also put a custom background when it applies.
     */
    fun setBackground(background: GBUIBackground, custom: Drawable?) {
        gbuiBackground = background

        if (gbuiBackground?.backgroundType == GBUIBackground.BackgroundType.CUSTOM) {
            // With CUSTOM and a null custom drawable, the previous drawable stays and only the
            // stored spec changes.
            if (custom != null) {
                setBackground(custom)
            }
            return
        } else if (gbuiBackground?.backgroundType == GBUIBackground.BackgroundType.NONE) {
            // The cast picks View's Drawable overload instead of this class's GBUIBackground one,
            // which would recurse.
            setBackground(null as Drawable?)
            return
        }

        // Reuses the current drawable, or the default one after a NONE spec removed it. Calling
        // mutate keeps the colour and radius changes from reaching other users of the same
        // drawable resource.
        val drawable = (this.background ?: ContextCompat.getDrawable(context, R.drawable.gb_background_default))?.mutate()
        // If the current background is not a GradientDrawable, for example a custom drawable set
        // earlier, the view stays as it was.
        if (drawable != null && drawable is GradientDrawable) {
            // Any other type than SQUAREROUNDED or ROUNDED keeps the radius the drawable already
            // has.
            if (gbuiBackground?.backgroundType == GBUIBackground.BackgroundType.SQUAREROUNDED) {
                drawable.cornerRadius = resources.getDimension(R.dimen.gb_border_corner_radius_squarerounded)
            } else if (gbuiBackground?.backgroundType == GBUIBackground.BackgroundType.ROUNDED) {
                drawable.cornerRadius = resources.getDimension(R.dimen.gb_border_corner_radius_rounded)
            }
            drawable.setColor(background.color.toInt())
            setBackground(drawable)
        }
    }

    /**
     * Sets a corner radius for the GBUIBackground when background is %Custom%.
     */
    fun setBackgroundRadius(radius: Int) {
        // The radius is used directly as pixels and is written both to the stored spec and to the
        // drawable on screen. Zero or negative values change nothing.
        if (gbuiBackground?.backgroundType == GBUIBackground.BackgroundType.CUSTOM && radius > 0) {
            gbuiBackground?.setBackgroundRadius(radius)
            (background as GradientDrawable).cornerRadius = radius.toFloat()
        }
    }
}
