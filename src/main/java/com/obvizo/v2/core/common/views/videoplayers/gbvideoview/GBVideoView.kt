/*
 * A VideoView that reports each start() and pause() to one optional listener after the player has
 * acted, so the listener sees the new state. An attached MediaController drives playback through
 * these same methods, so its taps are reported too.
 */
package com.obvizo.v2.core.common.views.videoplayers.gbvideoview

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

/**
 * A VideoView that tells its listener when playback starts or pauses, from its controller or
 * from code.
 */
class GBVideoView : VideoView {

    interface VideoControllerListener {
        fun onPlay()
        fun onPause()
    }

    private var mListener: VideoControllerListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Passing null stops the reports.
     */
    fun setVideoControllerListener(listener: VideoControllerListener?) {
        mListener = listener
    }

    override fun start() {
        super.start()
        mListener?.onPlay()
    }

    override fun pause() {
        super.pause()
        mListener?.onPause()
    }
}
