/*
 * Holds one pending download: its URL, the result once delivered, and the loaders to call back.
 */
package com.obvizo.v2.core.data.images

import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageResponse

data class ImageDownloadState(
    val imageUrl: String = "",
    var imageData: GBImageData? = null,
    var imageResponse: GBImageResponse? = null,
    val observers: ArrayList<GBImageLoader> = ArrayList()
)
