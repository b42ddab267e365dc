/*
 * Styles a material text field in outlined form: no background, a rounded border drawable, and
 * three states keyed 0, 1 and 2 for normal, selected and disabled. Each state opens or closes a
 * gap in the border sized to the measured hint, sets border colour and width, moves the hint label
 * between its resting and floated positions, tints the hint and helper texts and enables or
 * disables the inner field. The shared isLabelScaled flag records where the label currently is, so
 * a state only queues a move when the position actually changes. The inherited shouldAnimate
 * chooses between animated and static moves.
 */
package com.obvizo.gbuikit.material.edittext.outlined

import android.graphics.Paint
import android.graphics.Rect
import android.util.SparseArray
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBAnimationHandler
import com.obvizo.gbuikit.animations.GBUIAnimationTint
import com.obvizo.gbuikit.borders.GBUIBaseBorder
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.material.edittext.GBUIMatEditText
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextBorder
import com.obvizo.gbuikit.material.edittext.GBUIMatEditTextStyle
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextAnimationScaleTranslate
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextAnimationScaleTranslateOriginalPosition
import com.obvizo.gbuikit.material.edittext.outlined.animations.GBUIMatEditTextStaticScaleTranslate
import com.obvizo.gbuikit.states.GBUIState
import com.obvizo.gbuikit.styles.GBUIBackground
import com.obvizo.gbuikit.styles.GBUIBorderStyle
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.gbuikit.utils.GBUiUtils

class GBUIMatEditTextOutlined(editText: GBUIMatEditText) : GBUIMatEditTextStyle(editText) {

    /**
     * Set true whenever a scale-translate to the floated position is queued and false when a
     * return to the original position is queued; all three states read and write it.
     */
    var isLabelScaled = false

    /**
     * Read once at construction; getHintDimensions uses it as the paint size so widths and heights
     * match the floated label rather than the resting one.
     */
    private val scaledTextSize : Float = editText.resources.getDimensionPixelSize(R.dimen.gb_matedittext_scaled_hint_textsize).toFloat()

    init {
        val hintHeightNormal =  (editText.resources.getDimensionPixelSize(R.dimen.gb_edittext_hint_height))
    }

    /**
     * Turning off clipping on the field and on every parent of the hint lets the label draw
     * outside its parents' bounds once it floats over the border.
     */
    override fun init() {
        val editText = matEditText.get()
        editText?.clipChildren=false
        editText?.clipToPadding=false
        editText?.hintView?.let { GBUiUtils.setAllParentsClips(it,false)}
    }

    /**
     * Normal border width with the rounded corner radius; the !! throws a NullPointerException if
     * matEditText.get() returns null.
     */
    override fun getGBBorderStyle() = matEditText.get()?.resources!!.let { GBUIBorderStyle( it.getDimensionPixelSize(R.dimen.gb_border_normal_width), it.getDimensionPixelSize(R.dimen.gb_border_corner_radius_rounded)) }
    override fun getGBBackground() = GBUIBackground(GBUIBackground.BackgroundType.NONE)
    override fun getGBBorder(): GBUIBaseBorder = GBUIMatEditTextBorder(matEditText.get()?.context!!)

    /**
     * One animation handler is built per call and captured by all three states, so their
     * animations queue on the same hint view; if there is no hint view it is null and every
     * addAnimation and play call is skipped.
     */
    override fun getGBStates() = SparseArray<GBUIState>().apply {

        val editText = matEditText.get()
        val animationHandler = editText?.hintView?.let { GBAnimationHandler(it) }

        //NORMAL
        put(0,object: GBUIState {

            // The border gap is opened only when the field has text. With right alignment the gap
            // ends at hintPositionRight.x: for example, x 300 with a hint width of 80 puts the gap
            // at 220.
            override fun applyStateStyle(isUpdate: Boolean) {

                (editText?.backgroundView?.borderView?.background as GBUIMatEditTextBorder).setBlank(
                        editText?.text?.isNotEmpty()!!,
                        if (editText?.fieldAlignment == FieldAlignment.LEFT) editText?.hintPositionLeft?.x!!
                        else editText?.hintPositionRight?.x!! - getHintDimensions(editText?.hintView!!).w,
                        getHintDimensions(editText?.hintView!!).w )

                // colorSelected colours the border and colorPressed, the secondary shade, colours
                // the hint and helper; with errorEnabled both become errorColor.
                val colorSelected = if(editText?.errorEnabled!!) editText?.errorColor!!       else editText?.normalColor!!
                val colorPressed  = if(editText?.errorEnabled!!) editText?.errorColor!!       else editText?.normalColor?.getSecondaryColor()!!
                editText?.backgroundView?.setBorderColor(colorSelected)
                editText?.backgroundView?.setBorderWidth(editText?.resources!!.getDimensionPixelSize(R.dimen.gb_border_normal_width))

                // With text present the label must stay floated even without focus.
                if (editText?.text?.isNotEmpty()!!) {

                    if (shouldAnimate) {

                        if (!isLabelScaled) {

                            // This is the first move to the floated position: scale and translate,
                            // then tint from the base colour to colorPressed.
                            animationHandler?.addAnimation(GBUIMatEditTextAnimationScaleTranslate(getHintDimensions(editText?.hintView!!)))
                            animationHandler?.addAnimation(GBUIAnimationTint(if(editText?.errorEnabled!!)editText?.errorColor!! else editText?.normalColor!!, colorPressed))
                            isLabelScaled=true
                        } else {

                            // The label is already floated, so only the tint is queued.
                            animationHandler?.addAnimation(GBUIAnimationTint(if(editText?.errorEnabled!!)editText?.errorColor!! else editText?.normalColor!!, colorPressed))
                        }
                        animationHandler?.play()
                    } else {

                        if (!isLabelScaled) {

                            // Without animation the static transform still runs through the
                            // handler, and the colour is set directly on the next lines.
                            animationHandler?.addAnimation(GBUIMatEditTextStaticScaleTranslate(getHintDimensions(editText?.hintView!!)))
                            animationHandler?.play()
                            isLabelScaled=true
                        }
                        editText?.hintView?.setTextColor(colorPressed.toInt())
                    }
                } else {

                    // With an empty field the label goes back to its resting position inside the
                    // field.
                    if (shouldAnimate) {

                        if (isLabelScaled) {

                            animationHandler?.addAnimation(GBUIMatEditTextAnimationScaleTranslateOriginalPosition())
                            isLabelScaled=false
                        }
                        val startColor = if(editText?.errorEnabled!!)editText?.errorColor!! else editText?.selectedColor!!
                        // On an update the tint starts and ends at colorPressed, so no colour
                        // sweep is shown; otherwise it runs from the selected (or error) colour.
                        animationHandler?.addAnimation(GBUIAnimationTint(if(isUpdate)colorPressed else startColor, colorPressed))
                        animationHandler?.play()
                    } else{

                        if (isLabelScaled) {

                            // Passing no dimensions to the static transform puts the label back at
                            // its original position.
                            animationHandler?.addAnimation(GBUIMatEditTextStaticScaleTranslate())
                            animationHandler?.play()
                            isLabelScaled=false
                        }
                        editText?.hintView?.setTextColor(colorPressed.toInt())
                    }
                }
                editText?.helperView?.setTextColor(colorPressed.toInt())
                editText?.editText?.isEnabled = true
            }
        })

        //SELECTED
        put(1,object: GBUIState {

            // While selected the gap is always open because the label is always floated, and the
            // border uses the large width.
            override fun applyStateStyle(isUpdate: Boolean) {

                (editText?.backgroundView?.borderView?.background as GBUIMatEditTextBorder).setBlank(
                        true,
                        if (editText?.fieldAlignment == FieldAlignment.LEFT) editText?.hintPositionLeft?.x!!
                        else editText?.hintPositionRight?.x!! - getHintDimensions(editText?.hintView!!).w,
                        getHintDimensions(editText?.hintView!!).w )

                val colorSelected = if(editText?.errorEnabled!!) editText?.errorColor!!       else editText?.selectedColor!!
                val colorPressed  = if(editText?.errorEnabled!!) editText?.errorColor!!       else editText?.selectedColor?.getSecondaryColor()!!
                editText?.backgroundView?.setBorderColor(colorSelected)
                editText?.backgroundView?.setBorderWidth(editText?.resources!!.getDimensionPixelSize(R.dimen.gb_border_large_width))

                // An empty field means the label is still resting, so it is floated now unless
                // isLabelScaled says it already moved.
                if (editText?.text?.isEmpty()!!) {

                    if (shouldAnimate) {

                        if (!isLabelScaled) {

                            animationHandler?.addAnimation(GBUIMatEditTextAnimationScaleTranslate(getHintDimensions(editText?.hintView!!)))
                            isLabelScaled=true
                        }
                        val normalColor = if(editText?.errorEnabled!!) editText?.errorColor!! else editText?.normalColor!!
                        animationHandler?.addAnimation(GBUIAnimationTint(normalColor, colorPressed))
                        animationHandler?.play()
                    } else {

                        if (!isLabelScaled) {

                            animationHandler?.addAnimation(GBUIMatEditTextStaticScaleTranslate(getHintDimensions(editText?.hintView!!)))
                            animationHandler?.play()
                            isLabelScaled=true
                        }
                        editText?.hintView?.setTextColor(colorPressed.toInt())
                    }
                } else {
                    // With text present only a tint is queued; it is animated whatever
                    // shouldAnimate says, and isLabelScaled is left unchanged.
                    animationHandler?.addAnimation(GBUIAnimationTint(if(editText?.errorEnabled!!) editText?.errorColor!! else editText?.selectedColor!!, colorPressed))
                    animationHandler?.play()
                }
                // The helper text keeps normalColor rather than the selected colour unless an
                // error is shown.
                val helperColor: Int = if(editText?.errorEnabled!!) editText?.errorColor?.toInt()!! else editText?.normalColor?.toInt()!!
                editText?.helperView?.setTextColor(helperColor)
                editText?.editText?.isEnabled = true
            }
        })

        //DISABLED
        put(2,object: GBUIState {

            // setBlank(false, …) closes the gap, so the full outline is drawn around the disabled
            // field.
            override fun applyStateStyle(isUpdate: Boolean) {

                (editText?.backgroundView?.borderView?.background as GBUIMatEditTextBorder).setBlank(false,editText!!.x.toInt(),getHintDimensions(editText!!.hintView).w)
                editText?.backgroundView?.setBorderColor(editText?.disabledColor!!)
                editText?.backgroundView?.setBorderWidth(editText?.resources!!.getDimensionPixelSize(R.dimen.gb_border_normal_width))

                if (shouldAnimate) {

                    if (isLabelScaled) {

                        animationHandler?.addAnimation(GBUIMatEditTextAnimationScaleTranslateOriginalPosition())
                        isLabelScaled=false
                    }
                    // The tint always starts at normalColor; errorColor is not consulted in this
                    // state.
                    animationHandler?.addAnimation(GBUIAnimationTint( editText?.normalColor!! , editText?.disabledColor!!))
                    animationHandler?.play()
                } else {

                    if (isLabelScaled) {

                        animationHandler?.addAnimation(GBUIMatEditTextStaticScaleTranslate())
                        animationHandler?.play()
                        isLabelScaled=false
                    }
                    editText?.hintView?.setTextColor(editText?.disabledColor?.toInt()!!)
                }
                editText?.helperView?.setTextColor(editText?.disabledColor?.toInt()!!)
                // Disabling the inner edit text blocks input while the outer view keeps drawing
                // the disabled style.
                editText?.editText?.isEnabled = false
            }
        })
    }

    // Size of the hint label once drawn at the scaled text size
    fun getHintDimensions(hint: GBUITextView): GBUIDimension {

        val hintViewWidth = hint.viewWidth
        val hintMesureText = hint.text.toString()

        // A fresh Paint carrying the hint's typeface is created on every call, so measuring leaves
        // the hint view's own paint untouched.
        val paint:Paint = Paint()
        val textBounds: Rect = Rect()

        paint.textSize = scaledTextSize
        paint.typeface = hint.typeface
        paint.getTextBounds(hintMesureText,0,hintMesureText.length,textBounds)

        // The width is clamped to the hint view: text bounds of 140 px in a view 120 px wide give
        // 120.
        val mWidth = if (textBounds.width() < hintViewWidth ) textBounds.width() else hintViewWidth

        val textMetrics = paint.fontMetrics
        // Half the ascent-to-descent span plus top padding: ascent -18 and descent 5 give 11.5,
        // plus padding 4 gives 15.5, which truncates to 15.
        val mHeight = ((textMetrics.descent - textMetrics.ascent)/2) + hint.paddingTop

        return GBUIDimension(mWidth, mHeight.toInt())
    }
}
