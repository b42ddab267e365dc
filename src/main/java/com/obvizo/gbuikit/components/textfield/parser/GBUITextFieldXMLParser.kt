package com.obvizo.gbuikit.components.textfield.parser

import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.text.InputFilter
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleInStyle
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.styles.GBUIImage
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.GBUIXMLParser
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * GBUITextFieldXMLParser
 * 
 * The XML Parser for GB UI Kit Text Field component. This parser accepts the usual android
 * parameters of a plain Text Field. It also accepts the following parameters:
 * 
 * @attr titleText : The text shown as field title
 * @attr viewStyle : The field style [Title in or title out]
 * @attr fieldSize : The field size [Small, Medium, Large]
 * @attr textAlignment : The Text Alignment [Left, Center, Right]
 * @attr inactiveStateTextColor : The Text color when the field is empty but not focus yet
 * @attr focusStateTextColor : The Text color when the field is focus
 * @attr completeStateTextColor : The Text color when the field has a text
 * @attr disabledStateTextColor : The Text color when the field is disabled
 * @attr indicatorTextLeft : Optional text on the left side
 * @attr indicatorTextRight : Optional text on the right side
 * @attr indicatorIconLeft : Optional icon on the left side
 * @attr indicatorIconRight : Optional icon on the right side
 * @attr indicatorLeftColor : Color of the left indicator in a normal state
 * @attr indicatorRightColor : Color of the right indicator in a normal state
 * @attr errorColor : The color of error messages
 * @attr backgroundColor : The background color
 * @attr borderColor : The border color
 * @attr borderWidth : The border width
 * @attr shape : The shape of the layout [Sharp, Rounded, Round, Custom]
 * @attr borderRadius : Radius of the corners
 * 
 * @param view The GBUITextField class
 */
class GBUITextFieldXMLParser (view: GBUITextField) : GBUIXMLParser<GBUITextField> (view) {

    override fun parseXML(attrs: AttributeSet?) {

        // Without attributes, nothing is applied and the view style is left unset.
        if (attrs == null) return

        val a = view.context.obtainStyledAttributes(attrs, R.styleable.GBUITextField)

        val fieldStyle = GBUIFieldStyle()

        /**
         * Layout Size
         */
        val size = view.baseEditText.layoutParams

        val parsedWidth = a.getLayoutDimension(R.styleable.GBUITextField_android_layout_width, ViewGroup.LayoutParams.WRAP_CONTENT)
        val parsedHeight = a.getLayoutDimension(R.styleable.GBUITextField_android_layout_height, ViewGroup.LayoutParams.WRAP_CONTENT)

        var height = parsedHeight
        var width = parsedWidth

        // A 0dp dimension is treated as match parent
        if (height == 0) height = ViewGroup.LayoutParams.MATCH_PARENT
        if (width == 0) width = ViewGroup.LayoutParams.MATCH_PARENT

        size.width = width
        size.height = height

        if (a.hasValue(R.styleable.GBUITextField_android_inputType)) {
            val inputType = a.getInt(R.styleable.GBUITextField_android_inputType, 0)
            // An input type of 0 (none) is ignored so the edit text keeps its own default input
            // type.
            if (inputType != 0) view.simpleEditText.inputType = inputType
        }

        /**
         * Hint
         */
        if (a.hasValue(R.styleable.GBUITextField_android_hint)) {
            val hint = a.getString(R.styleable.GBUITextField_android_hint)
            view.setHint(hint ?: "")
        }

        /**
         * Text
         */
        if (a.hasValue(R.styleable.GBUITextField_android_text)) {
            val text = a.getString(R.styleable.GBUITextField_android_text)
            view.setText(text ?: "")
        }

        /**
         * Field Size [Small, Medium, Large]
         */
        if (a.hasValue(R.styleable.GBUITextField_fieldSize)) {
            val fieldSize =
                when(a.getInt(R.styleable.GBUITextField_fieldSize, 0)) {
                    1 -> GBUITextFieldDimension.FieldSize.MEDIUM
                    2 -> GBUITextFieldDimension.FieldSize.LARGE
                    else -> GBUITextFieldDimension.FieldSize.SMALL
                }

            fieldStyle.fieldDimension.fieldSize = fieldSize
        }

        /**
         * Font Color
         */
        if (a.hasValue(R.styleable.GBUITextField_android_textColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_android_textColor)
            // Only the default color of the state list is kept, so per-state colors in the XML
            // list are lost.
            fieldStyle.font?.color = GBUIColor(color!!.defaultColor)
        }

        /**
         * Text All Caps
         */
        if (a.hasValue(R.styleable.GBUITextField_android_textAllCaps)) {
            if (a.getBoolean(R.styleable.GBUITextField_android_textAllCaps, false))
                // AllCaps is appended to the existing filters rather than replacing them, so
                // earlier filters such as a length limit stay active.
                view.simpleEditText.filters = view.simpleEditText.filters + InputFilter.AllCaps()
        }

        /**
         * Max Length
         */
        if (a.hasValue(R.styleable.GBUITextField_android_maxLength)) {
            // If the attribute holds no integer, the fallback makes the length effectively
            // unlimited.
            val maxLength = a.getInt(R.styleable.GBUITextField_android_maxLength, Integer.MAX_VALUE)
            view.setMaxLength(maxLength)
        }

        /**
         * IME Option
         */
        if (a.hasValue(R.styleable.GBUITextField_android_imeOptions)) {
            val options = a.getInt(R.styleable.GBUITextField_android_imeOptions, 0)
            view.simpleEditText.imeOptions = options
        }

        /**
         * Single Line
         */
        if (a.hasValue(R.styleable.GBUITextField_android_singleLine)) {
            val isSingleLine = a.getBoolean(R.styleable.GBUITextField_android_singleLine, false)
            view.setSingleLine(isSingleLine)
        }

        /**
         * Min Lines
         */
        if (a.hasValue(R.styleable.GBUITextField_android_minLines)) {
            val minLines = a.getInt(R.styleable.GBUITextField_android_minLines, 1)
            view.setMinLines(minLines)
        }

        /**
         * Max Lines
         */
        if (a.hasValue(R.styleable.GBUITextField_android_maxLines)) {
            val maxLines = a.getInt(R.styleable.GBUITextField_android_maxLines, Integer.MAX_VALUE)
            view.setMaxLines(maxLines)
        }

        /**
         * Text Font Family
         */
        var fontFamily: String? = null

        if (a.hasValue(R.styleable.GBUITextField_android_fontFamily))
            fontFamily = a.getString(R.styleable.GBUITextField_android_fontFamily)

        /**
         * Typeface [normal, sans, serif, monospace]
         */
        var textTypeface = 0

        if (a.hasValue(R.styleable.GBUITextField_android_typeface))
            // When absent, 0 is used, which equals Typeface.NORMAL.
            textTypeface = a.getInt(R.styleable.GBUITextField_android_typeface, Typeface.NORMAL)

        var textStyle = 0

        /**
         * Text Style [Bold, Italic, normal, bold|italic]
         */

        if (a.hasValue(R.styleable.GBUITextField_android_textStyle))
            textStyle = a.getInt(R.styleable.GBUITextField_android_textStyle, Typeface.NORMAL)

        // A null fontFamily falls back to the family selected by android:typeface. The style passed
        // here is normal, not android:textStyle.
        val typeface = Typeface.create(fontFamily ?: when (textTypeface) {
            1 -> "sans-serif"
            2 -> "serif"
            3 -> "monospace"
            else -> null
        }, Typeface.NORMAL)
        
        fieldStyle.font?.typeface = typeface
        // textStyle is applied only on the edit text, as a second argument over the created
        // typeface, so bold or italic does not reach fieldStyle.font.
        view.simpleEditText.setTypeface(typeface, textStyle)

        /**
         * Font Size
         */
        if (a.hasValue(R.styleable.GBUITextField_android_textSize)) {
            val size = a.getDimensionPixelSize(
                R.styleable.GBUITextField_android_textSize, view.resources.getDimensionPixelSize(R.dimen.gb_edittext_default_font_size))

            // The size is read in pixels and converted to sp, because the font style stores its
            // size in sp.
            fieldStyle.font?.size = GBUiUtils.convertPxToSp(view.context, size)
        }

        /**
         * Field Alignment [Left, Center, Right]
         */
        if (a.hasValue(R.styleable.GBUITextField_textAlignment)) {
            val direction = a.getInt(R.styleable.GBUITextField_textAlignment, GBUIFieldStyle.FieldAlignment.LEFT.value)
            // The XML value is used directly as an index into FieldAlignment.values(), so the
            // attribute's enum values must match the declaration order of FieldAlignment.
            fieldStyle.fieldAlignment = GBUIFieldStyle.FieldAlignment.values()[direction]
        }
        
        if (a.hasValue(R.styleable.GBUITextField_inactiveStateTextColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_inactiveStateTextColor)
            color?.let {
                if (fieldStyle.inactiveState.font == null)
                    // Each state font starts as a copy of the base font, so fields set earlier
                    // such as typeface and size carry over and only the color differs. If the base
                    // font is null the state font stays null and the color is dropped.
                    fieldStyle.inactiveState.font = fieldStyle.font?.let { font -> GBUIFont(font)}

                fieldStyle.inactiveState.font?.color = GBUIColor(it.defaultColor)
            }
        }

        if (a.hasValue(R.styleable.GBUITextField_focusStateTextColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_focusStateTextColor)
            color?.let {
                if (fieldStyle.focusStyle.font == null)
                    fieldStyle.focusStyle.font = fieldStyle.font?.let { font -> GBUIFont(font)}

                fieldStyle.focusStyle.font?.color = GBUIColor(it.defaultColor)
            }
        }

        if (a.hasValue(R.styleable.GBUITextField_completeStateTextColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_completeStateTextColor)
            color?.let {
                if (fieldStyle.completeStyle.font == null)
                    fieldStyle.completeStyle.font = fieldStyle.font?.let { font -> GBUIFont(font)}

                fieldStyle.completeStyle.font?.color = GBUIColor(it.defaultColor)
            }
        }

        if (a.hasValue(R.styleable.GBUITextField_disabledStateTextColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_disabledStateTextColor)
            color?.let {
                if (fieldStyle.disableStyle.font == null)
                    fieldStyle.disableStyle.font = fieldStyle.font?.let { font -> GBUIFont(font)}

                fieldStyle.disableStyle.font?.color = GBUIColor(it.defaultColor)
            }
        }

        /**
         * Error color
         */
        if (a.hasValue(R.styleable.GBUITextField_errorColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_errorColor)
            color?.let {
                fieldStyle.errorColor = GBUIColor(it.defaultColor)
            }
        }
        
        /**
         * Indicator text left
         */
        if (a.hasValue(R.styleable.GBUITextField_indicatorTextLeft)) {
            val text = a.getText(R.styleable.GBUITextField_indicatorTextLeft)
            // An empty indicator string is ignored so that no empty label is shown.
            if (text.isNotEmpty()) view.editText.setLeftText(text.toString())
        }

        /**
         * Indicator text right
         */
        if (a.hasValue(R.styleable.GBUITextField_indicatorTextRight)) {
            val text = a.getText(R.styleable.GBUITextField_indicatorTextRight)
            if (text.isNotEmpty()) view.editText.setRightText(text.toString())
        }

        /**
         * Indicator icon left
         */
        if (a.hasValue(R.styleable.GBUITextField_indicatorIconLeft)) {
            val icon = a.getResourceId(R.styleable.GBUITextField_indicatorIconLeft, 0)
            // Icons start out black. A matching indicator color attribute, parsed afterwards,
            // recolors them, so the icon block must come before its color block.
            if (icon != 0) fieldStyle.iconLeft = GBUIIcon(GBUIColor(Color.BLACK),
                GBUIImage(GBUiUtils.drawableToBitmap(ContextCompat.getDrawable(view.context, icon))!!))
        }

        /**
         * Indicator color left
         */
        if (a.hasValue(R.styleable.GBUITextField_indicatorLeftColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_indicatorLeftColor)
            // The same color list tints both the indicator text and the icon. The icon only takes
            // the default color, and only if an icon was already set above.
            view.leftIndicator.textView.setTextColor(color)

            fieldStyle.iconLeft?.color = GBUIColor(color?.defaultColor!!)
        }

        /**
         * Indicator icon right
         */
        if (a.hasValue(R.styleable.GBUITextField_indicatorIconRight)) {
            val icon = a.getResourceId(R.styleable.GBUITextField_indicatorIconRight, 0)
            if (icon != 0) fieldStyle.iconRight = GBUIIcon(GBUIColor(Color.BLACK),
                GBUIImage(GBUiUtils.drawableToBitmap(ContextCompat.getDrawable(view.context, icon))!!))
        }

        /**
         * Indicator color right
         */
        if (a.hasValue(R.styleable.GBUITextField_indicatorRightColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_indicatorRightColor)
            view.rightIndicator.textView.setTextColor(color)

            fieldStyle.iconRight?.color = GBUIColor(color?.defaultColor!!)
        }

        /**
         * BackgroundStyle
         */
        if (a.hasValue(R.styleable.GBUITextField_backgroundColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_backgroundColor)
            // Setting a background color replaces any existing background style entirely.
            fieldStyle.backgroundStyle = GBUIBackgroundV2(GBUIColor(color!!.defaultColor))
        }

        /**
         * BorderColor
         */
        if (a.hasValue(R.styleable.GBUITextField_borderColor)) {
            val color = a.getColorStateList(R.styleable.GBUITextField_borderColor)

            // Border color and border width share one border style. Whichever attribute is read
            // first creates it and the other only updates it, so color must be parsed before width
            // for both to land on the same object.
            if (fieldStyle.borderStyle == null)
                fieldStyle.borderStyle = GBUIBorderStyleV2(GBUIColor(color?.defaultColor!!))
            else {
                fieldStyle.borderStyle?.color = GBUIColor(color?.defaultColor!!)
            }
        }

        /**
         * BorderWidth
         */
        if (a.hasValue(R.styleable.GBUITextField_borderWidth)) {
            val borderWidth = a.getDimension(R.styleable.GBUITextField_borderWidth, 1f)

            /**
             * Set Border Width
             */
            val width = borderWidth/Resources.getSystem().displayMetrics.density

            if (fieldStyle.borderStyle == null)
                fieldStyle.borderStyle = GBUIBorderStyleV2(width.toInt())
            else {
                fieldStyle.borderStyle?.size = width.toInt()
            }
        }

        /**
         * Shape
         */
        if (a.hasValue(R.styleable.GBUITextField_shape)) {
            val shape = a.getInt(R.styleable.GBUITextField_shape, 0)

            // Values outside 0..3 leave fieldShape unchanged.
            when(shape) {
                0 -> fieldStyle.fieldShape = GBUIShape(GBUIShape.ShapeType.SHARP)
                1 -> fieldStyle.fieldShape = GBUIShape(GBUIShape.ShapeType.ROUNDED)
                2 -> fieldStyle.fieldShape = GBUIShape(GBUIShape.ShapeType.ROUND)
                3 -> fieldStyle.fieldShape = GBUIShape(GBUIShape.ShapeType.CUSTOM)
            }
        }

        /**
         * Radius
         */
        if (a.hasValue(R.styleable.GBUITextField_borderRadius)) {
            val radius = a.getDimension(R.styleable.GBUITextField_borderRadius, 0f)

            /**
             * Set Radius Corner
             */
            fieldStyle.fieldShape.customRadius = (radius/Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Field Title
         */
        if (a.hasValue(R.styleable.GBUITextField_titleText)) {
            // getString returns null for a non-string value, and toString() would then give the
            // literal text "null" as the title.
            view.setTitle (a.getString(R.styleable.GBUITextField_titleText).toString())
        }

        /**
         * Field View Style [Title in field or title out of field]
         */
        view.viewStyle =
            if (a.hasValue(R.styleable.GBUITextField_viewStyle)) {
                // Only 0 selects the title-in style. Any other value, or a missing attribute,
                // falls back to title-out.
                when(a.getInt(R.styleable.GBUITextField_viewStyle, 1)) {
                    0 -> GBUITextFieldTitleInStyle(view, fieldStyle)
                    else -> GBUITextFieldTitleOutStyle(view, fieldStyle)
                }
            } else {
                GBUITextFieldTitleOutStyle(view, fieldStyle)
            }

        // Called after the style is assigned so the chosen style pushes the collected fonts onto
        // the view; viewStyle was just set, so the !! cannot fail here.
        view.viewStyle!!.applyDefaultFonts()

        // The TypedArray is recycled only at the end of the method, because every step above still
        // reads from it. An exception thrown earlier would skip this call.
        a.recycle()
    }
}
