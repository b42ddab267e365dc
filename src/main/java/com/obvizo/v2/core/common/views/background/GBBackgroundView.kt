/*
 * Turns the UI kit's border background view into one driven by a settings shape model and an
 * optional fill color. Both setSettingsShape overloads end in a single setBackground call on the
 * base view.
 */
package com.obvizo.v2.core.common.views.background

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.obvizo.gbuikit.components.background.v2.GBUIBorderBackgroundViewV2
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.v2.core.data.models.settings.GBSettingsShape

class GBBackgroundView : GBUIBorderBackgroundViewV2 {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun setSettingsShape(shape: GBSettingsShape) {
       // With no color given, the fill is Color.TRANSPARENT.
       setSettingsShape(shape, Color.TRANSPARENT)
    }

    fun setSettingsShape(shape: GBSettingsShape, color: Int) {
        // Only type and radius are copied from the settings shape into the GBUIShape, and the
        // color Int is wrapped as a GBUIColor.
        setBackground(
            GBUIBackgroundV2(
                color = GBUIColor(color)
            ),
            shape = GBUIShape(shape.type, shape.radius)
        )
    }
}
