/*
 * Builds a generic settings row: on construction it inflates its own layout into itself and
 * centres children vertically. initCellUI then applies padding, a press-dependent background, the
 * title text and font, an icon drawn in the title font's colour, and the RTL flag. Subclasses rely
 * on the inflated views existing by the time their own init blocks run.
 */
package com.obvizo.v2.classicV3.core.settings.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

open class SettingsListV3Cell : GBLinearLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * Declared above the init block, so it is already set when inflate reads it; moved below, it
     * would still be 0 there.
     */
    val LAYOUT_ID = R.layout.settings_listv3_cell

    init {
        // With attachToRoot true, the layout's views become direct children of this cell, which is
        // what the findViewById lookups here and in subclasses search.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        gravity = Gravity.CENTER_VERTICAL
    }

    open fun initCellUI(icon: GBIconImage, title: String, titleFont: GBSettingsFont, backgroundColor: Int, isRtl: Boolean) {
        val paddingSides = resources.getDimensionPixelSize(R.dimen.settings_list_cell_side_padding)
        val paddingTopBottom = resources.getDimensionPixelSize(R.dimen.settings_list_cell_top_bottom_padding)
        setPadding(paddingSides, paddingTopBottom, paddingSides, paddingTopBottom)

        initBackground(backgroundColor)

        val titleTextView = findViewById<GBTextView>(R.id.settings_cell_title)
        titleTextView.text = title
        titleTextView.setGBSettingsFont(titleFont)

        // The icon uses the title font colour, so icon and title always share one colour.
        setIcon(icon, titleFont.color)

        setIsRtl(isRtl)
    }

    fun initBackground(backgroundColor: Int) {
        // Darker background while the cell is pressed
        val drawable = StateListDrawable()
        // StateListDrawable uses the first state set that matches, so the not-pressed entry must
        // come first; the empty set matches anything and therefore only applies while the cell is
        // pressed.
        drawable.addState(intArrayOf(-android.R.attr.state_pressed), ColorDrawable(backgroundColor))
        drawable.addState(intArrayOf(), ColorDrawable(UiUtils.getDarkenColor(backgroundColor)))
        background = drawable
    }

    fun setIcon(icon: GBIconImage, color: Int) {
        val bm = UiUtils.generateSettingsImageBitmap(icon.image, color)
        val imageView = findViewById<GBImageView>(R.id.settings_cell_icon)
        imageView.setImageBitmap(bm)
    }
}
