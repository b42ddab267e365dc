/*
 * Adapts an ExoPlayer instance to the GBPlayer interface. prepare builds a media source for a URL
 * and starts loading with play-when-ready set; the transport methods store an internal state code
 * before driving the player, and the player's state callbacks compare against that code to fire
 * the prepared, seek-complete, completion and error listeners held by the base class. For live
 * sections the data source also reads IceCast stream metadata: it passes each latest entry to an
 * ItunesQueryTask, appends the task's result to the shared metadata list and broadcasts it.
 * prepare must run before the other transport calls have anything to act on.
 */
package com.obvizo.v2.core.common.music.player;

import android.content.Context;
import android.net.Uri;

import com.obvizo.v2.core.common.music.utils.IMetadataListener;
import com.obvizo.v2.core.common.music.utils.IceCastHttpDataSourceFactory;
import com.obvizo.v2.core.common.music.utils.ItunesQueryTask;
import com.obvizo.v2.core.common.music.utils.MetadataList;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoPlayerImpl extends GBPlayer implements com.google.android.exoplayer2.Player.EventListener {

    private final static String TAG = ExoPlayerImpl.class.getSimpleName();

    private SimpleExoPlayer mExoplayer;

    /**
     * Internal player state: 0 preparing, 1 seeking, 2 ready, 3 playing, 4 paused,
     * 5 stopped, 6 reset or released, 7 error.
     */
    private int mState;

    ExoPlayerImpl(Context context, String userAgent) {
        super(context.getApplicationContext(), userAgent);

        // Adaptive track selection lets multi-bitrate streams (DASH, HLS, SmoothStreaming) switch
        // quality.
        ExoTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);

        mExoplayer = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();

        // Registering this object routes ExoPlayer events to the overrides below.
        mExoplayer.addListener(this);
    }


    @Override
    void prepare(String url) {
        // Code 0 makes the next STATE_READY count as "prepared" in onPlayerStateChanged.
        mState = 0;

        Uri uri = Uri.parse(url);

        DataSource.Factory dataSourceFactory;
        // Live sections use the IceCast factory so stream metadata can be read while audio loads;
        // other sections use a plain default data source.
        if (mIsLivePlusSection) {
            IceCastHttpDataSourceFactory.Builder builder = new IceCastHttpDataSourceFactory.Builder(Utils.getUserAgent(mContext));
            builder.setIcyMetadataChangeListener(new IMetadataListener() {
                @Override
                public void onIceCastMetadata(MetadataList metadataList) {
                    GBLog.i(TAG, "Metadata");
                    // Each metadata change starts a lookup for the latest entry; the first entry
                    // it returns is appended to mData and broadcast, and failures from either step
                    // go out as error broadcasts.
                    ItunesQueryTask itunesQueryTask = new ItunesQueryTask(metadataList.getLatest());
                    itunesQueryTask.setMetadataListener(new IMetadataListener() {
                        @Override
                        public void onIceCastMetadata(MetadataList metadataList) {
                            mData.add(metadataList.getFirst());
                            sendMetadataBroadCast();
                        }

                        @Override
                        public void onError(final String error, final boolean failoverIsUsed) {
                            sendErrorBroadCast(error, failoverIsUsed);
                        }
                    });
                    itunesQueryTask.execute();
                }

                @Override
                public void onError(final String error, final boolean failoverIsUsed) {
                    sendErrorBroadCast(error, failoverIsUsed);
                }

            });
            // Seeds the factory with the newest entry already in mData.
            builder.setLastMetadataInstance(mData.getLatest());

            dataSourceFactory = builder.build();
        }else{
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            dataSourceFactory = new DefaultDataSourceFactory(mContext,
                    com.obvizo.v2.core.common.utils.Utils.getUserAgent(mContext), bandwidthMeter);
        }

        MediaSource mediaSource;
        try {
            // Any failure to build the source, including an unsupported content type, is reported
            // with the same error codes as onPlayerError, and the player is left untouched with
            // the state still at 0.
            mediaSource = buildMediaSource(uri, dataSourceFactory);
        } catch (Exception e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(1, 4);
            }
            return;
        }

        // Setting play-when-ready right after prepare starts playback as soon as the source is
        // ready, with no separate play call.
        mExoplayer.prepare(mediaSource);
        mExoplayer.setPlayWhenReady(true);
        GBLog.i(TAG, "Prepare");
    }

    @Override
    void play() {
        // Code 3 is the only state in which onPlayerStateChanged reports completion and isPlaying
        // returns true.
        mState = 3;
        mExoplayer.setPlayWhenReady(true);
    }

    @Override
    void pause() {
        mState = 4;
        mExoplayer.setPlayWhenReady(false);
    }

    @Override
    void stop() {
        mState = 5;
        mExoplayer.stop();
    }

    @Override
    void reset() {
        mState = 6;
        // Seeks to the start before stopping; release below also uses code 6.
        mExoplayer.seekTo(0);
        mExoplayer.stop();
    }

    @Override
    void release() {
        mState = 6;
        mExoplayer.release();
    }

    @Override
    long getDuration() {
        return mExoplayer.getDuration();
    }

    @Override
    void seekTo(int position) {
        // Code 1 makes the next STATE_READY count as seek completion.
        mState = 1;
        mExoplayer.seekTo(position);
    }

    @Override
    long getCurrentPosition() {
        return mExoplayer.getCurrentPosition();
    }

    @Override
    void setVolume(float mLeft, float mRight) {
        mExoplayer.setVolume(mLeft);
    }


    /*_______________________________________ ExoplayerListener _______________________________________*/

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        GBLog.i(TAG, "onPlaybackParametersChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        GBLog.i(TAG, "onPlayerStateChanged");

        // Completion fires only from code 3 with play-when-ready still true, so an end reached
        // after pause or stop is ignored. The state becomes 5 before the listener runs, so a
        // listener that starts playing again is not overwritten.
        if (playbackState == Player.STATE_ENDED && mState == 3 && playWhenReady) {

            if (mOnCompletionListener != null) {
                mState = 5;
                mOnCompletionListener.onCompletion();
            }
            return;
        }

        // Example: prepare sets 0, the first READY moves it to 2 and fires onPrepared; later READY
        // events while in 2 or 3 match no branch. With no listener registered the state stays 0.
        if (playbackState == Player.STATE_READY && mState == 0) {

            if (mOnPreparedListener != null) {
                mState = 2;
                mOnPreparedListener.onPrepared();
            }
            return;
        }

        // READY after seekTo moves 1 to 2; with no listener registered the state stays 1.
        if (playbackState == Player.STATE_READY && mState == 1) {
            if (mOnSeekCompleteListener != null) {
                mState = 2;
                mOnSeekCompleteListener.onSeekComplete();
            }
            return;
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        GBLog.i(TAG, "onRepeatModeChanged");
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        GBLog.i(TAG, "onShuffleModeEnabledChanged");

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        GBLog.i(TAG, "onLoadingChanged");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        GBLog.i(TAG, "onPlayerError");
        // Code 7 makes isPlaying false until another transport call sets a new code.
        mState = 7;

        if(mOnErrorListener!=null){
            mOnErrorListener.onError(1, 4);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        GBLog.i(TAG, "onTimelineChanged");
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        GBLog.i(TAG, "onPositionDiscontinuity");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        GBLog.i(TAG, "onTracksChanged");
    }

    @Override
    public boolean isPlaying() {
        // Reads only the internal code, so it is true from play() onward even while ExoPlayer is
        // still buffering.
        return mState == 3;
    }

    @Override
    public void onSeekProcessed() {
        GBLog.i(TAG, "onSeekProcessed");
    }

    private MediaSource buildMediaSource(Uri uri, DataSource.Factory mediaDataSourceFactory) {
        // The type is inferred from the URI alone; for example a path ending in .m3u8 selects HLS,
        // and an unrecognised URI falls to progressive playback.
        int type = Util.inferContentType(uri, null);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory)
                        .createMediaSource(uri);

            case C.TYPE_SS:
                return new SsMediaSource.Factory(
                        new DefaultSsChunkSource.Factory(mediaDataSourceFactory), mediaDataSourceFactory)
                        .createMediaSource(uri);

            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);

            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                        .createMediaSource(uri);

            default: {
                // Reached only for types outside the four cases above; prepare catches this and
                // reports an error.
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }
}
