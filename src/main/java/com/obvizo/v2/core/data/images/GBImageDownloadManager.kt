/*
 * Tracks pending image downloads by URL in one process-wide list, each entry holding the loaders
 * waiting on it. The first setImageInStack call for a URL opens an entry, and
 * registerObserverForImage adds loaders only while that entry is open. A second setImageInStack
 * call stores the data and response, hands them to every registered loader, and drops the entry.
 */
package com.obvizo.v2.core.data.images

import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageResponse

object GBImageDownloadManager {
    private val mImageStack = ArrayList<ImageDownloadState>()

    fun isImageInStack(imageUrl: String): Boolean  = getImageFromStack(imageUrl) != null

    private fun getImageFromStack(imageUrl: String): ImageDownloadState? {
        for (state in mImageStack) {
            if (state.imageUrl.contentEquals(imageUrl)) {
                return state
            }
        }
        return null
    }

    fun registerObserverForImage(imageUrl: String, imageLoader: GBImageLoader) {
        // This does nothing when the URL has no open entry, so a loader registered after delivery
        // is never called.
        getImageFromStack(imageUrl)?.observers?.add(imageLoader)
    }

    private fun notifyObservers(imageDownloadState: ImageDownloadState) {
        for (observer in imageDownloadState.observers) {
            observer.onImageRetrievedFromStack(
                imageDownloadState.imageData,
                imageDownloadState.imageResponse
            )
        }
    }

    fun setImageInStack(
        imageUrl: String,
        imageData: GBImageData? = null,
        imageResponse: GBImageResponse? = null
    ){
        val currentImage = getImageFromStack(imageUrl)
        if (currentImage != null) {
            //The image is already stacked, need to notify/return the image
            currentImage.imageData = imageData
            currentImage.imageResponse = imageResponse

            // Observers get exactly the values passed in, which may be null, before the entry is
            // removed.
            notifyObservers(currentImage)

            //Removing completed task from stack
            mImageStack.remove(currentImage)
        }else{
            //Add the imageUrl to the stack
            mImageStack.add(ImageDownloadState(imageUrl))
        }
    }

    fun removeImageFromStack(imageUrl: String?) {
        if(Utils.isStringValid(imageUrl)) {
            for (state in mImageStack) {
                if (state.imageUrl.contentEquals(imageUrl!!)) {
                    mImageStack.remove(state)
                    // Stopping right after remove keeps the loop from advancing its iterator over
                    // a changed list, which would throw.
                    break
                }
            }
        }
    }
}
