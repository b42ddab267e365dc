package com.obvizo.v2.core.common.music.player;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.common.music.MusicService;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.common.music.PlayerState;
import com.obvizo.v2.core.common.music.utils.QueueManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBLivePlus;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the playlist that the app sends to the music service: one sound at a time on an
 * ExoPlayerImpl, by media id. A sound's stream is the one of its content item, from the items the
 * app has loaded. It reports the playback to the service through its Callback.
 */
public class PlaybackManager {

    public interface Callback {
        void onPlaybackStart();

        void onPlaybackStatusChanged();

        void onUpdateMetadata(MediaMetadataCompat metadata, boolean withDuration);

        void onError(String error);

        /**
         * The last sound of the playlist has ended.
         */
        void onCompletion();

        void onQueueUpdated();
    }

    private final MusicService mService;
    private final QueueManager mQueueManager;
    private Callback mCallback;
    private GBPlayer mPlayer;
    private int mState = PlaybackStateCompat.STATE_NONE;
    private String mCurrentMediaId;
    private String mSectionId;
    private String mPlaylistId;
    private Bundle mExtras;
    private boolean mIsFromBookmark;
    private boolean mIsPlaylistLoop;

    public PlaybackManager(MusicService service, QueueManager queueManager) {
        mService = service;
        mQueueManager = queueManager;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Takes the playlist of the bundle: its sound ids, section, playlist id and options.
     */
    public void setPlaylist(Bundle extras) {
        ArrayList<String> ids = extras.getStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS");
        mQueueManager.setQueue(ids != null ? ids : new ArrayList<String>());
        mSectionId = extras.getString("BUNDLE_SECTION_ID");
        mPlaylistId = extras.getString("BUNDLE_PLAYLIST_ID");
        mIsFromBookmark = extras.getBoolean("BUNDLE_IS_BOOKMARK");
        mIsPlaylistLoop = extras.getBoolean("BUNDLE_IS_PLAYLIST_LOOP");
        mExtras = extras;
        mCallback.onQueueUpdated();
    }

    /**
     * Plays a sound of the playlist, of the bundle's section and playlist id when it has a bundle;
     * the paused sound resumes where it was.
     */
    public void play(String mediaId, Bundle extras) {
        if (mediaId == null) {
            return;
        }
        if (extras != null) {
            mExtras = extras;
            mSectionId = extras.getString("BUNDLE_SECTION_ID");
            mPlaylistId = extras.getString("BUNDLE_PLAYLIST_ID");
        }
        if (mPlayer != null && mediaId.equals(mCurrentMediaId) && mState == PlaybackStateCompat.STATE_PAUSED) {
            mPlayer.play();
            setState(PlaybackStateCompat.STATE_PLAYING);
            return;
        }
        releasePlayer();
        mCurrentMediaId = mediaId;
        mQueueManager.setCurrentMediaId(mediaId);
        String streamUrl = getStreamUrl(mediaId);
        if (!Utils.isStringValid(streamUrl)) {
            setState(PlaybackStateCompat.STATE_ERROR);
            mCallback.onError("No stream for " + mediaId);
            return;
        }
        mPlayer = new ExoPlayerImpl(mService, Utils.getUserAgent(mService));
        mPlayer.mSectionId = mSectionId;
        mPlayer.mIsLivePlusSection = Settings.getGbsettingsSectionsService(mSectionId) == SettingsConstants.Service.LIVEPLUS;
        mPlayer.mOnPreparedListener = new GBPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mPlayer.play();
                setState(PlaybackStateCompat.STATE_PLAYING);
                mCallback.onUpdateMetadata(buildMetadata(), true);
            }
        };
        mPlayer.mOnCompletionListener = new GBPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                onSoundCompletion();
            }
        };
        mPlayer.mOnSeekCompleteListener = new GBPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                mCallback.onPlaybackStatusChanged();
            }
        };
        mPlayer.mOnErrorListener = new GBPlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                setState(PlaybackStateCompat.STATE_ERROR);
                mCallback.onError("Playback error " + what + "/" + extra);
            }
        };
        mPlayer.prepare(DataManager.getAbsoluteUrl(streamUrl));
        mState = PlaybackStateCompat.STATE_BUFFERING;
        mCallback.onPlaybackStart();
        mCallback.onUpdateMetadata(buildMetadata(), false);
    }

    /**
     * A sound's media id is the id of its content item; its stream is the item's, among the items
     * the app has loaded. A live stream's media id is its section's: its stream is the one of the
     * live item that its playlist id names.
     */
    private String getStreamUrl(String mediaId) {
        GBItem item = DataManager.instance().getItemByIdInCache(isLiveStream() ? mPlaylistId : mediaId);
        if (item instanceof GBLivePlus) {
            return ((GBLivePlus) item).getStreamUrl();
        }
        if (item instanceof GBSound) {
            return ((GBSound) item).getStreamUrl();
        } else if (item instanceof GBSoundCloud) {
            return ((GBSoundCloud) item).getStreamUrl();
        }
        return null;
    }

    /**
     * A sound ended: with autoplay the next one plays; after the last, the service decides.
     */
    private void onSoundCompletion() {
        int next = mQueueManager.getCurrentIndex() + 1;
        if (Settings.getGbsettingsSectionDetailautoplay(mSectionId) && mQueueManager.getMediaIdAt(next) != null) {
            play(mQueueManager.getMediaIdAt(next), mExtras);
        } else {
            setState(PlaybackStateCompat.STATE_STOPPED);
            mCallback.onCompletion();
        }
    }

    private MediaMetadataCompat buildMetadata() {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mCurrentMediaId)
                .putString("__UNFORMATTED_ID__", mCurrentMediaId);
        PlayerSound sound = findPlayerSound(mCurrentMediaId);
        if (sound != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, sound.getTitle());
            builder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, sound.getTitle());
            builder.putString("__LARGE_THUMBNAIL__", DataManager.getAbsoluteUrl(sound.getThumbnail()));
        }
        return builder.build();
    }

    /**
     * @return the sound of the app's playlist with this id, for its title and cover
     */
    private PlayerSound findPlayerSound(String mediaId) {
        PlayerState state = GBSoundPlayerManager.INSTANCE.getPlayerStateLiveData().getValue();
        List<PlayerSound> playlist = state != null ? state.getCurrentPlaylist().getValue() : null;
        if (playlist != null) {
            for (PlayerSound sound : playlist) {
                if (sound.getId().equals(mediaId)) {
                    return sound;
                }
            }
        }
        return null;
    }

    private void setState(int state) {
        mState = state;
        mCallback.onPlaybackStatusChanged();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * @param notify false to leave the service's state as it is
     */
    public void pause(boolean notify) {
        if (mPlayer != null && mState == PlaybackStateCompat.STATE_PLAYING) {
            mPlayer.pause();
            mState = PlaybackStateCompat.STATE_PAUSED;
            if (notify) {
                mCallback.onPlaybackStatusChanged();
            }
        }
    }

    public void stop(boolean notify) {
        releasePlayer();
        mState = PlaybackStateCompat.STATE_STOPPED;
        if (notify) {
            mCallback.onPlaybackStatusChanged();
        }
    }

    /**
     * Forgets the sound playing: the next play starts it again from its start.
     */
    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
        releasePlayer();
        mCurrentMediaId = null;
        mState = PlaybackStateCompat.STATE_NONE;
    }

    public void skipToPrevious() {
        String previous = mQueueManager.getMediaIdAt(mQueueManager.getCurrentIndex() - 1);
        if (previous != null) {
            play(previous, mExtras);
        }
    }

    public void skipToNext() {
        String next = mQueueManager.getMediaIdAt(mQueueManager.getCurrentIndex() + 1);
        if (next != null) {
            play(next, mExtras);
        }
    }

    public void skipToFirstSound() {
        String first = mQueueManager.getMediaIdAt(0);
        if (first != null) {
            play(first, mExtras);
        }
    }

    public void seekTo(int position) {
        if (mPlayer != null) {
            mPlayer.seekTo(position);
        }
    }

    /**
     * Sends again the titles of the live stream playing, for a screen of its section that opens.
     */
    public void broadcastLastestMetadata(String sectionId) {
        if (mPlayer != null && sectionId != null && sectionId.equals(mSectionId)) {
            mPlayer.sendMetadataBroadCast();
        }
    }

    /**
     * Shows the title of the live stream that the bundle gives ("title").
     */
    public void updateLiveMetadata(Bundle extras) {
        MediaMetadataCompat metadata = new MediaMetadataCompat.Builder(buildMetadata())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, extras.getString("title"))
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, extras.getString("title"))
                .build();
        mCallback.onUpdateMetadata(metadata, false);
    }

    public String getCurrentMediaId() {
        return mCurrentMediaId;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getPlaylistId() {
        return mPlaylistId;
    }

    /**
     * @return the length of the sound in milliseconds, or -1 when unknown
     */
    public long getDuration() {
        long duration = mPlayer != null ? mPlayer.getDuration() : -1;
        return duration > 0 ? duration : -1;
    }

    public long getCurrentStreamPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
    }

    /**
     * @return the state, one of PlaybackStateCompat's STATE_ values
     */
    public int getState() {
        return mState;
    }

    public boolean isPlaying() {
        return mState == PlaybackStateCompat.STATE_PLAYING;
    }

    public boolean isLiveStream() {
        return Settings.getGbsettingsSectionsType(String.valueOf(mSectionId)) == SettingsConstants.ModuleType.LIVE;
    }

    public boolean isPlaylistLoop() {
        return mIsPlaylistLoop;
    }

    public boolean isFromBookmark() {
        return mIsFromBookmark;
    }
}
