/*
 * A vertical RecyclerView that shows three rows of the doubled value list, with the middle row as
 * the selection. The layout manager reports the cell height, which sizes the view to three cells
 * and sets the fade length. Setting pickerSize installs a scroll listener that jumps the position
 * back into an equivalent spot so scrolling seems endless, and that reports the middle row's text
 * through valueChangedListener. When scrolling stops partway between cells, a smooth scroll snaps
 * to the position chosen by the snap helper.
 */
package com.obvizo.gbuikit.components.pickers.slider

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.pickers.GBUIPickerTextView
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * RecyclerView used to create the picker view of GBUIBasePicker
 * Provide a centering scroller
 * Handle all the necessary listeners to get the height and update the picker
 */
internal class GBUIPickerRecyclerView : RecyclerView {

    // region PROPERTIES
    /**
     * The smoothscroller of the view
     */
    private val smoothScroller: CenterSmoothScroller

    /**
     * The snapHelper of this view
     */
    private val snapHelper: PickerSnapHelper

    /**
     * The current selected value of the picker
     * (The item just in the middle of the Picker)
     */
    var currentValue = ""
        /**
         * Changes only through the scroll listener and forceUpdate, and each of them notifies
         * valueChangedListener only when the text differs.
         */
        private set

    /**
     * Get the listener that will be triggered when the selected value changes
     */
    var valueChangedListener: ValueChangedListener? = null

    /**
     * Get the picker size (number of row that the actual picker shows)
     */
    var pickerSize = 0
        set(value) {
            // Zero or negative sizes are ignored, so the listener and the snap helper keep their
            // previous size.
            if (value > 0) {
                field = value
                // Removes every scroll listener, including any added from outside, before the new
                // one is added. The new listener captures the current size, and without this step
                // each size change would stack another listener.
                clearOnScrollListeners()
                addOnScrollListener(getScrollListener())
                snapHelper.setPickerSize(field)
            }
        }

    /**
     * The default height of a cell of the picker
     * The property is changed automatically thanks to the cellSizeChangedListener
     */
    var cellHeight = 0
        set(value) {
            // Zero or negative heights are ignored, which also keeps the three-cell height from
            // collapsing to zero.
            if (value > 0) {
                field = value
                val pickerParams = layoutParams
                // Three visible cells: with 40 px cells the view becomes 120 px tall.
                pickerParams.height = cellHeight * 3

                // Fading over one full cell dims the top and bottom rows and leaves the middle one
                // clear.
                setFadingEdgeLength(cellHeight)
                invalidate()
            }
        }

    // endregion

    //region GETTERS
    /**
     * Layout of this view
     */
    val pickerLayoutManager: PickerLayoutManager

    //endregion

    //region CONSTRUCTORS
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        super(
            context,
            attrs,
            defStyleAttr
        ) {
        // Reused for every snap; only its target position changes in onScrollStateChanged.
        smoothScroller = CenterSmoothScroller(context)
        currentValue = ""

        pickerLayoutManager = PickerLayoutManager(context)

        // Fire layout manager
        pickerLayoutManager.setCellSizeChangedListener(getCellSizeChangedListener())
        // Prefetches three items, the same number of rows the view shows.
        pickerLayoutManager.initialPrefetchItemCount = 3
        layoutManager = pickerLayoutManager

        addOnItemTouchListener(getOnItemTouchListener())

        // pickerSize is still 0 at this point; the pickerSize setter passes the real size to the
        // snap helper later.
        snapHelper = PickerSnapHelper(pickerSize)
        snapHelper.attachToRecyclerView(this)

        // Fire fading edge
        isVerticalFadingEdgeEnabled = true
        // Makes sure layoutParams is not null, since the cellHeight setter edits its height
        // without checking.
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
    }
    //endregion

    //region PUBLIC METHODS
    fun moveToPosition(position: Int) {
        // Offset 0 places the position at the top row, so the middle row shows position + 1. That
        // is why GBUIBasePicker subtracts one before calling this.
        pickerLayoutManager.scrollToPositionWithOffset(position, 0)
    }

    fun getPickerTextAt(position: Int): GBUIPickerTextView? {
        // Null when that position has no laid-out view, for example when it is off screen.
        val row = getRow(position) ?: return null

        return row.findViewById(R.id.viewPickerTextView)
    }

    fun getRow(position: Int): View? {
        return layoutManager?.findViewByPosition(position)
    }

    fun forceUpdate() {
        // The middle row is the first visible position plus one, the same rule the scroll listener
        // uses.
        val currentIndex = pickerLayoutManager.findFirstVisibleItemPosition()
        val pickerTextView: CharSequence? = layoutManager?.findViewByPosition(currentIndex + 1)?.findViewById<GBUIPickerTextView>(R.id.viewPickerTextView)?.text

        if (pickerTextView != null) {
            // Calls the listener only on a real change, so repeated forced updates stay silent.
            if (currentValue != pickerTextView.toString()) {
                currentValue = pickerTextView.toString()
                valueChangedListener?.onValueChanged(currentValue)
            }
        }
    }
    // endregion

    // region OVERRIDES
    override fun getTopFadingEdgeStrength(): Float = 1f
    /**
     * Full strength on both edges, so the fade stays the same whatever the scroll position.
     */
    override fun getBottomFadingEdgeStrength(): Float = 1f

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // With 40 px cells and an offset of 130, this gives 10, so the view is not aligned and
            // a snap starts. An aligned offset such as 120 gives 0 and nothing happens.
            val snapDistance = computeVerticalScrollOffset() % cellHeight

            if (snapDistance != 0) {
                // The target is the snap helper's pick, which uses the pickerSize it was given.
                smoothScroller.setTargetPosition(snapHelper.getSnapPosition(this))
                layoutManager?.startSmoothScroll(smoothScroller)
            }
        }
    }
    // endregion

    // region PRIVATE METHODS
    private fun getScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This cast requires the layout manager to be a LinearLayoutManager.
                val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()

                val pickerTextView: CharSequence?

                if (firstVisiblePosition != 1 && firstVisiblePosition % pickerSize == 1) {
                    // With pickerSize 5, a first visible position of 6 binds dataList[1], the same
                    // as position 1. Jumping there keeps the same text on screen and moves back
                    // into the first copy.
                    linearLayoutManager.scrollToPosition(1)
                }
                else if (firstVisiblePosition != 1
                    && firstVisiblePosition > pickerSize
                    && firstVisiblePosition % pickerSize > 1
                ) {
                    // With pickerSize 5, position 8 shows the same value as 8 % 5 = 3, so the list
                    // jumps back to the first copy.
                    linearLayoutManager.scrollToPosition(firstVisiblePosition % pickerSize)
                }
                else if (firstVisiblePosition == 0) {
                    // At the very top, the list jumps to position pickerSize, which shows
                    // dataList[0] just like position 0. The current scroll offset is passed as a
                    // negative offset.
                    linearLayoutManager.scrollToPositionWithOffset(
                        pickerSize,
                        -recyclerView.computeVerticalScrollOffset()
                    )
                }

                // The middle row sits one below the first visible position, which is taken from
                // before any jump above.
                pickerTextView = linearLayoutManager.findViewByPosition(firstVisiblePosition + 1)
                    ?.findViewById<GBUIPickerTextView>(R.id.viewPickerTextView)?.text

                if (pickerTextView != null) {
                    if (currentValue != pickerTextView.toString()) {
                        currentValue = pickerTextView.toString()
                        valueChangedListener?.onValueChanged(currentValue)
                    }
                }
            }
        }
    }

    private fun getOnItemTouchListener(): OnItemTouchListener {
        return object : OnItemTouchListener {
            override fun onTouchEvent(
                recyclerView: RecyclerView,
                e: MotionEvent
            ) {
            }

            override fun onInterceptTouchEvent(
                recyclerView: RecyclerView,
                e: MotionEvent
            ): Boolean {
                // On each move event, calls GBUiUtils.preventParentTouchEventFocus with this view
                // and true.
                if (e.action == MotionEvent.ACTION_MOVE) {
                    GBUiUtils.preventParentTouchEventFocus(this@GBUIPickerRecyclerView, true)
                }
                // Always returns false, so RecyclerView keeps handling the gesture and scrolling
                // normally.
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
    }

    private fun getCellSizeChangedListener(): CellSizeChangedListener {
        return object : CellSizeChangedListener {
            override fun onCellHeightChanged(height: Int) {
                // Skips repeated reports of the same height, so the setter does not redo its
                // layout and fade work.
                if (height != cellHeight) { // Extra security
                    cellHeight = height
                }
            }
        }
    }

    // endregion
}
