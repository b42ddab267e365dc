/*
 * Base for fragments showing web content: the subclass's loadWV runs in onStart only while no
 * state has been saved since the view was created, and activity results are forwarded to the file
 * upload manager created in onCreate.
 */
package com.obvizo.v2.core.common.fragments

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obvizo.v2.core.common.utils.WebViewOpenFileUploadManager

abstract class ContentWebViewBaseFragment: Fragment() {

    private var savedInstanceState: Bundle? = null
    open var webViewFileUploadManager: WebViewOpenFileUploadManager? = null
    protected abstract fun loadWV()


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeping the bundle makes a later onStart on the same view skip reloading; onDestroyView
        // clears it so a recreated view loads again.
        this.savedInstanceState = outState
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webViewFileUploadManager = WebViewOpenFileUploadManager(this)
    }

    override fun onStart() {
        if(savedInstanceState == null) {
            loadWV()
        }
        super.onStart()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        savedInstanceState = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The upload manager sees the result before the base fragment does.
        webViewFileUploadManager?.onFileResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
