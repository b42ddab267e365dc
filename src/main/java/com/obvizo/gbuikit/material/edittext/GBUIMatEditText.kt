/*
 * Builds a material-style text field from an inflated layout: a bordered background container, an
 * inner edit view with a hint and left/right indicators, a character counter and a helper line. A
 * style object supplies the background, the border and the set of visual states. A state handler
 * holds the current state index (0 normal, 1 focused, 2 disabled) and re-applies it when colors or
 * the error flag change. Each edit flows from the inner EditText through one internal watcher,
 * which updates the counter and runs the validators before forwarding the event to caller
 * watchers. Validator results set the error flag and message, which handleHelperState turns into
 * the helper line's text and visibility.
 */
package com.obvizo.gbuikit.material.edittext

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.background.GBUIBorderBackgroundView
import com.obvizo.gbuikit.components.counterview.GBUICharacterCounterView
import com.obvizo.gbuikit.components.edittext.GBUIEditText
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidatorHandler
import com.obvizo.gbuikit.components.indicator.GBUIIndicator
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.material.edittext.outlined.GBUIMatEditTextOutlined
import com.obvizo.gbuikit.states.GBUIErrorHandler
import com.obvizo.gbuikit.states.GBUIState
import com.obvizo.gbuikit.states.GBUIStateHandler
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.utils.GBUIDimension
import com.obvizo.gbuikit.utils.GBUIPoint
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * Vertical LinearLayout whose children come from LAYOUT_ID; every child view field is assigned in
 * the three-argument constructor, which the other two constructors delegate to.
 */
open class GBUIMatEditText : LinearLayout {

    private val LAYOUT_ID: Int = R.layout.gb_mat_edittext
    /**
     * The setter re-applies visuals only when the field is currently in the normal state; in any
     * other state the new color waits until that state is entered again.
     */
    var normalColor = GBUIColor(ContextCompat.getColor(context, R.color.inactive_edit_text))
        set(value) {
            field = value
            // 0: normal state
            if (stateHandler.currentState == 0) {
                stateHandler.updateCurrentState()
            }
        }
    /**
     * The focused-state color is refreshed at once only while state 1 is current.
     */
    var selectedColor = GBUIColor(ContextCompat.getColor(context, R.color.focus_edit_text))
        set(value) {
            field = value
            // 1: focused state
            if (stateHandler.currentState == 1) {
                stateHandler.updateCurrentState()
            }
        }
    /**
     * The disabled-state color is refreshed at once only while state 2 is current.
     */
    var disabledColor = GBUIColor(ContextCompat.getColor(context, R.color.disabled_edit_text))
        set(value) {
            field = value
            // 2: disabled state
            if (stateHandler.currentState == 2) {
                stateHandler.updateCurrentState()
            }
        }
    /**
     * Created while properties initialise, before any child view is found; its init() runs only at
     * the end of the constructor.
     */
    private var matStyle: GBUIMatEditTextStyle = GBUIMatEditTextOutlined(this)
    /**
     * Holds the error flag, message and color that the errorColor, errorEnabled and errorMessage
     * properties read and write.
     */
    private val errorHandler = GBUIErrorHandler(GBUIColor(ContextCompat.getColor(context, R.color.error_edit_text)))
    private var helperMessage: String = ""
    /**
     * Fallback visibility for the helper line when no error is shown; only setHelperEnabled
     * changes it, so by default the helper stays GONE.
     */
    private var helperVisibility: Int = View.GONE
    val inputValidators = GBUIInputValidatorHandler()
    /**
     * While true, applyText, the internal watcher and focus loss all skip validation; applyText
     * resets it to false after each use.
     */
    private var disableNextValidation: Boolean = false
    /**
     * Text that could not be applied because the field was hidden; onVisibilityChanged applies and
     * clears it.
     */
    private var textInMemory: String? = null

    /**
     * Starts from the default style's flag; the setter forwards every change to whichever style is
     * current.
     */
    var shouldAnimate: Boolean = matStyle.shouldAnimate
        set(value) {
            field = value
            matStyle.shouldAnimate = value
        }

    /**
     * Equal values are ignored, so assigning LEFT at startup changes nothing. Each branch first
     * removes the opposite side's rules so that conflicting RelativeLayout rules never stack.
     * RIGHT puts the hint and helper at the parent end and the counter at the start; any other
     * value mirrors this.
     */
    var fieldAlignment: GBUIMatEditTextStyle.FieldAlignment = GBUIMatEditTextStyle.FieldAlignment.LEFT
        set(value) {
            if (field != value) {
                field = value

                // Both hint alignment rules are cleared so that only the one added below remains.
                val layoutParamsHintView: RelativeLayout.LayoutParams =
                    hintView.layoutParams as RelativeLayout.LayoutParams
                layoutParamsHintView.removeRule(RelativeLayout.ALIGN_PARENT_START)
                layoutParamsHintView.removeRule(RelativeLayout.ALIGN_PARENT_END)
                val layoutParamsHelperView: RelativeLayout.LayoutParams =
                    helperView.layoutParams as RelativeLayout.LayoutParams
                val layoutParamsCharCountView: RelativeLayout.LayoutParams =
                    viewCharCounter.layoutParams as RelativeLayout.LayoutParams

                // The same margin is used for the helper's outer side in both layouts.
                val margin = resources.getDimensionPixelSize(R.dimen.gb_matedittext_helper_margin)

                if (value == GBUIMatEditTextStyle.FieldAlignment.RIGHT) {
                    editText.gravity = Gravity.END or Gravity.TOP

                    layoutParamsHintView.addRule(RelativeLayout.ALIGN_PARENT_END)

                    layoutParamsHelperView.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    layoutParamsHelperView.removeRule(RelativeLayout.START_OF)
                    layoutParamsHelperView.marginStart = 0

                    layoutParamsCharCountView.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    layoutParamsCharCountView.marginEnd = 0

                    layoutParamsHelperView.addRule(RelativeLayout.ALIGN_PARENT_END)
                    layoutParamsHelperView.marginEnd = margin

                    layoutParamsCharCountView.addRule(RelativeLayout.ALIGN_PARENT_START)
                    // The counter fills the space between the parent start and the helper.
                    layoutParamsCharCountView.addRule(RelativeLayout.START_OF, helperView.id)
                } else {
                    editText.gravity = Gravity.START or Gravity.TOP
                    layoutParamsHintView.addRule(RelativeLayout.ALIGN_PARENT_START)

                    layoutParamsHelperView.removeRule(RelativeLayout.ALIGN_PARENT_END)
                    layoutParamsHelperView.marginEnd = 0

                    layoutParamsCharCountView.removeRule(RelativeLayout.ALIGN_PARENT_START)
                    layoutParamsCharCountView.removeRule(RelativeLayout.START_OF)

                    layoutParamsHelperView.addRule(RelativeLayout.ALIGN_PARENT_START)
                    // The helper spans from the parent start up to the counter, so long helper
                    // text wraps instead of overlapping the count.
                    layoutParamsHelperView.addRule(RelativeLayout.START_OF, viewCharCounter.id)
                    layoutParamsHelperView.marginStart = margin

                    layoutParamsCharCountView.addRule(RelativeLayout.ALIGN_PARENT_END)
                    layoutParamsCharCountView.marginEnd = margin
                }
            }
        }

    private val viewBackgroundContainer: GBUIBorderBackgroundView
    private val viewMatEditText: GBUIEditText
    private val viewCharCounter: GBUICharacterCounterView
    private val viewHelper: GBUITextView
    /**
     * Caller watchers, called in list order; each afterTextChanged call comes after the counter
     * and validation have already been updated.
     */
    val textWatcherQueue = ArrayList<TextWatcher>()

    val backgroundView: GBUIBorderBackgroundView
        get() = viewBackgroundContainer

    /**
     * The setter re-applies the current state whatever it is, so a visible error takes the new
     * color at once.
     */
    var errorColor: GBUIColor
        get() = errorHandler.errorColor
        set(value) {
            errorHandler.errorColor = value
            stateHandler.updateCurrentState()
        }

    /**
     * The helper line is refreshed before the state, so the text and visibility are already
     * settled when the error visuals are applied.
     */
    var errorEnabled: Boolean
        get() = errorHandler.errorEnabled
        set(value) {
            errorHandler.errorEnabled = value
            handleHelperState()
            stateHandler.updateCurrentState()
        }

    /**
     * The helper line is refreshed, but the state is not, because the message does not affect the
     * colors.
     */
    var errorMessage: String
        get() = errorHandler.errorMessage
        set(value) {
            errorHandler.errorMessage = value
            handleHelperState()
        }

    /**
     * If the inner EditText is not shown, the write is posted and checked again. If this view is
     * still hidden at that point, the value is parked in textInMemory until the next visibility
     * change.
     */
    var text: String?
        get() {
            return viewMatEditText.text
        }
        set(value) {
            if (editText.isShown) {
                applyText(value)
            } else {
                viewMatEditText.post {
                    if (this@GBUIMatEditText.isShown) {
                        applyText(value)
                    } else {
                        textInMemory = value
                    }
                }
            }
        }

    /**
     * Validation runs with forceShown true, then the state is re-applied so the error colors
     * match. The skip flag is cleared last, so it suppresses at most one application.
     */
    private fun applyText(text: String?) {
        viewMatEditText.text = text
        if (!disableNextValidation) {
            updateValidationForAll()
        }
        stateHandler.updateCurrentState()
        disableNextValidation = false
    }

    val editText: EditText
        get() {
            return viewMatEditText.getEditText()
        }

    /**
     * Replaces the whole filter array, so any other InputFilter already set on the EditText is
     * dropped. The counter's limit is set to the same value.
     */
    fun setMaxLength(max: Int) {
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(max))
        viewCharCounter.maxChar = max
    }

    var helper: String
        get() = helperMessage
        set(value) {
            helperMessage = value
            handleHelperState()
        }

    val helperView: GBUITextView
        get() = viewHelper

    /**
     * The helper becomes VISIBLE only if it is enabled and already has text. For example, enabling
     * it while the text is "" stores GONE, so the helper text should be set first. The result is
     * also kept as the fallback that handleHelperState uses.
     */
    fun setHelperEnabled(enabled: Boolean) {
        helperVisibility = if (enabled && viewHelper.text.isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        viewHelper.visibility = helperVisibility
    }

    val stateHandler: GBUIStateHandler

    val leftIndicator: GBUIIndicator
        get() = viewMatEditText.getLeftIndicator()

    val rightIndicator: GBUIIndicator
        get() = viewMatEditText.getRightIndicator()

    /**
     * The setter also marks the hint view as the label of the view with id viewEditText, for
     * accessibility.
     */
    var hint: String?
        get() {
            return viewMatEditText.hint
        }
        set(value) {
            viewMatEditText.hint = value
            hintView.setLabelFor(R.id.viewEditText)
        }

    val hintView: GBUITextView
        get() = viewMatEditText.baseEditText.hintView

    /**
     * The top-left corner of the base edit text, in its parent's coordinates.
     */
    val hintPositionLeft: GBUIPoint
        get() = GBUIPoint(viewMatEditText.baseEditText.left, viewMatEditText.baseEditText.top)

    /**
     * The top-right corner of the base edit text, in its parent's coordinates.
     */
    val hintPositionRight: GBUIPoint
        get() = GBUIPoint(viewMatEditText.baseEditText.right, viewMatEditText.baseEditText.top)

    val hintDimensions: GBUIDimension
        get() = GBUIDimension(
            viewMatEditText.baseEditText.hintView.viewWidth,
            viewMatEditText.baseEditText.hintView.viewHeight
        )

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The order matters. Child views must be found before the style's background and border are
     * applied. stateHandler must exist before readAndApplyAttributes, because the color setters
     * and applyText call it. The watcher and listeners are registered only afterwards.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        orientation = LinearLayout.VERTICAL
        viewBackgroundContainer = findViewById(R.id.viewBackgroundContainer)
        viewMatEditText = findViewById(R.id.viewMatEditText)
        viewCharCounter = findViewById(R.id.viewCharCounter)
        viewHelper = findViewById(R.id.viewHelper)

        viewBackgroundContainer.setBackground(matStyle.getGBBackground())
        viewBackgroundContainer.setBorder(matStyle.getGBBorder(), matStyle.getGBBorderStyle())
        stateHandler = GBUIStateHandler(states)

        readAndApplyAttributes(attrs)

        // A tap anywhere on the bordered container moves focus to the input.
        viewBackgroundContainer.setOnClickListener { askFocus() }
        editText.setOnFocusChangeListener { _, hasFocus -> onFocusChanged(hasFocus) }

        // The single internal watcher on the EditText; it fans each event out to textWatcherQueue.
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter tracks every edit. Validation here passes forceShown false, unlike
                // focus loss and applyText.
                viewCharCounter.charCount = s.length
                if (!disableNextValidation) {
                    updateValidation(s.toString(), false)
                }
                textWatcherQueue.forEach {
                    it.afterTextChanged(s)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                textWatcherQueue.forEach {
                    it.beforeTextChanged(s, start, count, after)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textWatcherQueue.forEach {
                    it.onTextChanged(s, start, before, count)
                }
            }
        })
        // The style is initialised last, and the normal state is set and explicitly applied so the
        // first frame shows state 0 visuals.
        matStyle.init()
        stateHandler.currentState = 0
        stateHandler.updateCurrentState()
    }

    /**
     * Re-enabling always returns to state 0, even if the EditText still has focus.
     */
    fun setDisabled(disable: Boolean) {
        // 2: disabled state, 0: normal state
        stateHandler.currentState = if (disable) {
            2
        } else {
            0
        }
    }

    /**
     * Read from the current style on every access; the constructor uses it once to build
     * stateHandler.
     */
    open val states: SparseArray<GBUIState>
        get() {
            return matStyle.getGBStates()
        }

    /**
     * When the EditText is not shown yet, the focus request is posted to run later instead of
     * being dropped.
     */
    fun askFocus() {
        if (editText.isShown) {
            editText.requestFocus()
        } else {
            editText.post {
                editText.requestFocus()
            }
        }
    }

    /**
     * Focus events are ignored while disabled. Losing focus returns to state 0 and runs full
     * validation, so errors appear once the user leaves the field.
     */
    fun onFocusChanged(hasFocus: Boolean) {
        // 2: disabled state, 1: focused state, 0: normal state
        if (stateHandler.currentState != 2) {
            stateHandler.currentState = if (hasFocus) {
                1
            } else {
                0
            }
            if (!hasFocus && !disableNextValidation) {
                updateValidationForAll()
            }
        }
    }

    /**
     * Does nothing when the view is built in code without attributes.
     */
    private fun readAndApplyAttributes(attrs: AttributeSet?) {
        attrs ?: return
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GBUIMatEditText)

        var viewWidth = typedArray.getLayoutDimension(
            R.styleable.GBUIMatEditText_android_layout_width,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        var viewHeight = typedArray.getLayoutDimension(
            R.styleable.GBUIMatEditText_android_layout_height,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // A 0 dimension, such as 0dp, is widened to MATCH_PARENT for the base edit text; for
        // example layout_width="0dp" yields MATCH_PARENT. Other values, including WRAP_CONTENT,
        // pass through unchanged.
        if (viewHeight == 0) {
            viewHeight = ViewGroup.LayoutParams.MATCH_PARENT
        }

        if (viewWidth == 0) {
            viewWidth = ViewGroup.LayoutParams.MATCH_PARENT
        }
        viewMatEditText.baseEditText.layoutParams.width = viewWidth
        viewMatEditText.baseEditText.layoutParams.height = viewHeight

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_inputType)) {
            val input = typedArray.getInt(R.styleable.GBUIMatEditText_android_inputType, 0)
            // An inputType of 0 is ignored and the EditText keeps its own default.
            if (input != 0) {
                editText.inputType = input
            }
        }
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_hint)) {
            hint = typedArray.getString(R.styleable.GBUIMatEditText_android_hint)
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_text)) {
            // Goes through the text setter, so the text is applied, posted or parked depending on
            // whether the field is shown.
            text = typedArray.getString(R.styleable.GBUIMatEditText_android_text)
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_textColor)) {
            val colors = typedArray.getColorStateList(R.styleable.GBUIMatEditText_android_textColor)
            editText.setTextColor(colors)
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_textAllCaps)) {
            val allcaps = typedArray.getBoolean(R.styleable.GBUIMatEditText_android_textAllCaps, false)
            editText.isAllCaps = allcaps
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_maxLength)) {
            // Without a usable value the limit becomes Int.MAX_VALUE, and this still replaces any
            // existing input filters.
            setMaxLength(typedArray.getInt(R.styleable.GBUIMatEditText_android_maxLength, Int.MAX_VALUE))
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_imeOptions)) {
            val imeOptions = typedArray.getInt(R.styleable.GBUIMatEditText_android_imeOptions, 0)
            editText.imeOptions = imeOptions
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_singleLine)) {
            val singleLine = typedArray.getBoolean(R.styleable.GBUIMatEditText_android_singleLine, false)
            editText.setSingleLine(singleLine)
        }
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_minLines)) {
            val minLines = typedArray.getInt(R.styleable.GBUIMatEditText_android_minLines, 1)
            editText.minLines = minLines
        }
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_maxLines)) {
            val maxLines = typedArray.getInt(R.styleable.GBUIMatEditText_android_maxLines, Int.MAX_VALUE)
            editText.maxLines = maxLines
        }

        var fontFamily: String? = null
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_fontFamily)) {
            fontFamily = typedArray.getString(R.styleable.GBUIMatEditText_android_fontFamily)
        }
        var style = 0
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_typeface)) {
            style = typedArray.getInt(R.styleable.GBUIMatEditText_android_typeface, 0)
        }
        var textStyle = 0
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_textStyle)) {
            textStyle = typedArray.getInt(R.styleable.GBUIMatEditText_android_textStyle, 0)
        }

        // Without a font family the typeface attribute picks the family, falling back to the
        // default family; textStyle is applied on top through setTypeface. The hint gets the
        // same font as the input.
        val typeface: Typeface = if (fontFamily != null) {
            Typeface.create(fontFamily, Typeface.NORMAL)
        } else {
            // For example, typeface 2 with no fontFamily gives SERIF; unknown values fall to
            // DEFAULT.
            when (style) {
                1 -> Typeface.SANS_SERIF
                2 -> Typeface.SERIF
                3 -> Typeface.MONOSPACE
                else -> Typeface.DEFAULT
            }
        }
        editText.setTypeface(typeface, textStyle)
        hintView.setTypeface(typeface, textStyle)
        // The size is applied in pixels to both the input and the hint so they stay the same size.
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_android_textSize)) {
            val textSize = typedArray.getDimensionPixelSize(
                R.styleable.GBUIMatEditText_android_textSize,
                resources.getDimensionPixelSize(R.dimen.gb_edittext_default_font_size)
            )
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        }

        // Only the list's default color is used. Assigning through the setter refreshes the
        // visuals if state 0 is current.
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_normalStateColor)) {
            val colorStateList =
                typedArray.getColorStateList(R.styleable.GBUIMatEditText_normalStateColor)
            colorStateList?.apply {
                normalColor = GBUIColor(defaultColor)
            }
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_focusStateColor)) {
            val colorStateList =
                typedArray.getColorStateList(R.styleable.GBUIMatEditText_focusStateColor)
            colorStateList?.apply {
                selectedColor = GBUIColor(defaultColor)
            }
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_disabledStateColor)) {
            val colorStateList =
                typedArray.getColorStateList(R.styleable.GBUIMatEditText_disabledStateColor)
            colorStateList?.apply {
                disabledColor = GBUIColor(defaultColor)
            }
        }

        // Written to the handler directly, bypassing the errorColor setter's refresh; the
        // updateCurrentState call at the end of the constructor applies it.
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_errorColor)) {
            val colorStateList =
                typedArray.getColorStateList(R.styleable.GBUIMatEditText_errorColor)
            colorStateList?.apply {
                errorHandler.errorColor = GBUIColor(defaultColor)
            }
        }

        // An empty string leaves the indicator untouched.
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_indicatorTextLeft)) {
            val indText = typedArray.getText(R.styleable.GBUIMatEditText_indicatorTextLeft)!!
            if (indText.isNotEmpty()) {
                leftIndicator.setText(indText.toString())
            }
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_indicatorTextRight)) {
            val indText = typedArray.getText(R.styleable.GBUIMatEditText_indicatorTextRight)!!
            if (indText.isNotEmpty()) {
                rightIndicator.setText(indText.toString())
            }
        }

        // A resource id of 0 is skipped; otherwise the icon is loaded as a vector drawable.
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_indicatorIconLeft)) {
            val drawableId = typedArray.getResourceId(R.styleable.GBUIMatEditText_indicatorIconLeft, 0)
            if (drawableId != 0) {
                leftIndicator.setIcon(GBUiUtils.getVectorDrawableFromResource(context, drawableId)!!)
            }
        }

        if (typedArray.hasValue(R.styleable.GBUIMatEditText_indicatorIconRight)) {
            val drawableId = typedArray.getResourceId(R.styleable.GBUIMatEditText_indicatorIconRight, 0)
            if (drawableId != 0) {
                rightIndicator.setIcon(GBUiUtils.getVectorDrawableFromResource(context, drawableId)!!)
            }
        }
        // Icons are read before these colors, so an icon set in XML is tinted by multiplying it
        // with the list's default color; the text takes the whole list.
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_indicatorLeftColor)) {
            val colorStateList =
                typedArray.getColorStateList(R.styleable.GBUIMatEditText_indicatorLeftColor)
            leftIndicator.textView.setTextColor(colorStateList)
            if (leftIndicator.imageView.drawable != null && colorStateList != null) {
                leftIndicator.imageView.drawable.colorFilter =
                    PorterDuffColorFilter(colorStateList.defaultColor, PorterDuff.Mode.MULTIPLY)
            }
        }
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_indicatorRightColor)) {
            val colorStateList =
                typedArray.getColorStateList(R.styleable.GBUIMatEditText_indicatorRightColor)
            rightIndicator.textView.setTextColor(colorStateList)
            if (rightIndicator.imageView.drawable != null && colorStateList != null) {
                rightIndicator.imageView.drawable.colorFilter =
                    PorterDuffColorFilter(colorStateList.defaultColor, PorterDuff.Mode.MULTIPLY)
            }
        }
        // The int is used as an index into FieldAlignment.values(), so attribute values must
        // follow the enum's declaration order. It goes through the setter, which rearranges the
        // hint, helper and counter.
        if (typedArray.hasValue(R.styleable.GBUIMatEditText_textAlignment)) {
            val alignmentValue = typedArray.getInt(
                R.styleable.GBUIMatEditText_textAlignment,
                GBUIMatEditTextStyle.FieldAlignment.LEFT.value
            )

            fieldAlignment = GBUIMatEditTextStyle.FieldAlignment.values()[alignmentValue]
        }
        // Returns the typed array to the system once every attribute has been read.
        typedArray.recycle()
    }

    /**
     * Installs a new style and re-applies its background and border. Its states are merged into
     * the handler only when the style reports them as valid.
     */
    fun setMatStyle(matStyle: GBUIMatEditTextStyle) {
        this.matStyle = matStyle
        matStyle.init()
        viewBackgroundContainer.setBackground(matStyle.getGBBackground())
        viewBackgroundContainer.setBorder(matStyle.getGBBorder(), matStyle.getGBBorderStyle())
        if (matStyle.areStatesValid()) {
            stateHandler.putAllStates(matStyle.getGBStates())
        }
    }

    /**
     * Does nothing when no validator is registered. The flag and message are assigned only when
     * they differ, because each assignment refreshes the helper line and may announce it. The flag
     * is set first, so a new error briefly shows the old message before the new one is written.
     */
    protected fun updateValidation(text: String, forceShown: Boolean) {
        if (!inputValidators.isEmpty()) {
            val response = inputValidators.requestError(text, errorMessage, forceShown)
            if (errorEnabled != response.isError) {
                errorEnabled = response.isError
            }
            if (!errorMessage.contentEquals(response.message)) {
                errorMessage = response.message
            }
        }
    }

    /**
     * A null text is validated as an empty string, with forceShown true.
     */
    protected fun updateValidationForAll() {
        updateValidation(text.orEmpty(), true)
    }

    /**
     * With an error, the helper shows the error message and is VISIBLE when that message is
     * non-empty. Without an error, it shows helperMessage with the visibility stored by
     * setHelperEnabled. While the error flag is set, the resulting text is announced for
     * accessibility.
     */
    private fun handleHelperState() {
        val shouldHelperShow = errorEnabled
        helperView.text = if (errorEnabled) {
            errorMessage
        } else {
            helperMessage
        }

        helperView.visibility = if (shouldHelperShow && helperView.text.isNotEmpty()) {
            View.VISIBLE
        } else {
            helperVisibility
        }
        if (shouldHelperShow) {
            helperView.text?.let {
                announceForAccessibility(it)
            }
        }
    }

    fun setIsRequired(required: Boolean) {
        viewMatEditText.setIsRequired(required)
    }

    val matEditTextView: GBUIEditText
        get() = viewMatEditText

    /**
     * Changes the layout params in place; the new margins show on the next layout pass.
     */
    fun setEditTextHorizontalMargins(margin: Int) {
        val layoutParams = viewMatEditText.baseEditText.layoutParams as RelativeLayout.LayoutParams
        layoutParams.marginStart = margin
        layoutParams.marginEnd = margin
    }

    /**
     * Syncs the count with the current text, since otherwise the counter only updates on the next
     * edit.
     */
    fun setCounterEnabled(enabled: Boolean) {
        viewCharCounter.isCounterEnabled = enabled
        viewCharCounter.charCount = editText.text.length
    }

    fun setCounterTextColor(color: GBUIColor) {
        viewCharCounter.setTextColor(color)
    }

    /**
     * Runs for changes to this view or any ancestor. Parked text is sent through the text setter
     * again, which may defer it once more if the field is still hidden.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        textInMemory?.let {
            text = it
            textInMemory = null
        }
    }
}
