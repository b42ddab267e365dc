/*
 * Extends the platform MediaController with a picture-in-picture button, added only when
 * GBPiPVideoManager reports PiP as available. The button is placed at the end edge over the
 * standard controls, and GBVideoPlayer exposes it through getPiPButton so callers can attach click
 * handling.
 */
package com.obvizo.v2.core.common.views.videoplayers.gbvideoview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.MediaController
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.views.videoplayers.GBPiPVideoManager

class VideoController(context: Context) : MediaController(context) {

    /**
     * Created for every controller, but attached only when PiP is available.
     */
    var pipButton = ImageButton(context)

    override fun setAnchorView(view: View) {
        // The base call removes all children and rebuilds the controls, so the button must be
        // added after it; a repeated call therefore adds it only once.
        super.setAnchorView(view)

        if(GBPiPVideoManager.isPiPAvailable()) {
            pipButton.setImageResource(R.drawable.ic_picture_in_picture)
            pipButton.setBackgroundColor(Color.TRANSPARENT)

            val padding = resources.getDimensionPixelSize(R.dimen.video_pip_button_padding)
            pipButton.setPadding(padding, padding, padding, padding)

            val frameParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            frameParams.gravity = Gravity.END

            // MediaController is a FrameLayout, so END gravity pins the button to the trailing
            // edge on top of the rebuilt controls.
            addView(pipButton, frameParams)
        }
    }
}
