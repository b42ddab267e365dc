package com.obvizo.v2.core.data.images.cache

import androidx.collection.LruCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import kotlin.math.roundToInt

/**
 * In-memory LRU cache of decoded images; keys include view size when resizing is on.
 */
class GBImageCache(cacheParams: ImageCacheParams) {

    // Cache memory
    private var mMemoryCache: LruCache<String, GBImageData>? = null

    init {
        init(cacheParams)
    }

    private fun init(cacheParams: ImageCacheParams) {
        // Set up memory cache
        GBLog.i(
            "GBImageCache",
            "Memory cache created (size = " + cacheParams.memCacheSize + ")"
        )

        // memCacheSize comes from ImageCacheParams in kilobytes, so each entry counts the
        // kilobytes of its bitmap and bytes.
        mMemoryCache = object : LruCache<String, GBImageData>(cacheParams.memCacheSize) {
            override fun sizeOf(key: String, value: GBImageData) =
                ((value.mBitmap?.byteCount ?: 0) + (value.mImageByteArray?.size ?: 0)) / 1024
        }
    }

    /**
     * Adds gBImageData to the memory cache.
     */
    fun addImageDataToCache(fileName: String?, gbImageData: GBImageData?, doResize: Boolean) {
        if (fileName != null && gbImageData != null) {
            // Add to memory cache
            val formatedName =
                formatNameForMemCache(fileName, gbImageData.mViewWidth, gbImageData.mViewHeight, doResize)
            // An existing entry under the same key is kept, never replaced, so the first stored
            // data wins.
            if (mMemoryCache != null && mMemoryCache!![formatedName] == null) mMemoryCache!!.put(
                formatedName,
                gbImageData
            )
        }
    }

    /**
     * Retrieves gBImageData from memory cache.
     */
    fun getImageDataFromCache(fileName: String, width: Int, height: Int, doResize: Boolean): GBImageData? {
        if (mMemoryCache != null) {
            return mMemoryCache!![formatNameForMemCache(fileName, width, height, doResize)]
        }
        return null
    }

    /**
     * Formats a string that identifies a view with a given image, based on the
     * parameters. We want a different key for a view with full picture than the
     * same view with only a 100px height picture, for example.
     */
    private fun formatNameForMemCache(fileName: String, width: Int, height: Int, doResize: Boolean): String {
        // Width and height are joined with separators, so 12x34 and 123x4 give different keys;
        // without resizing, all sizes share one key.
        return if (doResize) fileName + "_" + width + "x" + height else fileName
    }

    /**
     * Class defining the parameters for the cache initialization.
     */
    class ImageCacheParams {
        /**
         * Default when setMemCacheSizePercent is not called.
         */
        var memCacheSize = 1024 * 5
            private set

        fun setMemCacheSizePercent(percent: Float) {
            // Out-of-range values throw instead of being clamped.
            if (percent < 0.02f || percent > 0.8f) {
                throw IllegalArgumentException(
                    "setMemCacheSizePercent - percent must be "
                    + "between 0.02 and 0.8 (inclusive)"
                )
            }
            // For example, 0.2 of a 256 MB max heap gives 52429 (in KB).
            memCacheSize =
                (percent * Runtime.getRuntime().maxMemory() / 1024).roundToInt()
        }
    }
}
