/*
 * Plays one YouTube video in a full activity. The companion builds an intent that carries the
 * video id and URL as extras, and onCreate reads them back and initializes the player view with a
 * key taken from string resources. On success the video is cued, or the activity finishes if the
 * id is empty. On failure a response carrying the reason, id and URL is posted to the shared
 * companion LiveData and then cleared, and the activity finishes.
 */
package com.obvizo.v2.core.common.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.GBLog
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

/**
 * Activity responsible of playing a YouTube video
 */
class YoutubePlayerActivity : YouTubeBaseActivity() {

    val TAG = YoutubePlayerActivity::class.java.simpleName

    private var videoId: String? = null
    private var videoUrl: String? = null

    companion object {
        /**
         * Shared by every instance. The failure handler sets the response and then null right
         * away, so only observers active at that moment receive the response; an observer that
         * becomes active later sees only null.
         */
        val errorReasonLiveData = MutableLiveData<YoutubeInitializationResponse?>()

        fun startActivity(context: Context, videoId: String, videoUrl: String) {
            context.startActivity(getIntent(context, videoId, videoUrl))
        }

        fun getIntent(context: Context, videoId: String, videoUrl: String): Intent {
            val intent = Intent(context, YoutubePlayerActivity::class.java)
            // These extra keys must match the ones read in onCreate, or the activity finishes for
            // lack of a video id.
            intent.putExtra("EXTRA_YOUTUBE_VIDEO_ID", videoId)
            intent.putExtra("EXTRA_YOUTUBE_VIDEO_URL", videoUrl)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_player_activity)

        intent.extras?.let {
            // Without extras both fields stay null, and a missing key yields an empty string; the
            // success callback treats both cases the same.
            this.videoId = it.getString("EXTRA_YOUTUBE_VIDEO_ID", "")
            this.videoUrl = it.getString("EXTRA_YOUTUBE_VIDEO_URL", "")
        }

        val youTubePlayerView = findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        youTubePlayerView.initialize(getString(R.string.maps_api_key), object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, youTubePlayer: YouTubePlayer?, wasRestored: Boolean) {
                if (videoId.isNullOrEmpty()) {
                    GBLog.e(TAG, "Failed to init the youtube player : video id is empty")
                    finish()
                } else {
                    // Cueing loads the video without starting playback, so the user has to press
                    // play.
                    youTubePlayer?.cueVideo(videoId)
                }
            }

            override fun onInitializationFailure(provider: YouTubePlayer.Provider?, reason: YouTubeInitializationResult?) {
                YoutubeInitializationResponse(reason, videoId, videoUrl).run {
                    errorReasonLiveData.value = this
                    // Resetting to null keeps a stale failure from being delivered again to
                    // observers attached later.
                    errorReasonLiveData.value = null
                }

                GBLog.e(TAG, "Failed to init the youtube player")
                finish()
            }

        })
    }

    /**
     * The video id is private, so callers can read only the reason and the URL, though equals and
     * toString still include the id.
     */
    data class YoutubeInitializationResponse(val errorReason: YouTubeInitializationResult?, private val videoId: String?, val videoUrl: String?)

}
