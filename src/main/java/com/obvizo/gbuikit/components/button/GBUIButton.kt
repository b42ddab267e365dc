/*
 * Builds a clickable button with its content centered by inflating gb_button into itself, then
 * finding the title, two icons and a progress bar inside it. GBUIButtonStyle holds the look.
 * updateButtonStyle turns that style into a state background, a title font and icon tints. The
 * setters change the child view and also write the value into buttonStyle, so a later restyle
 * keeps it. The init block runs after the property initializers above it, so buttonStyle already
 * exists when the first background is generated.
 */
package com.obvizo.gbuikit.components.button

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.imageview.GBUIImageView
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIButtonStyle
import com.obvizo.gbuikit.styles.GBUIColor

/**
 * base UIButton component. Display a title and optionnal images (left and right) inside a container
 */
open class GBUIButton(context: Context, attr: AttributeSet?, defStyle : Int) : LinearLayout(context, attr, defStyle) {

    private val LAYOUT_ID = R.layout.gb_button

    /**
     * Assigning sets the view background directly, while the init block and updateButtonStyle set
     * it from buttonStyle, so whichever runs last decides the background.
     */
    var stateListDrawable : StateListDrawable = StateListDrawable()
        set(value) {
            field = value
            background = value
        }

    /**
     * Only reassigning runs the setter and restyles. The initial value skips it, and fields
     * changed in place on the current style have no visible effect until updateButtonStyle is
     * called.
     */
    var buttonStyle : GBUIButtonStyle = GBUIButtonStyle()
        set(value) {
            field = value
            updateButtonStyle()
        }

    /**
     * Only assigned in the init block below; every setter below reads them, so all constructors
     * must run init first.
     */
    private lateinit var mViewButtonTitle : GBUITextView
    private lateinit var mViewButtonLeftIcon : GBUIImageView
    private lateinit var mViewButtonRightIcon : GBUIImageView
    private lateinit var mViewButtonProgressBar : ProgressBar

    init {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        val hPadding = resources.getDimensionPixelSize(R.dimen.gb_button_horizontal_padding)
        val vPadding = resources.getDimensionPixelSize(R.dimen.gb_button_vertical_padding)
        setPadding(hPadding, vPadding, hPadding, vPadding)
        isClickable = true
        gravity = Gravity.CENTER
        // The background is built here from the default style because the buttonStyle setter does
        // not run for the initial value.
        background = buttonStyle.generateStateDrawable(context)

        mViewButtonTitle = findViewById(R.id.viewButtonTitle)
        mViewButtonLeftIcon = findViewById(R.id.viewButtonLeftIcon)
        mViewButtonRightIcon = findViewById(R.id.viewButtonRightIcon)
        mViewButtonProgressBar = findViewById(R.id.viewButtonProgressBar)
    }

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context) : this(context, null)

    fun setText(text : String?) {
        mViewButtonTitle.text = text
    }

    fun setTypeface(typeface: Typeface) {
        mViewButtonTitle.typeface = typeface
        // The typeface is also stored in the style, so a later updateButtonStyle reapplies it
        // instead of reverting it, and setTextColor and setTextSize below do the same.
        buttonStyle.font.typeface = typeface
    }

    fun setTextColor(@ColorInt color: Int){
        mViewButtonTitle.setTextColor(color)
        buttonStyle.font.color = GBUIColor(color)
    }

    fun setTextSize(size: Float) {
        mViewButtonTitle.textSize = size
        buttonStyle.font.size = size
    }

    fun setAllCaps(allCaps : Boolean) {
        // Only the title view changes, and nothing is written to buttonStyle.
        mViewButtonTitle.isAllCaps = allCaps
    }

    fun setLeftIcon(iconDrawable : Drawable?) {
        setLeftIcon(iconDrawable, null)
    }
    fun setLeftIcon(iconDrawable : Drawable?, iconColor : GBUIColor?) {
        // The icon is made visible at the end even for a null drawable. With a null color the tint
        // step is skipped and any earlier color filter on the view stays.
        mViewButtonLeftIcon.setImageDrawable(iconDrawable)
        setLeftIconColor(iconColor)
        iconColor?.let {
            buttonStyle.leftIconColor = it
        }
        mViewButtonLeftIcon.visibility = View.VISIBLE
    }

    fun setLeftIconColor(iconColor: GBUIColor?) {
        iconColor?.let {
            // Tinting needs a drawable, so with none set nothing happens and the color is not
            // saved; set the icon before its color. MULTIPLY scales each icon pixel by the color,
            // so white areas take the color exactly and transparent areas stay clear.
            if (mViewButtonLeftIcon.drawable != null) {
                mViewButtonLeftIcon.setColorFilter(it.toInt(), PorterDuff.Mode.MULTIPLY)
                buttonStyle.leftIconColor = it
            }
        }
    }

    fun setRightIcon(iconDrawable : Drawable?) {
        setRightIcon(iconDrawable, null)
    }
    fun setRightIcon(iconDrawable : Drawable?, iconColor : GBUIColor?) {
        mViewButtonRightIcon.setImageDrawable(iconDrawable)
        setRightIconColor(iconColor)
        iconColor?.let{
            buttonStyle.rightIconColor = it
        }
        mViewButtonRightIcon.visibility = View.VISIBLE
    }

    fun setRightIconColor(iconColor: GBUIColor?) {
        iconColor?.let {
            if (mViewButtonRightIcon.drawable != null) {
                mViewButtonRightIcon.setColorFilter(it.toInt(), PorterDuff.Mode.MULTIPLY)
                buttonStyle.rightIconColor = it
            }
        }
    }

    fun setLeftIconVisiblity(visibility : Int) { mViewButtonLeftIcon.visibility = visibility }
    fun setRightIconVisiblity(visibility : Int) { mViewButtonRightIcon.visibility = visibility }


    fun setProgressBarVisibility(visibility : Int) { mViewButtonProgressBar.visibility = visibility}

    fun getTitleView() : GBUITextView = mViewButtonTitle
    fun getLeftIconView() : GBUIImageView = mViewButtonLeftIcon
    fun getRightIconView() : GBUIImageView = mViewButtonRightIcon
    fun getProgressBar() : ProgressBar = mViewButtonProgressBar

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The disabled look is only a whole-view alpha taken from buttonStyle, and enabling resets
        // it, e.g. from 0.5 back to 1.
        this.alpha = if (enabled) 1F else {
            buttonStyle.disabledAlpha
        }
    }

    fun updateButtonStyle() {
        // Replaces any background set through stateListDrawable, and the icon tints apply only to
        // icons that already have a drawable.
        background = buttonStyle.generateStateDrawable(context)
        mViewButtonTitle.setFont(buttonStyle.font)
        setLeftIconColor(buttonStyle.leftIconColor)
        setRightIconColor(buttonStyle.rightIconColor)
    }
}
