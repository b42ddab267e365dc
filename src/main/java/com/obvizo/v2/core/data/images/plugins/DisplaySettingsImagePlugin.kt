package com.obvizo.v2.core.data.images.plugins

import android.graphics.Bitmap
import com.obvizo.v2.core.data.content.DataManager

/**
 * Gives an image of the settings, from the files that DataManager downloaded at start. The image
 * is named by its URL (DEFAULT) or by its id in the media library (FOCALPOINT); the files are kept
 * by the name the settings give, either way.
 */
class DisplaySettingsImagePlugin(private val imageName: String, @Suppress("UNUSED_PARAMETER") imageType: ImageType) : GBImagePlugin {

    enum class ImageType {
        FOCALPOINT,
        DEFAULT
    }

    override fun getBitmap(): Bitmap? = DataManager.instance().getSettingsBitmap(imageName)
}
