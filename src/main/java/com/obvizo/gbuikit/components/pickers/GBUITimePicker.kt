package com.obvizo.gbuikit.components.pickers

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.pickers.slider.ValueChangedListener
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIFont

class GBUITimePicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    private val LAYOUT_ID = R.layout.gb_timepicker
    private val SECONDS_LIMIT = 59
    private val MINUTES_LIMIT = 59

    private lateinit var viewTimePickerHighlight: View
    private lateinit var viewTimePickerHoursLabel: GBUITextView
    private lateinit var viewTimePickerMinutesLabel: GBUITextView
    private lateinit var viewTimePickerSecondsLabel: GBUITextView
    private lateinit var viewTimePickerHours: GBUIBasePicker
    private lateinit var viewTimePickerMinutes: GBUIBasePicker
    private lateinit var viewTimePickerSeconds: GBUIBasePicker
    private lateinit var viewTimePickerHoursSeparator: GBUITextView
    private lateinit var viewTimePickerMinutesSeparator: GBUITextView

    private lateinit var viewTimePickerHoursContainer: LinearLayout
    private lateinit var viewTimePickerMinutesContainer: LinearLayout
    private lateinit var viewTimePickerSecondsContainer: LinearLayout

    private var maxCharactersInTimeValues = 0

    /**
     * Minimum time the GBUITimePicker can be set to
     */
    var minTime = GBUITime.new()
        set(value) {
            // The value is silently dropped when it is negative or later than maxTime, and the
            // wheels are left unchanged.
            val timeVal = correctTimeValue(value)
            if (!(timeVal.getValue() < 0 || timeVal.getValue() > maxTime.getValue())) {
                field = timeVal
                updateValuesDisplayed()
            }
        }

    /**
     * Maximum time the GBUITimePicker can be set to
     */
    var maxTime = GBUITime.new()
        set(value) {
            // The value is silently dropped when it is earlier than minTime. Accepted values
            // rebuild all three wheels.
            val timeVal = correctTimeValue(value)
            if (!(timeVal.getValue() < minTime.getValue())) {
                field = timeVal
                updateValuesDisplayed()
            }
        }

    /**
     * Time selected in the GBUITimePicker. Use [setCurrentTime] to update this value.
     */
    var selectedTime = GBUITime.new()
        /**
         * Out-of-range input is clamped rather than rejected. With minTime 1:00:00 and maxTime
         * 2:00:00, setting 0:30:00 stores minTime and setting 3:00:00 stores maxTime. Disabled
         * components are zeroed first by correctTimeValue.
         */
        private set(value) {
            val timeVal = correctTimeValue(value)
            if (timeVal.getValue() < minTime.getValue() || timeVal.getValue() > maxTime.getValue()) {
                when {
                    timeVal.getValue() < minTime.getValue() -> {
                        field = minTime
                    }
                    timeVal.getValue() > maxTime.getValue() -> {
                        field = maxTime
                    }
                }
            } else {
                field = timeVal
            }
        }

    /**
     * True to show hours picker. False to hide them. This value is by default set to True.
     */
    var hoursEnabled = true
        private set

    /**
     * True to show minutes picker. False to hide them. This value is by default set to True.
     */
    var minutesEnabled = true
        private set

    /**
     * True to show seconds picker. False to hide them. This value is by default set to True.
     */
    var secondsEnabled = true
        private set

    /**
     * The setter touches a view that only exists after init, so assigning this before inflation
     * would fail. The initial false does not run the setter.
     */
    var highlightEnabled = false
        set(value) {
            field = value
            viewTimePickerHighlight.visibility = if (value) View.VISIBLE else View.GONE
        }

    val highlightDrawable = GradientDrawable()
    //---------//
    // FONTS
    //---------//
    var labelsFont: GBUIFont = GBUIFont()
        set(value) {
            field = value
            this.viewTimePickerHoursLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.size)
            this.viewTimePickerHoursLabel.setTextColor(labelsFont.color.toInt())
            this.viewTimePickerHoursLabel.typeface = labelsFont.typeface
            this.viewTimePickerMinutesLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelsFont.size)
            this.viewTimePickerMinutesLabel.setTextColor(labelsFont.color.toInt())
            this.viewTimePickerMinutesLabel.typeface = labelsFont.typeface
            this.viewTimePickerSecondsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelsFont.size)
            this.viewTimePickerSecondsLabel.setTextColor(labelsFont.color.toInt())
            this.viewTimePickerSecondsLabel.typeface = labelsFont.typeface
        }

    var pickersFont: GBUIFont = GBUIFont()
        set(value) {
            field = value
            this.viewTimePickerHours.pickerFont = value
            this.viewTimePickerMinutes.pickerFont = pickersFont
            this.viewTimePickerSeconds.pickerFont = pickersFont
            // Separators follow the picker font whenever it is set.
            this.separatorsFont = pickersFont
        }

    var separatorsFont: GBUIFont = GBUIFont()
        set(value) {
            field = value
            this.viewTimePickerHoursSeparator.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.size)
            this.viewTimePickerHoursSeparator.setTextColor(separatorsFont.color.toInt())
            this.viewTimePickerHoursSeparator.typeface = separatorsFont.typeface
            this.viewTimePickerMinutesSeparator.setTextSize(TypedValue.COMPLEX_UNIT_SP, separatorsFont.size)
            this.viewTimePickerMinutesSeparator.setTextColor(separatorsFont.color.toInt())
            this.viewTimePickerMinutesSeparator.typeface = separatorsFont.typeface
        }

    //--------------------------//
    // GBUITimePicker Setup
    //--------------------------//
    init {
        // Inflation must come before every findViewById below and before the setters that touch
        // these views.
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)

        viewTimePickerHighlight = findViewById(R.id.viewTimePickerHighlight)
        viewTimePickerHoursLabel = findViewById(R.id.viewTimePickerHoursLabel)
        viewTimePickerMinutesLabel = findViewById(R.id.viewTimePickerMinutesLabel)
        viewTimePickerSecondsLabel = findViewById(R.id.viewTimePickerSecondsLabel)
        viewTimePickerHours = findViewById(R.id.viewTimePickerHours)
        viewTimePickerMinutes = findViewById(R.id.viewTimePickerMinutes)
        viewTimePickerSeconds = findViewById(R.id.viewTimePickerSeconds)
        viewTimePickerHoursSeparator = findViewById(R.id.viewTimePickerHoursSeparator)
        viewTimePickerMinutesSeparator = findViewById(R.id.viewTimePickerMinutesSeparator)
        viewTimePickerHoursContainer = findViewById(R.id.viewTimePickerHoursContainer)
        viewTimePickerMinutesContainer = findViewById(R.id.viewTimePickerMinutesContainer)
        viewTimePickerSecondsContainer = findViewById(R.id.viewTimePickerSecondsContainer)

        // Done while maxTime is still zero. The minTime setter accepts 0 because it is neither
        // negative nor above maxTime.
        minTime = GBUITime.new()
        // Arguments run seconds, minutes, hours, so this is 24:59:59, a value of 24*3600 + 59*60 +
        // 59 = 89999 seconds. It must be set after minTime, because the maxTime setter rejects any
        // value below the current minTime.
        maxTime = GBUITime.new(59, 59, 24)
        setCurrentTime(selectedTime)

        enableHours(true)
        enableMinutes(true)
        enableSeconds(true)

        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            // This runs once, at the first draw, when the row height and the wheel positions are
            // known.
            override fun onPreDraw(): Boolean {
                //we remove the listener to avoid it being a constant loop
                viewTreeObserver.removeOnPreDrawListener(this)
                //we make sure to get the right position of the pickers, including their offset and set the highlight correctly

                val itemHeight = viewTimePickerHours.rowHeight
                // The highlight sits one row below the top of the hour wheel.
                val offset = itemHeight * 1

                val highlightLayoutParams = viewTimePickerHighlight.layoutParams

                // A size set earlier is kept; only a zero width or height is replaced by row
                // height and view width.
                if (highlightLayoutParams.height == 0 || highlightLayoutParams.width == 0) {
                    highlightLayoutParams.height = itemHeight
                    highlightLayoutParams.width = width
                    viewTimePickerHighlight.y = viewTimePickerHours.y + offset
                }

                // This vertically centres the separator in the highlighted row: the row top, plus
                // half the row height, minus half the separator height.
                var separatorY = viewTimePickerHours.y + offset + (itemHeight / 2) - (viewTimePickerHoursSeparator.viewHeight / 2)
                viewTimePickerHoursSeparator.y = separatorY

                separatorY = viewTimePickerHours.y + offset + (itemHeight / 2) - (viewTimePickerMinutesSeparator.viewHeight / 2)
                viewTimePickerMinutesSeparator.y = separatorY

                // Requests a layout pass so the new positions and sizes take effect.
                requestLayout()
                return true
            }
        })

        highlightDrawable.shape = GradientDrawable.RECTANGLE
        // Falls back to square corners when no context resources are available.
        highlightDrawable.cornerRadius = context?.resources?.getDimension(R.dimen.gb_border_corner_radius_squarerounded) ?: 0f

        viewTimePickerHighlight.background = highlightDrawable
    }

    /**
     * Updates the `maxCharactersInTimeValues` value out of all the maximum number of
     * characters per time value. For instance: 0h, 12min, 123s => 3
     */
    private fun updateMaxCharactersInTimeValues() {
        var maxHours = 0
        var maxMinutes = 0
        var maxSeconds = 0

        for (hrValue in viewTimePickerHours.displayedValues) {
            if (hrValue.length > maxHours) {
                maxHours = hrValue.length
            }
        }

        for (minValue in viewTimePickerMinutes.displayedValues) {
            if (minValue.length > maxMinutes) {
                maxMinutes = minValue.length
            }
        }

        for (secValue in viewTimePickerSeconds.displayedValues) {
            if (secValue.length > maxSeconds) {
                maxSeconds = secValue.length
            }
        }

        // This is the widest value across all three wheels. For example, 0h, 12min and 123s give
        // 3.
        maxCharactersInTimeValues = maxSeconds.coerceAtLeast(maxMinutes.coerceAtLeast(maxHours))
    }

    /**
     * Updates the highlight position.
     */
    private fun updateHighlightPosition() {
        // This repeats the sizing rule from the pre-draw listener. Before the first layout pass
        // the row height and the wheel position may still be zero.
        val itemHeight = viewTimePickerHours.rowHeight
        val offset = itemHeight * 1

        val highlightLayoutParams = viewTimePickerHighlight.layoutParams

        if (highlightLayoutParams.height == 0 || highlightLayoutParams.width == 0) {
            highlightLayoutParams.height = itemHeight
            highlightLayoutParams.width = width
            viewTimePickerHighlight.y = viewTimePickerHours.y + offset
        }
    }

    /**
     * Formats the displayed values to include padding 0 to the left if necessary. For instance:
     * this will transform '0' into `00`, or `7` into `07` for the GBUITimePicker.
     *
     * @param intValue The hr, min or sec value to convert to its format when displayed
     * @return The formatted `intValue` passed as a String
     */
    private fun formatValueDisplay(intValue: Int): String {
        val strValue = intValue.toString(10)
        val valueLength = strValue.length
        // With a maximum width of 2, the value 7 becomes "07". At width 0 or 1 nothing is padded.
        val nbZerosMissing = maxCharactersInTimeValues - valueLength

        if (nbZerosMissing > 0) {
            return "0".repeat(nbZerosMissing) + strValue
        } else {
            return strValue
        }
    }

    /**
     * Only keeps the hour component of the `timeValue` if hours is enabled, otherwise returns value
     * with hr component sets to 0. Same goes for minutes and seconds.
     *
     * @param timeValue The time value to determine the hr, min and sec forms for
     */
    private fun correctTimeValue(timeValue: GBUITime): GBUITime {
        val hoursVal = timeValue.hours
        val minuteVal = timeValue.minutes
        val secVal = timeValue.seconds

        val correctHoursVal = if (hoursEnabled) hoursVal else 0
        val correctMinutesVal = if (minutesEnabled) minuteVal else 0
        val correctSecondsVal = if (secondsEnabled) secVal else 0

        // Argument order is seconds, minutes, hours.
        return GBUITime.new(correctSecondsVal, correctMinutesVal, correctHoursVal)
    }

    /**
     * Updates the `displayedValues` value on the Minute GBUIBasePicker.
     */
    private fun updateMinuteValuesDisplayed() {
        // The same minute range rule as in updateValuesDisplayed, rerun when the hour wheel
        // changes.
        val secondsLeftFromStartTime = (maxTime.getValue() - selectedTime.getValue())

        val displayedMinutes = ArrayList<String>()
        var minutesLimit = if (selectedTime.hours < maxTime.hours) MINUTES_LIMIT else maxTime.minutes
        if (minutesLimit > MINUTES_LIMIT) minutesLimit = MINUTES_LIMIT

        var startingMinutesValue = if (selectedTime.hours > minTime.hours) 0 else minTime.minutes
        while (startingMinutesValue <= minutesLimit) {
            displayedMinutes.add(formatValueDisplay(startingMinutesValue))
            startingMinutesValue++
        }

        // The current value is read before replacing the list so that it can be reselected
        // afterwards.
        val preSelectedMinutes = viewTimePickerMinutes.currentValue
        viewTimePickerMinutes.displayedValues = displayedMinutes

        // The previous value is reselected only when more than three entries are shown.
        if (viewTimePickerMinutes.displayedValues.size > 3) {
            viewTimePickerMinutes.selectValue(preSelectedMinutes)
        }

        updateMaxCharactersInTimeValues()
    }

    /**
     * Updates the `displayedValues` value on the Second GBUIBasePicker.
     */
    private fun updateSecondValuesDisplayed() {
        // The same second range rule as in updateValuesDisplayed, rerun when the hour or minute
        // wheel changes.
        val secondsLeftFromStartTime = (maxTime.getValue() - selectedTime.getValue())

        val displayedSeconds = ArrayList<String>()
        var secondsLimit = selectedTime.seconds + secondsLeftFromStartTime
        if (secondsLimit > SECONDS_LIMIT) secondsLimit = SECONDS_LIMIT

        var startingSecondsValue = if (selectedTime.hours > minTime.hours || selectedTime.minutes > minTime.minutes) 0 else minTime.seconds
        while (startingSecondsValue <= secondsLimit) {
            displayedSeconds.add(formatValueDisplay(startingSecondsValue))
            startingSecondsValue++
        }

        // The current value is read before replacing the list so that it can be reselected
        // afterwards.
        val preSelectedSeconds = viewTimePickerSeconds.currentValue
        viewTimePickerSeconds.displayedValues = displayedSeconds

        // The previous value is reselected only when more than three entries are shown.
        if (viewTimePickerSeconds.displayedValues.size > 3) {
            viewTimePickerSeconds.selectValue(preSelectedSeconds)
        }

        updateMaxCharactersInTimeValues()
    }

    /**
     * Updates the `displayedValues` value on the Hour, Minute and Second GBUIBasePicker
     * based on the selected time and the `minTime` and `maxTime`.
     */
    private fun updateValuesDisplayed() {
        // The remaining span in seconds up to maxTime sets how far the seconds wheel extends past
        // the selected value.
        val secondsLeftFromStartTime = (maxTime.getValue() - selectedTime.getValue())

        /** Hours **/
        val displayedHours = ArrayList<String>()
        // The hour wheel runs from minTime.hours up to maxTime.hours. With maxTime 3:30:00, the
        // wheel runs up to 3.
        val hoursLimit = maxTime.hours

        var startingHoursValue = minTime.hours
        while (startingHoursValue <= hoursLimit) {
            displayedHours.add(formatValueDisplay(startingHoursValue))
            startingHoursValue++
        }

        /** Minutes **/
        val displayedMinutes = ArrayList<String>()
        // Capped at 59. Minutes start at 0 once the selected hour is past minTime's hour;
        // otherwise they start at minTime's minutes.
        var minutesLimit = if (selectedTime.hours < maxTime.hours) MINUTES_LIMIT else maxTime.minutes
        if (minutesLimit > MINUTES_LIMIT) minutesLimit = MINUTES_LIMIT

        startingHoursValue = if (selectedTime.hours > minTime.hours) 0 else minTime.minutes
        while (startingHoursValue <= minutesLimit) {
            displayedMinutes.add(formatValueDisplay(startingHoursValue))
            startingHoursValue++
        }

        /** Seconds **/
        val displayedSeconds = ArrayList<String>()
        var secondsLimit = selectedTime.seconds + secondsLeftFromStartTime
        if (secondsLimit > SECONDS_LIMIT) secondsLimit = SECONDS_LIMIT

        // Seconds start at 0 once the hour or the minute is past minTime's; otherwise they start
        // at minTime's seconds.
        startingHoursValue = if (selectedTime.hours > minTime.hours || selectedTime.minutes > minTime.minutes) 0 else minTime.seconds
        while (startingHoursValue <= secondsLimit) {
            displayedSeconds.add(formatValueDisplay(startingHoursValue))
            startingHoursValue++
        }

        // The lists are padded using the width found before this rebuild, because
        // updateMaxCharactersInTimeValues runs afterwards; a wider result triggers one more rebuild.
        val paddedWidth = maxCharactersInTimeValues
        viewTimePickerHours.displayedValues = displayedHours
        viewTimePickerMinutes.displayedValues = displayedMinutes
        viewTimePickerSeconds.displayedValues = displayedSeconds

        // This feeds the zero padding of later formatValueDisplay calls.
        updateMaxCharactersInTimeValues()
        if (maxCharactersInTimeValues > paddedWidth) updateValuesDisplayed()
    }

    /**
     * Selects the correct value for each time picker wheel.
     *
     * @param time The time value to be selected in the GBUITimePicker.
     */
    fun setCurrentTime(time: GBUITime) {
        // Only the wheels are moved here; selectedTime itself follows through the value listeners.
        // Labels must match the padded strings shown, hence formatValueDisplay.
        val timeVal = correctTimeValue(time)

        if (hoursEnabled) {
            viewTimePickerHours.selectValue(formatValueDisplay(timeVal.hours))
        }

        if (minutesEnabled) {
            viewTimePickerMinutes.selectValue(formatValueDisplay(timeVal.minutes))
        }

        if (secondsEnabled) {
            viewTimePickerSeconds.selectValue(formatValueDisplay(timeVal.seconds))
        }
    }

    /**
     * Enables the hours picker in the GBUITimePicker view.
     *
     * @param enable True to enable the picker, false to disable it
     */
    fun enableHours(enable: Boolean) {
        hoursEnabled = enable

        // A disabled wheel loses its listener, so it no longer updates selectedTime.
        if (enable) {
            viewTimePickerHours.valueChangedListener = getHoursValueChangedListener()
            viewTimePickerHoursContainer.visibility = View.VISIBLE
            viewTimePickerHoursSeparator.visibility = View.VISIBLE
        } else {
            viewTimePickerHours.valueChangedListener = null
            viewTimePickerHoursContainer.visibility = View.GONE
            viewTimePickerHoursSeparator.visibility = View.GONE
        }

        // Reassigning both bounds through their setters zeroes the disabled component and rebuilds
        // the displayed values.
        minTime = correctTimeValue(minTime)
        maxTime = correctTimeValue(maxTime)
        selectedTime = selectedTime
        updateValuesDisplayed()

        updateHighlightPosition()
    }

    /**
     * Enables the minutes picker and minutes separator in the GBUITimePicker view.
     *
     * @param enable True to enable the picker, false to disable it
     */
    fun enableMinutes(enable: Boolean) {
        // A disabled wheel loses its listener, so it no longer updates selectedTime.
        minutesEnabled = enable

        if (enable) {
            viewTimePickerMinutes.valueChangedListener = getMinutesValueChangedListener()
            viewTimePickerMinutesContainer.visibility = View.VISIBLE
            viewTimePickerMinutesSeparator.visibility = View.VISIBLE
        } else {
            viewTimePickerMinutes.valueChangedListener = null
            viewTimePickerMinutesContainer.visibility = View.GONE
            viewTimePickerMinutesSeparator.visibility = View.GONE
        }

        minTime = correctTimeValue(minTime)
        maxTime = correctTimeValue(maxTime)
        selectedTime = selectedTime
        updateValuesDisplayed()

        updateHighlightPosition()
    }

    /**
     * Enables the seconds picker in the GBUITimePicker view.
     *
     * @param enable True to enable the picker, false to disable it
     */
    fun enableSeconds(enable: Boolean) {
        // This also shows or hides the minutes separator.
        secondsEnabled = enable

        if (enable) {
            viewTimePickerSeconds.valueChangedListener = getSecondsValueChangedListener()
            viewTimePickerSecondsContainer.visibility = View.VISIBLE
            viewTimePickerMinutesSeparator.visibility = View.VISIBLE
        } else {
            viewTimePickerSeconds.valueChangedListener = null
            viewTimePickerSecondsContainer.visibility = View.GONE
            viewTimePickerMinutesSeparator.visibility = View.GONE
        }

        minTime = correctTimeValue(minTime)
        // Passes through the setter, which rebuilds the wheels.
        maxTime = correctTimeValue(maxTime)
        selectedTime = selectedTime
        updateValuesDisplayed()

        updateHighlightPosition()
    }

    /**
     * This changes the character of the separator in between each values.
     *
     * @param text The character used to separate hours, minutes and seconds values.
     */
    fun setSeparator(text: String) {
        viewTimePickerHoursSeparator.text = text
        viewTimePickerMinutesSeparator.text = text
    }

    /**
     * ValueChangedListener for the hours picker
     *
     * @return A ValueChangedListener to set on the hours picker, called when the value of the
     * GBUIBasePicker changes.
     */
    private fun getHoursValueChangedListener(): ValueChangedListener {
        return object : ValueChangedListener {
            override fun onValueChanged(newValue: String?) {
                val strValue = newValue
                // Entries that do not parse as an integer are ignored.
                val intValue = strValue?.toIntOrNull()

                if (intValue != null) {
                    // The minute and second wheels are rebuilt here.
                    selectedTime = GBUITime.new(selectedTime.seconds, selectedTime.minutes, intValue)
                    updateMinuteValuesDisplayed()
                    updateSecondValuesDisplayed()
                }
            }
        }
    }

    /**
     * ValueChangedListener for the minutes picker
     *
     * @return A ValueChangedListener to set on the minutes picker.
     **/
    private fun getMinutesValueChangedListener(): ValueChangedListener {
        return object : ValueChangedListener {
            override fun onValueChanged(newValue: String?) {
                val strValue = newValue
                val intValue = strValue?.toIntOrNull()

                if (intValue != null) {
                    // Only the second wheel is rebuilt here.
                    selectedTime = GBUITime.new(selectedTime.seconds, intValue, selectedTime.hours)
                    updateSecondValuesDisplayed()
                }
            }
        }
    }

    /**
     * ValueChangedListener for the Seconds GBUIBasePicker
     *
     * @return A ValueChangedListener to set on the seconds picker
     */
    private fun getSecondsValueChangedListener(): ValueChangedListener {
        return object : ValueChangedListener {
            override fun onValueChanged(newValue: String?) {
                val strValue = newValue
                val intValue = strValue?.toIntOrNull()

                if (intValue != null) {
                    selectedTime = GBUITime.new(intValue, selectedTime.minutes, selectedTime.hours)
                }
            }
        }
    }

    /**
     * Information concerning points in time described by hours, minutes and seconds values.
     * @property seconds Seconds value in time
     * @property minutes Minutes value in time
     * @property hours Hours value in time
     */
    class GBUITime private constructor(val seconds: Int, val minutes: Int, val hours: Int) {

        /**
         * Components are stored as given, with no range check or carry, so new(75) keeps seconds
         * at 75 and getValue() returns 75.
         */
        companion object {
            fun new(seconds: Int = 0, minutes: Int = 0, hours: Int = 0): GBUITime {
                return GBUITime(seconds, minutes, hours)
            }

            /**
             * This splits a minute count into hours and minutes, so 135 gives 2h 15min. A negative
             * count gives 0:00:00.
             */
            fun newFromMinutes(minutes: Int): GBUITime {
                if (minutes >= 0) {
                    val hrs = minutes / 60
                    return GBUITime(0, minutes - (hrs * 60), hrs)
                }
                return new()
            }

            /**
             * A negative count gives 0:00:00.
             */
            fun newFromHours(hours: Int): GBUITime {
                if (hours >= 0) {
                    return GBUITime(0, 0, hours)
                }
                return new()
            }
        }

        /**
         * The total in seconds, used for every min/max comparison. For example, 1h 2min 3s gives
         * 3600 + 120 + 3 = 3723.
         */
        fun getValue(): Int {
            return seconds + (minutes * 60) + (hours * 3600)
        }
    }

    //---------//
    // GETTERS
    //---------//
    val hoursLabel
        get() = viewTimePickerHoursLabel
    val minutesLabel
        get() = viewTimePickerMinutesLabel
    val secondsLabel
        get() = viewTimePickerSecondsLabel

    //--------//
    // SETTERS
    //--------//
    fun setHighlightColor(color: GBUIColor) {
        highlightDrawable.setColor(color.toInt())
    }
}
