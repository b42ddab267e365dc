/*
 * Wraps an ExoPlayer PlayerView, a progress bar and a picture-in-picture button in a
 * RelativeLayout and plays one URL through ExoPlayer. Callers pass a URL and a live flag to
 * initializePlayer, which builds the player, picks a media source from the URL's content type and
 * registers this view for player events. Player state callbacks drive the progress bar, report
 * playing or paused to GBPiPVideoManager, and rebuild the player after an error, but only if the
 * stream had reached the ready state. Between attach and detach, activity lifecycle events pause,
 * resume and release the player. A release saves the position, and the next initialize restores
 * it. Actions from GBPiPVideoManager's LiveData switch the controller and play or pause.
 */
package com.obvizo.v2.core.common.views.videoplayers.gbexoplayer

import android.content.Context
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
import com.obvizo.v2.core.common.views.videoplayers.gbvideoview.GBVideoPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util

class GBExoPlayer : RelativeLayout, Player.EventListener, LifecycleObserver {

    private val TAG = GBVideoPlayer::class.java.simpleName

    private lateinit var mExoPlayerView: PlayerView
    private lateinit var mProgressBarView: ProgressBar
    private lateinit var mPipButton: ImageButton

    /**
     * Null before initializePlayer runs and after releaseExoPlayer, so callers of getExoPlayer
     * must handle null.
     */
    private var mExoPlayer: SimpleExoPlayer? = null
    private var mExoTrackSelector: TrackSelector? = null
    private var mIsPlayerLive = false
    /**
     * -1 means no saved position. releaseExoPlayer sets it, and initializePlayer seeks to it only
     * when it is above 0, e.g. a release at 42000 ms resumes the next player at 42000 ms.
     */
    private var mCurrentPosition: Long = -1
    /**
     * Kept so that onPlayerStateChanged can rebuild the player over the same URL after an error.
     */
    private var mPlayerUrl: String = ""
    /**
     * Set by onPlayerError and cleared on STATE_READY. The error retry in STATE_IDLE needs both
     * this and mIsStreamPlayable, so a stream that fails before ever reaching ready is not
     * rebuilt.
     */
    private var mErrorState = false
    private var mIsStreamPlayable = false
    /**
     * Set and cleared only by the PiP action observer. While true, a lifecycle pause keeps playing
     * and the controller stays hidden.
     */
    private var mIsInPictureInPictureMode = false
    /**
     * Created at most once: initPiPActionObserver checks for null, so repeated initializePlayer
     * calls do not register it twice.
     */
    private var mPiPActionObserver: Observer<GBPiPVideoManager.PiPAction>? = null


    /**
     * Each constructor inflates the same layout, attached to this view, so the lateinit children
     * below are always set before any other method runs.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.gb_exo_player, this, true)
        mExoPlayerView = findViewById(R.id.video_exo_player)
        mProgressBarView = findViewById(R.id.video_progress)
        mPipButton = findViewById(R.id.exo_pip_button)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.gb_exo_player, this, true)
        mExoPlayerView = findViewById(R.id.video_exo_player)
        mProgressBarView = findViewById(R.id.video_progress)
        mPipButton = findViewById(R.id.exo_pip_button)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.gb_exo_player, this, true)
        mExoPlayerView = findViewById(R.id.video_exo_player)
        mProgressBarView = findViewById(R.id.video_progress)
        mPipButton = findViewById(R.id.exo_pip_button)
    }

    /**
     * Whatever Utils.getActivityFromContext returns must implement LifecycleOwner, or the cast
     * throws.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (Utils.getActivityFromContext(context) as LifecycleOwner).lifecycle.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Released before unregistering, so the position is saved even when no ON_STOP arrives.
        releaseExoPlayer()
        (Utils.getActivityFromContext(context) as LifecycleOwner).lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPauseEvent() {
        // In picture-in-picture the activity is paused while the video is still on screen, so
        // playback continues.
        if (!mIsInPictureInPictureMode) {
            mExoPlayer?.playWhenReady = false
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // After this mExoPlayer is null, so onResume's null-checked call does nothing until
        // initializePlayer runs again.
        releaseExoPlayer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mExoPlayer?.playWhenReady = true
    }

    /**
     * If the URL fails Utils.isStringValid, a player is still built and attached but nothing is
     * prepared, no listener is added and the live and PiP UI stay as they are. Background sound is
     * paused either way.
     */
    fun initializePlayer(playerUrl: String, isPlayerLive: Boolean) {
        initPiPActionObserver()
        mPlayerUrl = playerUrl
        mIsPlayerLive = isPlayerLive

        mExoPlayerView.requestFocus()

        // The same meter goes to the player and to the HTTP data source, so measured download
        // speed feeds adaptive track selection.
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()

        mExoTrackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        mExoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(mExoTrackSelector!!).setBandwidthMeter(bandwidthMeter).build()

        mExoPlayerView.player = mExoPlayer

        if (Utils.isStringValid(mPlayerUrl)) {
            // The final true lets HTTP requests follow redirects between http and https.
            val dataSourceFactory = DefaultHttpDataSourceFactory(
                Utils.getUserAgent(context),
                bandwidthMeter,
                DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS,
                DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS,
                true
            )

            // Wrapping the HTTP factory lets non-network URIs such as files or content URIs load
            // as well.
            val mBaseDataSourceFactory = DefaultDataSourceFactory(context, bandwidthMeter, dataSourceFactory)

            val mediaSource = buildMediaSource(Uri.parse(mPlayerUrl), mBaseDataSourceFactory)

            mExoPlayer!!.prepare(mediaSource)
            mExoPlayer!!.playWhenReady = true

            // The seek comes after prepare so that it applies to the newly prepared source.
            if (mCurrentPosition > 0) {
                mExoPlayer!!.seekTo(mCurrentPosition)
            }

            mExoPlayer!!.addListener(this)

            // Live streams get non-positive seek increments, which turn off the rewind and
            // fast-forward buttons, and lose their seek bar and time labels.
            if (mIsPlayerLive) {
                mExoPlayerView.setRewindIncrementMs(-1)
                mExoPlayerView.setFastForwardIncrementMs(-1)
                mExoPlayerView.findViewById<View>(R.id.exo_progress).visibility = View.GONE
                mExoPlayerView.findViewById<View>(R.id.exo_position).visibility = View.GONE
                mExoPlayerView.findViewById<View>(R.id.exo_duration).visibility = View.GONE
            } else {
                // When the loop wraps to the start, onPositionDiscontinuity receives
                // DISCONTINUITY_REASON_AUTO_TRANSITION and pauses, so a non-live video stops at
                // its first frame rather than replaying.
                mExoPlayer!!.repeatMode = Player.REPEAT_MODE_ALL
            }

            if (!GBPiPVideoManager.isPiPAvailable()) {
                mPipButton.visibility = View.GONE
            }

        }

        // Stops other audio in the app from playing over the video.
        if (GBSoundPlayerManager.isPlayingSound()) {
            GBSoundPlayerManager.pause()
        }
    }

    private fun initPiPActionObserver() {
        // The observer is bound to context itself as LifecycleOwner, so the view's context must
        // implement it directly.
        if (GBPiPVideoManager.isPiPAvailable() && mPiPActionObserver == null) {
            mPiPActionObserver = Observer {
                when (it) {
                    GBPiPVideoManager.PiPAction.ENTER_VIDEO_PIP -> {
                        mIsInPictureInPictureMode = true

                        //Hide the exoplayer controller while in picture-in-picture
                        mExoPlayerView.hideController()
                    }
                    GBPiPVideoManager.PiPAction.EXIT_VIDEO_PIP -> {
                        mIsInPictureInPictureMode = false

                        //Display the exoplayer controller again when leaving picture-in-picture
                        mExoPlayerView.showController()
                    }
                    // These two actions expect mExoPlayer to be non-null when they arrive.
                    GBPiPVideoManager.PiPAction.PLAY_VIDEO_PIP -> mExoPlayer!!.playWhenReady = true
                    GBPiPVideoManager.PiPAction.PAUSE_VIDEO_PIP -> mExoPlayer!!.playWhenReady = false
                }
            }

            GBPiPVideoManager.getPiPActionLiveData().observe(context as LifecycleOwner, mPiPActionObserver!!)
        }
    }

    fun getExoPlayer(): SimpleExoPlayer? {
        return mExoPlayer
    }

    fun getPiPButton(): ImageButton {
        return mPipButton
    }

    /**
     * The position is read before release because the released player can no longer report it.
     * Nulling both fields makes later lifecycle calls no-ops and lets initializePlayer build fresh
     * instances.
     */
    private fun releaseExoPlayer() {
        if (mExoPlayer != null) {
            mCurrentPosition = mExoPlayer!!.currentPosition

            mExoPlayer!!.release()

            mExoPlayer = null
            mExoTrackSelector = null
        }
    }

    /**
     * Util.inferContentType looks at the URI's path, e.g. a path ending in .m3u8 gives C.TYPE_HLS,
     * .mpd gives DASH and .ism gives SmoothStreaming. Other paths give TYPE_OTHER and play as a
     * progressive file. Any other type throws out of initializePlayer.
     */
    private fun buildMediaSource(uri: Uri, mediaDataSourceFactory: DataSource.Factory): MediaSource {
        val type = Util.inferContentType(uri, null)

        return when (type) {
            C.TYPE_DASH -> DashMediaSource.Factory(DefaultDashChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory).createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(DefaultSsChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
            else -> throw IllegalStateException("Unsupported type: $type")
        }
    }

    /**
     * Left empty: loading changes need no handling here.
     */
    override fun onLoadingChanged(isLoading: Boolean) {

    }

    /**
     * This and the other callbacks that only log have no effect on playback.
     */
    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
        GBLog.i(TAG, "ExoPlayer - onTimelineChanged")
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
        GBLog.i(TAG, "ExoPlayer - onTracksChanged")
    }

    /**
     * The progress bar and the PiP video state follow the player's state here.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        GBLog.i(TAG, "ExoPlayer - onPlayerStateChanged with state $playbackState")
        when (playbackState) {
            Player.STATE_IDLE -> {
                // onPlayerError only sets mErrorState, and the player then drops to STATE_IDLE,
                // where the rebuild happens. Both flags are cleared first, so a new player that
                // fails before ready is not retried again.
                if (mErrorState && mIsStreamPlayable) {
                    mIsStreamPlayable = false
                    mErrorState = false

                    // This builds a new player over the URL and live flag stored by the previous
                    // call; the errored player is released first, and mCurrentPosition carries
                    // its saved position into the new one.
                    releaseExoPlayer()
                    initializePlayer(mPlayerUrl, mIsPlayerLive)
                }
            }
            // The spinner stays visible until STATE_READY, STATE_ENDED or an error hides it.
            Player.STATE_BUFFERING -> mProgressBarView.visibility = View.VISIBLE
            Player.STATE_READY -> {
                mProgressBarView.visibility = View.GONE
                // Marks that this stream has played once, which allows a later error to trigger a
                // rebuild.
                mIsStreamPlayable = true
                mErrorState = false

                // Reaching ready can bring the controller back, so it is hidden again while in
                // picture-in-picture.
                if (mIsInPictureInPictureMode) {
                    //Hide the exoplayer controller while in picture-in-picture
                    mExoPlayerView.hideController()
                }

                // The manager is told playing or paused from playWhenReady, which is the play
                // intent, not whether frames are moving.
                if (playWhenReady) {
                    GBPiPVideoManager.setVideoState(GBPiPVideoManager.VideoState.VIDEO_PLAYING)
                } else {
                    GBPiPVideoManager.setVideoState(GBPiPVideoManager.VideoState.VIDEO_PAUSE)
                }
            }
            Player.STATE_ENDED -> {
                if (!mIsInPictureInPictureMode) {
                    // Shows the controls at the end so the user can replay, except in
                    // picture-in-picture, where the controller stays hidden.
                    mExoPlayerView.showController()
                }
                mProgressBarView.visibility = View.GONE
            }
        }
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        GBLog.i(TAG, "ExoPlayer - onRepeatModeChanged")
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        GBLog.i(TAG, "ExoPlayer - onShuffleModeEnabledChanged")
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        GBLog.i(TAG, "ExoPlayer - onPlayerError with error ${error.message}")
        // The error only hides the spinner and sets the flag; recovery waits for the STATE_IDLE
        // callback.
        mProgressBarView.visibility = View.GONE
        mErrorState = true
    }

    override fun onPositionDiscontinuity(reason: Int) {
        GBLog.i(TAG, "ExoPlayer - onPositionDiscontinuity with reason = $reason")
        // With REPEAT_MODE_ALL set for non-live video, this fires when the video wraps to its
        // start, so playback pauses there with the controls shown.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION) {
            if (!mIsInPictureInPictureMode) {
                mExoPlayerView.showController()
            }
            mProgressBarView.visibility = View.GONE

            mExoPlayer?.playWhenReady = false
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        GBLog.i(TAG, "ExoPlayer - onPlaybackParametersChanged")
    }

    override fun onSeekProcessed() {
        GBLog.i(TAG, "ExoPlayer - onSeekProcessed")
    }
}
