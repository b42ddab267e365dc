/*
 * Inflates a hint label and a GBUISimpleEditText into this layout and exposes them, with text and
 * hint as string properties. The hint and setRequired share two flags to keep one "*" suffix on
 * the label: hint writes the label and appends the suffix when the field is required, and
 * setRequired adds or strips it when the required state changes.
 */
package com.obvizo.gbuikit.components.edittext

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIFont

open class GBUIBaseEditText : RelativeLayout {

    private val LAYOUT_ID = R.layout.gb_base_edittext

    private lateinit var mViewHint: GBUITextView
    private lateinit var mViewEditText: GBUISimpleEditText

    /**
     * Requested required state, kept apart from whether the label actually shows the suffix.
     */
    private var isRequired = false
    /**
     * True only while this class has appended "*" to the label text.
     */
    private var isRequiredSuffixDisplayed = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        mViewHint = findViewById(R.id.viewHint) as GBUITextView
        mViewEditText = findViewById(R.id.viewEditText) as GBUISimpleEditText
    }

    fun setRequired(value: Boolean) {
        // Only real changes of state touch the label, so calling with the same value twice never
        // adds a second "*". With an empty hint the flag is stored, and the suffix is added the
        // next time hint is set.
        if (hint.isNotEmpty()) {
            if (isRequired && !value && isRequiredSuffixDisplayed) {
                // replace strips every "*" in the label, so "A*B*" becomes "AB" and not "A*B".
                mViewHint.text = hint.replace("*", "")
                isRequiredSuffixDisplayed = false
            } else if (!isRequired && value && !isRequiredSuffixDisplayed) {
                mViewHint.text = "$hint*"
                isRequiredSuffixDisplayed = true
            }
        }
        // Assigned last because both branches compare against the previous value.
        this.isRequired = value
    }

    var text: String
        get() = mViewEditText.text.toString()
        set(text) {
            mViewEditText.setText(text)
        }

    /**
     * The getter returns the label as displayed, so after setting "Name" on a required field it
     * returns "Name*".
     */
    var hint: String
        get() = mViewHint.text.toString()
        set(text) {
            mViewHint.text = text
            // A newly set hint never carries the suffix yet, so the flag is reset before it is
            // decided again.
            isRequiredSuffixDisplayed = false
            if (isRequired && !isRequiredSuffixDisplayed) {
                mViewHint.text = "$hint*"
                isRequiredSuffixDisplayed = true
            }
        }

    val hintView: GBUITextView get() {
        return mViewHint
    }

    fun getEditText(): EditText {
        return mViewEditText
    }

    fun getSimpleEditText(): GBUISimpleEditText {
        return mViewEditText
    }

    fun setFont(font: GBUIFont) {
        mViewEditText.typeface = font.typeface
        mViewEditText.setTextColor(font.color.toInt())
        // font.size is read as sp. The colour is the font's value narrowed to an Int colour.
        mViewEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.size)
    }
}
