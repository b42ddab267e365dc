/*
 * Decodes an image from a content Uri into a downsampled Bitmap. The target size is kept in shared
 * object state by setImageSize, and getPhotoBitmap reads it, so setImageSize must be called first
 * with a nonzero width and height, since both are used as divisors.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.obvizo.v2.core.common.utils.GBLog

import java.io.IOException

object AvatarImageHandler {

    private var mWidth = 0
    private var mHeight = 0

    fun setImageSize(width: Int, height: Int) : AvatarImageHandler {
        mWidth = width
        mHeight = height
        return this
    }

    fun getPhotoBitmap(uri: Uri?, context: Activity) : Bitmap? {
        uri?.let {
            try {
                context.contentResolver.openFileDescriptor(uri, "r")
                    ?.use { pfd ->
                        val bmOptions = BitmapFactory.Options()
                        // The first pass only fills outWidth and outHeight without allocating
                        // pixels.
                        bmOptions.inJustDecodeBounds = true
                        BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, bmOptions)

                        //Resize based on the size set with setImageSize
                        val photoWidth = bmOptions.outWidth
                        val photoHeight = bmOptions.outHeight

                        // For example, a 2000x1000 photo with a 500x500 target gives min(4, 2) =
                        // 2, so each side is decoded at half size, giving 1000x500.
                        val scaleFactor: Int = minOf(photoWidth / mWidth, photoHeight / mHeight)

                        bmOptions.inJustDecodeBounds = false
                        bmOptions.inSampleSize = scaleFactor
                        return BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor, null, bmOptions)
                    }
            } catch (e: IOException) {
                GBLog.e(AvatarImageHandler::class.simpleName, "Impossible to retrive photo")
            }
        }
        // Reached when the uri is null, the descriptor cannot be opened, or an IOException is
        // logged.
        return null
    }
}
