/*
 * Shows and maintains the foreground media notification for MusicService and turns its button taps
 * back into playback commands. A MediaControllerCompat built from the service's session token
 * supplies metadata and playback state. createNotification turns these into a MediaStyle
 * notification with previous, play/pause/stop and next actions, each a broadcast limited to this
 * package. startNotification posts it as the foreground notification with id 103 and registers
 * this receiver and the controller callback, and stopNotification undoes both. Later metadata
 * changes rebuild and re-post it through the callback, while onReceive maps the five broadcast
 * actions onto transport controls.
 */
package com.obvizo.v2.core.common.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.music.utils.AlbumArtCache;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class MusicNotificationManager extends BroadcastReceiver {
	private MusicService mMusicService;

	/**
	 * Replaced only when the service hands out a different token; see updateSessionToken.
	 */
	private MediaSessionCompat.Token mSessionToken;
	private MediaControllerCompat mController;
	private MediaControllerCompat.TransportControls mTransportControls;

	/**
	 * Latest state and metadata, read from the controller in startNotification and updated by the
	 * callback afterwards; createNotification needs both non-null.
	 */
	private PlaybackStateCompat mPlaybackState;
	private MediaMetadataCompat mMetadata;

	private NotificationManagerCompat mNotificationManager;

	/**
	 * All five share request code 100 but differ in action, so the system keeps them as separate
	 * PendingIntents.
	 */
	private final PendingIntent mPauseIntent;
	private final PendingIntent mPlayIntent;
	private final PendingIntent mStopIntent;
	private final PendingIntent mPreviousIntent;
	private final PendingIntent mNextIntent;

	private final int mNotificationColor;

	/**
	 * Set by a successful startNotification, cleared by stopNotification, or forced by setStarted;
	 * gates callback registration and the timing details of the notification.
	 */
	private boolean mNotificationDisplayed;
	private boolean mIsLiveStream;

	/**
	 * Both are taken from the current metadata in createNotification; onReceive reads mSectionId
	 * for the stop behaviour and startNotification compares mPlaylistId.
	 */
	private String mSectionId;
	private String mPlaylistId;


	public MusicNotificationManager(MusicService musicService) throws RemoteException {
		mMusicService = musicService;
		// The controller comes first, since later methods read mController and mTransportControls.
		updateSessionToken();
		
		mNotificationColor = Color.DKGRAY;

		mNotificationManager = NotificationManagerCompat.from(musicService);

		String pkg = mMusicService.getPackageName();
		int pendingFlags = IntentUtils.getPendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT);
		mPauseIntent = PendingIntent.getBroadcast(mMusicService, 100,
				new Intent("com.obvizo.exampleapp.pause").setPackage(pkg), pendingFlags);
		mPlayIntent = PendingIntent.getBroadcast(mMusicService, 100,
				new Intent("com.obvizo.exampleapp.play").setPackage(pkg), pendingFlags);
		mStopIntent = PendingIntent.getBroadcast(mMusicService, 100,
				new Intent("com.obvizo.exampleapp.stop").setPackage(pkg), pendingFlags);
		mPreviousIntent = PendingIntent.getBroadcast(mMusicService, 100,
				new Intent("com.obvizo.exampleapp.prev").setPackage(pkg), pendingFlags);
		mNextIntent = PendingIntent.getBroadcast(mMusicService, 100,
				new Intent("com.obvizo.exampleapp.next").setPackage(pkg), pendingFlags);

		// Clears any notification this app left posted, so the manager starts with none showing.
		mNotificationManager.cancelAll();

	}

	public void startNotification(final String sectionId, final String playlistId) {

		// Sections configured without a notification player return before touching the controller
		// or registering anything.
		if (Settings.getGbsettingsSectionsDisablenotificationplayer(sectionId)) {
			return;
		}

		mMetadata = mController.getMetadata();
		mPlaybackState = mController.getPlaybackState();

		// Also overwrites mPlaylistId from the current metadata, so the check below compares the
		// argument with the current track's playlist.
		Notification notification = createNotification();

		if (!mNotificationDisplayed || !playlistId.equals(mPlaylistId)) {
			if (notification != null) {
				// A receiver still registered (playlist change, or setStarted(false) after a stop) is removed first
				try {
					mMusicService.unregisterReceiver(this);
				} catch (IllegalArgumentException ignored) {
				}
				// The callback is registered here, and in updateSessionToken while displayed, so
				// metadata changes re-post the notification only after a start.
				mController.registerCallback(mCb);
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.obvizo.exampleapp.next");
				// Both stop and pause are listened for, since addPlayPauseAction picks one of them
				// according to the stream type of the current item.
				filter.addAction("com.obvizo.exampleapp.stop");
				filter.addAction("com.obvizo.exampleapp.pause");
				filter.addAction("com.obvizo.exampleapp.play");
				filter.addAction("com.obvizo.exampleapp.prev");
				// Not exported; the notification's PendingIntents still reach it because they are
				// sent with this app's identity.
				ContextCompat.registerReceiver(mMusicService, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
			}
		}

		if (notification != null) {
			mNotificationDisplayed = true;
			// Id 103 is shared with stopNotification and onMetadataChanged, so all three act on
			// the same notification.
			mMusicService.startForegroundForMusicService(103, notification);
		}
	}

	/**
	 * IMPORTANCE_LOW posts without sound, and creating a channel whose id already exists does not
	 * add a second one, so this can run on every build.
	 */
	private String createNotificationChannel(String channelId, String channelName){
		NotificationChannel chan = new NotificationChannel(channelId,
				channelName, NotificationManager.IMPORTANCE_LOW);
		chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		NotificationManager service = (NotificationManager) GBApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		service.createNotificationChannel(chan);
		return channelId;
	}


	public void stopNotification() {
		// Does nothing unless a notification is marked displayed. Unregistering throws
		// IllegalArgumentException when the receiver is not registered, which is ignored; the
		// cancel runs first, so the notification is removed either way.
		if (mNotificationDisplayed) {
			mNotificationDisplayed = false;
			mController.unregisterCallback(mCb);
			mMusicService.stopForegroundForMusicService(true);
			try {
				mNotificationManager.cancel(103);
				mMusicService.unregisterReceiver(this);
			} catch (IllegalArgumentException ex) {
			}
		}
	}

    /**
     * Sets whether the notification is considered as displayed.
     */
    public void setStarted(boolean started) {
        mNotificationDisplayed = started;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Intents without an action are ignored, and unknown actions fall through the switch.
		if(action == null) {
			return;
		}
		switch (action) {
			case "com.obvizo.exampleapp.next":
				mTransportControls.skipToNext();
				break;

			case "com.obvizo.exampleapp.play":
				// Restarts the current item by its media id, so mMetadata must have been set by a
				// previous start or callback.
				mTransportControls.playFromMediaId(mMetadata.getDescription().getMediaId(), null);
				break;

			case "com.obvizo.exampleapp.prev":
				mTransportControls.skipToPrevious();
				break;

			case "com.obvizo.exampleapp.stop":
				// Sections flagged to drop their buffer when stopped get the custom ACTION_RESET
				// instead of a plain stop; mSectionId is the one from the last built notification.
				if (Settings.getGbsettingsSectionsLivenobufferwhenstopped(mSectionId)) {
					mTransportControls.sendCustomAction("ACTION_RESET", null);
				} else {
					mTransportControls.stop();
				}
				break;

			case "com.obvizo.exampleapp.pause":
				mTransportControls.pause();
				break;
		}
	}

	private void updateSessionToken() throws RemoteException {
		MediaSessionCompat.Token freshToken = mMusicService.getSessionToken();
		// Acts only when the token changed, from null to non-null or to a different value.
		// Example: the same token as before leaves the controller and its callback untouched.
		if ((mSessionToken == null && freshToken != null) || (mSessionToken != null && !mSessionToken.equals(freshToken))) {
			if (mController != null) {
				mController.unregisterCallback(mCb);
			}
			mSessionToken = freshToken;
			if (mSessionToken != null) {
				mController = new MediaControllerCompat(mMusicService, mSessionToken);
				mTransportControls = mController.getTransportControls();
				// Re-registers only while a notification is up, matching what startNotification
				// would have done.
				if (mNotificationDisplayed) {
					mController.registerCallback(mCb);
				}
			}
		}
	}


	private PendingIntent createContentIntent(MediaDescriptionCompat description) {
		Intent openUI = new Intent(mMusicService, SplashscreenActivity.class);
		// SINGLE_TOP lets a SplashscreenActivity already on top receive the intent instead of a
		// new copy.
		openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		openUI.setData(Uri.parse(createInternalLink(description)));
		return PendingIntent.getActivity(mMusicService, 100, openUI, IntentUtils
				.getPendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT));
	}

	private String createInternalLink(MediaDescriptionCompat description){
		// The media id serves as the section id. Example: media id 12 and unformatted id 345 give
		// the custom scheme followed by #!section=12&item=345. If either is empty the result is an
		// empty string, so the intent carries an empty Uri.
		String sectionId = description.getMediaId();
		String itemId = mMetadata.getString("__UNFORMATTED_ID__");
		String intentURL = "";
		if(!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(itemId)){
			intentURL = String.format(CommonConstants.DEEP_LINKING_CUSTOM_SCHEME + "#!section=%s&item=%s", sectionId, itemId);
		}
		return intentURL;
	}

	private Notification createNotification() {
		// Without both, no notification is built and callers skip posting it.
		if (mMetadata == null || mPlaybackState == null) {
			return null;
		}

		mSectionId = mMetadata.getString("__SECTION_ID__");
		mPlaylistId = mMetadata.getString("__PLAYLIST_ID__");
		// String.valueOf turns a missing section id into the text null before the lookup.
		mIsLiveStream = Settings.getGbsettingsSectionsType(String.valueOf(mSectionId)) == SettingsConstants.ModuleType.LIVE;

		String channelId = "media_channel";
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android O; older versions ignore the channel id given to
			// the builder.
			createNotificationChannel(channelId, "gb_media_channel");
		}


		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mMusicService, channelId);

		MediaDescriptionCompat description = mMetadata.getDescription();

		String fetchArtUrl = mMetadata.getString("__LARGE_THUMBNAIL__");
		Bitmap art;
		// With a thumbnail URL the AlbumArtCache image is used, falling back to the generic cover;
		// without a URL the app icon is shown.
		if (fetchArtUrl != null && !fetchArtUrl.isEmpty()) {
			art = AlbumArtCache.getInstance().getBigImage(fetchArtUrl);
			if (art == null) {
				art = BitmapFactory.decodeResource(mMusicService.getResources(), com.obvizo.v2.R.drawable.cover_medialist);
			}
		} else {
			art = BitmapFactory.decodeResource(mMusicService.getResources(), R.drawable.icon);
		}

		// Add the (optional) notification actions
		int nbActionDisplayedInCompatView = 0;

		if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
			notificationBuilder.addAction(R.drawable.ic_notification_prev,
					mMusicService.getString(R.string.label_previous), mPreviousIntent);
			// This counter ends as 0 or 1, which is exactly the index play/pause gets below.
			nbActionDisplayedInCompatView++;
		}

		addPlayPauseAction(notificationBuilder);

		if ((mPlaybackState.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
			notificationBuilder.addAction(R.drawable.ic_notification_next,
					mMusicService.getString(R.string.label_next), mNextIntent);
		}
		notificationBuilder.setColorized(true);


		androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
		// The compact view shows only the play/pause action. Example: with previous allowed,
		// actions are prev at 0 and play/pause at 1, so index 1 is shown; without it play/pause is
		// index 0.
		mediaStyle.setShowActionsInCompactView(nbActionDisplayedInCompatView);
		mediaStyle.setMediaSession(mSessionToken);
		mediaStyle.setShowCancelButton(true);
		// The cancel button sends the media-button broadcast built by createActionIntent.
		mediaStyle.setCancelButtonIntent(createActionIntent());
		notificationBuilder.setStyle(mediaStyle);

		notificationBuilder
				.setColor(mNotificationColor)
				// Small icon used only in status bar
				.setSmallIcon(com.obvizo.v2.R.drawable.cover_medialist)
				// Allow system to display sensitive content
				.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
				// Open SplashscreenActivity on click of the collapsed state Notification
				.setContentIntent(createContentIntent(description))
				.setContentTitle(description.getTitle())
				.setContentText(description.getSubtitle())
				// Thumbnail is only used on expanded state Notification
				.setLargeIcon(art);

		// Live streams get no elapsed-time chronometer; setNotificationPlaybackState may still
		// turn it off for other items.
		if (!mIsLiveStream) {
			notificationBuilder.setUsesChronometer(true);
		}

		setNotificationPlaybackState(notificationBuilder);
		return notificationBuilder.build();
	}

	private PendingIntent createActionIntent() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.setPackage(mMusicService.getPackageName());
		// A key-down event with an unknown key code, addressed to this package only.
		intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_UNKNOWN));
		return PendingIntent.getBroadcast(mMusicService, 0, intent, IntentUtils.getPendingIntentFlags(0));
	}

	/**
	 * Add Pause/Stop/Play action to Notification Builder
	 * @param builder notification builder
	 */
	private void addPlayPauseAction(NotificationCompat.Builder builder) {
		String label;
		int icon;
		PendingIntent intent;

		// While playing, live streams offer stop (icon and intent) and other items offer pause,
		// both under the pause label; in every other state play is offered.
		if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
			label = mMusicService.getString(R.string.label_pause);
			icon = mIsLiveStream ? R.drawable.ic_notification_stop : R.drawable.ic_notification_pause;
			intent = mIsLiveStream ? mStopIntent : mPauseIntent;
		} else {
			label = mMusicService.getString(R.string.label_play);
			icon = R.drawable.ic_notification_play;
			intent = mPlayIntent;
		}
		builder.addAction(new NotificationCompat.Action(icon, label, intent));
	}

	private void setNotificationPlaybackState(NotificationCompat.Builder builder) {
		// On the first startNotification the flag is still false, so this calls
		// stopForegroundForMusicService(false) and returns, and that first notification gets none
		// of the timing or ongoing settings below.
		if (mPlaybackState == null || !mNotificationDisplayed) {
			mMusicService.stopForegroundForMusicService(false);
			return;
		}
		if (mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING && mPlaybackState.getPosition() >= 0) {
			// Setting when to now minus position makes the chronometer show the playback position.
			// Example: a position of 30000 ms gives a start 30 seconds ago, displayed as 0:30.
			builder.setWhen(System.currentTimeMillis() - mPlaybackState.getPosition());
			builder.setShowWhen(true);
			if (!mIsLiveStream) {
				builder.setUsesChronometer(true);
			}
		} else {
			// Negative positions also land here, hiding the time entirely.
			builder.setWhen(0);
			builder.setShowWhen(false);
			builder.setUsesChronometer(false);
		}

		// Make sure that the notification can be dismissed by the user when we are not playing:
		builder.setOngoing(mPlaybackState.getState() == PlaybackStateCompat.STATE_PLAYING);
	}

	private final MediaControllerCompat.Callback mCb = new MediaControllerCompat.Callback() {
		@Override
		public void onPlaybackStateChanged(PlaybackStateCompat state) {
			// Only stores the state; the notification itself is rebuilt on metadata changes, not
			// on state changes.
			mPlaybackState = state;
			if (state.getState() == PlaybackStateCompat.STATE_STOPPED
					|| state.getState() == PlaybackStateCompat.STATE_NONE) {
				mMusicService.stopForegroundForMusicService(false);
			}
		}

		@Override
		public void onMetadataChanged(MediaMetadataCompat metadata) {
			mMetadata = metadata;
			Notification notification = createNotification();
			if (notification != null) {
				// Re-posts under id 103, replacing the foreground notification in place.
				mNotificationManager.notify(103, notification);
			}
		}

		@Override
		public void onSessionDestroyed() {
			super.onSessionDestroyed();
			try {
				// Picks up a new token if the service now has one; a RemoteException here is
				// ignored.
				updateSessionToken();
			} catch (RemoteException ignored) {
			}
		}
	};
}
