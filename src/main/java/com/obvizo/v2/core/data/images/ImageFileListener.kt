/*
 * Callbacks for the start, failure and success of loading an image file.
 */
package com.obvizo.v2.core.data.images

import com.obvizo.v2.core.data.images.models.GBImageResponse

interface ImageFileListener{
    fun onImageFileLoadStarted()

    fun onImageFileLoadFailed(response: GBImageResponse)

    fun onImageFileLoadSuccess(response: GBImageResponse)
}
