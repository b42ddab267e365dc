package com.obvizo.gbuikit.components.textview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.Utils

open class GBUITextView : AppCompatTextView {

    var mTextWidth: Int = 0
    var mTextHeight:Int = 0
    var mGravity = 0
    var mGradient:GBUIGradient? = null

    var viewWidth = 0
        private set
    var viewHeight = 0
        private set
    var viewTextSize: Float = 0f
    var viewX: Int = 0
        private set
    var viewY: Int = 0
        private set

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        viewTextSize = GBUiUtils.convertPxToSp(this.context,getTextSize().toInt())
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context) : this(context,null)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width
        viewHeight = height
        viewX = left
        viewY = top
    }

    //! You can use mTextWidth to get the width of the text inside this TextView.
    //! It will allow you to set the LayoutParams size of the TextView.
    //! The mTextWidth is not updated when textsize is changing, it is set when the size of the view changes.
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w

        // Measured from the current text, so mTextWidth and mTextHeight go stale when the text or
        // size changes until the next size change.
        val rect = calculateTextSize()
        mTextWidth = rect.width()
        mTextHeight = rect.height()

        // Without a gradient the text-size measurement is the only work done.
        when (mGradient) {
            null -> return
        }

        val leftPadding = getTextPaddingX(true) //Si le gravity est à gauche le padding doit être de zero
        val rightPadding = w - getTextPaddingX(false) //Si le gravity est à droite le padding doit etre le max
        // The gradient spans only the horizontal range the text covers, from leftPadding to
        // rightPadding, over the full height h.
        paint.setShader(mGradient?.getLinearGradientForCoordinates(leftPadding.toFloat(),0f,rightPadding.toFloat(),h.toFloat()))
    }

    //! Set the size of the text and keep viewTextSize in sp for px and sp units.
    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)

        when(unit) {
            // Pixel sizes are turned back into sp, so viewTextSize is always in sp; other units
            // leave it unchanged.
            TypedValue.COMPLEX_UNIT_PX -> viewTextSize = GBUiUtils.convertPxToSp(context,size.toInt())
            TypedValue.COMPLEX_UNIT_SP -> viewTextSize = size
            else -> {}
        }
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        mGravity = gravity
    }

    //! Set the size of the text without updating viewTextSize.
    fun animTextSize(size: Float) {
        // Calls the superclass directly so viewTextSize keeps its value during an animation.
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP,size)
    }

    //! Set the font of a TextView.
    //! It will update the typeFace of the View, the UIColor and the size.
    //! \param font The GBUIFont you want this GBUITextView to adopt.
    fun setFont(font: GBUIFont) {
        typeface = font.typeface
        setTextSize(TypedValue.COMPLEX_UNIT_SP,font.size)
        // A selected color of 0 means none; the plain color is used for every state.
        if (font.getSelectedColor() != 0) {
            // States are matched in order, so checked and selected come first, and enabled or
            // not-enabled only take effect when neither of those matches.
            val colorStates = arrayOf(intArrayOf(android.R.attr.state_checked),
                    intArrayOf(android.R.attr.state_selected),
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_enabled),
                    intArrayOf(-android.R.attr.state_checked))

            val colorStateValues = intArrayOf(font.getSelectedColor(), font.getSelectedColor(), font.color.toInt(), font.color.toInt(), font.color.toInt())
            val colorSateList = ColorStateList(colorStates,colorStateValues)
            setTextColor(colorSateList)
        }else{
            setTextColor(font.color.toInt())
        }
    }

    fun setGradient(gradient: GBUIGradient) {
        mGradient = gradient
    }

    fun getTextPaddingX(isStart: Boolean): Int {

        var textPadding = 0

        // With WRAP_CONTENT the view hugs the text, so no offset is applied.
        if (layoutParams.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Si le texte commence à gauche, on applique les paddings start à 0 pour complet a droite.
            if (mGravity == Gravity.CENTER || mGravity == Gravity.CENTER_HORIZONTAL || textAlignment == TEXT_ALIGNMENT_CENTER) {
                val textLeft = measuredWidth / 2
                val viewLeft = viewWidth / 2

                // The offset is half the width difference, e.g. measuredWidth 300 and viewWidth
                // 200 give 150 - 100 = 50.
                textPadding = textLeft - viewLeft
            } else if (mGravity == Gravity.RIGHT || textAlignment == TEXT_ALIGNMENT_VIEW_END || textAlignment == TEXT_ALIGNMENT_TEXT_END) {
                val textLeft = measuredWidth
                val viewLeft = viewWidth

                // With end alignment only the start edge moves; the end offset stays 0.
                textPadding = if (isStart) textLeft - viewLeft else 0
            } else {
                val textLeft = measuredWidth
                val viewLeft = this.viewWidth

                // With start alignment only the end edge moves; the start offset stays 0.
                textPadding = if (isStart) 0 else textLeft - viewLeft
            }
        }
        return textPadding
    }

    fun setTextWithMaxAvailableLines(text: CharSequence?) {
        this.setText(text)
        // Lines are capped only when there is text to measure.
        if (text != null && Utils.isStringValid(text.toString())) {
            setMaxLinesAvailable()
        }
    }

    fun setTextWithMaxAvailableLines(text: String?) {
        this.setText(text)
        if (Utils.isStringValid(text)) {
            setMaxLinesAvailable()
        }
    }

    fun setMaxLinesAvailable() {
        this.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val viewHeight = measuredHeight
                // A height of 0 means the view is not measured yet, so the listener stays for the
                // next pass.
                if (viewHeight > 0) {
                    //Compare line count to set the max line available
                    if (lineHeight * layout.lineCount > viewHeight) {
                        //Handle max number of line
                        val maxPossibleLine = (viewHeight / lineHeight).let { if (it == 0) 1 else it }
                        if (maxLines > maxPossibleLine) maxLines = maxPossibleLine }
                    //If the view have been measured remove onPreDrawListener
                    viewTreeObserver?.removeOnPreDrawListener(this)
                }
                // Once measured, returning false cancels the current frame, which is then drawn
                // again with the new maxLines.
                return viewHeight <= 0
            }
        })
    }

    fun calculateTextSize(): Rect {
        val mTextRect = Rect()
        val mTextPaint: Paint = paint
        // Bounds of the text laid out on one line with the current paint, ignoring wrapping and
        // padding.
        mTextPaint.getTextBounds(text.toString(), 0, text.length, mTextRect)
        return mTextRect
    }
}
