package com.obvizo.v2.core.common.music.player;

import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.music.utils.MetadataBroadcastReceiver;
import com.obvizo.v2.core.common.music.utils.MetadataList;

/**
 * Base of the player engines of the music service. The PlaybackManager drives it and listens to
 * it; a Live+ stream also reports its titles, which the player broadcasts to the app.
 */
public abstract class GBPlayer {

    interface OnErrorListener {
        void onError(int what, int extra);
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    protected final Context mContext;
    protected final String mUserAgent;
    protected boolean mIsLivePlusSection = false;
    protected String mSectionId;
    protected MetadataList mData = new MetadataList();

    protected OnErrorListener mOnErrorListener;
    protected OnCompletionListener mOnCompletionListener;
    protected OnPreparedListener mOnPreparedListener;
    protected OnSeekCompleteListener mOnSeekCompleteListener;

    GBPlayer(Context context, String userAgent) {
        mContext = context;
        mUserAgent = userAgent;
    }

    /**
     * Broadcasts the titles of the stream to the app's receivers of the section.
     */
    protected void sendMetadataBroadCast() {
        Intent intent = new Intent(MetadataBroadcastReceiver.METADATA_ACTION);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(MetadataBroadcastReceiver.EXTRA_SECTION_ID, mSectionId);
        intent.putExtra(MetadataBroadcastReceiver.EXTRA_METADATA, mData);
        mContext.sendBroadcast(intent);
    }

    protected void sendErrorBroadCast(String error, boolean failoverIsUsed) {
        Intent intent = new Intent(MetadataBroadcastReceiver.ERROR_ACTION);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(MetadataBroadcastReceiver.EXTRA_SECTION_ID, mSectionId);
        intent.putExtra(MetadataBroadcastReceiver.EXTRA_ERROR, error);
        intent.putExtra(MetadataBroadcastReceiver.EXTRA_FAILOVER_IS_USED, failoverIsUsed);
        mContext.sendBroadcast(intent);
    }

    /**
     * Loads the stream of the URL and plays it once ready.
     */
    abstract void prepare(String url);

    abstract void play();

    abstract void pause();

    abstract void stop();

    abstract void reset();

    abstract void release();

    /**
     * @return the length in milliseconds, or a negative value when unknown (a live stream)
     */
    abstract long getDuration();

    abstract void seekTo(int position);

    abstract long getCurrentPosition();

    abstract void setVolume(float left, float right);

    public abstract boolean isPlaying();
}
