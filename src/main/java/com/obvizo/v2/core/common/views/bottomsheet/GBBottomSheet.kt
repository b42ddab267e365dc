/*
 * A CoordinatorLayout that inflates a bottom-sheet layout, keeps references to its shadowed root,
 * container, background image, grapple and content area, and moves the sheet through a
 * GBBottomSheetBehavior attached to the root. Callers build it, set content and backgrounds, then
 * call init. init styles the shadow, rounds the sheet and grapple to the section's shape,
 * registers the state and slide callback and applies the starting state. After that, expand,
 * toggleState and setCollapsedHeight act on the behavior, and each state change goes to the one
 * listener set with onStateChange.
 */
package com.obvizo.v2.core.common.views.bottomsheet

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.shadow.GBExternalShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsOffset
import com.obvizo.v2.core.data.models.settings.GBSettingsShadow
import com.obvizo.v2.core.data.models.settings.GBSettingsShape
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper
import com.obvizo.v2.data.Settings
import com.google.android.material.bottomsheet.BottomSheetBehavior

class GBBottomSheet : CoordinatorLayout {
    private val LAYOUT_ID = R.layout.gb_bottomsheet_layout
    /**
     * Both start at -1 and are read only by init, which copies them into peekHeight and maxHeight.
     */
    private var collapsedHeight = -1
    private var expandedHeight = -1
    private val rootLayout: GBExternalShadow
    /**
     * Holds the caller's view: setContent replaces its children, and the fade effect drives its
     * alpha.
     */
    val content: RelativeLayout
    private val bottomSheetContainer: RelativeLayout
    private val bottomSheetBackground: GBImageView
    val bottomSheetGrapple: FrameLayout
    /**
     * Taken from rootLayout in every constructor; all expand, collapse and peek changes go through
     * it.
     */
    val bottomSheetBehavior: GBBottomSheetBehavior<*>
    /**
     * A single slot, so each onStateChange call replaces the previous listener.
     */
    private var onStateChange : ((Int) -> Unit)? = null
    var isFadeEffectEnabled = false
        set(value) {
            field = value
            // Content is hidden at once when the effect is turned on while collapsed, because
            // alpha otherwise changes only inside onSlide.
            if (value && isCollapsed()) {
                content.alpha = 0f
            }
        }

    /**
     * Builds a fixed external shadow: blur 3, black at 20% opacity, shifted 1 up (y = -1) so it
     * shows along the sheet's top edge.
     */
    private fun getCustomShadow(): GBSettingsShadow {
        return GBSettingsShadow().apply {
            isEnabled = true
            position = GBUIShadow.ShadowPosition.EXTERNAL
            type = GBUIShadow.ShadowLevels.CUSTOM
            blur = 3
            color = Color.BLACK
            opacity = 0.20f
            offset = GBSettingsOffset().apply {
                y = -1
            }
        }
    }

    /**
     * All three constructors run the same setup, so a change to one must be made in the other two.
     * Inflating with attach = true makes the children findable on this view.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        rootLayout = findViewById(R.id.bottom_sheet_root)
        content = findViewById(R.id.bottom_sheet_content)
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container)
        bottomSheetBackground = findViewById(R.id.bottom_sheet_background)
        bottomSheetGrapple = findViewById(R.id.bottom_sheet_grapple)
        bottomSheetBehavior = GBBottomSheetBehavior.from(rootLayout)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        rootLayout = findViewById(R.id.bottom_sheet_root)
        content = findViewById(R.id.bottom_sheet_content)
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container)
        bottomSheetBackground = findViewById(R.id.bottom_sheet_background)
        bottomSheetGrapple = findViewById(R.id.bottom_sheet_grapple)
        bottomSheetBehavior = GBBottomSheetBehavior.from(rootLayout)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(LAYOUT_ID, this, true)
        rootLayout = findViewById(R.id.bottom_sheet_root)
        content = findViewById(R.id.bottom_sheet_content)
        bottomSheetContainer = findViewById(R.id.bottom_sheet_container)
        bottomSheetBackground = findViewById(R.id.bottom_sheet_background)
        bottomSheetGrapple = findViewById(R.id.bottom_sheet_grapple)
        bottomSheetBehavior = GBBottomSheetBehavior.from(rootLayout)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // rootLayout gets the same params first, so the shadowed root follows whatever size is set
        // on this view.
        rootLayout.setViewLayoutParams(params)

        super.setLayoutParams(params)
    }

    /**
     * Each call registers another callback, so calling it twice sends every state change to the
     * listener twice. The state defaults to STATE_EXPANDED.
     */
    fun init(sectionId: String, state: Int = BottomSheetBehavior.STATE_EXPANDED) {
        // The shadow shape is kept sharp; the section's rounding is applied below by outline
        // clipping instead.
        rootLayout.setGBSettingsShadow(getCustomShadow(), GBSettingsShape().apply {
            type = GBUIShape.ShapeType.SHARP
        })

        val sectionShape = Settings.getGbsettingsSectionsShape(sectionId)
        bottomSheetContainer.apply {
            clipToOutline = true
            // Only the top corners take the section shape (isBottom = false), so the sheet's
            // bottom edge stays square.
            outlineProvider = GBUiUtils.createShapeOutlineProvider(
                context,
                shape = GBUISettingsHelper.buildGBUIShape(sectionShape),
                isTop = true,
                isStart = true,
                isEnd = true,
                isBottom = false
            )
        }

        bottomSheetGrapple.apply {
            setBackgroundColor(Color.parseColor("#6a6a6a"))
            clipToOutline = true
            // Unlike the container, the grapple is rounded on all four sides.
            outlineProvider = GBUiUtils.createShapeOutlineProvider(
                context,
                shape = GBUISettingsHelper.buildGBUIShape(sectionShape),
                isTop = true,
                isStart = true,
                isEnd = true,
                isBottom = true
            )
        }

        with(bottomSheetBehavior) {
            addBottomSheetCallback(object : GBBottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    onStateChange?.invoke(newState)
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    if (isFadeEffectEnabled) {
                        // Alpha equals slideOffset, so if the offset runs from 0 when collapsed to
                        // 1 when expanded, content is invisible when collapsed and opaque when
                        // expanded.
                        content.alpha = slideOffset
                    }
                }
            })
            isDraggable = true
            // Both are set before the state, so the first state is applied with these limits in
            // place.
            peekHeight = collapsedHeight
            maxHeight = expandedHeight
            // this.state is the behavior's property; a bare state here would refer to init's
            // parameter.
            this.state = state
        }

    }

    fun setContent (view: View?) {
        // Passing null just empties the content area.
        content.removeAllViews()
        if (view != null) {
            content.addView(view)
        }
    }

    fun setBottomSheetBackground(color: Int) {
        bottomSheetBackground.setBackgroundColor(color)
    }

    fun setBottomSheetBackground(drawable: Drawable) {
        bottomSheetBackground.background = drawable
    }

    fun setBottomSheetBackgroundImage(drawable: Drawable?) {
        bottomSheetBackground.setImageDrawable(drawable)
    }

    fun setExpandedOffset(offset: Int, withGrapple: Boolean) {
        (layoutParams as MarginLayoutParams).setMargins(0, offset - if (withGrapple) getGrappleViewHeight() else 0, 0, 0)
        rootLayout.apply {
            // The root takes the same updated params and then reapplies its margins.
            setViewLayoutParams(layoutParams)
            updateViewMargins()
        }
    }

    fun setCollapsedHeight(height: Int) {
        // The shadow margin applies above and below the sheet
        bottomSheetBehavior.peekHeight = height + (rootLayout.shadowMarginTop * 2)
    }

    fun onStateChange(listener: ((state: Int) -> Unit)?) {
        onStateChange = listener
    }

    /**
     * Returns the grapple height plus its margin on both sides; for example, 8 px height and 6 px
     * margin give 20.
     */
    fun getGrappleViewHeight(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.bottomsheet_grapple_height) +
                context.resources.getDimensionPixelSize(R.dimen.bottomsheet_grapple_margin) * 2
    }

    fun isCollapsed(): Boolean {
        // Only STATE_COLLAPSED counts, so dragging, settling and expanded all read as not
        // collapsed.
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED
    }

    fun expand() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    fun toggleState() {
        // From any state other than collapsed, this collapses the sheet; from collapsed, it
        // expands it.
        bottomSheetBehavior.setState(if (!isCollapsed()) BottomSheetBehavior.STATE_COLLAPSED else BottomSheetBehavior.STATE_EXPANDED)
    }
}
