package com.obvizo.v2.core.common.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment

/**
 * The file uploads of a web page (`<input type=file>`): opens the device's file picker from the
 * fragment that shows the page and hands the picked files to the page's callback.
 */
class WebViewOpenFileUploadManager(private val fragment: Fragment) {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * To call from WebChromeClient.onShowFileChooser.
     */
    fun showFileChooser(callback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?): Boolean {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        if (params != null && params.acceptTypes.isNotEmpty() && params.acceptTypes[0].isNotEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, params.acceptTypes)
        }
        fragment.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST)
        return true
    }

    fun onFileResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = filePathCallback
        if (requestCode != FILE_CHOOSER_REQUEST || callback == null) {
            return
        }
        var results: Array<Uri>? = null
        if (resultCode == Activity.RESULT_OK && data != null) {
            val clipData = data.clipData
            results = if (clipData != null) {
                Array(clipData.itemCount) { clipData.getItemAt(it).uri }
            } else {
                data.data?.let { arrayOf(it) }
            }
        }
        callback.onReceiveValue(results)
        filePathCallback = null
    }

    companion object {
        const val FILE_CHOOSER_REQUEST = 2889
    }
}
