/*
 * Hosts a media-browser service that owns one MediaSessionCompat and turns transport controls,
 * media-button intents, start commands and custom session actions into calls on a PlaybackManager.
 * PlaybackManager reports back through the Callback methods, and each one rebuilds the session's
 * playback state, metadata or queue from the manager and QueueManager; while playing or paused it
 * also refreshes the notification. Foreground handling relies on two flags: one set when
 * foreground is requested, and one set once the service has started itself on first playback. A
 * delayed handler stops the service 30 seconds after the latest start command if nothing is
 * playing then.
 */
package com.obvizo.v2.core.common.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.music.player.PlaybackManager;
import com.obvizo.v2.core.common.music.utils.QueueManager;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import java.lang.ref.WeakReference;
import java.util.List;

public class MusicService extends MediaBrowserServiceCompat implements PlaybackManager.Callback {

    public static final String TAG = MusicService.class.getSimpleName();

    private PlaybackManager mPlaybackManager;
    private MediaSessionCompat mMediaSession;
    private MusicNotificationManager mMusicNotificationManager;
    private QueueManager mQueueManager;

    /**
     * Lives as long as the service; each onStartCommand re-arms it, and onPlaybackStart drops any
     * pending stop message.
     */
    private DelayedStopHandler mDelayedStopHandler = new DelayedStopHandler(this);

    /**
     * Cleared only when leaving the foreground with removal, so a pause (withRemove false) keeps
     * it set and a later stop can still remove the notification.
     */
    private boolean mIsForegroundAsked;

    /**
     * Indicates whether the service was started.
     */
    private boolean mServiceStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        mIsForegroundAsked = false;

        // Check notification channels
        NotificationUtils.checkNotificationChannels("media_channel");


        // Create a new MediaSession
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(Intent.ACTION_MEDIA_BUTTON), IntentUtils.getPendingIntentFlags(0));

        // The broadcast PendingIntent for ACTION_MEDIA_BUTTON is handed to the session as its
        // media-button intent.
        mMediaSession = new MediaSessionCompat(this, TAG, null, pendingIntent);
        // These flags route media buttons and transport controls to MediaSessionCallback below.
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mMediaSession.setCallback(new MediaSessionCallback());
        // Publishing the token is what lets MediaBrowser clients connect and obtain a controller
        // for this session.
        setSessionToken(mMediaSession.getSessionToken());

        // A RemoteException is rethrown unchecked, so the service fails to create rather than run
        // without a notification manager.
        try {
            mMusicNotificationManager = new MusicNotificationManager(this);
        } catch (RemoteException e) {
            throw new IllegalStateException("Could not create a MusicNotificationManager", e);
        }

        mQueueManager = new QueueManager();
        // Order matters: the queue manager must exist before the PlaybackManager that shares it,
        // and both must exist before updatePlaybackState reads them.
        mPlaybackManager = new PlaybackManager(this, mQueueManager);
        mPlaybackManager.setCallback(this);

        // Publishes an initial state taken from the new manager, with no error message.
        updatePlaybackState(null);
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        // A null intent arrives when the system recreates the sticky service; in that case only
        // the stop timer is re-armed.
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra("CMD_NAME");
            // CMD_PAUSE pauses; CMD_STOP pauses, stops and removes the notification; any other
            // command under ACTION_CMD does nothing.
            if ("ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    mPlaybackManager.pause(true);
                } else if ("CMD_STOP".equals(command)) {
                    mPlaybackManager.pause(false);
                    mPlaybackManager.stop(false);
                    mMusicNotificationManager.stopNotification();
                }
            } else {
                // Try to handle the intent as a media button event wrapped by MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mMediaSession, startIntent);
            }
        }
        // Reset the delay handler to enqueue a message to stop the service if
        // nothing is playing.
        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // Earlier pending stops are dropped first, so only one check runs, 30000 ms after the
        // latest command; it stops the service only if nothing is playing at that moment.
        mDelayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
        // START_STICKY asks the system to recreate the service after it is killed, which delivers
        // a null intent.
        return START_STICKY;
    }

    /**
     * Records that foreground was requested so stopForegroundForMusicService has something to
     * undo.
     */
    public void startForegroundForMusicService(int notificationId, Notification notification) {
        mIsForegroundAsked = true;
        startForeground(notificationId, notification);
    }

    /**
     * Does nothing before the service has started itself or when foreground was never requested.
     * Example: a pause calls this with false and the flag stays set; a later stop calls it with
     * true, clearing the flag and removing the notification.
     */
    public void stopForegroundForMusicService(boolean withRemove) {
        if (!mServiceStarted)
            return;
        if (!mIsForegroundAsked)
            return;
        if (withRemove)
            mIsForegroundAsked = false;
        stopForeground(withRemove);
    }

    @Override
    public void onDestroy() {
        // The session is released first, then playback is stopped and the notification removed.
        mMediaSession.release();
        mPlaybackManager.stop(false);
        mMusicNotificationManager.stopNotification();
        super.onDestroy();
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String packageName, int uid, Bundle extras) {
        // Any caller gets the same root, labelled with the app name string and carrying no extras.
        return new MediaBrowserServiceCompat.BrowserRoot(getString(R.string.app_name), null);
    }

    /**
     * The result is detached and never sent, so no media items are ever listed.
     */
    @Override
    public void onLoadChildren(final String parentMediaId, final MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        //  Browsing not allowed
        result.detach();
    }

    @Override
    public void onPlaybackStart() {
        // The service needs to continue running even after the bound client (usually a
        // MediaController) disconnects, otherwise the music playback will stop.
        // Calling startService(Intent) will keep the service running until it is explicitly killed.

        mDelayedStopHandler.removeCallbacksAndMessages(null);
        // On API 26 and later startForegroundService is used, which Android requires to be
        // followed by a startForeground call shortly after.
        if (!mServiceStarted) {
            if (Utils.hasOreo_API26())
                startForegroundService(new Intent(getApplicationContext(), MusicService.class));
            else
                startService(new Intent(getApplicationContext(), MusicService.class));

            // Prevents repeated start calls and enables stopForegroundForMusicService; the delayed
            // stop handler clears it again.
            mServiceStarted = true;
        }
        updatePlaybackState(null);
    }

    @Override
    public void onPlaybackStatusChanged() {
        updatePlaybackState(null);
    }

    @Override
    public void onUpdateMetadata(MediaMetadataCompat metadata, boolean withDuration) {
        MediaMetadataCompat.Builder metadataBuilder;
        // The incoming metadata is copied when present, otherwise an empty builder is used, before
        // the ids and optional duration are added.
        if (metadata != null)
            metadataBuilder = new MediaMetadataCompat.Builder(metadata);
        else
            metadataBuilder = new MediaMetadataCompat.Builder();

        // Attach the section and playlist ids to the session metadata
        metadataBuilder.putString("__SECTION_ID__", mPlaybackManager.getSectionId());
        metadataBuilder.putString("__PLAYLIST_ID__", mPlaybackManager.getPlaylistId());

        if (withDuration) {
            long duration = mPlaybackManager.getDuration();
            // A duration of -1 is treated as unknown and not written, so any duration already in
            // the copied metadata stays.
            if (duration != -1)
                metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        }

        mMediaSession.setMetadata(metadataBuilder.build());

        // The notification is refreshed only when the session is currently playing or paused; in
        // any other state new metadata only updates the session.
        PlaybackStateCompat playbackState = mMediaSession.getController().getPlaybackState();
        if (playbackState != null && (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                || playbackState.getState() == PlaybackStateCompat.STATE_PAUSED)) {
            mMusicNotificationManager.startNotification(mPlaybackManager.getSectionId(),
                    mPlaybackManager.getPlaylistId());
        }
    }

    /**
     * Helper method for updating the playback state for media session
     *
     * @param error if not null, error message to present to the user.
     */
    private void updatePlaybackState(String error) {
        // Position stays unknown when no manager exists yet.
        long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (mPlaybackManager != null)
            position = mPlaybackManager.getCurrentStreamPosition();

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

        long availableActions = getAvailableActions();
        // -1 means no action set is known for the current section; the builder's actions are then
        // left unset.
        if (availableActions != -1)
            stateBuilder.setActions(availableActions);

        int state = mPlaybackManager.getState();

        // If there is an error message, send it to the playback state:
        if (error != null) {
            stateBuilder.setErrorMessage(error);
            // An error overrides whatever state the manager reports, so controllers see
            // STATE_ERROR with the message.
            state = PlaybackStateCompat.STATE_ERROR;
        }

        // Set the activeQueueItemId if there is a current queue item.
        MediaSessionCompat.QueueItem queueItem = mQueueManager.getCurrentMusic();
        // Without a current queue item no active queue item id is set.
        if (queueItem != null)
            stateBuilder.setActiveQueueItemId(queueItem.getQueueId());

        // Speed 1.0 together with the elapsed-realtime timestamp lets controllers extrapolate the
        // position while playing.
        stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
        mMediaSession.setPlaybackState(stateBuilder.build());

        // While playing or paused the notification is started again with the current ids, and the
        // session is activated once so media buttons reach it.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
            mMusicNotificationManager.startNotification(mPlaybackManager.getSectionId(),
                    mPlaybackManager.getPlaylistId());

            if (!mMediaSession.isActive())
                mMediaSession.setActive(true);
        }

        // Take the service out of the foreground.
        if (state == PlaybackStateCompat.STATE_PAUSED)
            stopForegroundForMusicService(false);

        // Take the service out of the foreground and remove the notification when stopped
        if (state == PlaybackStateCompat.STATE_STOPPED)
            stopForegroundForMusicService(true);
    }

    /**
     * Helper method for get available action on media session
     */
    private long getAvailableActions() {
        // -1 is the "no actions" result, returned for the section id "-1" and for any module type
        // other than SOUND and LIVE.
        long available = -1;

        String sectionId = mPlaybackManager.getSectionId();

        if (sectionId != null && sectionId.equals("-1")) {
            return available;
        }

        // The section's module type chooses one of two fixed action masks.
        ModuleType type = Settings.getGbsettingsSectionsType(String.valueOf(sectionId));

        if (type == ModuleType.SOUND)
            available = 1332L;
        else if (type == ModuleType.LIVE)
            available = 8196L;

        // Pause is added only to a known mask and only while playing, so -1 is never combined with
        // other bits.
        if (available != -1 && mPlaybackManager.isPlaying()) {
            available |= PlaybackStateCompat.ACTION_PAUSE;
        }

        return available;
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    @Override
    public void onCompletion() {
        // A looping playlist restarts from its first sound unless playback came from a bookmark;
        // otherwise only the notification is removed.
        if (mPlaybackManager.isPlaylistLoop() && !mPlaybackManager.isFromBookmark()) {
            GBLog.d(TAG, "Playlist has finished and will start again from the first sound");
            mPlaybackManager.skipToFirstSound();
        } else {
            GBLog.d(TAG, "Playlist has finished and shouldn't start again from the first sound");
            mMusicNotificationManager.stopNotification();
        }
    }

    @Override
    public void onQueueUpdated() {
        // Mirrors the manager's whole queue into the session so controllers can display it.
        mMediaSession.setQueue(mQueueManager.getPlayingQueue());
    }

    /**
     * A simple handler that stops the service if playback is not active (playing)
     */
    private static class DelayedStopHandler extends Handler {
        /**
         * A weak reference keeps queued stop messages from holding the service in memory after it
         * is destroyed.
         */
        private final WeakReference<MusicService> mWeakReference;

        private DelayedStopHandler(MusicService service) {
            mWeakReference = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // A null service means it has already been collected, so there is nothing to stop.
            MusicService service = mWeakReference.get();
            if (service != null) {
                if (service.mPlaybackManager == null)
                    return;
                if (!service.mPlaybackManager.isPlaying()) {
                    service.stopSelf();
                    // Clearing the flag lets the next onPlaybackStart start the service again.
                    service.mServiceStarted = false;
                }
            }
        }
    }


    /*_______________________________________ Actions _______________________________________*/

    /**
     * Handle a request to play the given media.
     */
    private void handlePlayRequest(String mediaId, Bundle extras) {
        mPlaybackManager.play(mediaId, extras);
    }

    /**
     * Handle a request to pause playback
     */
    private void handlePauseRequest() {
        mPlaybackManager.pause(true);
    }

    /**
     * Handle a request to stop music
     */
    private void handleStopRequest() {
        // Pauses, marks the notification manager as not started, then stops; handleResetRequest
        // follows the same pattern but resets instead of pausing and passes false to stop.
        mPlaybackManager.pause(false);
        mMusicNotificationManager.setStarted(false);
        mPlaybackManager.stop(true);
    }

    private void handleSkipToPreviousRequest() {
        mPlaybackManager.skipToPrevious();
    }

    private void handleSkipToNextRequest() {
        mPlaybackManager.skipToNext();
    }

    private void handleSeekTo(int seekPosition) {
        mPlaybackManager.seekTo(seekPosition);
    }


    /**
     * Handle a request to reset the player.
     */
    public void handleResetRequest() {
        // Public and also reached from the ACTION_RESET custom action and from onPause for some
        // live streams.
        mPlaybackManager.reset();
        mMusicNotificationManager.setStarted(false);
        mPlaybackManager.stop(false);
    }


    /**
     * Implementation of Mediasession Callback.
     */
    private final class MediaSessionCallback extends MediaSessionCompat.Callback {

        @Override
        public void onCustomAction(String action, Bundle extras) {

            // Action names not listed here are ignored.
            switch (action) {
                case "ACTION_SEND_PLAYLIST":
                    mPlaybackManager.setPlaylist(extras);
                    // The playlist is loaded first, then the media id carried in the same bundle
                    // is played.
                    mPlaybackManager.play(extras.getString("BUNDLE_MEDIA_ID"), extras);
                    break;
                case "ACTION_REQUEST_METADATA":
                    String sectionId = extras.getString("section_id");
                    mPlaybackManager.broadcastLastestMetadata(sectionId);
                    break;
                case "ACTION_UPDATE_LIVE_METADATA":
                    mPlaybackManager.updateLiveMetadata(extras);
                    break;
                case "ACTION_RESET":
                    handleResetRequest();
                    break;
            }
        }

        @Override
        public void onPlay() {

            // With no current media id, play does nothing; otherwise the stored extras are reused
            // so the same item resumes.
            String mediaId = mPlaybackManager.getCurrentMediaId();
            if (mediaId != null)
                handlePlayRequest(mediaId, mPlaybackManager.getExtras());
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            handlePlayRequest(mediaId, extras);
        }

        @Override
        public void onPause() {

            // A live stream whose section setting asks for no buffering when stopped is fully
            // reset; every other case just pauses.
            if (mPlaybackManager.isLiveStream()) {
                if (Settings.getGbsettingsSectionsLivenobufferwhenstopped(mPlaybackManager.getSectionId())) {
                    handleResetRequest();
                } else {
                    handlePauseRequest();
                }
            } else {
                handlePauseRequest();
            }
        }

        @Override
        public void onStop() {
            handleStopRequest();
        }

        @Override
        public void onSkipToPrevious() {
            handleSkipToPreviousRequest();
        }

        @Override
        public void onSkipToNext() {
            handleSkipToNextRequest();
        }

        @Override
        public void onSeekTo(long position) {
            // The long position in milliseconds is narrowed to int before seeking.
            handleSeekTo((int) position);
        }
    }
}
