/*
 * Keeps the app-side view of music playback in one singleton: it connects to MusicService through
 * a MediaBrowserCompat, sends the playlist and play, pause, seek and stop requests through the
 * media controller, and turns the service's callbacks back into a PlayerState held in LiveData.
 * Every state change goes through updatePlayerStateData, which compares the old and new state and
 * emits SoundEventData events before publishing the new state. While the status is PLAYING,
 * TimeProgressHandler polls the controller about once a second; each poll posts the position and,
 * for on-demand sounds, logs analytics progress events. A play request made before the connection
 * exists sets a flag, and the connection callback then plays the current sound. Live+ sections
 * also register a broadcast receiver for the stream's metadata.
 */
package com.obvizo.v2.core.common.music

import android.content.ComponentName
import android.content.IntentFilter
import android.media.MediaMetadata
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreDispatcher
import com.obvizo.v2.core.common.music.utils.MetadataBroadcastReceiver
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.SoundStatsUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * ##GBSoundPlayerManager
 * This class purpose is to manage the [MusicService]
 * Initialises the service, communicates with it through the media controller transport controls
 * and exposes the player state to the app via the [playerStateLiveData] [LiveData]
 **/
object GBSoundPlayerManager {

    /**
     * Used as the log tag and as the tag of the placeholder local media session.
     */
    internal const val TAG = "GBSoundPlayerManager"

    /**
     * Local session used only to build a placeholder controller before the service connection
     * exists.
     */
    private var sysMediaSession: MediaSessionCompat? = null
    /**
     * All transport calls go through this with safe calls, so they do nothing while it is null;
     * initMediaController replaces it with a controller bound to the service session token.
     */
    private var sysMediaController: MediaControllerCompat? = null
    private var sysMediaBrowser: MediaBrowserCompat? = null
    /**
     * Set to true only in initMediaController, once the browser has connected.
     */
    private var isInitialized: Boolean = false
    /**
     * Set by play and playPlaylist when called before the connection; initMediaController reads it
     * to start the current sound once connected.
     */
    private var tempPlaySoundAfterInit: Boolean = false
    /**
     * Key under which onMetadataChanged stores the sound title in the state's metadata map.
     */
    val METADATA_TITLE_SONG = MediaMetadata.METADATA_KEY_DISPLAY_TITLE
    /**
     * Non-null only while a Live+ section's metadata receiver is registered.
     */
    private var metadataBroadcastReceiver: MetadataBroadcastReceiver? = null

    /**
     * Read-only view for observers; all writes go through playerStateData.
     */
    val playerStateLiveData: LiveData<PlayerState>
        get() = playerStateData

    /**
     * Position in milliseconds, posted by the progress timer and reset to 0 whenever an on-demand
     * sound is started.
     */
    fun getCurrentSoundPositionMillis(): LiveData<Long> {
        return currentSoundPositionMillis
    }

    /**
     * Much of the code reads this value with !!, which relies on the init block seeding it with a
     * default PlayerState.
     */
    private val playerStateData =
        MutableLiveData<PlayerState>()

    private val currentSoundPositionMillis = MutableLiveData<Long>()

    /**
     * One-shot playback events, written with setValue, which LiveData allows only on the main
     * thread.
     */
    private val soundEventDispatcher = MutableLiveData<SoundEventData>()

    val METADATA_LIVEPLUS_LIST = "METADATA_LIVEPLUS_LIST"
    /**
     * Created during object initialization, and TimeProgressHandler builds a no-argument Handler,
     * so the object must first be touched on a thread that has a Looper.
     */
    private val timerProgressHandler = TimeProgressHandler()

    // Sound Events LOGS
    private var lastProgressEvent: EventProgressTriggers? = null
    /**
     * Bucket of the latest computed percentage; lastProgressEvent is the last bucket already sent
     * to analytics, or null right after a sound starts.
     */
    private var nextProgressEvent: EventProgressTriggers? = null
    // last played percentage computed for the current sound
    private var percentagePlayed: Int = 0

    /**
     * Builds a placeholder controller on a local session so the callback is registered at once,
     * then starts the asynchronous browser connection; onConnected continues in
     * initMediaController.
     */
    fun initManager() {
        // Nothing is built while a connection is pending or done; a failed connection clears the
        // browser, so a later call connects again.
        if (!isInitialized && sysMediaBrowser == null) {
            // the media controller is recreated with the service session token once the browser is connected
            sysMediaSession = MediaSessionCompat(GBApplication.getAppContext(), TAG)
            // Placeholder until the service token arrives; initMediaController unregisters the
            // callback from it.
            sysMediaController =
                MediaControllerCompat(GBApplication.getAppContext(), sysMediaSession!!)
            sysMediaController!!.registerCallback(mediaControllerCallback)

            sysMediaBrowser = MediaBrowserCompat(
                GBApplication.getAppContext(),
                ComponentName(GBApplication.getAppContext(), MusicService::class.java),
                mediaBrowserConnectionCallback,
                null
            )
            // The connection completes later, in mediaBrowserConnectionCallback, not during this
            // call.
            sysMediaBrowser?.connect()
        }
    }

    /**
     * Kotlin runs object initializers in textual order, so this runs after the LiveData fields
     * above exist; with no previous value, updatePlayerStateData only stores the default state and
     * emits no events.
     */
    init {
        updatePlayerStateData(PlayerState())
        currentSoundPositionMillis.setValue(0L)
        soundEventDispatcher.setValue(SoundEventData(SoundEventType.NOTHING_PLAYING))
    }

    private val mediaBrowserConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            // The session token is only available once connected, which is why the controller is
            // rebuilt here and not in initManager.
            GBSoundPlayerManager.initMediaController(sysMediaBrowser?.sessionToken!!)
        }

        override fun onConnectionSuspended() {
            super.onConnectionSuspended()
        }

        override fun onConnectionFailed() {
            super.onConnectionFailed()
            sysMediaBrowser = null
            GBLog.e(
                TAG,
                "Something happened on connecting the MediaBrowserConnection"
            )
        }
    }

    private fun initTransversalPlayerUI() {
        playerStateData.value?.sectionId
    }

    /**
     * Moves the callback from the placeholder controller to one bound to the service session,
     * marks the manager ready, and then replays a play request that arrived before the connection.
     */
    private fun initMediaController(token: MediaSessionCompat.Token) {
        sysMediaController?.unregisterCallback(mediaControllerCallback)
        sysMediaController = MediaControllerCompat(GBApplication.getAppContext(), token)
        sysMediaController?.registerCallback(mediaControllerCallback)
        isInitialized = true

        val state = playerStateData.value
        if (tempPlaySoundAfterInit && state != null) {
            // This tests the playlist id string, not the list of sounds; a null id counts as not
            // empty.
            val isPlaylistEmpty = state.playlistId?.isEmpty() == true
            // The pending play goes ahead only if playingSoundId matches a sound in the loaded
            // playlist.
            if (!isPlaylistEmpty && getCurrentSoundPlaying() != null) {
                play(getCurrentSoundPlaying()?.id)
            }
        }
    }

    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {

        // Only these four states change the status; other states, such as NONE or ERROR, leave the
        // current status as it is.
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)
            when (state?.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    updatePlayerStatus(PlayerStatus.PLAYING)
                }
                PlaybackStateCompat.STATE_STOPPED -> updatePlayerStatus(PlayerStatus.STOPPED)
                PlaybackStateCompat.STATE_PAUSED -> updatePlayerStatus(PlayerStatus.PAUSED)
                PlaybackStateCompat.STATE_BUFFERING -> updatePlayerStatus(PlayerStatus.LOADING)
            }
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            val soundTitle = metadata?.bundle?.getString(MediaMetadata.METADATA_KEY_TITLE)
            val soundId = metadata?.bundle?.getString(MediaMetadata.METADATA_KEY_MEDIA_ID)
            // A missing duration key gives 0, which later makes the percentage math divide by 1
            // instead of by the duration.
            val duration = metadata?.bundle?.getLong(MediaMetadata.METADATA_KEY_DURATION) ?: 0L
            updateDurationCurrentSound(duration)

            if (soundId != null) {
                // updateCurrentSoundId ignores ids that are not in the current playlist.
                updateCurrentSoundId(soundId)
            }

            // Reuses the current state's metadata map, so keys already in it are kept and only the
            // title is overwritten.
            val hashMap = if (playerStateLiveData.value != null && playerStateLiveData.value?.metadata != null) {
                playerStateLiveData.value?.metadata ?: HashMap()
            } else HashMap()

            soundTitle?.let { hashMap.put(METADATA_TITLE_SONG, it) }
            updateMetaDataState(hashMap)
            GBLog.d(
                TAG,
                "onMetadataChanged: Title: $soundTitle mediaId: $soundId duration: $duration"
            )
        }

        override fun onAudioInfoChanged(info: MediaControllerCompat.PlaybackInfo?) {
            super.onAudioInfoChanged(info)
        }

        override fun onQueueChanged(queue: List<MediaSessionCompat.QueueItem>?) {
            super.onQueueChanged(queue)
        }

        override fun onQueueTitleChanged(title: CharSequence?) {
            super.onQueueTitleChanged(title)
        }
    }

    /**
     * Replaces (or extends) the current playlist and sends it to the [MusicService]
     * when the playlist or the playing sound changes.
     * */
    fun addPlaylistSounds(
        sectionId: String?,
        playlistId: String?,
        sounds: List<PlayerSound>?,
        playingSoundId: String?,
        isInitialize: Boolean,
        isFromBookMarks: Boolean
    ) {
        // stops listening to the metadata of a previous live stream
        unregisterIcecastMetadatReceiver()

        // Works on a copy, so updatePlayerStateData can compare the old and new state and emit the
        // matching events.
        val state = playerStateData.value?.copy()!!

        val sectionChanged = sectionId != state.sectionId
        val resourceChanged = playlistId != state.playlistId
        val isIdOnPlaylist = isSoundInCurrentPlaylist(playingSoundId)
        // If the playlist id is unchanged and the requested sound is already in the list, nothing
        // is changed or sent to the service.
        if (resourceChanged || !isIdOnPlaylist) {
            state.playlistId = playlistId
            state.sectionId = sectionId
            if (sounds != null) {
                // With isInitialize the list is replaced; without it the sounds are appended to
                // the existing list.
                if (isInitialize) {
                    state.currentPlaylist.value = ArrayList(sounds)
                    state.playingSoundId = null // resets the playing from PlayerState by default
                } else {
                    state.currentPlaylist.value!!.addAll(sounds)
                }
            } else if (isInitialize) state.currentPlaylist.value = ArrayList<PlayerSound>()
            state.metadata.clear()
            // Forcing STOPPED means a later request for this playlist takes the play() path in
            // playPlaylist rather than the pause and resume toggle.
            state.status = PlayerStatus.STOPPED
            state.playingSoundId = playingSoundId
            state.isFromBookmark = isFromBookMarks

            updatePlayerStateData(state)
            // The bundle is read from the state that was just published, so it carries the new ids
            // and options.
            sysMediaController?.transportControls?.sendCustomAction(
                "ACTION_SEND_PLAYLIST",
                getBundleForMusicService()
            )
            if (sectionChanged) initTransversalPlayerUI()
        }
    }

    /**
     * Returns the position of playingSoundId in the playlist: with [a, b, c] and b playing it
     * gives 1; an id not in the list gives -1; no playing id gives 0.
     */
    fun getCurrentSoundIndex(): Int {
        val state = playerStateData.value!!
        return when {
            state.playingSoundId != null -> {
                state.currentPlaylist.value!!.forEachIndexed { index, playerSound ->
                    if (playerSound.id == state.playingSoundId) {
                        return index
                    }

                }
                -1
            }
            else -> 0
        }
    }

    /**
     * Sets the state directly without updatePlayerStateData, so no sound events are emitted.
     */
    fun updatePlaylistSounds(listSounds: ArrayList<PlayerSound>) {
        val state = playerStateData.value?.copy()!!
        state.currentPlaylist.value = listSounds
        playerStateData.value = state
    }

    /**
     * Packs the current state for the service. The track id list is left out when the playlist is
     * empty, and BUNDLE_MEDIA_ID is left out when no sound in the list matches playingSoundId.
     */
    private fun getBundleForMusicService(): Bundle {
        val state = playerStateData.value!!
        val bundleList = Bundle()
        if (getPlaylistSoundIds().isNotEmpty()) {
            bundleList.putStringArrayList(
                "BUNDLE_PLAYLIST_TRACKS_IDS",
                getPlaylistSoundIds()
            )
        }
        bundleList.putString(
            "BUNDLE_SECTION_ID",
            state.sectionId
        )
        bundleList.putString(
            "BUNDLE_PLAYLIST_ID",
            state.playlistId
        )
        if (getCurrentSoundPlaying() != null) {
            bundleList.putString(
                "BUNDLE_MEDIA_ID",
                getCurrentSoundPlaying()?.id
            )
        }
        bundleList.putBoolean("BUNDLE_IS_BOOKMARK", state.isFromBookmark)
        bundleList.putBoolean("BUNDLE_IS_PLAYLIST_LOOP", state.options.loop)

        return bundleList
    }

    /**
     * Ids come out in playlist order; this throws if the playlist's LiveData has no value.
     */
    fun getPlaylistSoundIds(): ArrayList<String> {
        val listSoundIds = ArrayList<String>()
        playerStateData.value?.currentPlaylist?.value!!.forEach { listSoundIds.add(it.id) }
        return listSoundIds
    }

    /**
     * Starts a one-item live playlist, passing the section id as the sound to play.
     */
    fun playLivePlaylist(sectionId: String, playlistId: String?) {
        val soundItem = GBSoundDataParser.createLiveRadioPlaylist(sectionId)
        playPlaylist(sectionId,playlistId,soundItem,sectionId)
        // Registration must come after playPlaylist, because addPlaylistSounds unregisters any
        // receiver first and sets the sectionId that the receiver needs.
        if (Settings.getGbsettingsSectionsService(sectionId) == SettingsConstants.Service.LIVEPLUS){
            registerIcecastMetadatReceiver()
        }

    }

    /**
     * Loads the playlist, applies the autoplay and loop settings, and then either defers playback
     * until connected or decides between play and the pause/resume toggle.
     */
    fun playPlaylist(
        sectionId: String?,
        playlistId: String?,
        sounds: List<PlayerSound>?,
        playingSoundId: String?,
        isFromBookmark: Boolean = false
    ) {
        if (playlistId != playerStateData.value?.playlistId) {
            // Outside Live+, switching to a different playlist stops the sleep timer; staying on
            // the same playlist leaves it running.
            if (Settings.getGbsettingsSectionsService(sectionId) != SettingsConstants.Service.LIVEPLUS) { // a new playlist outside Live+ stops the sleep timer
                SleepModeStoreDispatcher.stopTimer()
            }
        }
        addPlaylistSounds(sectionId, playlistId, sounds, playingSoundId, true, isFromBookmark)

        // Bookmark settings are keyed by playlist id, all others by section id.
        val idToUse = if (isFromBookmark) playlistId else sectionId

        // Loop is honoured only when autoplay is on; with autoplay off, loop is always stored as
        // false.
        val autoplay = Settings.getGbsettingsSectionDetailautoplay(idToUse)
        if (autoplay) {
            val loop = Settings.getGbsettingsSectionDetailloop(idToUse)
            updateCurrentPlayListOptions(autoplay, loop)
        } else {
            updateCurrentPlayListOptions(autoplay, false)
        }

        // Playback is deferred: initMediaController plays the current sound once the connection
        // completes.
        if (!isInitialized) {
            tempPlaySoundAfterInit = true
            initManager()
        } else {
            // Reached for a new playlist only after addPlaylistSounds has set STOPPED, so the
            // toggle applies only when the same playlist is requested again. PLAYING pauses,
            // PAUSED resumes, and LOADING plays again.
            if (getCurrentSoundPlaying()?.id == playingSoundId && playerStateData.value?.status != PlayerStatus.STOPPED) {
                GBLog.d(
                    TAG,
                    "Tried to play the same sound that is currently playing, so was considered the intention of pausing the sound"
                )
                when {
                    playerStateData.value?.status == PlayerStatus.PLAYING -> pause()
                    playerStateData.value?.status == PlayerStatus.PAUSED -> resume()
                    else -> play(playingSoundId)
                }
            } else {
                play(playingSoundId)
            }
        }
    }

    /**
     * Marks the requested sound as LOADING and asks the service to play it. Live sounds use
     * playFromMediaId; on-demand sounds re-send the playlist bundle, whose BUNDLE_MEDIA_ID now
     * names the requested sound.
     */
    fun play(id: String?, isFromTransversal: Boolean = false) {
        if (!isInitialized) {
            tempPlaySoundAfterInit = true
            initManager()
        } else {
            // && binds tighter than ||, so this reads as (state present and playlist not empty) or
            // the state's stream type is LIVE.
            if (playerStateData.value != null && playerStateData.value?.currentPlaylist?.value!!.isNotEmpty() ||
                playerStateData.value?.soundStreamType == SoundStreamType.LIVE
            ) {
                // LOADING is set locally at once; the service's later playback-state callbacks
                // replace it.
                val state = playerStateData.value?.copy()!!
                state.playingSoundId = id
                state.status = PlayerStatus.LOADING
                updatePlayerStateData(state, isFromTransversal)

                // Checked after the update, so an id missing from the playlist yields null and
                // takes the on-demand branch.
                if (getCurrentSoundPlaying()?.soundStreamType == SoundStreamType.LIVE) {
                    sysMediaController?.transportControls?.playFromMediaId(
                        id,
                        getBundleForMusicService()
                    )
                    StatsManager.getInstance().trackEventCustomParams("live_start",
                        SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId))
                } else {
                    sysMediaController?.transportControls?.sendCustomAction(
                        "ACTION_SEND_PLAYLIST",
                        getBundleForMusicService()
                    )
                    // Resets the position and progress buckets so the new sound's analytics start
                    // from ZERO; a null lastProgressEvent lets the next tick log audio_start.
                    currentSoundPositionMillis.postValue(0L)
                    updateProgressEvent(0)
                    lastProgressEvent = null
                }

            } else {
                GBLog.e(
                    TAG,
                    "You tried to play a song, but the playlist is empty"
                )
            }

        }
    }

    /**
     * The position must be below the playlist size; larger values are only logged.
     */
    fun playByIndex(position: Int, isFromTransversal: Boolean = false) {
        val state = playerStateData.value!!
        if (state.currentPlaylist.value!!.size > position) {
            val playingSound = state.currentPlaylist.value!![position]
            // Asking for the sound that is already current does not change the state, so no events
            // would fire; the events are re-sent here so the UI still refreshes.
            if (playingSound.id != getCurrentSoundPlaying()?.id) {
                play(playingSound.id, isFromTransversal)
            } else {
                // if is playing the same song, we need to make sure to update the UI nevertheless
                soundEventDispatcher.value =
                    SoundEventData(SoundEventType.SOUND_CHANGED, state.playingSoundId)
                when (state.status) {
                    PlayerStatus.PAUSED -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.SOUND_PAUSED, state.playingSoundId)
                    PlayerStatus.PLAYING -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.SOUND_PLAYING, state.playingSoundId)
                    PlayerStatus.LOADING -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.SOUND_LOADING, state.playingSoundId)
                    PlayerStatus.STOPPED -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.NOTHING_PLAYING)
                    else -> {}
                }
            }
        } else {
            GBLog.e(TAG, "Tried to run the on index $position but was not found")
        }
    }

    /**
     * Plays by index inside the current playlist when it matches and is not empty; otherwise it
     * starts the supplied sounds, using index 0 when the position is out of range (position 5 with
     * 3 sounds plays sounds[0]).
     */
    fun playByIndexPlaylist(
        position: Int, sectionId: String?, playlistId: String?,
        sounds: List<PlayerSound>?,
        isFromBookmark: Boolean
    ) {
        val state = playerStateData.value!!
        if (playlistId == state.playlistId && state.currentPlaylist.value?.isNotEmpty() == true) {
            playByIndex(position)
        } else if (sounds?.isNotEmpty() == true) {
            playPlaylist(
                sectionId,
                playlistId,
                sounds,
                sounds[if (position < 0 || position >= sounds.size) 0 else position].id,
                isFromBookmark
            )
        }
    }

    /**
     * Linear search of the playlist for playingSoundId; null if unset or not found.
     */
    fun getCurrentSoundPlaying(): PlayerSound? {
        val state = playerStateData.value!!
        return when {
            state.playingSoundId != null -> {
                state.currentPlaylist.value!!.forEach {
                    if (it.id == state.playingSoundId) return it
                }
                null
            }
            else -> null
        }
    }

    /**
     * True when the current index is the last one, e.g. index 2 in a list of 3.
     */
    fun isOnLastSound() : Boolean {
        val state = playerStateData.value!!
        return getCurrentSoundIndex() == state.currentPlaylist.value!!.size - 1
    }

    fun isPlayingSound() : Boolean {
        return playerStateData.value?.status == PlayerStatus.PLAYING
    }

    /**
     * Sends play to the service, then logs audio_start with the position and a truncated
     * percentage for on-demand sounds (30 s of 120 s gives 25), or live_start for live streams.
     */
    fun resume() {
        sysMediaController?.transportControls?.play()
        if (getCurrentSoundPlaying() != null) {
            if (getCurrentSoundPlaying()?.soundStreamType == SoundStreamType.SOUND) {
                val currentTime: Long = currentSoundPositionMillis.getValue() ?: 0
                val percentagePlayed =
                        calculateSoundPlayedPercentage(
                                currentTime,
                                getCurrentSoundPlaying()!!
                        )
                        .toInt()
                StatsManager.getInstance()
                        .trackEventCustomParams("audio_start",
                                SoundStatsUtils.buildAudioStatusLog(
                                        getCurrentSoundPlaying(), TimeUnit.MILLISECONDS.toSeconds(currentTime).toString(), percentagePlayed.toString(),
                                        TimeUnit.MILLISECONDS.toSeconds(getCurrentSoundPlaying()!!.duration).toString()
                                )
                        )
            } else {
                StatsManager.getInstance().trackEventCustomParams("live_start",
                        SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId))

            }

        }
    }

    /**
     * Only acts while PLAYING, so pausing a sound that is already paused or loading does nothing.
     */
    fun pause() {
        if (playerStateData.value != null && playerStateData.value?.status == PlayerStatus.PLAYING) {
            sysMediaController?.transportControls?.pause()
            if (getCurrentSoundPlaying() != null) {
                if (getCurrentSoundPlaying()?.soundStreamType == SoundStreamType.SOUND) {
                    val currentTime: Long = currentSoundPositionMillis.getValue() ?: 0
                    val percentagePlayed =
                            calculateSoundPlayedPercentage(
                                    currentTime,
                                    getCurrentSoundPlaying()!!
                            )
                            .toInt()
                    StatsManager.getInstance()
                            .trackEventCustomParams("audio_pause",
                                    SoundStatsUtils.buildAudioStatusLog(
                                            getCurrentSoundPlaying(), TimeUnit.MILLISECONDS.toSeconds(currentTime).toString(), percentagePlayed.toString(),
                                            TimeUnit.MILLISECONDS.toSeconds(getCurrentSoundPlaying()!!.duration).toString()
                                    )
                            )
                } else {
                    StatsManager.getInstance().trackEventCustomParams("live_pause",
                            SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId))

                }

            }
        }


    }

    /**
     * nextSound returns false when there is no state or the playlist is empty; the supplied
     * playlist is then loaded and advanced once.
     */
    fun playNextSound(
            sectionId: String?, playlistId: String?, sounds: List<PlayerSound>?,
            playingSoundId: String?,
            isFromBookmark: Boolean
    ) {
        if(!nextSound()){
            playPlaylist(sectionId,playlistId,sounds,playingSoundId,isFromBookmark)
            nextSound()
        }
    }

    /**
     * Wraps around: with 3 sounds and index 2, the next index is 3, which is past lastIndex, so
     * the first sound plays. An unknown current sound gives index -1 + 1 = 0, which also plays the
     * first sound.
     */
    fun nextSound() : Boolean {
        playerStateData.value?.let { state ->
            if (state.currentPlaylist.value?.isNotEmpty() == true) {
                val positionIndex = getCurrentSoundIndex() + 1
                if (positionIndex > state.currentPlaylist.value!!.lastIndex) {
                    val firstSong = state.currentPlaylist.value!!.first()
                    play(firstSong.id, false)
                } else {
                    val nextSong = state.currentPlaylist.value!![positionIndex]
                    play(nextSong.id, false)
                }
                return true
            }
        }
        return false
    }

    fun playPreviousSound(
            sectionId: String?, playlistId: String?, sounds: List<PlayerSound>?,
            playingSoundId: String?,
            isFromBookmark: Boolean
    ){
        if(!previousSound()){
            playPlaylist(sectionId,playlistId,sounds,playingSoundId,isFromBookmark)
            previousSound()
        }
    }

    /**
     * Wraps backward: index 0 gives -1, which plays the last sound. An unknown current sound gives
     * -2 and also plays the last sound, and so does a null playing id, whose index is 0.
     */
    fun previousSound() : Boolean {
        playerStateData.value!!.let { state ->
            if (state.currentPlaylist.value != null && state.currentPlaylist.value?.isNotEmpty() == true) {
                val positionIndex = getCurrentSoundIndex() - 1
                if (positionIndex < 0) {
                    val lastSong = state.currentPlaylist.value!!.last()
                    play(lastSong.id, false)
                } else {
                    val nextSong = state.currentPlaylist.value!![positionIndex]
                    play(nextSong.id, false)
                }
                return true
            }
        }
        return false
    }

    /**
     * Analytics are logged before the reset because getCurrentSoundPlaying reads the state that
     * the reset discards.
     */
    fun stop() {
        if (playerStateData.value != null && playerStateData.value?.status != PlayerStatus.STOPPED) {
            if (getCurrentSoundPlaying()?.soundStreamType == SoundStreamType.LIVE) {
                StatsManager.getInstance().trackEventCustomParams("live_pause",
                    SoundStatsUtils.buildLivePlusSoundEvent(playerStateData.value?.sectionId))

            } else {
                getCurrentSoundPlaying()?.let {
                    val currentTime: Long = currentSoundPositionMillis.getValue() ?: 0
                    val percentagePlayed =
                            calculateSoundPlayedPercentage(
                                    currentTime,
                                    it
                            )
                            .toInt()
                    StatsManager.getInstance()
                            .trackEventCustomParams("audio_pause",
                                    SoundStatsUtils.buildAudioStatusLog(
                                            it, TimeUnit.MILLISECONDS.toSeconds(currentTime).toString(), percentagePlayed.toString(),
                                            TimeUnit.MILLISECONDS.toSeconds(it.duration).toString()
                                    )
                            )
                }
            }

            // Replaces the whole state with a default PlayerState, which also drops the playlist,
            // before the service is told to stop.
            updatePlayerStateData(PlayerState())
            sysMediaController?.transportControls?.stop()
        }
    }

    /**
     * When nothing is loaded and sectionId is null, both sides are null and this returns true.
     */
    fun isSectionCurrentPlaylist(sectionId: String?): Boolean {
        return (playerStateData.value?.sectionId == sectionId)
    }

    fun getSectionPlaylistStatus(sectionId: String?): PlayerStatus {
        val playlistStatus = playerStateData.value
        return if (isSectionCurrentPlaylist(sectionId) && playlistStatus != null) {
            playlistStatus.status
        } else PlayerStatus.STOPPED
    }

    /**
     * The copy is used only for the comparison; the new options are written straight into the
     * current state object without setValue, so observers are not notified.
     */
    fun updateCurrentPlayListOptions(autoplay: Boolean, loop: Boolean) {
        val state = playerStateData.value?.copy()!!
        if (state.options.loop != loop || state.options.autoplay != autoplay) {
            playerStateData.value?.options = PlaylistOptions(autoplay, loop)
        }
    }

    /**
     * Repeated callbacks with the same status are ignored, so the progress timer is only
     * rescheduled when the status actually changes to PLAYING.
     */
    private fun updatePlayerStatus(status: PlayerStatus) {
        val state = playerStateData.value?.copy()!!
        if (state.status != status) {
            state.status = status
            updatePlayerStateData(state)

            if (state.status == PlayerStatus.PLAYING) {
                timerProgressHandler.start()

            } else {
                timerProgressHandler.stopTimerUpdate()

            }
        }
    }

    /**
     * Writes the duration into the playlist's PlayerSound object in place, then republishes the
     * same state; the comparison finds no change in id or status, so no events fire, but observers
     * are notified.
     */
    private fun updateDurationCurrentSound(duration: Long) {
        getCurrentSoundPlaying()?.let {
            it.duration = duration
        }
        updatePlayerStateData(playerStateData.value)
    }

    /**
     * Replaces the metadata map on a copy of the state; a null state is passed through unchanged.
     */
    internal fun updateMetaDataState(metadata: HashMap<String, Any>){
        val state = playerStateData.value?.copy()
        state?.metadata = metadata
        updatePlayerStateData(state)
    }

    /**
     * Ids that are not in the current playlist are ignored.
     */
    internal fun updateCurrentSoundId(soundId: String) {
        val state = playerStateData.value?.copy()!!
        var isFound = false
        state.currentPlaylist.value!!.forEach { if (it.id == soundId) isFound = true }
        if (isFound) {
            state.playingSoundId = soundId
            updatePlayerStateData(state)
        }
    }

    /**
     * False for a null id or when there is no playlist.
     */
    fun isSoundInCurrentPlaylist(soundId: String?): Boolean {
        if (soundId == null) return false
        var isSoundIncluded = false
        playerStateData.value?.currentPlaylist?.value?.forEach {
            if (it.id == soundId) isSoundIncluded = true
        }
        return isSoundIncluded
    }

    /**
     * Publishes a state after emitting events. A switch between two non-null ids emits
     * SOUND_FINISHED for the old id, then SOUND_CHANGED (or the transversal variant) for the new
     * one, and resets progress tracking. A first id emits only the change event. A status change
     * then adds one status event.
     */
    private fun updatePlayerStateData(state: PlayerState?, isFromTransversal: Boolean = false) {
        val oldState = playerStateData.value?.copy()
        val eventSource: SoundEventType =
            if (isFromTransversal) SoundEventType.SOUND_CHANGED_FROM_TRASNVERSAL_PLAYER else SoundEventType.SOUND_CHANGED
        oldState?.let {
            // Case-sensitive comparison, because ignoreCase is false.
            if (it.playingSoundId != null && state?.playingSoundId != null && !it.playingSoundId?.equals(
                    state.playingSoundId,
                    false
                )!!
            ) {
                soundEventDispatcher.value =
                    SoundEventData(SoundEventType.SOUND_FINISHED, it.playingSoundId)
                soundEventDispatcher.value = SoundEventData(eventSource, state.playingSoundId)
                updateProgressEvent(0)
                lastProgressEvent = null
            } else if (it.playingSoundId == null && state?.playingSoundId != null) {
                soundEventDispatcher.value = SoundEventData(eventSource, state.playingSoundId)
            }
            // A null new state gives a null status and falls to the else branch, so no status
            // event is emitted.
            if (it.status != state?.status) {
                when (state?.status) {
                    PlayerStatus.PAUSED -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.SOUND_PAUSED, state.playingSoundId)
                    PlayerStatus.STOPPED -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.NOTHING_PLAYING)
                    PlayerStatus.PLAYING -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.SOUND_PLAYING, state.playingSoundId)
                    PlayerStatus.LOADING -> soundEventDispatcher.value =
                        SoundEventData(SoundEventType.SOUND_LOADING, state.playingSoundId)
                    else -> {}
                }
            }

        }
        GBLog.d(TAG, "UpdatedState - SoundId: ${state?.playingSoundId}")
        // Set last, so observers of the event stream run before playerStateLiveData holds the new
        // state.
        playerStateData.value = state
    }

    val soundEventDispatcherLiveData: LiveData<SoundEventData>
        get() = soundEventDispatcher

    /**
     * Updates the current song position, called periodically by the [TimeProgressHandler]
     */
    private fun updateCurrentSoundPositionMs(position: Long) {
        currentSoundPositionMillis.postValue(position)
        if (getCurrentSoundPlaying()?.soundStreamType == SoundStreamType.SOUND) {
            // we only trigger the events when the sound is not LIVE SoundStreamType
            triggerProgressEventLog(position)
        }
    }

    /**
     * Maps a whole-number percentage to a bucket, e.g. 30 gives QUARTER and 100 or more gives
     * COMPLETE; negative values fall to ZERO.
     */
    private fun updateProgressEvent(percentagePlayed: Int) {
        nextProgressEvent = when (percentagePlayed) {
            in 0..9 -> EventProgressTriggers.ZERO
            in 10..24 -> EventProgressTriggers.TEN
            in 25..49 -> EventProgressTriggers.QUARTER
            in 50..74 -> EventProgressTriggers.HALF
            in 75..99 -> EventProgressTriggers.THREEQUARTERS
            in 100..Int.MAX_VALUE -> EventProgressTriggers.COMPLETE
            else -> EventProgressTriggers.ZERO
        }
    }

    /**
     * Logs at most one analytics event per bucket. With a duration of 200000 ms and a position of
     * 50000, the percentage is 25 and the bucket is QUARTER; if TEN was the last one logged,
     * audio_progress is sent. Later ticks at 26 stay in QUARTER and are skipped. Sounds with a
     * duration of 0 are never logged.
     */
    private fun triggerProgressEventLog(position: Long) {
        if (getCurrentSoundPlaying() != null && getCurrentSoundPlaying()?.duration != 0L) {
            val percentagePlayedDouble =
                calculateSoundPlayedPercentage(position, getCurrentSoundPlaying()!!)
            val percentagePlayedInt = percentagePlayedDouble.roundToInt()

            updateProgressEvent(percentagePlayedInt)
            //Store last event played to know when to send to analytics
            if (percentagePlayedInt != percentagePlayed && lastProgressEvent != nextProgressEvent) {
                if (percentagePlayedInt >= nextProgressEvent!!.value) {
                    when (nextProgressEvent) {
                        // audio_start is sent only when nothing has been logged since play reset
                        // the tracking, not after a seek back into the first bucket.
                        EventProgressTriggers.ZERO -> {
                            if (lastProgressEvent == null) {
                                StatsManager.getInstance().trackEventCustomParams(
                                    "audio_start",
                                    SoundStatsUtils.buildAudioStatusLog(
                                        getCurrentSoundPlaying(),
                                        "0",
                                        "0",
                                        (getCurrentSoundPlaying()!!.duration / 1000).toString()
                                    )
                                )
                            }
                        }
                        EventProgressTriggers.TEN, EventProgressTriggers.QUARTER, EventProgressTriggers.HALF, EventProgressTriggers.THREEQUARTERS
                        -> StatsManager.getInstance().trackEventCustomParams(
                            "audio_progress",
                            SoundStatsUtils.buildAudioStatusLog(
                                getCurrentSoundPlaying(), TimeUnit.MILLISECONDS.toSeconds(
                                    position
                                ).toString(), percentagePlayedInt.toString(),
                                (getCurrentSoundPlaying()!!.duration / 1000).toString()
                            )
                        )
                        EventProgressTriggers.COMPLETE -> StatsManager.getInstance().trackEventCustomParams(
                            "audio_complete",
                            SoundStatsUtils.buildAudioStatusLog(
                                getCurrentSoundPlaying(),
                                getCurrentSoundPlaying()?.duration?.div(1000).toString(),
                                percentagePlayedInt.toString(),
                                (getCurrentSoundPlaying()!!.duration / 1000).toString()
                            )
                        )
                        else -> {}
                    }
                    lastProgressEvent = nextProgressEvent
                }
            }
            // Stored even when nothing was logged, so the next tick compares against this value.
            percentagePlayed = percentagePlayedInt
        }
    }

    /**
     * Returns a float percentage, e.g. 45000 ms of 180000 gives 25.0. A duration of 0 divides by
     * 1, and positions past the duration give more than 100.
     */
    private fun calculateSoundPlayedPercentage(value: Long, playingSound: PlayerSound): Float {
        return ((value.toFloat() / if (playingSound.duration != 0L) playingSound.duration else 1L) * 100)
    }

    /**
     * Seeks the current sound to the given position in milliseconds
     * more information fn [MediaControllerCompat.TransportControls.seekTo]
     *
     * The progress events are realigned with the new position and the seek is logged
     */
    fun moveToPercentagePlayed(longPosition: Long) {
        // After seeking, the new position's bucket is marked as already logged, so jumping ahead
        // does not log the buckets that were skipped. A seek to 60% marks HALF, and the next event
        // fires at THREEQUARTERS.
        sysMediaController?.transportControls?.seekTo(longPosition)
        if (getCurrentSoundPlaying() != null) {
            percentagePlayed =
                calculateSoundPlayedPercentage(
                    longPosition,
                    getCurrentSoundPlaying()!!
                ).roundToInt()
            updateProgressEvent(percentagePlayed)
            lastProgressEvent = nextProgressEvent
            StatsManager.getInstance().trackEventCustomParams(
                "audio_seek",
                SoundStatsUtils.buildAudioStatusLog(
                    getCurrentSoundPlaying(),
                    (longPosition / 1000).toString(),
                    percentagePlayed.toString(),
                    (getCurrentSoundPlaying()!!.duration / 1000).toString()
                )
            )
        }
    }

    /**
     * Uses a single-thread scheduler only for timing; each tick is posted to mHandler, so
     * updateProgress runs on the Handler's thread.
     */
    class TimeProgressHandler{
        private var mExecutorService: ScheduledExecutorService? = null
        private var mScheduleFuture: ScheduledFuture<*>? = null
        /**
         * The no-argument Handler binds to the Looper of the thread that creates this object.
         */
        private val mHandler =  Handler()
        /**
         * The first tick comes 100 ms after start, then one every 1000 ms.
         */
        private val PROGRESS_UPDATE_INTERNAL: Long = 1000
        private val PROGRESS_UPDATE_INITIAL_INTERVAL: Long = 100

        init {
            mExecutorService = Executors.newSingleThreadScheduledExecutor()
        }
        private val mUpdateProgressTask = Runnable { updateProgress() }

        fun start() {
            scheduleTimeUpdate()
        }

        /**
         * Extrapolates from the last reported state: a position of 10000 reported 1500 ms ago at
         * speed 1.0 gives 11500. The speed is converted with toLong, so it is truncated to a whole
         * number. Nothing is posted unless the state is PLAYING.
         */
        private fun updateProgress() {
            if (sysMediaController?.playbackState != null) {
                val pos: Long = sysMediaController?.playbackState!!.position
                if (sysMediaController?.playbackState!!.state == PlaybackStateCompat.STATE_PLAYING) {
                    val timeDiff: Long =
                        (SystemClock.elapsedRealtime() - sysMediaController?.playbackState!!.lastPositionUpdateTime).toInt().toLong()
                    val speed: Long = sysMediaController?.playbackState!!.playbackSpeed.toLong()
                    updateCurrentSoundPositionMs(pos + timeDiff * speed)
                }
            }
        }

        /**
         * Cancels any existing schedule first, so repeated start calls leave at most one running.
         */
        private fun scheduleTimeUpdate() {
            stopTimerUpdate()
            if (!mExecutorService!!.isShutdown) {
                mScheduleFuture = mExecutorService!!.scheduleAtFixedRate(
                    Runnable { mHandler.post(mUpdateProgressTask) },
                    PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL,
                    TimeUnit.MILLISECONDS
                )
            }
        }

        fun stopTimerUpdate() {
            if (mScheduleFuture != null) {
                // cancel(false) lets a tick that is already running finish.
                mScheduleFuture!!.cancel(false)
                mScheduleFuture = null
            }
        }
    }

    /**
     * Replaces any existing receiver, then listens for the metadata and error actions for the
     * current section; it needs a valid sectionId in the state.
     */
    private fun registerIcecastMetadatReceiver() {
        if (metadataBroadcastReceiver != null) {
            unregisterIcecastMetadatReceiver()
        }
        val state = playerStateData.value
        if (state != null && Utils.isStringValid(state.sectionId)) {

            //listens to the metadata and error broadcasts of the section live stream
            metadataBroadcastReceiver =
                MetadataBroadcastReceiver(GBSoundPlayerManagerRegisterIcecastMetadatReceiverClosure(), state.sectionId!!)
            val mediaBrodcastReceiver = IntentFilter(
                "com.obvizo.v2.core.common.music.player.METADATA_ACTION"
            )
            mediaBrodcastReceiver.addAction("com.obvizo.v2.core.common.music.player.ERROR_ACTION")
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
            ContextCompat.registerReceiver(
                GBApplication.getAppContext(),
                metadataBroadcastReceiver,
                mediaBrodcastReceiver,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } else {
            GBLog.e(
                TAG,
                "Tried to register a brodcast receiver to get IceCastMetadata, but the player stat is not valid"
            )
        }
    }

    /**
     * Clearing the field makes repeated calls do nothing, which addPlaylistSounds relies on
     * because it calls this every time.
     */
    private fun unregisterIcecastMetadatReceiver() {
        if (metadataBroadcastReceiver != null) {
            GBApplication.getAppContext().unregisterReceiver(metadataBroadcastReceiver)
            metadataBroadcastReceiver = null
        }
    }
}
