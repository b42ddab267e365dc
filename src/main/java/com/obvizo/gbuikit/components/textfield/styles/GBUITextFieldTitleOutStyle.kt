/*
 * Styles a GBUITextField whose title sits outside the field, so initStyle hides both the inner
 * title and the animated hint. onFieldDimensionUpdate sizes the input in one of two modes. A
 * one-line display gets a fixed height, with vertical padding that centres the text. A multi-line
 * display gets a minimum height and the configured inner padding. Error feedback bounces the outer
 * title together with the helper view.
 */
package com.obvizo.gbuikit.components.textfield.styles

import android.animation.AnimatorSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIViewAnimator
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils

internal open class GBUITextFieldTitleOutStyle(view: GBUITextField, fieldStyle: GBUIFieldStyle) :
    GBUITextFieldStyle(view, fieldStyle) {

    override fun initStyle() {
        super.initStyle()

        GBUILog.d(TAG, "Initializing title out style")

        // Init. style for out title
        view.animatedHint.visibility = View.GONE
        view.titleInView.visibility = View.GONE
    }

    /**
     * Adds nothing to the base layout setup.
     */
    override fun initLayout() {
        super.initLayout()
    }

    override fun applyErrorAnimation() {
        val offsetPx: Float =
            if (fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.RIGHT)
                -1f
            else 1f

        // Same shake as the title-in style, but always on the outer title. The sign is flipped for
        // RIGHT alignment.
        val titleViewAnimator = GBUIViewAnimator.init(view.titleOutView).apply {
            bounce(view.context.resources.getDimension(R.dimen.gb_tf_animation_error_offset) * offsetPx, 0f)
            duration(300)
            build()
        }
        val helperViewAnimator = GBUIViewAnimator.init(view.helperView).apply {
            bounce(view.context.resources.getDimension(R.dimen.gb_tf_animation_error_offset) * offsetPx, 0f)
            duration(300)
            build()
        }

        AnimatorSet().apply {
            play(titleViewAnimator.animatorSet).with(helperViewAnimator.animatorSet)
            start()
        }
    }

    override fun onFieldDimensionUpdate(newFieldDimension: GBUITextFieldDimension?) {
        val fieldTextView: TextView = view.hintView
        val editText: TextView = view.simpleEditText
        val tfEditText: RelativeLayout = view.editText
        val mainIconContainerLayoutParams: ViewGroup.LayoutParams = editText.layoutParams

        // A positive fieldSize.height in dp becomes a fixed pixel height. Zero or a negative value
        // falls back to WRAP_CONTENT.
        val newMinHeight: Int = if (fieldStyle.fieldDimension.fieldSize.height > 0) {
            GBUiUtils.convertDpToPixel(fieldStyle.fieldDimension.fieldSize.height, view.context)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
        val hPadding = GBUiUtils.convertDpToPixel(fieldStyle.fieldDimension.innerHPadding, view.context)

        val verticalPadding: Int
        // We can now set the values
        if (view.hasOneLineDisplay()) {
            // In one-line mode the edit text's own minimum is cleared and its layout height is
            // fixed. The leftover space is split evenly above and below the text, e.g. (48 − 20) /
            // 2 = 14 px each side.
            editText.minimumHeight = 0
            mainIconContainerLayoutParams.height = newMinHeight

            var textHeight = GBUiUtils.getTextDimensions(
                view.context,
                view.getText(),
                GBUIFont(editText.typeface, size = GBUiUtils.convertPxToSp(view.context, editText.textSize.toInt()))
            ).h

            verticalPadding = (newMinHeight - textHeight) / 2
        } else {
            // In multi-line mode the height wraps its content and only grows from newMinHeight.
            // Padding comes from innerVPadding instead.
            editText.minimumHeight = newMinHeight
            mainIconContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            verticalPadding = GBUiUtils.convertDpToPixel(fieldStyle.fieldDimension.innerVPadding, view.context)
        }

        // Apply padding to text view, and text input container
        editText.setPadding(editText.paddingLeft, verticalPadding, editText.paddingRight, verticalPadding)
        // The hint view gets the same vertical padding, so the placeholder lines up with the input
        // text.
        fieldTextView.setPadding(fieldTextView.paddingLeft, verticalPadding, fieldTextView.paddingRight, verticalPadding)
        // Only horizontal padding is set on the container. Its existing top and bottom padding are
        // kept.
        tfEditText.setPadding(hPadding, tfEditText.paddingTop, hPadding, tfEditText.paddingBottom)
    }

    /**
     * Values are in dp per field size and run 4 dp above the title-in style's. A new map is built
     * on every read.
     */
    override val innerVPaddings: HashMap<GBUITextFieldDimension.FieldSize, Int> get() {
        return hashMapOf(
                Pair(GBUITextFieldDimension.FieldSize.SMALL, 12),
                Pair(GBUITextFieldDimension.FieldSize.MEDIUM, 16),
                Pair(GBUITextFieldDimension.FieldSize.LARGE, 20)
        )
    }

    companion object {
        private const val TAG = "GBUITextFieldTitleOutStyle"
    }
}
