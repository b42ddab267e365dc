package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube Android Player API: the player that a YouTubePlayerView hands over
 * once it is initialized.
 */
public interface YouTubePlayer {

    /**
     * Loads the video without playing it; playback waits for the user.
     */
    void cueVideo(String videoId);

    /**
     * What initializes a player (the YouTubePlayerView).
     */
    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
