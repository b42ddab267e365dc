/*
 * Overlays a RestrictedContentView on a tinted container that absorbs taps, so the content beneath
 * cannot be used. Each constructor inflates the layout and finds the container and the nested
 * restricted view. initUI must be called before the overlay is shown. It tints the container with
 * the configured colour and opacity, initialises the nested view for the section, and then pads
 * the nested view's inner container from dimension resources.
 */
package com.obvizo.v2.core.restricted.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings

class RestrictedObstrusiveView : RelativeLayout {

    private var mObstrusiveContainer: RelativeLayout
    /**
     * The layout's view with this id must be a RestrictedContentView, or the typed findViewById
     * fails at runtime.
     */
    private var mRestrictedView: RestrictedContentView


    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.restricted_obstrusive_view, this, true)

        mObstrusiveContainer = findViewById(R.id.view_obstrusive_container)
        mRestrictedView = findViewById(R.id.view_obstrusive_restricted_view)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.restricted_obstrusive_view, this, true)

        mObstrusiveContainer = findViewById(R.id.view_obstrusive_container)
        mRestrictedView = findViewById(R.id.view_obstrusive_restricted_view)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.restricted_obstrusive_view, this, true)

        mObstrusiveContainer = findViewById(R.id.view_obstrusive_container)
        mRestrictedView = findViewById(R.id.view_obstrusive_restricted_view)
    }

    fun initUI(sectionId: String) {
        // Consume clicks so they don't reach the views underneath
        mObstrusiveContainer.setOnClickListener {}
        // The configured opacity is combined with the base colour, so the content underneath can
        // stay partly visible.
        mObstrusiveContainer.setBackgroundColor(
            UiUtils.addOpacity(
                Settings.getGbsettingsRestrictedContentObstrusiveBackgroundColor(),
                Settings.getGbsettingsRestrictedContentObstrusiveBackgroundOpacity()
            )
        )

        // The nested view does its own styling and wiring for the section, including the login
        // observer, which requires a LifecycleOwner context.
        mRestrictedView.initUI(sectionId)

        val paddingHorizontal = resources.getDimensionPixelSize(R.dimen.restricted_obstrusive_view_container_padding_horizontal)
        val paddingTop = resources.getDimensionPixelSize(R.dimen.restricted_obstrusive_view_container_padding_top)
        val paddingBottom = resources.getDimensionPixelSize(R.dimen.restricted_obstrusive_view_container_padding_bottom)
        // The padding goes on the inner container rather than the scroll view, so the styled
        // background keeps its full extent while the content is inset; the horizontal value is
        // used for both the left and right sides.
        mRestrictedView.getRestrictedContentContainer().setPadding(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)
    }
}
