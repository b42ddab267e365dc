/*
 * Hosts content in a vertically draggable container over a black background that fades as the
 * content is dragged, and dismisses or restores the content when the finger lifts.
 * onInterceptTouchEvent decides whether a gesture becomes a drag, using the attached scrollable
 * view's scroll state, the drag direction and a GestureDetector that checks for vertical scrolls.
 * onTouchEvent then moves the content, locks the direction from the first non-zero movement and
 * reports progress to onDragListener. On release, a drag past a fraction of the height slides the
 * content out; a shorter drag animates it back.
 */
package com.obvizo.v2.core.common.views.dragview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import kotlin.math.abs

class VerticalDragLayout : RelativeLayout {

    /**
     * All three constructors run the same setup: inflate the layout, look up the content and
     * background views, make the background black and create the detector.
     */
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context)
                .inflate(R.layout.vertical_drag_layout, this, true)

        mContentContainer = findViewById(R.id.vertical_layout_content)
        mBackground = findViewById(R.id.vertical_layout_background)
        mBackground.setBackgroundColor(Color.BLACK)
        mDetector = GestureDetector(context, VerticalScrollListener())
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
                .inflate(R.layout.vertical_drag_layout, this, true)

        mContentContainer = findViewById(R.id.vertical_layout_content)
        mBackground = findViewById(R.id.vertical_layout_background)
        mBackground.setBackgroundColor(Color.BLACK)
        mDetector = GestureDetector(context, VerticalScrollListener())
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.vertical_drag_layout, this, true)

        mContentContainer = findViewById(R.id.vertical_layout_content)
        mBackground = findViewById(R.id.vertical_layout_background)
        mBackground.setBackgroundColor(Color.BLACK)
        mDetector = GestureDetector(context, VerticalScrollListener())
    }

    companion object

    /**
     * Fraction of this layout's height the content must travel before a release dismisses it
     * instead of snapping back.
     */
    private val DRAG_CLOSE_PERCENTAGE: Float = 0.2f

    private lateinit var mContentContainer: RelativeLayout
    private lateinit var mBackground: FrameLayout

    private var mStartDragY: Float = 0f
    /**
     * Holds the drag direction, locked by the first non-zero movement; reset to NoDrag only by
     * onDragCancel.
     */
    private var mDragType: DragType = DragType.NoDrag
    private var mIsDragEnabled: Boolean = true
    private var mScrollableView: View? = null

    private lateinit var mDetector: GestureDetector

    var onDragListener: OnDragListener? = null
    /**
     * Starts as ON_TOP, so with no attached scrollable view only top-to-bottom drags are
     * intercepted.
     */
    var scrollState: ViewScrollState = ViewScrollState.ON_TOP

    /**
     * translationY is mutable so the current drag's offset travels with it to the listener.
     */
    sealed class DragType(var translationY: Float) {
        object NoDrag : DragType(0f)
        class TopToBottomDrag(dragValue: Float) : DragType(dragValue)
        class BottomToTopDrag(dragValue: Float) : DragType(dragValue)
    }

    enum class ViewScrollState {
        NO_SCROLL,
        ON_TOP,
        ON_BOTTOM,
        SCROLLING,
    }

    interface OnDragListener {
        fun onDrag(dragType: DragType)
        fun onDragEnd(dragType: DragType)
        fun onDragCancel(dragType: DragType)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // rawY is in screen coordinates, so the offset stays valid while the content itself
            // moves.
            MotionEvent.ACTION_DOWN -> mStartDragY = event.rawY
            MotionEvent.ACTION_CANCEL -> onDragCancel()
            MotionEvent.ACTION_UP -> {
                // Example: height 1000 gives a threshold of 200 px; an offset of -250 ends the
                // drag, 150 cancels it.
                if (abs(mContentContainer.translationY) >= (height * DRAG_CLOSE_PERCENTAGE)) {
                    onDragEnd()
                } else {
                    onDragCancel()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger has moved down since ACTION_DOWN, negative when up.
                var dragValue = -(mStartDragY - event.rawY)

                if (mDragType == DragType.NoDrag) {
                    if (dragValue > 0f) {
                        mDragType = DragType.TopToBottomDrag(dragValue)
                    }
                    if (dragValue < 0f) {
                        mDragType = DragType.BottomToTopDrag(dragValue)
                    }
                }

                // Clamp to zero when dragging against the initial drag direction
                if (mDragType is DragType.TopToBottomDrag && dragValue < 0f ||
                        mDragType is DragType.BottomToTopDrag && dragValue > 0f) {
                    // Example: a drag locked as TopToBottom that returns 20 px above its start
                    // gives -20, held at 0 so the content cannot cross its resting place.
                    dragValue = 0f
                }

                if (mIsDragEnabled) {
                    mContentContainer.translationY = dragValue
                    mDragType.translationY = dragValue
                    // Example: height 1000 and offset 300 give a background alpha of 0.7.
                    mBackground.alpha = 1f - (abs(mContentContainer.translationY) / height)
                    onDragListener?.onDrag(mDragType)
                }
            }
            else -> return false
        }

        return true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

        // The scroll state is refreshed on every intercepted event so it reflects the scrollable
        // view's latest position.
        mScrollableView?.let {
            val scrollState = DragLayoutUtils.getScrollState(it)
            this.scrollState = scrollState
        }

        if (!mIsDragEnabled || scrollState == ViewScrollState.SCROLLING) {
            return super.onInterceptTouchEvent(event)
        }

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> mStartDragY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                // Drags are intercepted only when moving away from an edge the scrollable view is
                // resting on; otherwise the children keep the event.
                val isDraggingTopToBot = event.rawY > mStartDragY
                if (!shouldDrag(isDraggingTopToBot)) {
                    return super.onInterceptTouchEvent(event)
                }
            }
        }
        // Interception begins once the detector reports a scroll whose vertical distance exceeds
        // its horizontal one.
        return mDetector.onTouchEvent(event)
    }

    private fun onDragEnd() {
        // mDragType is not reset here, so startCloseAnimation below still knows which way to
        // slide.
        onDragListener?.onDragEnd(mDragType)
        mBackground.animate()
                .alpha(0f)
                .setDuration(300)
        startCloseAnimation()
    }


    fun startCloseAnimation() {
        when (mDragType) {
            is DragType.TopToBottomDrag -> {
                // Moves the content a full height further in the drag direction, off this layout's
                // bounds.
                mContentContainer.animate().translationYBy(height.toFloat()).setDuration(300)
            }
            is DragType.BottomToTopDrag -> {
                mContentContainer.animate().translationYBy(-height.toFloat()).setDuration(300)
            }
            // With no drag recorded there is no direction, so nothing animates.
            DragType.NoDrag -> {}
        }
    }

    fun startEnterAnimation() {
        // Starts one screen height below its place and slides up by the same amount, ending at
        // translation zero.
        translationY = UiUtils.getScreenHeight(context).toFloat()
        animate()
                .translationYBy(-UiUtils.getScreenHeight(context).toFloat())
                .setDuration(300)
    }

    fun forceCloseAnimation() {
        // Moves the whole layout down by its height, whatever the drag direction.
        animate()
                .translationYBy(height.toFloat())
                .setDuration(300)
    }

    private fun onDragCancel() {
        // Reset before notifying, so onDragCancel always receives NoDrag.
        mDragType = DragType.NoDrag
        mStartDragY = 0f
        // mStartDragY is now 0, so the content animates back to its resting position.
        mContentContainer.animate()
                .translationY(mStartDragY)
                .setDuration(300)
        mBackground.animate()
                .alpha(1f)
                .setDuration(300)
        onDragListener?.onDragCancel(mDragType)
    }

    inner class VerticalScrollListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return abs(distanceY) > abs(distanceX)
        }
    }

    fun setIsDragEnabled(dragEnabled: Boolean) {
        mIsDragEnabled = dragEnabled
    }

    fun setBackgroundTopMargin(marginTop: Int) {
        (mBackground.layoutParams as LayoutParams)
                .topMargin = marginTop
    }

    private fun shouldDrag(isDraggingTopToBot: Boolean): Boolean {
        // NO_SCROLL allows both directions; ON_TOP only downward and ON_BOTTOM only upward drags.
        return mIsDragEnabled && (
                (isDraggingTopToBot && scrollState == ViewScrollState.ON_TOP) ||
                        (!isDraggingTopToBot && scrollState == ViewScrollState.ON_BOTTOM) ||
                        (scrollState == ViewScrollState.NO_SCROLL))
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // The inflated background and content views are matched by id and attach to this layout
        // itself; every other child goes into the content container.
        if (child?.id == R.id.vertical_layout_background || child?.id == R.id.vertical_layout_content) {
            super.addView(child, index, params)
        } else {
            mContentContainer.addView(child, index, params)
        }
    }

    fun attachScrollableView(scrollableView: View?) {
        // A null view leaves scrollState unchanged and detaches any previous view.
        scrollableView?.let {
            val scrollState = DragLayoutUtils.getScrollState(it)
            this.scrollState = scrollState
        }

        this.mScrollableView = scrollableView
    }
}
