package com.obvizo.gbuikit.components.textfield.transitions

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.View
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIViewAnimator
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.states.GBUIStateTransition
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.GBUIMathUtils
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Abstract class of any state transitions happening in a editable text field, i.e. an instance of [GBUITextField]
 */
abstract class GBUITextFieldStateTransition(statefulView: GBUITextField) : GBUIStateTransition<GBUITextField>(statefulView) {

   protected val animatedHint: GBUITextView = statefulView.animatedHint
   protected val titleIn: GBUITextView = statefulView.titleInView
   private val editText = statefulView.simpleEditText

   /**
    * Common animation rendering the transitions of the "title in" field. It moves the "title in" view up, or back to the text field
    */
   protected fun animateTitleIn(toOriginalPos: Boolean, sourceFont: GBUIFont, targetFont: GBUIFont, textFont: GBUIFont) {
      // In most of the cases, the "title in" view is not visible ==> We need to mesure it without bothering
      // Get the dimension of both sides (i.e from font to font)
      val simpleTextDimensions = GBUiUtils.getTextDimensions(statefulView.context, statefulView.getTitleInText(), textFont)
      // Widths and heights of the same title text in both fonts give the scale ratio and
      // positional deltas the hint must cover.
      val sourceTextDimensions = GBUiUtils.getTextDimensions(statefulView.context, statefulView.getTitleInText(), sourceFont)
      val targetTextDimensions = GBUiUtils.getTextDimensions(statefulView.context, statefulView.getTitleInText(), targetFont)

      val sourceWidth = sourceTextDimensions.w
      val sourceHeight = sourceTextDimensions.h
      val targetWidth = targetTextDimensions.w
      val targetHeight = targetTextDimensions.h

      // baseY is measured against whichever font the title sits in while it is above the field:
      // the target font when returning, the source font when leaving.
      val baseY = if(toOriginalPos) targetHeight.toFloat() - simpleTextDimensions.h else (sourceHeight - simpleTextDimensions.h).toFloat()
      val commonMargin = statefulView.context.resources.getDimensionPixelSize(R.dimen.gb_tf_common_vertical_margin)

      // The animated hint must be visible before the animation starts, because it is the view that
      // moves in both directions.
      statefulView.animatedHint.visibility = View.VISIBLE

      var deltaX = targetWidth - sourceWidth
      val deltaY = targetHeight - sourceHeight

      // Flip the position delta regarding the alignment, LEFT or RIGHT
      if(statefulView.viewStyle?.fieldStyle?.fieldAlignment == GBUIFieldStyle.FieldAlignment.RIGHT) {
         // With right alignment the text grows or shrinks from its right edge, so the horizontal
         // shift runs the other way.
         deltaX = -deltaX
      }

      // safeDivide keeps a zero-width or zero-height measurement, such as empty title text, from
      // producing an infinite or NaN scale.
      var toScaleX = GBUIMathUtils.safeDivide(targetWidth.toFloat(), sourceWidth.toFloat())
      var toScaleY = GBUIMathUtils.safeDivide(targetHeight.toFloat(), sourceHeight.toFloat())
      var toTranslationXHint = deltaX / 2f
      // The hint moves up by half the gap between the title's top and the field's text line;
      // halving suits a scale pivot at the view centre. Example: targetHeight 20, sourceHeight 30,
      // margin 8, baseY 10 gives deltaY -10 and -(20+8+10-10)/2 = -14.
      var toTranslationYHint = -(targetHeight + commonMargin - deltaY - baseY) / 2f
      var toTranslationYEdit = (targetHeight + commonMargin - baseY) / 2f
      var fromScaleX = 1.0f
      var fromScaleY = 1.0f
      var fromTranslationXHint = 0.0f
      var fromTranslationYHint = 0.0f
      var fromTranslationYEdit = 0.0f

      // Should we animate back to the text field?
      if(toOriginalPos) {
         // Hide the "title in" view (no need to be visible in this transition)
         titleIn.visibility = View.GONE

         // Revert the deltas
         fromScaleX = GBUIMathUtils.safeDivide(1.0f, GBUIMathUtils.safeDivide(targetWidth.toFloat(), sourceWidth.toFloat()))
         fromScaleY = GBUIMathUtils.safeDivide(1.0f, GBUIMathUtils.safeDivide(targetHeight.toFloat(), sourceHeight.toFloat()))
         fromTranslationXHint = -deltaX / 2f
         // Mirror of the forward case with source and target swapped, so the hint starts where the
         // forward animation left it before it settles back to 0.
         fromTranslationYHint = -(sourceHeight + commonMargin + deltaY - baseY) / 2f
         fromTranslationYEdit = (sourceHeight + commonMargin - baseY) / 2f
         toScaleX = 1.0f
         toScaleY = 1.0f

         // No need to translate, since it will be attached to the text field again!
         toTranslationXHint = 0f
         toTranslationYHint = 0f
         toTranslationYEdit = 0f
      }

      // The simple hint must be hidden
      statefulView.hintView.visibility = View.INVISIBLE

      // Build the animated hint transitions
      val hintAnimator = GBUIViewAnimator.init(animatedHint)
      hintAnimator.translateX(fromTranslationXHint, toTranslationXHint)
      hintAnimator.translateY(fromTranslationYHint, toTranslationYHint)
      hintAnimator.scaleX(fromScaleX, toScaleX)
      hintAnimator.scaleY(fromScaleY, toScaleY)
      hintAnimator.build()

      // Build the edit text transitions
      val editTextAnimator = GBUIViewAnimator.init(statefulView.simpleEditText)
      editTextAnimator.translateY(fromTranslationYEdit, toTranslationYEdit)
      editTextAnimator.build()

      // Combine all animations
      val combinedAnimator = AnimatorSet()
      // Hint and edit text run together so the text slides down as the hint rises and neither
      // overlaps the other midway.
      combinedAnimator.play(hintAnimator.animatorSet).with(editTextAnimator.animatorSet)

      // End the transition with a listener
      combinedAnimator.addListener(object : Animator.AnimatorListener {
         override fun onAnimationRepeat(animation: Animator?) {}

         // End state: when returning, the animated hint stays visible as the in-field hint; when
         // leaving, the static "title in" view takes over and the animated copy is hidden.
         override fun onAnimationEnd(animation: Animator?) {
            // Update the "title in" view's text
            animatedHint.text = statefulView.getTitleInText()

            // Finalize the position of all the views
            if(toOriginalPos) {
               animatedHint.visibility = View.VISIBLE
               titleIn.visibility = View.GONE
            } else {
               animatedHint.visibility = View.GONE
               titleIn.visibility = View.VISIBLE
            }

            // Update the view's hint
            statefulView.viewStyle?.requestHintUpdate()

            // Reset the edit text offset so its layout position is correct once the title view is
            // laid out above it; otherwise the translation would apply twice.
            statefulView.simpleEditText.translationY = 0f
         }

         // Cancellation leaves views as they are mid-animation; end-state visibility is only set
         // in onAnimationEnd.
         override fun onAnimationCancel(animation: Animator?) {}

         override fun onAnimationStart(animation: Animator?) {}
      })

      // Start this very animator
      combinedAnimator.start()
   }

   /**
    * Implements a transition from [GBUITextFieldState.States.INACTIVE] state to [GBUITextFieldState.States.FOCUS] state.
    *
    * @param statefulView Stateful view owner of the behavior
    */
   class InactiveToFocus(statefulView: GBUITextField) : GBUITextFieldStateTransition(statefulView) {
      override val startingStateId: Int
         get() = GBUITextFieldState.States.INACTIVE.ordinal

      override val targetStateId: Int
         get() = GBUITextFieldState.States.FOCUS.ordinal

      override fun applyTransition() {
         // Get the styles regarding the state style
         val inactiveFieldFont = statefulView.viewStyle?.fieldStyle?.inactiveState?.font
            ?: statefulView.viewStyle?.fieldStyle?.font
            ?: GBUIFont()
         val focusedFieldFont = statefulView.viewStyle?.fieldStyle?.focusStyle?.font
            ?: statefulView.viewStyle?.fieldStyle?.font
            ?: GBUIFont()
         val inactiveFieldTitleFont = GBUIFont(statefulView.viewStyle?.fieldStyle?.inactiveState?.titleFont
            ?: statefulView.viewStyle?.fieldStyle?.titleFont
            ?: GBUIFont())
         // A copy is made so that forcing the title to the field font's size leaves the shared
         // style object untouched; the title then starts at the size of the text it overlays.
         inactiveFieldTitleFont.size = inactiveFieldFont.size
         val focusFieldTitleFont = statefulView.viewStyle?.fieldStyle?.focusStyle?.titleFont
            ?: statefulView.viewStyle?.fieldStyle?.titleFont
            ?: GBUIFont()

         // In most of the cases, the "title in" view is not visible ==> We need to mesure it without bothering
         animateTitleIn(false, inactiveFieldTitleFont, focusFieldTitleFont, focusedFieldFont)
      }
   }

   /**
    * Implements a transition from [GBUITextFieldState.States.INACTIVE] state to [GBUITextFieldState.States.COMPLETE] state.
    *
    * @param statefulView Stateful view owner of the behavior
    */
   class InactiveToComplete(statefulView: GBUITextField) : GBUITextFieldStateTransition(statefulView) {
      override val startingStateId: Int
         get() = GBUITextFieldState.States.INACTIVE.ordinal

      override val targetStateId: Int
         get() = GBUITextFieldState.States.COMPLETE.ordinal

      override fun applyTransition() {
         // Get the styles regarding the state style
         val inactiveFieldFont = statefulView.viewStyle?.fieldStyle?.inactiveState?.font
            ?: statefulView.viewStyle?.fieldStyle?.font
            ?: GBUIFont()
         val inactiveFieldTitleFont = GBUIFont(statefulView.viewStyle?.fieldStyle?.inactiveState?.titleFont
            ?: statefulView.viewStyle?.fieldStyle?.titleFont
            ?: GBUIFont())
         inactiveFieldTitleFont.size = inactiveFieldFont.size
         val completeFieldFont = statefulView.viewStyle?.fieldStyle?.completeStyle?.font
            ?: statefulView.viewStyle?.fieldStyle?.font
            ?: GBUIFont()
         val completeFieldTitleFont = statefulView.viewStyle?.fieldStyle?.completeStyle?.titleFont
            ?: statefulView.viewStyle?.fieldStyle?.titleFont
            ?: GBUIFont()

         // In most of the cases, the "title in" view is not visible ==> We need to mesure it without bothering
         animateTitleIn(false, inactiveFieldTitleFont, completeFieldTitleFont, completeFieldFont)
      }
   }

   /**
    * Implements a transition from [GBUITextFieldState.States.FOCUS] state to [GBUITextFieldState.States.INACTIVE] state.
    *
    * @param statefulView Stateful view owner of the behavior
    */
   class FocusToInactive(statefulView: GBUITextField) : GBUITextFieldStateTransition(statefulView) {
      override val startingStateId: Int
         get() = GBUITextFieldState.States.FOCUS.ordinal

      override val targetStateId: Int
         get() = GBUITextFieldState.States.INACTIVE.ordinal

      override fun applyTransition() {
         // Get the styles regarding the state style
         val focusedFieldTitleFont = statefulView.viewStyle?.fieldStyle?.focusStyle?.titleFont
           ?: statefulView.viewStyle?.fieldStyle?.titleFont
           ?: GBUIFont()
         val inactiveFieldFont = statefulView.viewStyle?.fieldStyle?.inactiveState?.font
           ?: statefulView.viewStyle?.fieldStyle?.font
           ?: GBUIFont()
         val inactiveFieldTitleFont = GBUIFont(statefulView.viewStyle?.fieldStyle?.inactiveState?.titleFont
            ?: statefulView.viewStyle?.fieldStyle?.titleFont
            ?: GBUIFont())
         // Same size override as in the forward transitions, so the return ends at the size the
         // forward animation started from.
         inactiveFieldTitleFont.size = inactiveFieldFont.size

         // In most of the cases, the "title in" view is not visible ==> We need to mesure it without bothering
         animateTitleIn(true, focusedFieldTitleFont, inactiveFieldTitleFont, inactiveFieldFont)
      }
   }

   /**
    * Implements a transition from [GBUITextFieldState.States.COMPLETE] state to [GBUITextFieldState.States.INACTIVE] state.
    *
    * @param statefulView Stateful view owner of the behavior
    */
   class CompleteToInactive(statefulView: GBUITextField) : GBUITextFieldStateTransition(statefulView) {
      override val startingStateId: Int
         get() = GBUITextFieldState.States.COMPLETE.ordinal

      override val targetStateId: Int
         get() = GBUITextFieldState.States.INACTIVE.ordinal

      override fun applyTransition() {
         // Get the styles regarding the state style
         val completeFieldTitleFont = statefulView.viewStyle?.fieldStyle?.completeStyle?.titleFont
            ?: statefulView.viewStyle?.fieldStyle?.titleFont
            ?: GBUIFont()
         val inactiveFieldFont = statefulView.viewStyle?.fieldStyle?.inactiveState?.font
            ?: statefulView.viewStyle?.fieldStyle?.font
            ?: GBUIFont()
         val inactiveFieldTitleFont = GBUIFont(statefulView.viewStyle?.fieldStyle?.inactiveState?.titleFont
            ?: statefulView.viewStyle?.fieldStyle?.titleFont
            ?: GBUIFont())
         inactiveFieldTitleFont.size = inactiveFieldFont.size

         // In most of the cases, the "title in" view is not visible ==> We need to mesure it without bothering
         animateTitleIn(true, completeFieldTitleFont, inactiveFieldTitleFont, inactiveFieldFont)
      }
   }
}
