package com.obvizo.gbuikit.components.counterview

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.GBUISingleChildView
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont

/**
 * Counter for character of input field
 *
 * ## Button style ##
 * All attributes of [GBUISingleChildView] are applicable
 *
 * Extension function of [GBUITextView]:
 *
 *  - setFont(GBUIFont)
 *  - setTextColor(GBUIColor)
 *
 * --
 *
 */
class GBUICharacterCounterView : GBUISingleChildView {

    //region = == == == = properties == == == = =

    var maxChar: Int = Int.MAX_VALUE
        set(value) {
            // Negative values are ignored and the previous limit stays; with the default
            // Int.MAX_VALUE the label reads e.g. "0 / 2147483647".
            if (value >= 0) {
                field = value
                val textCounter = "$charCount / $maxChar"
                textView.text = textCounter
            }
        }

    /**
     * Shown together with maxChar as "count / max", e.g. 5 and 100 give "5 / 100". No check keeps
     * the count at or below maxChar.
     */
    var charCount: Int = 0
        set(value) {
            // Negative counts are dropped silently, so the label keeps its last value.
            if (value >= 0) {
                field = value
                val textCounter = "$charCount / $maxChar"
                textView.text = textCounter
            }
        }

    /**
     * Enable or disable GBUICharacterCounterView
     * Default is true
     */
    var isCounterEnabled: Boolean = true
        set(value) {
            field = value
            // GONE rather than INVISIBLE, so a disabled counter takes no space in the layout.
            textView.visibility = if (value) View.VISIBLE else View.GONE
        }

    //endregion

    //region constructor

    /**
     * Constructs a new GBUICharacterCounterView
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The same attrs and defStyleAttr go to the inner text view, so XML text attributes set on
        // the counter also style the label.
        textView = GBUITextView(context, attrs, defStyleAttr).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // COMPLEX_UNIT_PX returns the value unchanged, so this is 12 raw pixels, not 12sp,
            // whatever the screen density.
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, 12f, resources.displayMetrics
            )
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            setTextColor(ContextCompat.getColor(context, R.color.inactive_edit_text))
        }
        // This text view is the single child; every property setter above writes to it.
        addView(textView)
    }

    /**
     * Constructs a new GBUICharacterCounterView
     *
     * @param context Context
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Constructs a new GBUICharacterCounterView
     *
     * @param context Context
     */
    constructor(context: Context) : this(context, null)


    //endregion

    //region Internal Elements

    private val textView: GBUITextView

    //endregion

    fun setTypeface(typeface: Typeface) {
        textView.typeface = typeface
    }

    //region Style Extension API

    /**
     * Style Extension API
     *
     */
    fun setTextColor(color: GBUIColor) {
        textView.setTextColor(color.toInt())
    }

    /**
     * Style Extension API
     *
     */
    fun setFont(font: GBUIFont) {
        textView.setFont(font)
    }

    //endregion
}
