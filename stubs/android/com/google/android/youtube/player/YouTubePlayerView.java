package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API: the view that plays a video through the YouTube
 * app of the device. Initialization succeeds only when that app is installed; the player then
 * keeps the video that it was asked to cue.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    private String mCuedVideoId;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Answers the listener on the main thread, as the service connection does.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isYoutubeAppInstalled()) {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                        @Override
                        public void cueVideo(String videoId) {
                            mCuedVideoId = videoId;
                        }
                    }, false);
                } else {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.SERVICE_MISSING);
                }
            }
        });
    }

    private boolean isYoutubeAppInstalled() {
        try {
            getContext().getPackageManager().getPackageInfo(YOUTUBE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @return the video the player shows, or null before one is cued
     */
    public String getCuedVideoId() {
        return mCuedVideoId;
    }
}
