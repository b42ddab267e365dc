package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Stand-in for the YouTube Android Player API (not served by any package registry): the activity
 * that hosts a YouTubePlayerView.
 */
public class YouTubeBaseActivity extends Activity {
}
