/*
 * Each loader holds its options, set by the builder calls, and loadImage runs them on the main
 * thread, since it sets the view's bitmap. loadImage first tags the ImageView with the URL. It
 * then tries, in this order: the plugins (only when there is no usable URL), the cache, a download
 * of the same URL that is already running, and last a new download on a pool of three threads
 * shared by all loaders. The download's result is handed to GBImageDownloadManager on the main
 * thread, and each waiting loader then ends in onImageRetrievedFromStack. display and fail touch
 * the view only while its tag still holds this loader's URL.
 */
package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.cache.ImageCacheManager
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.GBImagePlugin
import java.util.concurrent.Executors

/**
 * Loads an image into an ImageView, built step by step:
 * GBImageLoader.init().url(url).displayInto(view).defaultBitmap(bitmap).useCache().loadImage().
 * The image is downloaded off the main thread, decoded for the size of the view (unless noResize)
 * and, with useCache, kept in the memory and disk caches of ImageCacheManager. Loaders asking for
 * a URL that is already downloading wait for that download (GBImageDownloadManager). The default
 * bitmap shows until the image comes, and stays when it fails.
 */
class GBImageLoader private constructor() {

    /**
     * Besides naming the image, this is compared in display and fail with the URL tag that
     * loadImage put on the view.
     */
    private var mUrl: String? = null
    private var mImageView: ImageView? = null
    /**
     * Shown while the image loads and again on failure; a null value clears the view's image
     * instead.
     */
    private var mDefaultBitmap: Bitmap? = null
    private var mUseCache = false
    /**
     * With false, download decodes at full size, and this value is passed as it stands to both
     * cache calls.
     */
    private var mDoResize = true
    private var mHideViewIfFails = false
    private var mListener: ImageFileListener? = null
    private val mPlugins = ArrayList<GBImagePlugin>()

    fun url(url: String?): GBImageLoader = apply { mUrl = url }

    fun displayInto(imageView: ImageView): GBImageLoader = apply { mImageView = imageView }

    fun defaultBitmap(bitmap: Bitmap?): GBImageLoader = apply { mDefaultBitmap = bitmap }

    fun useCache(): GBImageLoader = apply { mUseCache = true }

    fun noResize(): GBImageLoader = apply { mDoResize = false }

    fun hideViewIfFails(): GBImageLoader = apply { mHideViewIfFails = true }

    fun listener(listener: ImageFileListener): GBImageLoader = apply { mListener = listener }

    fun addImagePlugin(plugin: GBImagePlugin): GBImageLoader = apply { mPlugins.add(plugin) }

    fun loadImage() {
        // The start callback fires before any check, so even a load with no URL reports a start
        // and then a success or a failure.
        mListener?.onImageFileLoadStarted()
        val url = mUrl
        // The view remembers the URL it waits for, so a recycled view shows only its last image
        mImageView?.setTag(R.id.view_tag_image_loader_url, url)
        if (!Utils.isStringValid(url)) {
            // Plugins are asked in the order they were added, and the first non-null bitmap wins;
            // getBitmap is not called on the plugins after it.
            val pluginBitmap = mPlugins.firstNotNullOfOrNull { it.getBitmap() }
            if (pluginBitmap != null) {
                display(GBImageData().apply { mBitmap = pluginBitmap })
            } else {
                fail()
            }
            return
        }
        // The default bitmap goes up before the cache lookup, so the view shows it at once
        // whatever path follows; the plugin path above skips this step.
        mImageView?.setImageBitmap(mDefaultBitmap)
        // These are 0 when there is no view or it has not been laid out yet; with a zero side,
        // download skips sampling and decodes at full size.
        val width = mImageView?.width ?: 0
        val height = mImageView?.height ?: 0
        if (mUseCache) {
            val cached = ImageCacheManager.getImageDataFromCache(url!!, width, height, mDoResize)
            // A cache entry without a bitmap counts as a miss and goes on to the download.
            if (cached?.mBitmap != null) {
                display(cached)
                return
            }
        }
        // Another loader is already downloading this URL, so this one waits for that result
        // instead of sending a second request.
        if (GBImageDownloadManager.isImageInStack(url!!)) {
            GBImageDownloadManager.registerObserverForImage(url, this)
            return
        }
        // The URL is marked before the task starts, so a later loadImage for it on the main thread
        // joins this download instead of repeating it.
        GBImageDownloadManager.setImageInStack(url)
        GBImageDownloadManager.registerObserverForImage(url, this)
        // These are copies for the background task, so builder calls made on this loader
        // afterwards do not change a download already queued.
        val useCache = mUseCache
        val doResize = mDoResize
        sExecutor.execute {
            val imageData = download(url, width, height, doResize)
            // A failed download (null) is never cached, so the next load of this URL tries the
            // network again.
            if (imageData != null && useCache) {
                ImageCacheManager.saveImageDataInCache(url, imageData, true, doResize)
            }
            // The result comes back to the main thread before GBImageDownloadManager is updated,
            // so waiting loaders touch their views from that thread; a null imageData reaches them
            // as a failure.
            sMainHandler.post {
                GBImageDownloadManager.setImageInStack(url, imageData, GBImageResponse(imageData))
            }
        }
    }

    /**
     * Called on the main thread when the download this loader waits for ends.
     */
    fun onImageRetrievedFromStack(imageData: GBImageData?, imageResponse: GBImageResponse?) {
        // A response without a bitmap, including a failed download, ends in fail.
        if (imageData?.mBitmap != null) {
            display(imageData)
        } else {
            fail()
        }
    }

    private fun display(imageData: GBImageData) {
        val imageView = mImageView
        // The tag check keeps a view that has since been given another URL, such as a recycled
        // row, from showing this image; the plugins run only when the image was really shown, but
        // the listener below is told either way.
        if (imageView != null && imageView.getTag(R.id.view_tag_image_loader_url) == mUrl) {
            imageView.setImageBitmap(imageData.mBitmap)
            // This undoes a GONE left on the view by an earlier failed load with hideViewIfFails.
            imageView.visibility = View.VISIBLE
            mPlugins.forEach { it.onImageDisplayed(imageView) }
        }
        mListener?.onImageFileLoadSuccess(GBImageResponse(imageData))
    }

    private fun fail() {
        val imageView = mImageView
        if (imageView != null && imageView.getTag(R.id.view_tag_image_loader_url) == mUrl) {
            imageView.setImageBitmap(mDefaultBitmap)
            if (mHideViewIfFails) {
                imageView.visibility = View.GONE
            }
        }
        // With a default bitmap, the listener gets it flagged as mIsDefaultData; without one, it
        // gets a response whose image data is null.
        val defaultData = mDefaultBitmap?.let { GBImageData().apply { mBitmap = it; mIsDefaultData = true } }
        mListener?.onImageFileLoadFailed(GBImageResponse(defaultData))
    }

    companion object {
        private val TAG = GBImageLoader::class.java.simpleName
        private val sExecutor = Executors.newFixedThreadPool(3)
        private val sMainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun init(): GBImageLoader = GBImageLoader()

        /**
         * Downloads an image and decodes it, sampled down to the view's size when resizing; the
         * URL is relative to the app's base URL when it starts with "/".
         */
        private fun download(url: String, width: Int, height: Int, doResize: Boolean): GBImageData? {
            val result = GBNetworkManager.instance().get(DataManager.getAbsoluteUrl(url), null)
            // Any non-2xx status logs the code and returns null, so every loader waiting on this
            // URL fails.
            if (!result.is2XX()) {
                GBLog.w(TAG, "Can't download image $url: ${result.httpCode}")
                return null
            }
            val bytes = Utils.getBinaryFromStream(result.downloadStream) ?: return null
            val options = BitmapFactory.Options()
            if (doResize && width > 0 && height > 0) {
                // The first pass reads only the image's size into outWidth and outHeight, without
                // allocating pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
                var sampleSize = 1
                // The sample size doubles while halving once more would still cover the view on
                // both sides. For a 2000x1500 image and a 400x300 view: 1 becomes 2 (1000x750),
                // then 4 (500x375), and 8 would give 250 < 400, so 4 is kept. The decoded bitmap
                // stays about the view's size or larger. An image smaller than the view keeps a
                // sample size of 1.
                while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                    sampleSize *= 2
                }
                options.inJustDecodeBounds = false
                options.inSampleSize = sampleSize
            }
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return null
            return GBImageData().apply {
                setViewDimensions(width, height)
                mBitmap = bitmap
                // Only a type that the decoder reports as "image/png" is recorded as PNG; every
                // other reported type is recorded as JPEG.
                mFileFormat = if (options.outMimeType == "image/png") GBImageDiskData.FileFormat.PNG else GBImageDiskData.FileFormat.JPEG
                // The download's headers go with the bitmap, so saveImageDataInCache receives them
                // together.
                mHeaders = result.headers
            }
        }
    }
}
