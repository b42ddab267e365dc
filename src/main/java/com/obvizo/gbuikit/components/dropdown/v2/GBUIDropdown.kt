/*
 * Turns a text field into a picker that opens a popup list of strings when tapped, instead of
 * taking typed input. A tap on the overlay measures the item and border heights, then sizes the
 * list. It then picks whether the list opens below or above the field and builds a
 * GBUIDropdownPopup holding a DropdownAdapter at the field's screen position. After the popup's
 * first layout, a pre-draw listener aligns the popup's copy of the field and sizes its list.
 * Picking a row writes the text into the field through selectedItem and notifies
 * onItemSelectionListener, while dismissing calls onNothingSelected.
 */
package com.obvizo.gbuikit.components.dropdown.v2

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleInStyle
import com.obvizo.gbuikit.components.textfield.GBUITextField
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.states.GBUIStateTransitionMap
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils

open class GBUIDropdown : GBUITextField {

    public var dropdownItemList: ArrayList<String> = arrayListOf()
        set(value) {
            field = value
        }

    public interface OnItemSelectionListener {
        fun onItemSelected(position: Int, item: String, view: View)
        fun onNothingSelected()
    }

    public var onItemSelectionListener: OnItemSelectionListener? = null

    /**
     * Reading returns the field text. Setting also marks a selection and finds the position with
     * indexOf, so text not in the list gives -1 and a repeated string gives its first index.
     */
    public var selectedItem: String
        get() = super.getText()
        set(value) {
            super.setText(value)
            hasItemSelected = true
            selectedItemPosition = dropdownItemList.indexOf(value)
            if (viewStyle is GBUIDropdownTitleInStyle) {
                showTitleIn()
            }
        }
    /**
     * Only this class changes the position, through the selectedItem setter, the adapter callback
     * and setSelectedItem.
     */
    public var selectedItemPosition: Int = -1 // No selection by default
        private set

    public companion object {
        val TAG = GBUIDropdown::class.java.simpleName
    }

    public var hasItemSelected: Boolean = false
    public var dropdownListHeight: Float = 0f
    private var dropdownBorderSize: Int = 0
    private var dropdownItemHeight: Int = 0

    public constructor(context: Context) : this(context, null)

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    public constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {

        disableSimpleEditText()

        overlayView.setOnClickListener {
            // With an empty list a tap opens nothing.
            if (dropdownItemList.size <= 0) {
                return@setOnClickListener
            }

            // The order matters: the list height needs the item and border sizes, and the
            // direction check reads and may shrink the list height.
            calculateRecyclerItemHeight()
            dropdownListHeight = calculateDropdownListHeight()

            val dropdownPopupDirection = getDropdownPopupDirection()
            GBUILog.d(TAG, "Dropdown opened ${dropdownPopupDirection.name}")

            // This is -1 when the current text is not in the list, for example before any choice.
            val dropdownSelectedItemIndex = dropdownItemList.indexOf(getText())
            val popup = GBUIDropdownPopup(
                context,
                this@GBUIDropdown,
                !hasItemSelected,
                dropdownPopupDirection,
                dropdownListHeight,
                dropdownSelectedItemIndex,
                dropdownItemHeight
            )

            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            // The popup holds the list, one item-high copy of the field and the shadow margins.
            // For example, a 366px list, 120px items and 8px margins give 502px.
            popup.setHeight((dropdownListHeight + dropdownItemHeight + externalShadowView.shadowMarginTop + externalShadowView.shadowMarginBottom).toInt())
            popup.setOnUserDismissListener(object: GBUIDropdownPopup.OnUserDismissListener {
                override fun onDismiss() {
                    GBUILog.d(TAG, "Dropdown dismissed by user")
                    onItemSelectionListener?.onNothingSelected()
                }
            })

            // The start padding comes from the style's horizontal padding for the current field
            // size. The !! operators throw if the style, the map or that entry is missing.
            val itemListPaddingStart = GBUiUtils.convertDpToPixel(
                viewStyle?.innerHPaddings!![viewStyle?.fieldStyle?.fieldDimension?.fieldSize]!!,
                context
            )

            val dropdownAdapter = DropdownAdapter(
                dropdownItemList,
                viewStyle?.fieldStyle,
                dropdownItemHeight,
                itemListPaddingStart,
                dropdownPopupDirection
            )
            dropdownAdapter.setGetTextClickListener(object : DropdownAdapter.GetItemClickListener {
                override fun getSelectedItemText(itemText: String, position: Int, view: View) {
                    // The setter sets the position through indexOf, so the next line replaces it
                    // with the tapped row's position to keep duplicate strings apart.
                    selectedItem = itemText
                    setError(false)
                    selectedItemPosition = position
                    popup.onOptionSelected()

                    onItemSelectionListener?.onItemSelected(selectedItemPosition, selectedItem, view)
                    GBUILog.d(TAG, "Option selected: $itemText at $position")
                }
            })

            popup.popupRecyclerView?.adapter = dropdownAdapter

            displayDropdownPopup(popup)
            if (context is Activity) {
                GBUiUtils.hideSoftKeyboard(context)
            }
            // The field is put into the focus state while the popup is open.
            stateController.setState(GBUITextFieldState.States.FOCUS.ordinal)
        }
        simpleEditText.maxLines = 1
        titleInView.maxLines = 1
    }

    /**
     * The getter returns a new empty map on each call, so the dropdown defines no state
     * transitions of its own.
     */
    public override val transitions: GBUIStateTransitionMap<GBUITextField> get() {
        return GBUIStateTransitionMap()
    }

    public fun showTitleIn() {
        if (viewStyle is GBUIDropdownTitleInStyle) {
            titleInView.visibility = View.VISIBLE
            animatedHint.visibility = View.GONE
        }
    }

    private fun displayDropdownPopup(dropdownPopup: GBUIDropdownPopup) {
        val dropdownViewLocation = IntArray(2)
        borderBackgroundView.getLocationOnScreen(dropdownViewLocation)
        val dropdownDirection = dropdownPopup.getDropdownPopupDirection()

        when (dropdownDirection) {
            GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM -> {
                // Show popup top to bottom
                dropdownPopup.showAtLocation(
                    borderBackgroundView,
                    Gravity.NO_GRAVITY,
                    0,
                    dropdownViewLocation[1] - externalShadowView.shadowMarginTop
                )
            }

            // The popup is raised by the list height so the list sits above the field. For
            // example, a field top of 1500, a margin of 8 and a 400px list give y = 1092.
            GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP -> {
                // Show popup bottom to top
                dropdownPopup.showAtLocation(
                    borderBackgroundView,
                    Gravity.NO_GRAVITY,
                    0,
                    (dropdownViewLocation[1] - externalShadowView.shadowMarginTop - dropdownListHeight).toInt()
                )
            }

            else -> { /* Nothing to do there */
            }
        }
        // The listener is added after any direction, including one that showed nothing.
        adjustDropdownPopupOnScreen(dropdownPopup)
    }

    private fun adjustDropdownPopupOnScreen(dropdown: GBUIDropdownPopup) {
        // Returning false cancels each draw pass until the content has a height. The listener then
        // applies its layout changes and removes itself.
        dropdown.contentView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Wait until the popup creation is done
                if (dropdown.contentView.height > 0) {
                    // Resize the popup to align the TextField
                    val fieldLayoutParam = dropdown.popupTextField.layoutParams
                    fieldLayoutParam.width = borderBackgroundView.width
                    dropdown.popupTextField.layoutParams = fieldLayoutParam

                    // Reposition popup content
                    val dropdownViewLocation = IntArray(2)
                    borderBackgroundView.getLocationOnScreen(dropdownViewLocation)

                    // Align popup TextField with default TextField
                    val popupFieldX = dropdownViewLocation[0]
                    // Only the shadow margin is needed here, because the popup window itself was
                    // already placed at the field's top minus that margin.
                    val popupFieldY = externalShadowView.shadowMarginTop

                    dropdown.getPopupFieldContainer().x = popupFieldX.toFloat()
                    dropdown.getPopupFieldContainer().y = popupFieldY.toFloat()

                    // Adjust recycler view size
                    val recyclerLayoutParam = dropdown.popupRecyclerView?.layoutParams
                    // This uses dropdownListHeight, which getDropdownPopupDirection may have cut
                    // down to the space on screen.
                    recyclerLayoutParam?.height = dropdownListHeight.toInt()
                    dropdown.popupRecyclerView?.layoutParams = recyclerLayoutParam

                    // Ensure this method won't be called again
                    dropdown.contentView.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return false
            }
        })
    }

    /**
     * The height is the border size converted from dp plus (item height + separator) times
     * min(item count, 3). For example, 120px items, 2px separators and 5 items give 366px plus the
     * border.
     */
    private fun calculateDropdownListHeight(): Float {
        val dropdownItemDecorationHeight = context.resources
            .getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator)

        val dropdownListItemHeight = if (dropdownItemList.size > 3) {
            val dropdownItemVisibleNumber = 3
            (dropdownItemHeight + dropdownItemDecorationHeight) * (dropdownItemVisibleNumber * 1f)
        } else {
            (dropdownItemHeight + dropdownItemDecorationHeight) * (dropdownItemList.size * 1f)
        }

        val popupHeight = GBUiUtils.convertDpToPixel(dropdownBorderSize, context) + dropdownListItemHeight
        return popupHeight
    }

    public fun calculateRecyclerItemHeight() {
        // The focus border size is used first, then the normal border size, and the previous value
        // is kept if both are null.
        dropdownBorderSize =
            viewStyle?.fieldStyle?.focusStyle?.borderStyle?.size ?: viewStyle?.fieldStyle?.borderStyle?.size ?: dropdownBorderSize
        // The field's measured height sets the row height, so it is 0 before the view is laid out.
        dropdownItemHeight = editText.height
    }

    /**
     * The list opens below when field top + item height + list height fits the screen, and
     * otherwise above when the list fits above the top. For example, a 2000px screen, a top of
     * 1200, 100px items and an 800px list give 2100 below, which does not fit, and 400 above,
     * which fits.
     */
    private fun getDropdownPopupDirection(): GBUIDropdownPopup.DropdownPopupDirection {
        val realScreenHeight = GBUiUtils.getRealScreenHeight(context)
        val dropdownViewLocation = IntArray(2)
        borderBackgroundView.getLocationOnScreen(dropdownViewLocation)
        val borderBackgroundTopOffset = dropdownItemHeight

        // Check if recycler view can be displayed top to bottom
        if (dropdownViewLocation[1] + borderBackgroundTopOffset + dropdownListHeight < realScreenHeight) {
            return GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM
        }

        // Check if recycler view can be displayed bottom to top
        if (dropdownViewLocation[1] - dropdownListHeight > 0) {
            return GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP
        }

        // Force the recycler view height at its maximum
        val availableSpaceBelow = realScreenHeight - (dropdownViewLocation[1] + borderBackgroundTopOffset)
        // If neither side fits, the larger side wins and dropdownListHeight is cut to its space.
        // The space above excludes the status bar.
        val availableSpaceAbove = dropdownViewLocation[1] - GBUiUtils.getStatusBarHeight(context)
        if (availableSpaceAbove > availableSpaceBelow) {
            dropdownListHeight = availableSpaceAbove.toFloat()
            return GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP
        } else {
            dropdownListHeight = availableSpaceBelow.toFloat()
            return GBUIDropdownPopup.DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM
        }
    }

    public fun setSelectedItem(position: Int) {
        // Positions outside the list are ignored and leave the selection unchanged.
        if (position >= 0 && position < dropdownItemList.size) {
            selectedItem = dropdownItemList[position]
        }
    }
}
