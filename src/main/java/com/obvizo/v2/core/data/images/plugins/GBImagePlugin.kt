package com.obvizo.v2.core.data.images.plugins

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Changes how GBImageLoader gets or shows an image: a plugin may give the image itself instead of
 * a download, and acts on the view once the image is shown.
 */
interface GBImagePlugin {
    /**
     * @return the image, when the plugin gives it itself, else null
     */
    fun getBitmap(): Bitmap? = null

    fun onImageDisplayed(view: ImageView) {}
}
