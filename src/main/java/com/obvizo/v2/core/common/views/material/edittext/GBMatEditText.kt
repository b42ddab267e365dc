/*
 * Edit-text view that applies font settings to its inner text and hint views, sizes both from one
 * dimension resource, shakes itself sideways to flag an error, and sets its own margins and
 * alignment. Assigning settingsFont pushes colors and sizes at once. initDefaultMaterialTextFont
 * puts back the resource size and drops the typefaces. Touch interception turns a short tap
 * anywhere on the field into a click on the whole view.
 */
package com.obvizo.v2.core.common.views.material.edittext

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextStyle
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.models.settings.GBSettingsFont

open class GBMatEditText: GBUIMatEditText {

    /**
     * Assigning a value restyles the field at once; the setter always sets both views to the
     * resource text size, whatever the settings hold.
     */
    var settingsFont = GBSettingsFont(null)
        set(settingsFont) {
            field = settingsFont

            // With a selectedColor of 0 the field gets only settingsFont.color, as one color for
            // every state.
            if (settingsFont.selectedColor != 0) {
                // ColorStateList picks the first row whose states all match the view, so row order
                // decides which color wins; each row pairs with the color at the same index in
                // states below.
                val colorsStates = arrayOf(
                    intArrayOf(android.R.attr.state_enabled), // enabled
                    intArrayOf(-android.R.attr.state_enabled), // disabled
                    intArrayOf(-android.R.attr.state_checked), // unchecked
                    intArrayOf(android.R.attr.state_checked), // checked
                    intArrayOf(android.R.attr.state_selected) // selected
                )

                val states = intArrayOf(
                    settingsFont.color,
                    settingsFont.color,
                    settingsFont.color,
                    settingsFont.selectedColor,
                    settingsFont.selectedColor
                )

                val colorList = ColorStateList(colorsStates, states)

                editText.setTextColor(colorList)
            } else {
                editText.setTextColor(settingsFont.color)
            }

            // getDimensionPixelSize already converts the resource to pixels, so passing
            // COMPLEX_UNIT_PX keeps the size from being scaled a second time.
            editText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat()
            )

            hintView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat()
            )
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Resets both views to the resource text size and passes null to setTypeface on each, dropping
     * any typeface set earlier.
     */
    fun initDefaultMaterialTextFont() {
        editText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat()
        )

        hintView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.material_edittext_text_size).toFloat()
        )

        editText.setTypeface(null)
        hintView.setTypeface(null)
    }

    /**
     * Returns performClick() for an ACTION_UP less than 200 ms after its down: down at 1000 and up
     * at 1150 (150 ms) counts, up at 1250 does not. performClick is true when a click listener
     * ran, and a true result takes the up away from the children, who get a cancel. Every other
     * event returns false, leaving touches to the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            if (((ev.eventTime - ev.downTime) < 200)) {
                return performClick()
            }
        }

        return false
    }

    fun animateFieldError() {
        processErrorTranslateAnimation()

        updateValidationForAll()
    }

    /**
     * Both margin setters cast backgroundView's params to MarginLayoutParams, so its parent must
     * hand out margin params or the cast throws.
     */
    fun setLeftMargin(left: Int) {
        val layoutParams = backgroundView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = left
    }

    fun setRightMargin(right: Int) {
        val layoutParams = backgroundView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.rightMargin = right
    }

    fun setRTL(isRTL: Boolean) {
        if (isRTL) {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.RIGHT
        } else {
            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT
        }
    }

    /**
     * Builds a sideways shake from five 100 ms translations chained by startOffset at 0, 100, 200,
     * 300 and 400 ms, 500 ms in all, with offsets of +1, -2, +2, -2 and +1 times 40dp in pixels;
     * the true flag makes the set share one interpolator across its children.
     */
    private fun processErrorTranslateAnimation() {
        val translateOffset = UiUtils.convertDpToPixel(40f, context)
        val animationSet = AnimationSet(true)

        val translateAnim1 = TranslateAnimation(0f, translateOffset.toFloat(), 0f, 0f)
        translateAnim1.duration = 100
        animationSet.addAnimation(translateAnim1)

        val translateAnim2 = TranslateAnimation(0f, (-2 * translateOffset).toFloat(), 0f, 0f)
        translateAnim2.duration = 100
        translateAnim2.startOffset = 100
        animationSet.addAnimation(translateAnim2)

        val translateAnim3 = TranslateAnimation(0f, (2 * translateOffset).toFloat(), 0f, 0f)
        translateAnim3.duration = 100
        translateAnim3.startOffset = 200
        animationSet.addAnimation(translateAnim3)

        val translateAnim4 = TranslateAnimation(0f, (-2 * translateOffset).toFloat(), 0f, 0f)
        translateAnim4.duration = 100
        translateAnim4.startOffset = 300
        animationSet.addAnimation(translateAnim4)

        val translateAnim5 = TranslateAnimation(0f, translateOffset.toFloat(), 0f, 0f)
        translateAnim5.duration = 100
        translateAnim5.startOffset = 400
        animationSet.addAnimation(translateAnim5)

        this.startAnimation(animationSet)
    }
}
