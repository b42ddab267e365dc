package com.obvizo.gbuikit.styles

import android.graphics.Bitmap
import com.obvizo.gbuikit.utils.Utils

/**
 * An image given either as a bitmap already in memory or as a url to load.
 */
class GBUIImage {
    var bitmap: Bitmap? = null
    var imageUrl: String? = null

    constructor(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    constructor(imageUrl: String) {
        this.imageUrl = imageUrl
    }

    /**
     * An image with neither a bitmap nor a url shows nothing.
     */
    fun isValid(): Boolean = bitmap != null || Utils.isStringValid(imageUrl)
}
