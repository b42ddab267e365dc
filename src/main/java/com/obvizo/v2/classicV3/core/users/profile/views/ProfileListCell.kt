/*
 * Shows a list row with an icon and a title, inflated from its own layout and centred vertically.
 * initUI must run before the other methods, because it binds the lateinit title and icon views. It
 * then sets padding, a styled background, the title text, the font and the RTL direction.
 * setTitleColor and setIcon restyle the row after that.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.data.models.GBIconImage
import com.obvizo.v2.core.data.models.settings.GBSettingsFont
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.SettingsConstants

class ProfileListCell : GBLinearLayout {
    val LAYOUT_ID = R.layout.profile_list_cell

    private lateinit var mCellTitle: GBTextView
    private lateinit var mCellIcon: GBImageView

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        LayoutInflater.from(context).inflate(R.layout.profile_list_cell, this, true)
        gravity = Gravity.CENTER_VERTICAL
    }

    /**
     * Both shorter constructors chain to the three-argument one, so every path inflates the layout
     * and sets the gravity.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    fun initUI(title: String, titleFont: GBSettingsFont, backgroundColor: Int, backgroundGradient: GBSettingsGradient? = null, isRtl: Boolean) {
        mCellTitle = findViewById(R.id.profile_cell_title)
        mCellIcon = findViewById(R.id.profile_cell_icon)

        // Set Padding
        val paddingHorizontal = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profile_advanced_links_horizontal_padding)
        // Padding comes from app-wide dimension resources and is equal left and right, and equal
        // top and bottom. The background set next takes the color and an optional gradient, passed
        // as null when absent, and always uses the square button style.
        val paddingVertical = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profile_advanced_links_vertical_padding)
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        // Set the background
        background = UiUtils.createStyledBackground(context, backgroundColor,backgroundGradient, true, SettingsConstants.ButtonStyle.SQUARE_NORMAL)

        // Init the texte
        mCellTitle.text = title
        mCellTitle.setGBSettingsFont(titleFont)
        setIsRtl(isRtl)
    }

    fun setTitleColor(color: Int) {
        mCellTitle.setTextColor(color)
    }

    /**
     * The color defaults to the icon's own color. The image is rendered into a bitmap in that
     * color and set on the icon view.
     */
    fun setIcon(icon: GBIconImage, color: Int = icon.color) {
        val circleDrawable = UiUtils.generateSettingsImageBitmap(icon.image, color)
        mCellIcon.setImageBitmap(circleDrawable)
    }
}
