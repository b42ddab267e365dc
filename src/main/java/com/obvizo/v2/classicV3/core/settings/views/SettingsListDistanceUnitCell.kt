/*
 * Shows the chosen distance unit as end-aligned text inside the container slot of the inherited
 * cell layout, and steps through the enum's units in order when asked. The caller sets the text
 * colour and the click listener through initDistanceUnit, and usually calls nextUnitValue from
 * that listener; every assignment to distanceUnit also rewrites the label.
 */
package com.obvizo.v2.classicV3.core.settings.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.languages.Languages

/**
 * Settings cell showing the selected distance unit (Kilometers or Miles).
 * Kilometers is the default unit; nextUnitValue cycles to the following one.
 */
class SettingsListDistanceUnitCell : SettingsListV3Cell {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * The initializer writes the backing field directly without running this setter, so the label
     * stays empty until distanceUnit is assigned.
     */
    var distanceUnit = DistanceUnit.KILOMETERS
        set(distanceUnit) {
            field = distanceUnit
            distanceUnitTextView.text = distanceUnit.languageString
        }
    val distanceUnitTextView = GBTextView(context)

    /**
     * Each label string is read once, when the enum class is first loaded.
     */
    enum class DistanceUnit constructor(val languageString: String) {
        KILOMETERS(Languages.getProfileV3SettingsDistanceKm()),
        MILES(Languages.getProfileV3SettingsDistanceMiles())
    }

    /**
     * The superclass constructor has already inflated the cell layout, so the additional container
     * can be found here.
     */
    init {
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        distanceUnitTextView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
        val container = findViewById<LinearLayout>(R.id.settings_cell_additional_container)
        container.addView(distanceUnitTextView, lp)
    }

    fun initDistanceUnit(selectedColor: Int, clickListener: View.OnClickListener) {
        distanceUnitTextView.setTextColor(selectedColor)
        setOnClickListener(clickListener)
    }

    fun nextUnitValue(): DistanceUnit {
        // Example: KILOMETERS is at index 0, so the next position is 1 (MILES); MILES is at 1, so
        // 2 reaches the size 2 and wraps to 0 (KILOMETERS).
        val currentPos = DistanceUnit.values().indexOf(distanceUnit)
        var nextPos = currentPos + 1
        // Both branches assign through the setter, so the label always matches the returned unit.
        if (nextPos >= DistanceUnit.values().size) {
            nextPos = 0
            this.distanceUnit = DistanceUnit.values()[nextPos]
        } else {
            this.distanceUnit = DistanceUnit.values()[nextPos]
        }

        return distanceUnit
    }
}
