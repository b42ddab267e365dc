/*
 * Composite input that puts a GBUIBaseEditText between a left and a right GBUIIndicator, all
 * inflated from one layout. Text, hint, font and required state are passed straight to the base
 * edit text, which owns the hint suffix logic. The icon and text setters fill the indicators and,
 * unless disableIndicatorsAutoVisibilitySet is true, show or hide them to match whether an icon
 * was given. Indicators showing text ignore later icon calls.
 */
package com.obvizo.gbuikit.components.edittext

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.indicator.GBUIIndicator
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.utils.GBUILog

open class GBUIEditText : RelativeLayout {

    private val LAYOUT_ID = R.layout.gb_edittext
    /**
     * When true, setLeftIcon and setRightIcon still update the icon but leave visibility to the
     * caller. setLeftText and setRightText always show their indicator.
     */
    var disableIndicatorsAutoVisibilitySet = false

    private lateinit var mViewBaseEditText: GBUIBaseEditText
    private lateinit var mViewLeftIndicator: GBUIIndicator
    private lateinit var mViewRightIndicator: GBUIIndicator

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        mViewBaseEditText = findViewById(R.id.viewBaseEditText) as GBUIBaseEditText
        mViewLeftIndicator = findViewById(R.id.viewLeftIndicator) as GBUIIndicator
        mViewRightIndicator = findViewById(R.id.viewRightIndicator) as GBUIIndicator
    }

    /**
     * Writing null stores an empty string. Reading returns whatever the inner edit text holds.
     */
    var text: String?
        get() = mViewBaseEditText.text
        set(text) {
            mViewBaseEditText.text = text.orEmpty()
        }

    /**
     * Null becomes an empty hint. A read may include the "*" that the base edit text appends for
     * required fields.
     */
    var hint: String?
        get() = mViewBaseEditText.hint
        set(text) {
            mViewBaseEditText.hint = text.orEmpty()
        }

    val hintView: GBUITextView get() {
        return mViewBaseEditText.hintView
    }

    fun getEditText(): EditText {
        return mViewBaseEditText.getEditText()
    }

    val baseEditText: GBUIBaseEditText get() {
        return mViewBaseEditText
    }

    fun getSimpleEditText(): GBUISimpleEditText {
        return mViewBaseEditText.getSimpleEditText()
    }

    fun getLeftIndicator(): GBUIIndicator {
        return mViewLeftIndicator
    }

    fun getRightIndicator(): GBUIIndicator {
        return mViewRightIndicator
    }

    fun setIsRequired(required: Boolean) {
        mViewBaseEditText.setRequired(required)
    }

    fun setFont(font: GBUIFont) {
        mViewBaseEditText.setFont(font)
    }

    /**
     * An indicator whose current type is TEXT keeps its text and ignores the icon entirely,
     * including visibility.
     */
    fun setLeftIcon(icon: GBUIIcon?) {
        if (getLeftIndicator().currentIndicatorType == GBUIIndicator.IndicatorType.TEXT) {
            return
        }
        if (!disableIndicatorsAutoVisibilitySet) {
            val leftIndicator: FrameLayout = getLeftIndicator()

            // The indicator is shown only for a non-null icon whose image is valid. A null icon
            // hides it and leaves the previous icon in place.
            if (icon != null && icon.image.isValid()) {
                GBUILog.d("GBUIEditText", " Icon visible")
                leftIndicator.visibility = View.VISIBLE
            } else {
                GBUILog.d("GBUIEditText", " Icon gone")
                leftIndicator.visibility = View.GONE
            }
        }

        // An icon with an invalid image is still handed to the indicator, but it stays hidden
        // while automatic visibility is on.
        icon?.let {
            getLeftIndicator().setIcon(it)
        }
    }

    /**
     * Same rules as setLeftIcon, applied to the right indicator.
     */
    fun setRightIcon(icon: GBUIIcon?) {
        if (getRightIndicator().currentIndicatorType == GBUIIndicator.IndicatorType.TEXT) {
            return
        }
        if (!disableIndicatorsAutoVisibilitySet) {
            getRightIndicator().visibility = if (icon != null && icon.image.isValid()) View.VISIBLE else View.GONE
        }

        icon?.let {
            getRightIndicator().setIcon(it)
        }
    }

    /**
     * Shows the indicator whatever the value of disableIndicatorsAutoVisibilitySet.
     */
    fun setLeftText(text: String) {
        getLeftIndicator().setText(text)
        getLeftIndicator().visibility = View.VISIBLE
    }

    fun setRightText(text: String) {
        getRightIndicator().setText(text)
        getRightIndicator().visibility = View.VISIBLE
    }
}
