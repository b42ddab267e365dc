/*
 * Shows a dropdown's option list in a PopupWindow, laid over a copy of the field, and animates the
 * copy's container open on show and closed on dismiss. Construction copies the source field's
 * style, hint and text into the popup field, then adds a separator and a RecyclerView above or
 * below the edit text, depending on the direction. showAtLocation must run before dismiss, because
 * both share animatorSet and only startAnimation first assigns it. dismiss updates the source
 * field's state, collapses the container and only then closes the window. onOptionSelected flags
 * the close, so the user-dismiss listener is skipped.
 */
package com.obvizo.gbuikit.components.dropdown.v2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleInStyle
import com.obvizo.gbuikit.components.dropdown.v2.styles.GBUIDropdownTitleOutStyle
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldState
import com.obvizo.gbuikit.utils.GBUiUtils

/**
 * dropdownHeight, dropdownItemHeight and the separator dimension set the expanded container
 * height, and dropdownItemPosition is the list row kept scrolled to the top during expansion.
 */
class GBUIDropdownPopup(
    private val context: Context,
    private val dropdownField: GBUIDropdown,
    private val initWithTransitions: Boolean,
    dropdownPopupDirection: DropdownPopupDirection?,
    private val dropdownHeight: Float,
    private val dropdownItemPosition: Int,
    private val dropdownItemHeight: Int,
) : PopupWindow(context) {
    private lateinit var popupFieldContainer: RelativeLayout
    private lateinit var popupDropdownField: GBUIDropdownPopupField
    /**
     * Holds whichever animation last started, expand or collapse, so a dismiss during either can
     * cancel it.
     */
    private lateinit var animatorSet: AnimatorSet
    private var onUserDismissListener: OnUserDismissListener? = null
    private var recyclerView: RecyclerView? = null
    private var viewSeparator: View? = null
    /**
     * Border width in dp, taken from the field style and converted to pixels for the list padding;
     * stays 0 when no border style exists.
     */
    private var dropdownBorderSize = 0
    /**
     * Set only by onOptionSelected and cleared again in the dismiss listener, so one selection
     * suppresses exactly one user-dismiss callback.
     */
    private var dismissBySelection = false
    /**
     * Default used when the constructor receives a null direction.
     */
    private var dropdownPopupDirection = DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM

    init {
        if (dropdownPopupDirection != null) {
            this.dropdownPopupDirection = dropdownPopupDirection
        }
        animationStyle = android.R.style.Animation
        // Focusable lets the popup take touches and the back key; disabling clipping lets the
        // expanded container extend past the screen edge.
        isFocusable = true
        isClippingEnabled = false
        setBackgroundDrawable(null)
        initView()
    }

    fun setOnUserDismissListener(onUserDismissListener: OnUserDismissListener?) {
        this.onUserDismissListener = onUserDismissListener
    }

    @SuppressLint("InflateParams")
    private fun initView() {
        val inflater = LayoutInflater.from(context)
        val dropdownPopupView = inflater.inflate(R.layout.gb_ui_dropdown_popup, null)

        popupFieldContainer = dropdownPopupView.findViewById(R.id.popupFieldContainer)
        popupDropdownField = dropdownPopupView.findViewById(R.id.popupDropdownField)

        // The focus style's border wins when it exists, because the popup shows the field in its
        // focused look; otherwise the plain border size is used.
        if (dropdownField.viewStyle?.fieldStyle?.focusStyle?.borderStyle != null) {
            dropdownField.viewStyle?.fieldStyle?.focusStyle?.borderStyle?.size
                ?.let {
                    dropdownBorderSize = it
                }
        } else {
            dropdownField.viewStyle?.fieldStyle?.borderStyle?.size?.let { dropdownBorderSize = it }
        }
        // The separator is added to the container before the list, and both depend on the popup
        // field's edit text being inflated.
        initTextField()
        initViewSeparator()
        initRecyclerView()

        contentView = dropdownPopupView
        val dropdownView = dropdownPopupView.findViewById<RelativeLayout>(R.id.dropdownPopupView)
        // Taps on the popup root outside the field close it through the animated dismiss.
        dropdownView.setOnClickListener { v: View? -> dismiss() }
        // The overlay covers the copied field, so a tap on it closes the popup instead of editing
        // text.
        popupTextField.overlayView.visibility = View.VISIBLE
        popupTextField.overlayView.setOnClickListener { v: View? -> dismiss() }
        // Runs after the window really closes; it notifies the user listener only when the close
        // did not come from a selection.
        setOnDismissListener {
            if (!dismissBySelection) {
                if (onUserDismissListener != null) {
                    onUserDismissListener?.onDismiss()
                }
            } else {
                dismissBySelection = false
            }
        }
    }

    private fun initTextField() {
        popupDropdownField.initWithTransitions = initWithTransitions
        // A title-in style keeps the title text inside the field; any other style gets the
        // title-out style with its outer title hidden, so the popup shows only the field itself.
        if (dropdownField.viewStyle is GBUIDropdownTitleInStyle) {
            popupDropdownField.viewStyle =
                dropdownField.viewStyle?.fieldStyle?.let { GBUIDropdownTitleInStyle(popupDropdownField, it) }
            popupDropdownField.setTitleInText(dropdownField.getTitleInText())
        } else {
            popupDropdownField.viewStyle =
                dropdownField.viewStyle?.fieldStyle?.let { GBUIDropdownTitleOutStyle(popupDropdownField, it) }
            popupDropdownField.titleOutView.visibility = View.GONE
        }
        popupDropdownField.setHint(dropdownField.getHint())
        popupDropdownField.setText(dropdownField.getText())
    }

    private fun initRecyclerView() {
        recyclerView = RecyclerView(context)
        recyclerView?.id = View.generateViewId()

        when (dropdownPopupDirection) {
            // The list sits above the edit text here: the edit text is moved below the list's id,
            // the border width pads the top and the separator height pads the bottom.
            DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP -> {
                recyclerView?.setPadding(
                    recyclerView?.paddingLeft ?: 0,
                    GBUiUtils.convertDpToPixel(dropdownBorderSize, context),
                    recyclerView?.paddingRight ?: 0,
                    context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator)
                )
                val params = popupDropdownField.editText.layoutParams as RelativeLayout.LayoutParams
                recyclerView?.id?.let { params.addRule(RelativeLayout.BELOW, it) }
                popupDropdownField.editText.layoutParams = params
            }

            // The list sits below the edit text, with the separator height as top padding and the
            // border width as bottom padding.
            DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM -> {
                val params =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                params.addRule(RelativeLayout.BELOW, popupDropdownField.editText.id)
                recyclerView?.layoutParams = params
                recyclerView?.setPadding(
                    recyclerView?.paddingLeft ?: 0,
                    context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator),
                    recyclerView?.paddingRight ?: 0,
                    GBUiUtils.convertDpToPixel(dropdownBorderSize, context),
                )
            }
        }

        recyclerView?.background = null
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        popupDropdownField.editTextContainer.addView(recyclerView)
    }

    private fun initViewSeparator() {
        val separatorParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator),
            )
        viewSeparator = View(context)
        viewSeparator?.id = View.generateViewId()

        // The separator goes on the side of the edit text that faces the list.
        when (dropdownPopupDirection) {
            DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM -> separatorParams.addRule(RelativeLayout.BELOW, popupDropdownField.editText.id)
            DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP -> separatorParams.addRule(RelativeLayout.ABOVE, popupDropdownField.editText.id)
        }

        var dropdownSeparatorColor: Int? = null
        // Same precedence as the border size: focus border color first, then the plain border
        // color; with no color the separator gets no background.
        if (dropdownField.viewStyle?.fieldStyle?.focusStyle?.borderStyle != null) {
            dropdownSeparatorColor =
                dropdownField.viewStyle?.fieldStyle?.focusStyle?.borderStyle?.color?.toInt()
        } else {
            dropdownSeparatorColor =
                dropdownField.viewStyle?.fieldStyle?.borderStyle?.color?.toInt()
        }

        viewSeparator?.layoutParams = separatorParams
        viewSeparator?.background = dropdownSeparatorColor?.let { ColorDrawable(it) }
        popupDropdownField.editTextContainer.addView(viewSeparator)
    }

    fun getPopupFieldContainer(): RelativeLayout {
        return popupFieldContainer
    }

    val popupTextField: GBUIDropdownPopupField
        get() = popupDropdownField

    fun getDropdownPopupDirection(): DropdownPopupDirection {
        return dropdownPopupDirection
    }

    val popupRecyclerView: RecyclerView? get() = recyclerView

    override fun dismiss() {
        val animationRunning = animatorSet.isRunning

        // The source field returns to INACTIVE when empty and to COMPLETE otherwise, and its
        // shadow, faded out by startAnimation, is restored.
        if (dropdownField.getText().isEmpty()) {
            dropdownField.stateController.setState(GBUITextFieldState.States.INACTIVE.ordinal)
        } else {
            dropdownField.stateController.setState(GBUITextFieldState.States.COMPLETE.ordinal)
        }
        dropdownField.externalShadowView.alpha = 1F

        if (animationRunning) {
            // A second dismiss() while an animation runs cancels it and closes the window at once,
            // without starting a new collapse animation.
            animatorSet.cancel()
            dismissPopup()
            return
        }

        // Taken from the container height before the collapse starts, so every frame measures from
        // the same base.
        val marginShadowDismiss =
            popupTextField.editTextContainer.height - popupTextField.externalShadowView.shadowMarginBottom

        animatorSet = AnimatorSet()
        // The animated value runs from the container's current height down to the base edit text
        // height, and the update listeners apply it as the container height.
        val containerHeightAnimator =
            ObjectAnimator.ofInt(
                popupTextField.editTextContainer,
                "translationY",
                popupTextField.editTextContainer.height,
                popupTextField.baseEditText.height,
            )
        val containerAlphaAnimator = ObjectAnimator.ofFloat(popupTextField, "alpha", 1F, 0F)

        when (dropdownPopupDirection) {
            DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM ->
                containerHeightAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val params = popupTextField.editTextContainer.layoutParams
                    params?.height = value
                    popupTextField.editTextContainer.layoutParams = params
                }
            DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP ->
                containerHeightAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val params = popupTextField.editTextContainer.layoutParams
                    params?.height = value
                    popupTextField.editTextContainer.layoutParams = params
                    // The field moves down as the container shrinks. Example: height 400 and
                    // shadow margin 8 give 392, so y runs from -8 up to 336 when the value reaches
                    // a base height of 56.
                    val newPositionY = marginShadowDismiss - value
                    popupTextField.y = newPositionY.toFloat()
                    // Once y drops below the base height, that distance becomes bottom padding,
                    // pushing the content down as the field slides toward its resting place.
                    if (newPositionY < popupTextField.baseEditText.height) {
                        popupTextField.editTextContainer.setPadding(0, 0, 0, newPositionY)
                    }
                }
        }
        // Height and fade run together for 150 ms at a linear rate, and the window closes only
        // after they end.
        animatorSet.play(containerHeightAnimator).with(containerAlphaAnimator)
        animatorSet.duration = 150
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    dismissPopup()
                }
            },
        )
        animatorSet.start()
    }

    /**
     * Calls PopupWindow's own dismiss, skipping the animated override.
     */
    private fun dismissPopup() {
        super.dismiss()
    }

    fun onOptionSelected() {
        // The flag is set before dismiss, so the dismiss listener sees it and skips the user
        // callback.
        dismissBySelection = true
        dismiss()
    }

    override fun showAtLocation(
        parent: View?,
        gravity: Int,
        x: Int,
        y: Int,
    ) {
        // The window is shown first, so its views exist when the expansion starts.
        super.showAtLocation(parent, gravity, x, y)
        startAnimation()
    }

    private fun startAnimation() {
        animatorSet = AnimatorSet()
        // The height grows from one item height to item height plus list height plus separator.
        // Example: 56 + 300 + 2 gives 358.
        val containerHeightAnimator =
            ObjectAnimator.ofInt(
                popupTextField.editTextContainer,
                "translationY",
                dropdownItemHeight,
                (
                    dropdownItemHeight + dropdownHeight +
                        context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator).toFloat()
                ).toInt(),
            )
        val containerAlphaAnimator = ObjectAnimator.ofFloat(popupTextField, "alpha", 0F, 1F)

        // The original field's shadow fades while the popup copy appears over it.
        val externalShadowAnimator =
            ObjectAnimator.ofFloat(
                dropdownField.externalShadowView,
                "alpha",
                1f,
                0f,
            )

        when (dropdownPopupDirection) {
            DropdownPopupDirection.DROPDOWN_TOP_TO_BOTTOM -> {
                // Every frame re-scrolls the list so the chosen row stays at the top while the
                // container grows.
                containerHeightAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val params = popupTextField.editTextContainer.layoutParams
                    params.height = value
                    popupTextField.editTextContainer.layoutParams = params
                    // Scroll to display dropdown field
                    (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        dropdownItemPosition,
                        0,
                    )
                }
            }
            DropdownPopupDirection.DROPDOWN_BOTTOM_TO_TOP -> {
                // The field starts low and rises as it grows, keeping its bottom edge in place.
                // Example: 300 + 56 + 2 - 8 = 350, so y is 294 at value 56 and -8 at value 358.
                val translateY =
                    dropdownHeight +
                        dropdownItemHeight +
                        context.resources.getDimensionPixelSize(R.dimen.gb_ui_dropdown_item_separator).toFloat() -
                        dropdownField.externalShadowView.shadowMarginBottom

                popupTextField.y = translateY
                containerHeightAnimator.addUpdateListener { animation ->
                    val value = animation.animatedValue as Int
                    val params = popupTextField.editTextContainer.layoutParams
                    params?.height = value
                    popupTextField.editTextContainer.layoutParams = params
                    popupTextField.y = translateY - value

                    // Scroll to display dropdown field
                    (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        dropdownItemPosition,
                        0,
                    )
                }
            }
        }
        // Expansion, fade-in and shadow fade-out run together for 300 ms, twice the collapse time.
        animatorSet.play(containerHeightAnimator)?.with(containerAlphaAnimator)?.with(externalShadowAnimator)
        animatorSet.duration = 300
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.start()
    }

    enum class DropdownPopupDirection {
        DROPDOWN_TOP_TO_BOTTOM,
        DROPDOWN_BOTTOM_TO_TOP,
    }

    /**
     * Called only for closes that did not come from onOptionSelected, such as an outside tap or
     * the back key.
     */
    interface OnUserDismissListener {
        fun onDismiss()
    }
}
