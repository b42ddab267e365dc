/*
 * A compound text-input view that inflates its layout, finds its child views, and adds a title
 * view and a static hint view inside the edit text's base container. A single internal TextWatcher
 * forwards every callback to textWatcherQueue and also drives validation, the character counter
 * and a cached line count. manageFieldStates picks one state in priority order (disabled, focus,
 * inactive when empty, complete) and passes it to the lazily created state controller. The
 * assigned style supplies the states and transitions, and setting a non-null style re-initialises
 * the controller. Views are looked up and the title and hint views are built before the XML
 * attributes are parsed and before the text watcher is installed.
 */
package com.obvizo.gbuikit.components.textfield

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.view.doOnPreDraw
import androidx.core.view.marginEnd
import androidx.core.view.marginStart

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.background.v2.GBUIBorderBackgroundViewV2
import com.obvizo.gbuikit.components.counterview.GBUICharacterCounterView
import com.obvizo.gbuikit.components.edittext.FocusWillChangeListener
import com.obvizo.gbuikit.components.edittext.GBUIEditText
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidatorHandler
import com.obvizo.gbuikit.components.edittext.validators.GBUIValidatorResponse
import com.obvizo.gbuikit.components.shadow.externalshadow.GBUIExternalShadow
import com.obvizo.gbuikit.components.textfield.parser.GBUITextFieldXMLParser
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyle
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldTitleOutStyle
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.states.GBUIStateController
import com.obvizo.gbuikit.states.GBUIStateTransitionMap
import com.obvizo.gbuikit.states.GBUIStateV2
import com.obvizo.gbuikit.states.GBUIStatefulV2
import com.obvizo.gbuikit.styles.GBUIStylable
import com.obvizo.gbuikit.styles.GBUIXMLParser
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.Utils

open class GBUITextField @JvmOverloads constructor(context: Context,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), GBUIStatefulV2<GBUITextField>, GBUIStylable<GBUITextFieldStyle> {

    companion object {
        /**
         * Evaluated on GBUITextField itself, so subclasses still log under this class's simple
         * name.
         */
        private val TAG = GBUITextField::class.java.simpleName
    }

    ////////////////////////////////////////////////////////////
    // Views references
    ////////////////////////////////////////////////////////////
    var borderBackgroundView: GBUIBorderBackgroundViewV2
        /**
         * Clicking it moves focus to simpleEditText, and a fixed width passed to setLayoutParams
         * is applied to this view.
         */
        private set

    /**
     * Shown only when setTitleOutText finds valid text and the current style is a
     * GBUITextFieldTitleOutStyle; otherwise GONE.
     */
    var titleOutView: GBUITextView
        private set

    /**
     * Exposed read-only through editTextContainer.
     */
    private var gbUIEditextContainer: RelativeLayout
    /**
     * Every edit-text accessor (simpleEditText, baseEditText, animatedHint, indicators) is derived
     * from this view on each access.
     */
    private var gbUIEditText: GBUIEditText

    /**
     * Its enabled flag follows setEnabled, and disableSimpleEditText makes it VISIBLE.
     */
    var overlayView: View
        private set

    /**
     * Holds the helper and the counter; it is set INVISIBLE rather than GONE, so it keeps its
     * space when both children are hidden.
     */
    var bottomContainer: LinearLayout
        private set

    /**
     * Shows errorText while in error and helperText otherwise.
     */
    var helperView: GBUITextView
        private set

    var charCounterView: GBUICharacterCounterView
        private set

    /**
     * Its width is forced to WRAP_CONTENT when a fixed width is set, and its parents stop clipping
     * once the field is attached.
     */
    var externalShadowView: GBUIExternalShadow
        private set

    /**
     * Created in code rather than inflated, and starts GONE.
     */
    var titleInView: GBUITextView
        private set

    /**
     * Also created in code: single line, end-ellipsized, laid over simpleEditText.
     */
    var hintView: GBUITextView
        private set

    ////////////////////////////////////////////////////////////
    // Settings
    ////////////////////////////////////////////////////////////
    var onStateChangeListener: OnStateChangeListener? = null
    /**
     * In this class these four are written only by setLayoutParams: on the first call, or whenever
     * resetMargins is true.
     */
    var originalLeftMargin: Int? = null
    var originalTopMargin: Int? = null
    var originalRightMargin: Int? = null
    var originalBottomMargin: Int? = null
    /**
     * Lazy, so the controller is built on first use; open so subclasses can supply their own.
     */
    open val stateController: GBUIStateController<GBUITextField> by lazy {
        GBUIStateController(this)
    }

    /**
     * Lazy; first used by parseXML in init.
     */
    val xmlParser: GBUIXMLParser<GBUITextField> by lazy {
        GBUITextFieldXMLParser(this)
    }

    /**
     * Forwarded to editText by setRequired.
     */
    private var isRequired: Boolean = false
    private var isCharCounterEnabled: Boolean = false
    private var isError: Boolean = false
    private var isSingleLine: Boolean = false
    /**
     * Updated from the focus-will-change callback before focus actually moves; the overridden
     * hasFocus() returns this value instead of Android's focus.
     */
    private var hasFocus: Boolean = false

    private var title: String = ""
    private var titleOutText: String = ""
    private var titleInText: String = ""
    private var text: String = ""
    private var hint: String = ""
    /**
     * Int.MAX_VALUE means no length limit; no LengthFilter is installed until setMaxLength runs.
     */
    private var maxLength: Int = Int.MAX_VALUE
    private var lines: Int = 1
    /**
     * -1 means unset; getLines takes max(minLines, lineCount), so -1 never wins against a real
     * line count.
     */
    private var minLines: Int = -1
    private var maxLines: Int = Int.MAX_VALUE
    /**
     * Cached copy of simpleEditText.lineCount, kept up to date in afterTextChanged.
     */
    private var lineCount: Int = 1
    private var errorText: String = ""
    private var helperText: String = ""
    /**
     * External watchers, called in insertion order from the single internal watcher instead of
     * being added to the edit text directly.
     */
    val textWatcherQueue = ArrayList<TextWatcher>()
    /**
     * Queried on every text change and by checkInputErrors.
     */
    val inputValidators = GBUIInputValidatorHandler()

    /**
     * Narrows the inherited style to the text-field style type.
     */
    override fun getStyle(): GBUITextFieldStyle? {
        return super.getStyle() as GBUITextFieldStyle?
    }

    // State style
    private var viewStyle: GBUITextFieldStyle? = null

    // This attribute allow us to know if the user manually entered the value
    // or if it's set by the system
    private var isUserInput = true


    ////////////////////////////////////////////////////////////
    // Initialization
    ////////////////////////////////////////////////////////////
    init {
        GBUIValidatorResponse()

        // attachToRoot is true, so the layout's children become children of this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.gb_textfield, this, true)

        this.borderBackgroundView = findViewById(R.id.tf_borderBackgroundView)
        this.titleOutView = findViewById(R.id.tf_titleOut)
        this.gbUIEditextContainer = findViewById(R.id.tf_editText_layout)
        this.gbUIEditText = findViewById(R.id.tf_editText)
        this.overlayView = findViewById(R.id.tf_overlay_view)
        this.bottomContainer = findViewById(R.id.tf_bottomContainer)
        this.helperView = findViewById(R.id.tf_helper)
        this.charCounterView = findViewById(R.id.tf_charCounter)
        this.externalShadowView = findViewById(R.id.tf_outerShadowView)

        // Starts hidden (INVISIBLE), which also updates the bottom container's visibility.
        setCharCounterEnabled(false)
        // Raises the field above siblings whose translationZ is 0.
        translationZ = 1f

        // ----------------------------------------------------------------------------
        // Create the static Hint view
        // ----------------------------------------------------------------------------
        titleInView = GBUITextView(context)
        // A generated id is needed so the edit text can be placed BELOW this view by a rule.
        titleInView.id = View.generateViewId()
        titleInView.visibility = View.GONE

        val titleParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        baseEditText.addView(titleInView, titleParams)

        // The params object is shared with the view that was just added, so a margin set after
        // addView still applies at the first layout.
        titleParams.bottomMargin = context.resources.getDimensionPixelSize(R.dimen.gb_tf_common_vertical_margin)


        // ----------------------------------------------------------------------------
        // Create the simple static hint view
        // ----------------------------------------------------------------------------
        hintView = GBUITextView(context)
        hintView.id = View.generateViewId()
        hintView.isSingleLine = true
        hintView.ellipsize = TextUtils.TruncateAt.END

        var hintParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // ALIGN_TOP plus ALIGN_BOTTOM give the hint exactly the vertical span of simpleEditText.
        hintParams.addRule(RelativeLayout.ALIGN_TOP, simpleEditText.id)
        hintParams.addRule(RelativeLayout.ALIGN_BOTTOM, simpleEditText.id)
        baseEditText.addView(hintView, hintParams)

        // The variable is reused for simpleEditText's own params, which must be RelativeLayout
        // params for this cast to succeed.
        hintParams = simpleEditText.layoutParams as LayoutParams
        // Stacks the edit text under titleInView; while the title is GONE, RelativeLayout lets the
        // edit text move up.
        hintParams.addRule(RelativeLayout.BELOW, titleInView.id)

        var animatedHintParams = animatedHint.layoutParams as LayoutParams
        // The animated hint starts level with the edit text's top.
        animatedHintParams.addRule(RelativeLayout.ALIGN_TOP, simpleEditText.id)

        // ----------------------------------------------------------------------------
        // Attach xml styles to the models
        // ----------------------------------------------------------------------------
        xmlParser.parseXML(attrs)

        // Installs the one internal watcher; see initTextWatcherQueue.
        initTextWatcherQueue()

        // ----------------------------------------------------------------------------
        // Events
        // ----------------------------------------------------------------------------
        // Touch
        borderBackgroundView.setOnClickListener {
            // Lets a tap anywhere on the border focus the input.
            simpleEditText.requestFocus()
        }

        simpleEditText.setOnFocusWillChangeListener(object : FocusWillChangeListener {
            override fun onFocusWillChange(focused: Boolean) {
                // The flag is updated first, so the validation and the posted state update both
                // see the new focus.
                hasFocus = focused
                // Validation is forced only when focus is lost, which is the only place that can
                // raise an error while typing.
                if(!hasFocus) this@GBUITextField.forceInputValidation()
                // Posted so the state change runs after the current focus change has completed.
                post {
                    manageFieldStates()
                }
            }
        })

        // Deactivate the font padding
        animatedHint.setIncludeFontPadding(false)
        // Font padding is turned off on all four text views so that hint, title and text line up
        // at the same offsets.
        titleInView.setIncludeFontPadding(false)
        simpleEditText.setIncludeFontPadding(false)
        hintView.setIncludeFontPadding(false)
    }

    ////////////////////////////////////////////////////////////
    // Other
    ////////////////////////////////////////////////////////////
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // Routes the platform call to the two-argument form without a reset, so the original
        // margins are captured only on the first call.
        setLayoutParams(params, false)
    }

    /**
     * Example: width 300 px, with bottom container margins of 16 px start and 16 px end, makes the
     * border 300 px wide, the bottom container 268 px, and this view WRAP_CONTENT.
     */
    fun setLayoutParams(params: ViewGroup.LayoutParams?, resetMargins: Boolean) {
        // Requires MarginLayoutParams, because the cast is made before any null check.
        if (resetMargins || originalLeftMargin == null) {
            originalLeftMargin = (params as MarginLayoutParams).leftMargin
            originalTopMargin = params.topMargin
            originalRightMargin = params.rightMargin
            originalBottomMargin = params.bottomMargin
        }

        // Runs after the new originals are recorded, so the style works from the reset values.
        if(resetMargins) viewStyle?.updateViewMargins()

        // Only positive, fixed widths take this branch; MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // pass through unchanged.
        if (params != null && params.width > 0) {
            var viewWidth = params.width
            // The caller's params object is modified in place before it is handed to super.
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            externalShadowView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            borderBackgroundView.layoutParams.width = viewWidth
            // The bottom container keeps its horizontal margins inside the given width
            bottomContainer.layoutParams.width = viewWidth -
                    (bottomContainer.marginStart + bottomContainer.marginEnd)
        }

        // Always reached, so the platform still receives the (possibly rewritten) params.
        super.setLayoutParams(params)
    }



    ////////////////////////////////////////////////////////////
    // Style management
    ////////////////////////////////////////////////////////////
    override fun getViewStyle(): GBUITextFieldStyle? = viewStyle

    override fun setViewStyle(value: GBUITextFieldStyle?) {
        // init runs on the new style before the controller re-reads states and transitions from
        // it.
        viewStyle = value
        viewStyle?.init()

        // Do not reset the state when the view is been
        // created but only when the style is updated
        if (viewStyle != null) {
            stateController.init()
        }
    }


    ////////////////////////////////////////////////////////////
    // Title
    ////////////////////////////////////////////////////////////
    fun getTitle(): String = this.title

    fun setTitle(value: String) {
        this.title = value
        // The same value feeds both the title shown outside and the title shown inside.
        setTitleOutText(title)
        setTitleInText(title)
    }


    ////////////////////////////////////////////////////////////
    // Title out text
    ////////////////////////////////////////////////////////////
    fun setTitleOutText(value: String) {
        this.titleOutText = value
        titleOutView.setText(titleOutText)
        // Later style changes do not re-run this check in this class.
        if (Utils.isStringValid(this.titleOutText) && viewStyle is GBUITextFieldTitleOutStyle) {
            titleOutView.visibility = View.VISIBLE
        } else {
            titleOutView.visibility = View.GONE
        }
    }

    fun getTitleOutText(): String {
        // Reads the view, not the stored field.
        return titleOutView.getText().toString()
    }
    ////////////////////////////////////////////////////////////
    // Title in text
    ////////////////////////////////////////////////////////////
    fun setTitleInText(value: String) {
        this.titleInText = value
        // The inside title goes to both the animated hint and the static titleInView.
        animatedHint.setText(titleInText)
        titleInView.setText(titleInText)
    }

    fun getTitleInText(): String {
        return titleInView.getText().toString()
    }

    ////////////////////////////////////////////////////////////
    // Text
    ////////////////////////////////////////////////////////////
    open fun setText(value: String) {
        // Assigning editText.text fires afterTextChanged; with isUserInput false there, the
        // validator result is not applied.
        this.text = value
        this.isUserInput = false

        // No need to call manageFieldStates from setting the text from a TextField
        // Indeed EditText setText method calls onTextChanged listener
        // which in turns manages the input field states and validation
        editText.text = this.text
    }

    open fun getText(): String {
        // An edit text with null text yields an empty string.
        return editText.text.orEmpty()
    }

    ////////////////////////////////////////////////////////////
    // Hint
    ////////////////////////////////////////////////////////////
    fun getHint(): String = hint

    fun setHint(value: String) {
        hint = value

        if (viewStyle != null) {
            // The style is asked to update the hint before hintView receives the new text.
            viewStyle?.requestHintUpdate()
        }
        hintView.setText(hint)
    }

    ////////////////////////////////////////////////////////////
    // Required
    ////////////////////////////////////////////////////////////
    fun setRequired(value: Boolean) {
        this.isRequired = value

        // Kept locally and forwarded to the inner edit text.
        editText.setIsRequired(this.isRequired)
    }

    ////////////////////////////////////////////////////////////
    // Char counter enabled
    ////////////////////////////////////////////////////////////
    fun setCharCounterEnabled(value: Boolean) {
        this.isCharCounterEnabled = value
        // INVISIBLE rather than GONE keeps the counter's space in the bottom container.
        charCounterView.visibility = if (this.isCharCounterEnabled) View.VISIBLE else View.INVISIBLE
        charCounterView.isCounterEnabled = this.isCharCounterEnabled
        manageBottomContainerVisibility()
    }

    ////////////////////////////////////////////////////////////
    // Max length
    ////////////////////////////////////////////////////////////
    fun getMaxLength(): Int {
        return this.maxLength
    }

    fun setMaxLength(value: Int) {
        this.maxLength = value
        // Replaces the whole filter array, so any other input filters on simpleEditText are
        // dropped.
        simpleEditText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        charCounterView.maxChar = maxLength
    }

    ////////////////////////////////////////////////////////////
    // Lines
    ////////////////////////////////////////////////////////////
    fun setLines(value: Int) {
        // Zero or negative values are ignored without effect.
        if (value > 0) {
            this.lines = value
            simpleEditText.setLines(this.lines)
            stateController.refreshCurrentState()
        }
    }

    /**
     * Does not return the lines field. Example: minLines -1 with 3 laid-out lines gives 3;
     * minLines 4 with 2 lines gives 4.
     */
    fun getLines(): Int = Math.max(this.minLines, simpleEditText.lineCount)

    ////////////////////////////////////////////////////////////
    // Min lines
    ////////////////////////////////////////////////////////////
    fun getMinLines() = this.minLines

    fun setMinLines(value: Int) {
        // Accepted only within 1..maxLines; maxLines defaults to Int.MAX_VALUE, so any positive
        // value works at first.
        if (value in 1..this.maxLines) {
            this.minLines = value
            simpleEditText.minLines = this.minLines
            stateController.refreshCurrentState()
        }
    }

    ////////////////////////////////////////////////////////////
    // Max lines
    ////////////////////////////////////////////////////////////
    fun getMaxLines() = this.maxLines

    fun setMaxLines(value: Int) {
        // Must be positive and not below minLines; while minLines is -1, any positive value is
        // accepted.
        if (value > 0 && value >= minLines) {
            this.maxLines = value
            simpleEditText.maxLines = maxLines
            stateController.refreshCurrentState()
        }
    }

    ////////////////////////////////////////////////////////////
    // Line count
    ////////////////////////////////////////////////////////////
    fun getLineCount() = this.lineCount

    ////////////////////////////////////////////////////////////
    // SingleLine
    ////////////////////////////////////////////////////////////
    fun setSingleLine(value: Boolean) {
        this.isSingleLine = value
        // Reapplies the current state, which can depend on the line layout.
        simpleEditText.isSingleLine = this.isSingleLine
        stateController.refreshCurrentState()
    }

    ////////////////////////////////////////////////////////////
    // Error
    ////////////////////////////////////////////////////////////
    fun isError() = this.isError

    fun setError(value: Boolean) {
        // Helper visibility is recomputed first so the view shows the error or helper text before
        // the state refresh.
        this.isError = value
        manageHelperVisibility()

        // The animation plays every time true is set, even if the field was already in error.
        if(this.isError) viewStyle?.applyErrorAnimation()

        stateController.refreshCurrentState()
    }

    ////////////////////////////////////////////////////////////
    // Error text
    ////////////////////////////////////////////////////////////
    fun getErrorText(): String = this.errorText

    fun setErrorText(value: String) {
        this.errorText = value
        // Does not refresh the state; only the helper text and its visibility change.
        manageHelperVisibility()
    }


    ////////////////////////////////////////////////////////////
    // Helper text
    ////////////////////////////////////////////////////////////
    fun getHelperText(): String = this.helperText

    fun setHelperText(value: String) {
        this.helperText = value
        manageHelperVisibility()
    }

    ////////////////////////////////////////////////////////////
    // Has focus
    ////////////////////////////////////////////////////////////
    fun getHasFocus() = this.hasFocus


    ////////////////////////////////////////////////////////////
    // Private Methods
    ////////////////////////////////////////////////////////////
    private fun initTextWatcherQueue() {
        // One watcher on simpleEditText fans out to textWatcherQueue; in afterTextChanged the
        // field's own handling runs before the queued watchers.
        simpleEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                for (textWatcher in textWatcherQueue) {
                    textWatcher.beforeTextChanged(s, start, count, after)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                for (textWatcher in textWatcherQueue) {
                    textWatcher.onTextChanged(s, start, before, count)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                var currentText = s.toString()
                // Called on every change, whether it comes from the user or from setText.
                viewStyle?.requestHintUpdate()

                var inputError = inputValidators.getError(currentText)

                // Only a non-error result from user input is applied here, so typing can clear an
                // error but never raise one; errors are raised through checkInputErrors.
                if(isUserInput && !inputError.isError) {
                    this@GBUITextField.manageErrorResponse(inputError)
                }

                // Manage the state
                val isStateUpdated = manageFieldStates()

                // Manage the line count
                val previousNumberOfLines = getLineCount()
                // Zero means the edit text has not been laid out yet.
                val numberOfLine = simpleEditText.lineCount

                // Compared against the cached count; nothing happens when the count is unchanged.
                if (numberOfLine != getLineCount()) {
                    // Update the line count manually
                    if (numberOfLine == 0) {
                        // If the line count is 0 that means the layout was not calculated yet
                        val thisTextField = this@GBUITextField
                        val txtInput = simpleEditText

                        // Before getting the real line count
                        // we must wait that the layout is calculated
                        // Wait until the draw pass
                        txtInput.doOnPreDraw {
                            // doOnPreDraw runs once, just before the next draw, when the real line
                            // count is known.
                            thisTextField.lineCount = thisTextField.simpleEditText.lineCount
                            thisTextField.stateController.refreshCurrentState()
                        }
                    } else {
                        this@GBUITextField.lineCount = numberOfLine

                        // Manages when we have a state change from one line to multiline
                        if (!isStateUpdated
                                && (previousNumberOfLines <= 1 && numberOfLine > 1
                                        || previousNumberOfLines > 1 && numberOfLine <= 1)) {
                            stateController.refreshCurrentState()
                        }
                    }
                }

                // A null Editable counts as zero characters.
                charCounterView.charCount = s?.length ?: 0

                for (textWatcher in textWatcherQueue) {
                    // Queued watchers see the field after its own state, line count and counter
                    // are updated.
                    textWatcher.afterTextChanged(s)
                }

                // Restores the default so the next edit is treated as user input.
                this@GBUITextField.isUserInput = true
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keep the external shadow from being clipped by the parents
        GBUiUtils.setAllParentsClips(externalShadowView, false)
    }

    /**
     * Runs the validation and discards the returned response.
     */
    fun forceInputValidation() {
        GBUILog.d(TAG, "Checking for input error")
        checkInputErrors()
    }

    fun checkInputErrors(): GBUIValidatorResponse {
        // With no validators, the error state is left untouched and a fresh default response is
        // returned.
        if (inputValidators.isNotEmpty()) {
            val inputError = inputValidators.getError(getText())
            manageErrorResponse(inputError)

            GBUILog.d(TAG, "Field has an input error: ${inputError.isError}")
            return inputError
        }

        GBUILog.d(TAG, "Field has an input error: false")
        return GBUIValidatorResponse()
    }

    private fun manageErrorResponse(errorResponse: GBUIValidatorResponse) {
        // Acts only when the error flag flips, so a new message with the same flag (error A then
        // error B) keeps the old text.
        if(isError != errorResponse.isError){
            setError(errorResponse.isError)
            setErrorText(errorResponse.message)
        }
    }

    private fun manageHelperVisibility() {
        // Visible when in error with non-empty errorText, or not in error with non-empty
        // helperText; INVISIBLE keeps the row height.
        var isVisible = (isError && errorText.isNotEmpty()) || (!isError && helperText.isNotEmpty())
        helperView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE

        manageBottomContainerVisibility()
        // Runs after the visibility update, so the bottom container is evaluated first.
        helperView.setText(if (isError) errorText else helperText)
    }

    private fun manageBottomContainerVisibility() {
        // Visible when either the helper or the counter is visible.
        bottomContainer.visibility =
            if (helperView.visibility != View.VISIBLE &&
                charCounterView.visibility != View.VISIBLE)
                View.INVISIBLE else View.VISIBLE
    }

    open fun manageFieldStates(): Boolean {
        // Priority: disabled, then focus, then INACTIVE for empty text, then COMPLETE; the
        // controller's setState result is returned.
        if (isEnabled) {
            if (hasFocus()) return stateController.setState(GBUITextFieldState.States.FOCUS.ordinal)
            else {
                if (simpleEditText.text.isNullOrEmpty()) return stateController.setState(GBUITextFieldState.States.INACTIVE.ordinal)
                else return stateController.setState(GBUITextFieldState.States.COMPLETE.ordinal)
            }
        } else return stateController.setState(GBUITextFieldState.States.DISABLED.ordinal)
    }

    ////////////////////////////////////////////////////////////
    // Other
    ////////////////////////////////////////////////////////////
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // The inner edit text and the overlay follow the field's enabled flag.
        simpleEditText.isEnabled = enabled
        overlayView.isEnabled = enabled

        // Recomputes the state; a disabled field goes straight to DISABLED.
        this.manageFieldStates()
    }

    ////////////////////////////////////////////////////////////
    // Change interaction type
    ////////////////////////////////////////////////////////////
    fun disableSimpleEditText() {
        // To disable a textField means 2 things
        // 1 - Disable the edittext
        simpleEditText.isEnabled = false
        // 2 - Show an overlay above the edittext
        overlayView.visibility = View.VISIBLE
    }

    ////////////////////////////////////////////////////////////
    // Overrides
    ////////////////////////////////////////////////////////////
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Always redirected to the inner edit text; direction and previouslyFocusedRect are
        // ignored.
        return simpleEditText.requestFocus()
    }

    /**
     * Returns the tracked flag updated by the focus-will-change callback.
     */
    override fun hasFocus(): Boolean = hasFocus

    /**
     * True only when the cached count, minLines and getLines are all at most 1.
     */
    open fun hasOneLineDisplay(): Boolean = lineCount <= 1 && minLines <= 1 && getLines() <= 1

    ////////////////////////////////////////////////////////////
    // Callback methods
    ////////////////////////////////////////////////////////////
    override val states: List<GBUIStateV2<GBUITextField>> get() {
        // Without a style, an empty list is returned.
        return viewStyle?.getStates() ?: ArrayList()
    }

    override val transitions: GBUIStateTransitionMap<GBUITextField> get() {
        // Without a style, an empty transition map is returned.
        return viewStyle?.transitions ?: GBUIStateTransitionMap()
    }

    override fun onStateChanged(oldState: Int, newState: Int) =
        onStateChangeListener?.onStateChanged(oldState, newState) ?: Unit

    ////////////////////////////////////////////////////////////
    // Getters
    ////////////////////////////////////////////////////////////
    fun getBorderView() = borderBackgroundView.borderView
    /**
     * Both views are resolved through borderBackgroundView on each call.
     */
    fun getBackgroundView() = borderBackgroundView.backgroundView
    val editTextContainer get() = gbUIEditextContainer
    val editText get() = gbUIEditText
    /**
     * Resolved through gbUIEditText on each access, like the other getters.
     */
    val simpleEditText get() = gbUIEditText.getSimpleEditText()
    val baseEditText get() = gbUIEditText.baseEditText
    val animatedHint get() = editText.hintView
    val leftIndicator get() = editText.getLeftIndicator()
    val rightIndicator get() = editText.getRightIndicator()
    fun getInnerShadowView() = borderBackgroundView.innerShadow

    ////////////////////////////////////////////////////////////
    // Interface
    ////////////////////////////////////////////////////////////
    interface OnStateChangeListener {
        /**
         * Receives the old and new state values passed to onStateChanged.
         */
        fun onStateChanged(oldState: Int, newState: Int)
    }
}
