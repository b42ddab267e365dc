package com.obvizo.v2.core.common.views.videoplayers

import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.GBApplication

/**
 * Picture-in-picture of the inline video players: whether the device offers it, the actions of
 * the picture-in-picture window that the players follow, and the state of the video shown.
 */
object GBPiPVideoManager {

    enum class PiPAction {
        ENTER_VIDEO_PIP,
        EXIT_VIDEO_PIP,
        PLAY_VIDEO_PIP,
        PAUSE_VIDEO_PIP
    }

    enum class VideoState {
        VIDEO_PLAYING,
        VIDEO_PAUSE,
        VIDEO_ENDED
    }

    private val mPiPActionLiveData = MutableLiveData<PiPAction>()

    var videoState: VideoState? = null
        private set

    fun isPiPAvailable(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                GBApplication.getAppContext().packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }

    fun getPiPActionLiveData(): LiveData<PiPAction> = mPiPActionLiveData

    fun setVideoState(state: VideoState) {
        videoState = state
    }
}
