package com.obvizo.v2.core.data.images.cache

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.CryptoHelper
import com.obvizo.v2.core.common.utils.DiskCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.images.models.GBImageDiskData
import java.util.UUID

/**
 * Process-wide cache: memory LRU, then the images disk cache, then preloaded files.
 */
object ImageCacheManager {

    var mMemCache: GBImageCache? = null  //Memory cache LRU
        private set

    var mDiskCache: DiskCache? = null  //File cache
        private set

    var mSettingsImageCache: DiskCache? = null  //File cache
        private set

    private var mLoadedGifs: HashMap<String, Drawable>? = null

    /**
     * Built on first access; the disk caches depend on GBApplication.sandboxDirPrefix being ready
     * by then.
     */
    init {
        // Memory cache : cache size = 20% of application memory
        mMemCache = GBImageCache(GBImageCache.ImageCacheParams().apply {
            setMemCacheSizePercent(0.2f)
        })

        // Disk cache for images
        mDiskCache =  DiskCache(GBApplication.getSandboxDirPrefix() + "images")

        //Settings images folder
        mSettingsImageCache =  DiskCache(GBApplication.getSandboxDirPrefix() + "settings")

        mLoadedGifs = HashMap()
    }

    fun getImageDataFromCache(_fileName: String, width: Int, height: Int, doResize: Boolean): GBImageData? {
        // The suffix keeps image-data entries apart from the bitmap files stored under the same
        // name.
        val fileName = _fileName + "/imagedata"

        // First, try to get the object from the memory cache
        var imageData: GBImageData? = mMemCache?.getImageDataFromCache(fileName, width, height, doResize)

        if (imageData == null && mDiskCache != null) {
            // The object is not in the memory cache, try to get it on disk
            GBLog.d(
                "ImageCacheManager",
                "Image Data File  $fileName not found in memory cache, " +
                        "try to load from disk cache "
            )
            val `object` = mDiskCache?.getObject(fileName)
            // Anything on disk that is not a GBImageDiskData is treated as a miss.
            val diskData: GBImageDiskData? =  if (`object` is GBImageDiskData) {
                `object`
            } else {
                null
            }
            if (diskData != null) {
                // The object is in the file cache, create a new GBImageData
                imageData = GBImageData(diskData).apply { setViewDimensions(width, height) }

                //Fill bitmap
                if (imageData.mBitmapPath != null){
                    imageData.mBitmapAbsolutePath = mDiskCache?.getFile(imageData.mBitmapPath, false)!!.absolutePath
                    imageData.mBitmap = mDiskCache?.getBitmap(imageData.mBitmapPath, imageData.mViewWidth, imageData.mViewHeight)
                }

                // Save object in memory cache
                mMemCache?.addImageDataToCache(fileName, imageData, doResize)
            }
        }
        // Preloaded files are only checked after both caches miss.
        if (imageData == null) {
            // image data cache is the final format, if the object has not been retrieved,
            // then the bitmap has not been downloaded yet, we try to get it from the preloaded folder
            imageData = getPreloadedImageContent(_fileName, width, height, doResize)
        }

        return imageData
    }

    private fun getPreloadedImageContent(fileName: String, width: Int, height: Int,
                                         doResize: Boolean): GBImageData? {
        var image: GBImageData? = null
        if (mDiskCache != null) {
            // Look for a preloaded bitmap in the disk cache
           getPreloadingFilename(fileName).let {
               // The preload name is derived from the raw name, without the /imagedata suffix.
               var bmp = mDiskCache?.getBitmap(it, false, width, height)

               if (bmp != null) {
                   image = GBImageData().apply {
                       // Preloaded images are always described as PNG.
                       mFileFormat = GBImageDiskData.FileFormat.PNG
                       mBitmap = bmp
                       mDiskCache?.getPath()?.let { path ->
                           mBitmapPath = path + "/" + getPreloadingFilename(fileName)
                       }
                   }

                   // Stored under the suffixed name so the next lookup finds it in memory.
                   mMemCache?.addImageDataToCache(fileName + "/imagedata", image, doResize)
               }

           }
        }
        return image
    }

    private fun saveOnDiskCache(fileName: String, imageData: GBImageData?) {
        // First save in the File Cache
        if (imageData != null && imageData.mFileFormat != null && mDiskCache != null) {
            // Save the bitmap as a separate file

            if (imageData.mBitmap != null && imageData.mFileFormat != null) {
                // Any format other than PNG is written as JPEG.
                val format =
                    if (imageData.mFileFormat == GBImageDiskData.FileFormat.PNG) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
                // A random suffix gives each save a new bitmap file instead of overwriting the
                // previous one.
                imageData.mBitmapPath = "$fileName/bitmap/" + UUID.randomUUID()
                mDiskCache?.saveBitmap(imageData.mBitmap, imageData.mBitmapPath, format)
            }

            // Describe the saved image for the disk cache
            val transformedData = GBImageDiskData()
            transformedData.mBitmapPath = imageData.mBitmapPath
            transformedData.mFileFormat = imageData.mFileFormat
            transformedData.mImageByteArray = imageData.mImageByteArray
            transformedData.mHeaders = imageData.mHeaders
            // The bitmap path may still be null here if no bitmap was saved.
            transformedData.mBitmapAbsolutePath = mDiskCache?.getFile(imageData.mBitmapPath, false)!!.absolutePath
            mDiskCache?.saveObject(transformedData, fileName)
        }
    }

    fun saveImageDataInCache(
        fileName: String,
        imageData: GBImageData?,
        useDiskCache: Boolean,
        doResize: Boolean
    ) {
        // A null image stores nothing in either cache.
        if (imageData == null) return

        val cleanFileName = fileName + "/imagedata"

        // Save image data to memory cache
        mMemCache?.addImageDataToCache(cleanFileName, imageData, doResize)

        // Save image to disk
        if( mDiskCache != null && useDiskCache) {
            // Disk writes happen only when asked for; the memory cache is always filled.
            saveOnDiskCache(cleanFileName, imageData)
        }
    }

    fun getLoadedGifFromCache(fileName: String): Drawable? {
        // Gif drawables are kept for the process lifetime with no size limit.
        if (mLoadedGifs != null && mLoadedGifs!!.containsKey(fileName))
            return mLoadedGifs!![fileName]
        return null
    }

    fun saveLoadedGifInCache(fileName: String, gifDrawable: Drawable) {
        if (mLoadedGifs == null) {
            mLoadedGifs = HashMap()
        }
        mLoadedGifs!![fileName] = gifDrawable
    }

    fun getPreloadingFilename(fileName: String): String {
        // The name is hashed so any source name maps to one flat file name.
        return CryptoHelper.toMD5(fileName) + "preload"
    }
}
