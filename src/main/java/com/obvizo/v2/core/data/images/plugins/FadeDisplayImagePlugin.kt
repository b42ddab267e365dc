package com.obvizo.v2.core.data.images.plugins

import android.widget.ImageView

/**
 * Fades the image in once it is shown.
 */
class FadeDisplayImagePlugin : GBImagePlugin {

    override fun onImageDisplayed(view: ImageView) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start()
    }

    companion object {
        private const val FADE_DURATION_MS = 300L
    }
}
