/*
 * Styles a GBUITextField whose title is drawn inside the field box. It does this by overriding
 * hooks of GBUITextFieldStyle. initStyle hides the outer title, sets the focus delay and turns off
 * parent clipping for the animated hint. initLayout then shows either the animated hint (empty
 * text) or the inner title (text present). Font changes produce a hint font sized like the input
 * text, then trigger onFieldDimensionUpdate to recompute the container's minimum height. Error
 * shakes and the added state transitions act on whichever of the hint and the inner title is
 * currently visible.
 */
package com.obvizo.gbuikit.components.textfield.styles

import android.animation.AnimatorSet
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIViewAnimator
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.transitions.GBUITextFieldStateTransition
import com.obvizo.gbuikit.states.GBUIStateTransitionMap
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils

internal open class GBUITextFieldTitleInStyle(view: GBUITextField, fieldStyle: GBUIFieldStyle) :
    GBUITextFieldStyle(view, fieldStyle) {

    override fun initStyle() {
        super.initStyle()

        GBUILog.d(TAG, "Initializing title in style")

        // Title is shown inside the field, so the outer title is hidden
        view.titleOutView.visibility = View.GONE
        // The delay is ANIMATION_DURATION plus 50, so it always outlasts one GBUIViewAnimator
        // animation.
        view.simpleEditText.setOnFocusDelay(GBUIViewAnimator.ANIMATION_DURATION + 50)
        // Clipping is turned off on every parent so the animated hint is still drawn while it
        // moves outside its container's bounds.
        GBUiUtils.setAllParentsClips(view.animatedHint, false)
    }

    override fun initLayout() {
        super.initLayout()

        // Init. display
        if (view.getText().isEmpty()) {
            // With no text, the animated hint stands in for the title. With text, the inner title
            // is shown at once and the hint is hidden.
            view.animatedHint.visibility = View.VISIBLE
            view.titleInView.visibility = View.GONE
        } else {
            view.titleInView.visibility = View.VISIBLE
            view.animatedHint.visibility = View.GONE
        }

        // Bottom gravity keeps the input text at the lower edge, because the minimum height leaves
        // room above it for the inner title.
        view.baseEditText.gravity = Gravity.BOTTOM
    }

    /**
     * The placeholder shows only when the text is empty and the inner title is visible. INVISIBLE
     * rather than GONE keeps its layout space, so nothing shifts when it toggles.
     */
    override fun requestHintUpdate() {
        view.hintView.visibility =
            if (view.getText().isEmpty() && view.titleInView.visibility == View.VISIBLE) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }

    /**
     * The offset sign is -1 for RIGHT alignment and 1 otherwise, so the shake starts toward the
     * field's inner side. The visible title view and the helper view bounce together for 300 in
     * one AnimatorSet.
     */
    override fun applyErrorAnimation() {
        val offsetPx: Float =
            if (fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.RIGHT)
                -1f
            else 1f

        var titleView: View = view.animatedHint
        if (view.titleInView.visibility == View.VISIBLE) {
            titleView = view.titleInView
        }
        val titleViewAnimator = GBUIViewAnimator.init(titleView).apply {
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

    /**
     * The hint font copies the title font but takes the edit text's size, converted from px to sp,
     * so the animated hint matches the input text while the inner title keeps the title font.
     * Height is recomputed afterwards because the font sizes changed.
     */
    override fun updateTitleFont(newFont: GBUIFont?): GBUIFont {
        val updatedFont: GBUIFont = super.updateTitleFont(newFont)
        val hintFont: GBUIFont = GBUIFont(updatedFont)
        hintFont.size = GBUiUtils.convertPxToSp(view.context, view.simpleEditText.textSize.toInt())
        view.animatedHint.setFont(hintFont)
        view.titleInView.setFont(updatedFont)
        onFieldDimensionUpdate()
        return updatedFont
    }

    /**
     * Reads fieldStyle.fieldDimension and ignores newFieldDimension. Min height is the title text
     * height, plus the edit text height for getLines() lines at its current width, plus the common
     * vertical margin, plus 2 × vPadding. For example, 16 + 24 + 8 + 2×12 = 72 px.
     */
    override fun onFieldDimensionUpdate(newFieldDimension: GBUITextFieldDimension?) {
        val titleView: TextView = view.titleInView
        val editText: TextView = view.simpleEditText
        val tfEditText: RelativeLayout = view.editText
        val vPadding: Int = GBUiUtils.convertDpToPixel(fieldStyle.fieldDimension.innerVPadding, view.context)
        val hPadding: Int = GBUiUtils.convertDpToPixel(fieldStyle.fieldDimension.innerHPadding, view.context)

        var minHeight: Int = GBUiUtils.getTextDimensions(
            view.context,
            view.getTitleInText(),
            GBUIFont(titleView.typeface, size = GBUiUtils.convertPxToSp(view.context, titleView.textSize))).h

        minHeight += GBUiUtils.getTextViewDimension(GBUiUtils.generateTextView(view.context,
            GBUIFont(editText.typeface, size = GBUiUtils.convertPxToSp(view.context, editText.textSize)),
            editText.width, view.getLines())).h

        minHeight += view.context.resources.getDimensionPixelSize(R.dimen.gb_tf_common_vertical_margin)
        minHeight += 2 * vPadding

        tfEditText.minimumHeight = minHeight
        tfEditText.setPadding(hPadding, vPadding, hPadding, vPadding)
    }

    /**
     * Values are in dp per field size and are 4 dp smaller than the title-out style's. A new map
     * is built on every read.
     */
    override val innerVPaddings: HashMap<GBUITextFieldDimension.FieldSize, Int> get() {
        return hashMapOf(
                Pair(GBUITextFieldDimension.FieldSize.SMALL, 8),
                Pair(GBUITextFieldDimension.FieldSize.MEDIUM, 12),
                Pair(GBUITextFieldDimension.FieldSize.LARGE, 16)
        )
    }

    /**
     * Adds four transitions between the inactive, focus and complete states on top of those from
     * the base style.
     */
    override fun getTransitions(): GBUIStateTransitionMap<GBUITextField> {
        val transitions = super.getTransitions()
        transitions.add(GBUITextFieldStateTransition.InactiveToFocus(view))
        transitions.add(GBUITextFieldStateTransition.InactiveToComplete(view))
        transitions.add(GBUITextFieldStateTransition.FocusToInactive(view))
        transitions.add(GBUITextFieldStateTransition.CompleteToInactive(view))
        return transitions
    }

    companion object {
        private const val TAG = "GBUITextFieldTitleInStyle"
    }
}
