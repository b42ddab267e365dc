/*
 * Styles a GBUITextField by setting layout params, paddings, fonts, shapes, borders, shadows,
 * icons and alignment on its subviews, reading and writing the shared GBUIFieldStyle as it goes.
 * initStyle zeroes paddings and minimum heights, stores the per-size inner paddings in the field
 * dimension, and then applies dimension, alignment and hint visibility in that order.
 * updateFieldShape passes one adjusted shape to the background, border and shadow updates. The
 * shadow update ends by recomputing the margins of the title, the bottom container and the field
 * itself. Subclasses supply the vertical paddings, the error animation and the reaction to
 * dimension changes.
 */
package com.obvizo.gbuikit.components.textfield.styles

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.components.textfield.utils.GBUITextFieldUtils
import com.obvizo.gbuikit.states.GBUIStateV2
import com.obvizo.gbuikit.styles.GBUIBaseStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIIcon
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2
import com.obvizo.gbuikit.styles.v2.GBUIBorderStyleV2
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * fieldStyle is shared, mutable state: initStyle and applyDefaultFonts write into it, and the
 * update methods read alignment, error color, icons and fonts from it.
 */
abstract class GBUITextFieldStyle(view: GBUITextField, internal val fieldStyle: GBUIFieldStyle): GBUIBaseStyle<GBUITextField>(view) {
    override fun initStyle() {
        // Minimum heights and paddings are zeroed here so that the field's height comes only from
        // content and from the paddings the style applies afterwards.
        view.simpleEditText.gravity = android.view.Gravity.TOP
        view.simpleEditText.minHeight = 0

        view.simpleEditText.minimumHeight = 0
        view.baseEditText.minimumHeight = 0
        view.editText.minimumHeight = 0

        view.animatedHint.gravity = android.view.Gravity.TOP
        view.animatedHint.minHeight = 0
        view.animatedHint.minimumHeight = 0
        view.simpleEditText.setPadding(0, 0, 0, 0)
        view.hintView.setPadding(0, 0, 0, 0)
        view.animatedHint.setPadding(0, 0, 0, 0)

        view.baseEditText.setPadding(0, 0, 0, 0)
        view.editText.setPadding(0, 0, 0, 0)

        // A size missing from either map gives 0, so a subclass whose innerVPaddings has no LARGE
        // entry sets innerVPadding to 0 for a LARGE field. The raw dp value is stored, not pixels.
        fieldStyle.fieldDimension.innerHPadding = innerHPaddings[fieldStyle.fieldDimension.fieldSize] ?: 0
        fieldStyle.fieldDimension.innerVPadding = innerVPaddings[fieldStyle.fieldDimension.fieldSize] ?: 0
        // Dimension runs before alignment because it fills in the default fonts; alignment then
        // applies the icons from fieldStyle, and the hint visibility is set last.
        updateFieldDimension(fieldStyle.fieldDimension)
        updateFieldAlignment(fieldStyle.fieldAlignment)
        requestHintUpdate()
    }

    override fun initLayout() {
        val indicatorSize = view.resources.getDimensionPixelSize(R.dimen.gb_tf_indicator_size)
        // The 12 dp gap sits on the side of each indicator that faces the text: marginEnd for the
        // left indicator, marginStart for the right one.
        GBUiUtils.convertDpToPixel(12, view.context).let { indicatorMargin ->
            //Update indicators
            (view.leftIndicator.layoutParams as RelativeLayout.LayoutParams).apply {
                width = indicatorSize
                height = indicatorSize
                topMargin = 0
                marginStart = 0
                marginEnd = indicatorMargin
            }

            (view.rightIndicator.layoutParams as RelativeLayout.LayoutParams).apply {
                width = indicatorSize
                height = indicatorSize
                topMargin = 0
                marginEnd = 0
                marginStart = indicatorMargin
            }
        }

        view.editText.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        (view.baseEditText.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = RelativeLayout.LayoutParams.WRAP_CONTENT
            marginStart = 0
            marginEnd = 0
        }

        view.simpleEditText.layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT
    }

    /**
     * Insets the outer title and the bottom container by the horizontal padding plus the shadow
     * margins so they line up with the text inside the field. For example, 16 dp converted to
     * pixels plus a shadowMarginLeft of 8 px gives marginStart = px(16) + 8.
     */
    fun updateViewMargins() {
        //Apply inner hPadding if any
        innerHPaddings[fieldStyle.fieldDimension.fieldSize]?.let { hPadding ->
            val hPaddingPx = GBUiUtils.convertDpToPixel(hPadding, view.context)

            //If placeholder is above field, add a padding depending on the hPadding
            (view.titleOutView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = hPaddingPx + view.externalShadowView.shadowMarginLeft
                marginEnd = hPaddingPx + view.externalShadowView.shadowMarginRight
                // The title moves down by the top shadow margin and the bottom container moves up
                // by the bottom one, so both stay next to the visible field and not the shadow
                // area.
                view.titleOutView.translationY = view.externalShadowView.shadowMarginTop.toFloat()
            }

            //Update bottom notice view paddings and margins
            (view.bottomContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                marginStart = hPaddingPx + view.externalShadowView.shadowMarginLeft
                marginEnd = hPaddingPx + view.externalShadowView.shadowMarginRight
                view.bottomContainer.translationY = - view.externalShadowView.shadowMarginBottom.toFloat()
            }
        }

        // Runs even when the size has no horizontal padding entry, so the field's own margins are
        // always refreshed.
        updateShadowMargins()
    }

    /**
     * Restores the field's margins from the captured originals, swapping left and right for RIGHT
     * alignment, and subtracts the shadow margins so the outer footprint stays the same. For
     * example, LEFT alignment with originalLeftMargin 20 and shadowMarginLeft 8 gives leftMargin
     * 12. Only originalLeftMargin is checked, so the other three originals are expected to be set
     * whenever it is.
     */
    private fun updateShadowMargins() {
        //Safe check, in case the original margins are used before their initialization
        if (view.originalLeftMargin == null) { return }

        //We set the right margin from original right margin, or the left one, depending on field alignment.
        var marginLeftPx: Int
        var marginRightPx: Int
        view.layoutParams.also { params ->
            if (fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.LEFT) {
                marginLeftPx = view.originalLeftMargin!!
                marginRightPx = view.originalRightMargin!!
            } else {
                marginLeftPx = view.originalRightMargin!!
                marginRightPx = view.originalLeftMargin!!
            }

            if (!view.externalShadowView.hasMargins()) {
                (params as ViewGroup.MarginLayoutParams).also {
                    it.leftMargin = marginLeftPx
                    it.rightMargin = marginRightPx
                    it.bottomMargin = view.originalBottomMargin!!
                    it.topMargin = view.originalTopMargin!!
                }
            } else {
                //If the shadow has margins, subtract them from the original margins
                (params as ViewGroup.MarginLayoutParams).also {
                    it.leftMargin = marginLeftPx - view.externalShadowView.shadowMarginLeft
                    it.rightMargin = marginRightPx - view.externalShadowView.shadowMarginRight
                    it.topMargin = view.originalTopMargin!! - view.externalShadowView.shadowMarginTop
                    it.bottomMargin = view.originalBottomMargin!! - view.externalShadowView.shadowMarginBottom
                }
            }
            // Assigning the params back makes the view request a new layout with the new margins.
            view.layoutParams = params
        }
    }

    abstract fun applyErrorAnimation()

    fun updateBackgroundStyle(newBackgroundStyle: GBUIBackgroundV2?,
                              fieldShape: GBUIShape?) {
        // A null style or shape is replaced by a new default object, so the background view always
        // gets non-null values.
        view.borderBackgroundView.setBackground(newBackgroundStyle ?: GBUIBackgroundV2(), fieldShape ?: GBUIShape())
    }

    fun updateBorderStyle(newBorderStyle: GBUIBorderStyleV2?,
                          fieldShape: GBUIShape?) {
        // A null border style stays null. Otherwise a new GBUIBorderStyleV2 is built from the
        // given one, and its color is set to the error color only while the field is in error and
        // an error color is set.
        val styleWrapper = newBorderStyle?.let { GBUIBorderStyleV2(it).apply {
            //If error, initialize border color
            if (view.isError()) {
                fieldStyle.errorColor?.let { errorColor -> color = errorColor }
            }
        }}

        //Create border background
        view.borderBackgroundView.initBorderByType(fieldShape ?: GBUIShape(), styleWrapper)
    }

    /**
     * Returns the font actually applied so callers can keep it. The error color replaces only the
     * color, and only when errorColor is non-null.
     */
    open fun updateTitleFont(newFont: GBUIFont?): GBUIFont {
        //Update title font
        return (newFont?.let { GBUIFont(it) } ?: GBUIFont()).also { titleFont ->
            //If error, initialize font color
            if (view.isError() && (fieldStyle.errorColor != null)) {
                titleFont.color = fieldStyle.errorColor!!
            }
            view.titleOutView.setFont(titleFont)
        }
    }

    fun updateFont(newFont: GBUIFont?) {
        (newFont ?: GBUIFont()).also { font ->
            view.editText.setFont(font)
            // The hint uses fieldStyle.font when it is set and the text font otherwise. The
            // dimension update then runs with its default argument because the font can change the
            // field's height.
            fieldStyle.font?.let { fontPlaceHolder -> view.hintView.setFont(fontPlaceHolder) } ?: view.hintView.setFont(font)
        }
        onFieldDimensionUpdate()
    }

    /**
     * The helper text and the character counter always get the same font, including the error
     * color.
     */
    fun updateHelperFont(newFont: GBUIFont?) {
        //Update helper font
        (newFont?.let { GBUIFont(it) } ?: GBUIFont()).also { helperFont ->
            //If error, initialize font color
            if (view.isError() && (fieldStyle.errorColor != null)) {
                helperFont.color = fieldStyle.errorColor!!
            }
            view.helperView.setFont(helperFont)
            view.charCounterView.setFont(helperFont)
        }
    }

    fun updateShadow(newShadow: GBUIShadow?, newShape: GBUIShape, newBorderStyle: GBUIBorderStyleV2?) {
        // The border width in pixels, or 0 with no border, is passed to both the outer and the
        // inner shadow. Margins are recomputed afterwards because the shadow margins may have
        // changed.
        val borderSize = newBorderStyle?.let { GBUiUtils.convertDpToPixel(it.size, view.context) } ?: 0
        view.externalShadowView.setShadow(newShadow, newShape, borderSize)
        view.borderBackgroundView.setInnerShadow(newShadow, newShape, borderSize)
        updateViewMargins()
    }

    fun updateLeftIcon(newIcon: GBUIIcon?) {
        // With RIGHT alignment the icons are mirrored, so the icon configured as left is shown on
        // the right side.
        if (fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.LEFT) {
            view.editText.setLeftIcon(newIcon)
        } else {
            view.editText.setRightIcon(newIcon)
        }
    }

    fun updateRightIcon(newIcon: GBUIIcon?) {
        if (fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.LEFT) {
            view.editText.setRightIcon(newIcon)
        } else {
            view.editText.setLeftIcon(newIcon)
        }
    }

    /**
     * Applies the default fonts and the inner horizontal padding matching the given field dimension
     */
    fun updateFieldDimension(newFieldDimension: GBUITextFieldDimension?) {
        (newFieldDimension ?: GBUITextFieldDimension()).also { fieldDimension ->
            //Update Fonts depending on new field dimension
            applyDefaultFonts(fieldDimension.fieldSize)

            //Apply inner hPadding if any
            innerHPaddings[fieldDimension.fieldSize]?.let { innerHPadding ->
                val hPaddingPx = GBUiUtils.convertDpToPixel(innerHPadding, view.context)
                view.editText.setPadding(
                        hPaddingPx,
                        view.editText.paddingTop,
                        hPaddingPx,
                        view.editText.paddingBottom)
            }
        }
        onFieldDimensionUpdate(newFieldDimension)
    }

    abstract fun onFieldDimensionUpdate(newFieldDimension: GBUITextFieldDimension? = fieldStyle.fieldDimension)

    fun updateFieldShape(newShape: GBUIShape?,
                         newBackgroundStyle: GBUIBackgroundV2?,
                         newBorderStyle: GBUIBorderStyleV2?,
                         newShadow: GBUIShadow?) {
        (newShape ?: GBUIShape()).also { shape ->
            (GBUIShape(shape)).also { newShape ->
                if ((newShape.shapeType == GBUIShape.ShapeType.ROUND) && view.hasOneLineDisplay()) {
                    //Force a capsule shape whatever the radius is
                    newShape.shapeType = GBUIShape.ShapeType.CUSTOM
                    newShape.customRadius = Integer.MAX_VALUE
                }
                // The shadow update goes last because it ends by recomputing the view margins.
                updateBackgroundStyle(newBackgroundStyle, newShape)
                updateBorderStyle(newBorderStyle, newShape)
                updateShadow(newShadow, newShape, newBorderStyle)
            }
        }
    }

    /**
     * The opposite parent rule is removed before adding the new one because RelativeLayout would
     * otherwise keep both. The icon calls read fieldStyle.fieldAlignment, not this argument, so
     * icon sides follow the stored alignment.
     */
    fun updateFieldAlignment(newFieldAlignment: GBUIFieldStyle.FieldAlignment) {
        //Place holder
        (view.animatedHint.layoutParams as RelativeLayout.LayoutParams).also { params ->
            when (newFieldAlignment) {
                GBUIFieldStyle.FieldAlignment.LEFT -> {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    view.titleOutView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    (view.titleOutView.layoutParams as RelativeLayout.LayoutParams).apply { addRule(RelativeLayout.ALIGN_PARENT_START) }
                    view.simpleEditText.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    view.hintView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                    params.addRule(RelativeLayout.ALIGN_PARENT_START)

                    view.titleInView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START

                    //Notice View
                    view.bottomContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR

                    //Icons
                    updateLeftIcon(fieldStyle.iconLeft)
                    updateRightIcon(fieldStyle.iconRight)
                }
                GBUIFieldStyle.FieldAlignment.RIGHT -> {
                    params.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    view.titleOutView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    (view.titleOutView.layoutParams as RelativeLayout.LayoutParams).apply { addRule(RelativeLayout.ALIGN_PARENT_END) }
                    view.simpleEditText.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    view.hintView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                    params.addRule(RelativeLayout.ALIGN_PARENT_END)

                    view.titleInView.textAlignment = View.TEXT_ALIGNMENT_VIEW_END

                    //Notice View
                    view.bottomContainer.layoutDirection = View.LAYOUT_DIRECTION_RTL

                    //Icons
                    updateLeftIcon(fieldStyle.iconLeft)
                    updateRightIcon(fieldStyle.iconRight)
                }
            }
        }
    }

    open fun requestHintUpdate() {
        //Show the hint only while the EditText is empty
        view.hintView.visibility = if (view.getText().isEmpty()) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Only fonts that are still null are filled, so fonts the caller set are kept. The size
     * defaults to the one stored in fieldStyle.
     */
    fun applyDefaultFonts(fieldSize: GBUITextFieldDimension.FieldSize = fieldStyle.fieldDimension.fieldSize) {
        if (fieldStyle.titleFont == null) {
            fieldStyle.titleFont = GBUITextFieldUtils.getTitleDefaultFont(fieldSize)
        }
        if (fieldStyle.font == null) {
            fieldStyle.font = GBUITextFieldUtils.getPlaceholderDefaultFont(fieldSize)
        }
        if (fieldStyle.helperFont == null) {
            fieldStyle.helperFont = GBUITextFieldUtils.getHelperDefaultFont(fieldSize)
        }
    }

    /**
     * The getter builds a new map on each access. Every size maps to 16 dp, and callers convert
     * this to pixels before use.
     */
    open val innerHPaddings: HashMap<GBUITextFieldDimension.FieldSize, Int>
        get() = hashMapOf(
            GBUITextFieldDimension.FieldSize.SMALL to 16,
            GBUITextFieldDimension.FieldSize.MEDIUM to 16,
            GBUITextFieldDimension.FieldSize.LARGE to 16
        )

    /**
     * Subclasses give the vertical padding in dp for each size. A size they leave out becomes 0 in
     * initStyle.
     */
    abstract val innerVPaddings: HashMap<GBUITextFieldDimension.FieldSize, Int>

    /**
     * Each call creates new state objects bound to this view.
     */
    open fun getStates(): List<GBUIStateV2<GBUITextField>> {
        return arrayListOf(
            GBUITextFieldState.Inactive(view),
            GBUITextFieldState.Focus(view),
            GBUITextFieldState.Complete(view),
            GBUITextFieldState.Disabled(view)
        )
    }
}
