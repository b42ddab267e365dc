/*
 * Wraps a GBVideoView with a loading spinner and a VideoController, and plays the single URL
 * passed to initializePlayer. While attached, the view observes its host activity's lifecycle. On
 * pause it saves the playback position, unless picture-in-picture is active, and a later
 * onPrepared seeks back to that position. PiP actions from GBPiPVideoManager's LiveData hide or
 * show the controller and start or pause playback, while play, pause and completion are reported
 * back to that manager as video states. initializePlayer must run before getPiPButton or
 * showVideoControllers(true), because mMediaController is lateinit and created there.
 */
package com.obvizo.v2.core.common.views.videoplayers.gbvideoview

import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.videoplayers.GBPiPVideoManager

class GBVideoPlayer : RelativeLayout, LifecycleObserver, MediaPlayer.OnErrorListener,
    MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
    GBVideoView.VideoControllerListener {

    private val TAG = GBVideoPlayer::class.java.simpleName

    private var mVideoView: GBVideoView
    private lateinit var mProgressBarView: ProgressBar
    private lateinit var mMediaController: VideoController
    /**
     * -1 means no saved position, and onPrepared seeks only when the value is above 0, so a
     * position saved at 0 ms simply plays from the start.
     */
    private var mCurrentPosition = -1
    private var mPlayerUrl: String? = null
    /** Set once a malformed source was reloaded; a source that fails again is not reloaded. */
    private var mMalformedRetried = false
    /**
     * Toggled by the ENTER/EXIT PiP actions; while true, onPauseEvent leaves the video playing
     * behind the paused activity.
     */
    private var mIsInPictureInPictureMode = false
    /**
     * Kept so repeated initializePlayer calls register the LiveData observer only once.
     */
    private var mPiPActionObserver: Observer<GBPiPVideoManager.PiPAction>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // attachToRoot is true, so the layout's children become children of this view and the
        // findViewById calls below resolve.
        LayoutInflater.from(context).inflate(R.layout.gb_video_view, this, true)
        mVideoView = findViewById(R.id.video_view)
        mProgressBarView = findViewById(R.id.video_progress)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (Utils.getActivityFromContext(context) as LifecycleOwner).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (Utils.getActivityFromContext(context) as LifecycleOwner).lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
        // A null URL means initializePlayer has not run yet, so there is nothing to pause.
        if(!mIsInPictureInPictureMode && mPlayerUrl != null) {
            mCurrentPosition = mVideoView.getCurrentPosition()
            mVideoView.pause()
        }
    }

    fun initializePlayer(playerUrl: String) {
        initPiPActionObserver()

        this.mPlayerUrl = playerUrl
        mVideoView.setOnErrorListener(this)
        mVideoView.setOnPreparedListener(this)
        mVideoView.setOnInfoListener(this)
        mVideoView.setOnCompletionListener(this)
        mVideoView.setVideoControllerListener(this)
        // A new controller is made on every call and anchored to the video view so it lays out
        // over it.
        mMediaController = VideoController(mVideoView.context)
        mMediaController.setAnchorView(mVideoView)
        mVideoView.setMediaController(mMediaController)
        // With an invalid URL the listeners are still wired, but no source is loaded.
        if(Utils.isStringValid(mPlayerUrl)) {
            mVideoView.setVideoURI(Uri.parse(mPlayerUrl))
        }
        mVideoView.requestFocus()

        // Pauses the app's background sound so it does not play over the video.
        if(GBSoundPlayerManager.isPlayingSound()) {
            GBSoundPlayerManager.pause()
        }
    }

    private fun initPiPActionObserver() {
        // When PiP is unavailable no observer is made, and the controller stays attached at all
        // times.
        if(GBPiPVideoManager.isPiPAvailable() && mPiPActionObserver == null) {
            mPiPActionObserver = Observer { action ->
                when(action) {
                    GBPiPVideoManager.PiPAction.ENTER_VIDEO_PIP -> {
                        mIsInPictureInPictureMode = true
                        showVideoControllers(false)
                    }
                    GBPiPVideoManager.PiPAction.EXIT_VIDEO_PIP -> {
                        mIsInPictureInPictureMode = false
                        showVideoControllers(true)
                    }
                    GBPiPVideoManager.PiPAction.PLAY_VIDEO_PIP -> mVideoView.start()
                    GBPiPVideoManager.PiPAction.PAUSE_VIDEO_PIP -> mVideoView.pause()
                }
            }

            // Bound to the context as a LifecycleOwner, so LiveData stops delivering actions once
            // that owner is destroyed.
            GBPiPVideoManager.getPiPActionLiveData().observe(context as LifecycleOwner, mPiPActionObserver!!)
        }
    }

    fun showVideoControllers(show: Boolean) {
        if(show) {
            mVideoView.setMediaController(mMediaController)
        } else {
            mVideoView.setMediaController(null)
        }
    }

    /**
     * Throws if called before initializePlayer, since mMediaController is not yet set.
     */
    fun getPiPButton(): ImageButton = mMediaController.pipButton

    override fun onPrepared(mp: MediaPlayer) {
        mProgressBarView.visibility = View.GONE
        // Example: paused at 42000 ms, so it seeks to 42000 and starts playback; the seek-complete
        // listener clears itself after one run.
        if(mCurrentPosition > 0) {
            // Resume from the position saved when the lifecycle paused
            mp.setOnSeekCompleteListener{
                mp.setOnSeekCompleteListener(null)
                mVideoView.start()
            }
            mVideoView.seekTo(mCurrentPosition)
            mVideoView.start()
        } else {
            mVideoView.start()
        }
        // Clearing the saved position means a later prepare starts normally, and a successful
        // prepare allows one malformed-source retry again.
        mCurrentPosition = -1
        mMalformedRetried = false
    }

    /**
     * Returning true marks the error as handled, so VideoView shows no default error dialog and
     * does not call onCompletion.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        mProgressBarView.visibility = View.VISIBLE
        var error = "Unknown"
        var errorExtra =  "Unknown"

        // Only a server death is named; any other `what` value is logged as Unknown.
        when(what) {
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> error = "Server died"
        }

        when(extra) {
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED ->
                errorExtra = "Unsupported"
            MediaPlayer.MEDIA_ERROR_MALFORMED -> {
                errorExtra = "Malformed"
                // Only a malformed stream is retried, once, by reloading the same URL.
                if (!mMalformedRetried) {
                    mMalformedRetried = true
                    mVideoView.setVideoURI(Uri.parse(mPlayerUrl))
                    mVideoView.start()
                }
            }
            MediaPlayer.MEDIA_ERROR_IO -> errorExtra = "Error IO"
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> errorExtra = "Timed out"
            else -> {
                val activity = context
                if(activity is Activity) {
                    activity.setResult(Activity.RESULT_OK, activity.intent)
                    activity.finish()
                }
            }
        }

        // Logged in every branch, including after the activity has been finished.
        GBLog.e(TAG, "[Player error] $error [Extra] $errorExtra")
        return true
    }

    /**
     * Purely informational: the event is logged and marked handled, and playback is not changed.
     */
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        var errorInfo = "Unknown"
        when (what) {
            MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING -> errorInfo = "Bad interleaving"
            MediaPlayer.MEDIA_INFO_BUFFERING_START -> errorInfo = "Buffering start"
            MediaPlayer.MEDIA_INFO_BUFFERING_END -> errorInfo = "Buffering end"
            MediaPlayer.MEDIA_INFO_METADATA_UPDATE -> errorInfo = "Metadata update"
            MediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> errorInfo = "Not seekable"
            MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING -> errorInfo = "Video track lagging"
            MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> errorInfo = "Video rendering start"
        }
        GBLog.i(TAG, "[Player info] $errorInfo")
        return true
    }

    /**
     * Callbacks from GBVideoView's controller keep GBPiPVideoManager's video state in step with
     * user play and pause actions.
     */
    override fun onPlay() {
        GBPiPVideoManager.setVideoState(GBPiPVideoManager.VideoState.VIDEO_PLAYING)
    }

    override fun onPause() {
        GBPiPVideoManager.setVideoState(GBPiPVideoManager.VideoState.VIDEO_PAUSE)
    }

    override fun onCompletion(player: MediaPlayer?) {
        GBPiPVideoManager.setVideoState(GBPiPVideoManager.VideoState.VIDEO_ENDED)
    }
}
