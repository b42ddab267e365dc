/*
 * Gives WalkthroughBaseAdapter what differs for the classic pages. Each view holder wraps a new
 * WalkthroughBaseView. The image is centre-cropped in layout parameters matching its container on
 * both axes, so it covers the container and has its edges cut rather than leaving bands.
 */
package com.obvizo.v2.core.walkthrough.adapters

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.obvizo.v2.core.data.models.settings.GBSettingsWalkthroughStep
import com.obvizo.v2.core.walkthrough.views.WalkthroughBaseView

/**
 * The walkthrough's pages, each image filling its page.
 */
class WalkthroughClassicAdapter(steps: List<GBSettingsWalkthroughStep>) :
    WalkthroughBaseAdapter<WalkthroughBaseAdapter.WalkthroughBaseViewHolder<WalkthroughBaseView>>(steps) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        WalkthroughBaseViewHolder(WalkthroughBaseView(parent.context))

    override fun getScaleType() = ImageView.ScaleType.CENTER_CROP

    override fun getImageViewLayoutParams(): ViewGroup.LayoutParams =
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
}
