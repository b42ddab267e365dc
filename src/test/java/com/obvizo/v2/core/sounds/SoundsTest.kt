/*
 * Drives the podcasts, radio and videos sections and the music service they play through, with the
 * test doing the system's part of the media session. One MusicService from the companion object is
 * bound before each test, so the app's media browser connects to it. The app's commands are read
 * from its controller's shadowed transport controls and delivered to the session callback by hand,
 * and playback states are pushed into the service's session. Private fields of
 * GBSoundPlayerManager, MusicService and PlaybackManager are reached by reflection. freshPlayer
 * resets the player manager and wraps the session token's binder, and the @After method undoes
 * this and other per-run state.
 */
package com.obvizo.v2.core.sounds

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.media.MediaMetadata
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.common.music.MusicService
import com.obvizo.v2.core.common.music.MusicNotificationManager
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.music.PlayerState
import com.obvizo.v2.core.common.music.PlayerStatus
import com.obvizo.v2.core.common.music.player.ExoPlayerImpl
import com.google.android.exoplayer2.Player
import com.obvizo.v2.core.common.music.ui.TransversalPlayerView
import com.obvizo.v2.core.common.music.ui.transversal.views.TransversalPlayerSoundTitleView
import com.obvizo.v2.core.common.music.player.PlaybackManager
import com.obvizo.v2.core.common.music.sleepmode.SleepModePopupManager
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeRemainingTimePopupFragment
import com.obvizo.v2.core.common.music.sleepmode.fragments.SleepModeTimePickerPopupFragment
import com.obvizo.v2.core.common.music.sleepmode.store.SleepModeStoreManagement
import com.obvizo.v2.core.common.music.sleepmode.store.TimerStatus
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.live.fragments.LiveClassicFragment
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity
import com.obvizo.v2.core.sounds.detail.fragments.SoundPodcastDetailToolbarUpBannerFragment
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.sounds.list.fragments.SoundListPagerFragment
import com.obvizo.v2.data.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The sounds sections as the program opens them from the root's tiles, and the player they drive.
 */
@RunWith(RobolectricTestRunner::class)
class SoundsTest {

    /**
     * A getter, so it edits the podcasts section of whichever settings document is current.
     */
    private val podcasts: ObjectNode get() = Settings.getDocument().at("/gbsettings/sections/podcasts") as ObjectNode

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Clears the data manager singleton so that this test's manager reads the freshly reset
        // backend.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The device binds the app's media browser to its music service, as the system does.
     */
    companion object {
        /**
         * The app's player, an object, stays connected to the service it connected to: one service
         * serves the tests, as one serves the device, until a test starts from a fresh player.
         */
        private var service: MusicService = Robolectric.buildService(MusicService::class.java).create().get()

        /** The session's binder to the system while a fresh player's test hands it commands by media id. */
        private var systemBinder: Any? = null
    }

    /**
     * Makes Robolectric answer a bind to MusicService with the current service's binder, so the
     * app's media browser connects to that service. It runs before each test, and freshPlayer
     * calls it again after replacing the service.
     */
    @Before
    fun bindMusicService() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java),
            service.onBind(Intent("android.media.browse.MediaBrowserService")))
    }

    @After
    fun resetBackend() {
        // The next test is a new run of the app: the live metadata receiver registered in this
        // run's application goes with it
        GBSoundPlayerManager::class.java.getDeclaredField("metadataBroadcastReceiver").apply { isAccessible = true }.set(GBSoundPlayerManager, null)
        // The later tests hand the commands on themselves, as before the fresh player
        systemBinder?.let { MediaSession.Token::class.java.getDeclaredField("mBinder").apply { isAccessible = true }.set(session().sessionToken.token, it) }
        // Cleared only after use: the line above puts the saved binder back into the token of the
        // session that session() reads from the current service.
        systemBinder = null
        // The backend is reset after the test as well, not only before the next one.
        Backend.start()
        Backend.data().reset()
    }

    /**
     * Starts the app up to its root, changes the settings it loaded with [settings], then taps the
     * root's tile at [tile].
     */
    private fun openTile(tile: Int, settings: () -> Unit = {}): MosaicRootBrowsingActivity {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        // Runs after launch has loaded the settings and before the root activity is built, so the
        // root and its sections read the change.
        settings()
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        // Tiles are chosen by position: in these tests 1 opens the podcasts section and 2 the
        // Radio section.
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(tile).performClick()
        ShadowLooper.idleMainLooper()
        return root
    }

    private fun openPodcasts(settings: () -> Unit = {}): AbsBaseListFragment {
        val section = openTile(1, settings).supportFragmentManager.findFragmentById(R.id.root_fragment_container) as SoundListPagerFragment
        var page: AbsBaseListFragment? = null
        // Waits until the pager's first list page holds rows, since the items load after the
        // section opens.
        AppLauncher.runUntil {
            page = section.childFragmentManager.fragments.filterIsInstance<AbsBaseListFragment>().firstOrNull()
            (page?.recyclerView?.adapter?.itemCount ?: 0) > 0
        }
        return page!!
    }

    private fun AbsBaseListFragment.items(): List<GBItem> {
        val adapter = recyclerView.adapter as GBBaseRecyclerAdapter<*>
        return (0 until adapter.itemCount).map { adapter.getGBRecycleViewIndicator(it).objectData as GBItem }
    }

    /**
     * Only rows laid out on screen have a child view at their position.
     */
    private fun AbsBaseListFragment.cell(position: Int): View = recyclerView.getChildAt(position)

    @Test
    fun podcastsTileListsTheSoundsOfTheBackend() {
        val list = openPodcasts()
        assertEquals(listOf("Match review", "Transfer talk", "Legends in the studio", "The week ahead"), list.items().map { it.title })
        assertEquals("Match review", list.cell(0).findViewById<TextView>(R.id.view_title).text.toString())
        // Nothing plays yet: the playing badge is invisible, keeping its space, rather than gone.
        assertEquals(View.INVISIBLE, list.cell(0).findViewById<View>(R.id.sound_is_playing_icon).visibility)
    }

    @Test
    fun soundCloudSectionShowsItsAccountThenItsTracks() {
        // put returns the section node, and with() fetches or creates an object child, so this
        // chain sets the section's service and the feed under contentSource.params.
        val list = openPodcasts {
            podcasts.put("service", "soundcloud").with("contentSource").with("params").put("feed", "soundcloud")
        }
        // The first row is the account's header, and the three rows after it are its tracks,
        // matching the count of 3 shown.
        assertEquals(listOf("Club Sounds", "Pre-match warm up mix", "Anthem (live at the ground)", "Commentary highlights"), list.items().map { it.title })
        val header = list.cell(0)
        assertEquals("Club Sounds", header.findViewById<TextView>(R.id.pageinfos_author).text.toString())
        assertEquals("3", header.findViewById<TextView>(R.id.pageinfos_nbtracks).text.toString())
        assertEquals("2048", header.findViewById<TextView>(R.id.pageinfos_followers).text.toString())
        val track = list.cell(1)
        assertEquals("1520", track.findViewById<TextView>(R.id.soundcloud_play_count).text.toString())
        assertEquals("88", track.findViewById<TextView>(R.id.soundcloud_like_count).text.toString())
        // The track's duration is shown as minutes and seconds.
        assertEquals("03:00", track.findViewById<TextView>(R.id.soundcloud_duration).text.toString())

        // The track playing shows its badge
        list.cell(2).performClick()
        // Waits until the player manager has its controller, so the playing state pushed next
        // reaches it.
        mediaController()
        session().setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build())
        // 100 ms of looper time lets the state reach the rows before the badges are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, list.cell(2).findViewById<View>(R.id.sound_is_playing_icon).visibility)
        assertEquals(View.INVISIBLE, list.cell(1).findViewById<View>(R.id.sound_is_playing_icon).visibility)
    }

    /**
     * The app's controller of the music service's media session; Robolectric's media session
     * records the commands it is sent, and the test reports the session's state back as the
     * system does.
     */
    private fun mediaController(): android.media.session.MediaController {
        // Polled because the app's media browser connects to the service after the bind, not at
        // once.
        AppLauncher.runUntil { GBSoundPlayerManager::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.getBoolean(GBSoundPlayerManager) }
        val controller = GBSoundPlayerManager::class.java.getDeclaredField("sysMediaController").apply { isAccessible = true }.get(GBSoundPlayerManager) as MediaControllerCompat
        // The framework MediaController is returned because its shadow records the transport
        // commands the app sends.
        return controller.mediaController as android.media.session.MediaController
    }

    /**
     * Hands the last command the app sent to its controller on to the music service's session, as
     * the system does.
     */
    private fun session() = MusicService::class.java.getDeclaredField("mMediaSession").apply { isAccessible = true }.get(service) as MediaSessionCompat

    /**
     * MediaSessionCompat keeps its callback in its private mImpl, so getCallback is called
     * reflectively on that impl's class. The system would call this callback with each command
     * sent to the session.
     */
    private fun sessionCallback(): MediaSessionCompat.Callback {
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(session())
        return impl.javaClass.getMethod("getCallback").invoke(impl) as MediaSessionCompat.Callback
    }

    /**
     * Only the last custom action recorded on the app's controls is available, so this must run
     * right after the command it delivers.
     */
    private fun deliverCustomAction() {
        val sent = shadowOf(mediaController().transportControls)
        sessionCallback().onCustomAction(sent.customAction, sent.customActionArgs)
    }

    @Test
    fun tappingAPodcastPlaysItThroughTheServiceAndMarksItsRow() {
        val list = openPodcasts()
        list.cell(1).performClick()
        val controller = mediaController()
        val sent = shadowOf(controller.transportControls)
        // A tap sends the whole list as a playlist together with the tapped sound's id: the second
        // row is p2, and the list runs from p1 to p4.
        assertEquals("ACTION_SEND_PLAYLIST", sent.customAction)
        assertEquals("p2", sent.customActionArgs!!.getString("BUNDLE_MEDIA_ID"))
        assertEquals(listOf("p1", "p2", "p3", "p4"), sent.customActionArgs!!.getStringArrayList("BUNDLE_PLAYLIST_TRACKS_IDS"))
        // Until the service answers, the player state reads LOADING.
        assertEquals(PlayerStatus.LOADING, GBSoundPlayerManager.playerStateLiveData.value?.status)

        deliverCustomAction()
        val playback = MusicService::class.java.getDeclaredField("mPlaybackManager").apply { isAccessible = true }.get(service) as PlaybackManager
        assertEquals("p2", playback.currentMediaId)
        // The service has taken p2, but its session still reports buffering because no audio
        // device reports ready here.
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, playback.state)

        // The device's player is ready: the service's session reports it playing
        session().setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // Once the session reports playing, the app's player state does too, and only the tapped
        // row shows the badge.
        assertEquals(PlayerStatus.PLAYING, GBSoundPlayerManager.playerStateLiveData.value?.status)
        assertEquals(View.VISIBLE, list.cell(1).findViewById<View>(R.id.sound_is_playing_icon).visibility)
        assertEquals(View.INVISIBLE, list.cell(0).findViewById<View>(R.id.sound_is_playing_icon).visibility)

        // Tapping the sound playing pauses it
        list.cell(1).performClick()
        // The second tap is sent as a pause through the app's controller.
        assertEquals(PlaybackState.ACTION_PAUSE, sent.lastPerformedAction)
    }

    /**
     * Runs the main looper one second at a time, so a once-per-second countdown ticks on each
     * step.
     */
    private fun secondsGo(seconds: Int) = repeat(seconds) { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }

    /**
     * Idles first so pending fragment transactions are committed; returns null when no fragment
     * has that tag.
     */
    private fun FragmentActivity.popup(tag: String?): DialogFragment? {
        ShadowLooper.idleMainLooper()
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
    }

    /**
     * The sleep timer of the Radio section, from its time picker: it counts down in its popup,
     * and "stop" cancels it.
     */
    @Test
    fun sleepTimerCountsDownInItsPopupAndStopCancelsIt() {
        val root = openTile(2)
        // Opens the radio section's time picker directly, without any button in the section.
        SleepModePopupManager.initializeTimePickerPopup(root, "radio", "radio")
        val picker = root.popup(SleepModeTimePickerPopupFragment.TAG)!!
        picker.requireView().findViewById<View>(R.id.btn_start_timer).performClick()
        // Starting the timer closes the picker.
        assertEquals(null, root.popup(SleepModeTimePickerPopupFragment.TAG))
        assertEquals(TimerStatus.RUNNING, SleepModeStoreManagement.getStateData()?.timerStatus)
        assertEquals("radio", GBSoundPlayerManager.playerStateLiveData.value?.sectionId)

        SleepModePopupManager.initializeTimeRemainingPopup(root, "radio")
        val remaining = root.popup(SleepModeRemainingTimePopupFragment.TAG)!!.requireView().findViewById<TextView>(R.id.tv_remaining_time)
        assertEquals("30:00", remaining.text.toString())
        secondsGo(90)
        // 90 seconds after the start, 30:00 minus 1:30 leaves 28:30.
        assertEquals("28:30", remaining.text.toString())

        root.popup(SleepModeRemainingTimePopupFragment.TAG)!!.requireView().findViewById<View>(R.id.btn_stop_timer).performClick()
        assertEquals(null, root.popup(SleepModeRemainingTimePopupFragment.TAG))
        assertEquals(TimerStatus.STOPPED, SleepModeStoreManagement.getStateData()?.timerStatus)
        // The player goes on
        assertEquals("radio", GBSoundPlayerManager.playerStateLiveData.value?.sectionId)
    }

    @Test
    fun sleepTimerStopsTheLivePlayerAtZero() {
        // A sleepMode defaultValue of 1 makes the picker start at one minute, so the timer runs
        // out after 60 seconds.
        val root = openTile(2) { (Settings.getDocument().at("/gbsettings") as ObjectNode).putObject("sleepMode").put("defaultValue", 1) }
        SleepModePopupManager.initializeTimePickerPopup(root, "radio", "radio")
        root.popup(SleepModeTimePickerPopupFragment.TAG)!!.requireView().findViewById<View>(R.id.btn_start_timer).performClick()
        // Waits for the player to be connected, so the timer has a player to stop when it runs
        // out.
        mediaController()
        secondsGo(59)
        assertEquals(TimerStatus.RUNNING, SleepModeStoreManagement.getStateData()?.timerStatus)
        assertEquals("radio", GBSoundPlayerManager.playerStateLiveData.value?.sectionId)
        // The 60th second ends the timer: the player loses its section and reports STOPPED.
        secondsGo(1)
        assertEquals(TimerStatus.STOPPED, SleepModeStoreManagement.getStateData()?.timerStatus)
        assertEquals(null, GBSoundPlayerManager.playerStateLiveData.value?.sectionId)
        assertEquals(PlayerStatus.STOPPED, GBSoundPlayerManager.playerStateLiveData.value?.status)
    }

    /**
     * The player of a fresh start: the app's player is not connected yet, the device's music
     * service not created yet. The system hands the sounds that the app plays by media id to the
     * service's session.
     */
    private fun freshPlayer() {
        fun field(name: String) = GBSoundPlayerManager::class.java.getDeclaredField(name).apply { isAccessible = true }
        // With these fields cleared, the manager counts as not connected and connects anew to the
        // service bound next.
        listOf("isInitialized" to false, "sysMediaBrowser" to null, "sysMediaController" to null).forEach { (name, value) -> field(name).set(GBSoundPlayerManager, value) }
        @Suppress("UNCHECKED_CAST")
        (field("playerStateData").get(GBSoundPlayerManager) as MutableLiveData<PlayerState>).value = PlayerState()
        // service is a companion var, so later tests of the class keep using this new service.
        service = Robolectric.buildService(MusicService::class.java).create().get()
        bindMusicService()
        val token = session().sessionToken.token as MediaSession.Token
        val binder = MediaSession.Token::class.java.getDeclaredField("mBinder").apply { isAccessible = true }
        val system = binder.get(token)
        // The token's real binder is kept in systemBinder so that the @After method can put it
        // back.
        systemBinder = system
        val type = Class.forName("android.media.session.ISessionController")
        // The proxy becomes the token's binder, implementing ISessionController. playFromMediaId
        // goes straight to the session callback, with the media id and extras taken from args[1]
        // and args[2]. Every other call is forwarded to the saved binder; args is null for calls
        // without arguments, hence the empty array.
        binder.set(token, Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            if (method.name == "playFromMediaId") sessionCallback().onPlayFromMediaId(args[1] as String, args[2] as Bundle)
            else method.invoke(system, *(args ?: arrayOf()))
        })
    }

    /**
     * The Radio tile plays the section's live stream through the service; the stream's ICY titles,
     * looked up, become the now-playing titles.
     */
    @Test
    fun radioTilePlaysTheLiveStreamAndShowsItsTitles() {
        // The radio is played by media id, which only the fresh player's proxy delivers to the
        // service.
        freshPlayer()
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, AppLauncher.nextScreen(AppLauncher.launch())).setup().get()
        AppLauncher.tapTile(root, "Radio")
        val live = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as LiveClassicFragment
        val play = live.requireView().findViewById<TextView>(R.id.live_play_button)
        // Polled until the live section enables its play button.
        AppLauncher.runUntil { play.isEnabled }
        assertEquals("Club Radio", live.requireView().findViewById<TextView>(R.id.live_title).text.toString())
        play.performClick()
        mediaController()
        val playback = MusicService::class.java.getDeclaredField("mPlaybackManager").apply { isAccessible = true }.get(service) as PlaybackManager
        // The live stream uses the media id radio, and the playback manager flags it as live.
        assertEquals("radio", playback.currentMediaId)
        assertEquals(true, playback.isLiveStream)
        val nowPlaying = live.requireView().findViewById<TextView>(R.id.live_now_playing)
        val titles = { GBSoundPlayerManager.playerStateLiveData.value!!.currentPlaylist.value!! }
        // Each poll also runs 10 ms of looper time so stream titles can arrive; at least two must
        // have arrived.
        AppLauncher.runUntil { ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); titles().size >= 2 }
        assertEquals(listOf("The Reds - Stadium Anthem", "Kop Choir - Matchday Song"), titles().take(2).map { it.title })
        // Each title's cover comes from the lookup; the last title is the one playing
        assertEquals(listOf("/media/icons/radio.png", "/media/icons/podcasts.png"), titles().take(2).map { it.thumbnail })
        assertEquals(titles().last().title, nowPlaying.text.toString())
        // The mini player's list holds the title playing
        val placeholder = root.findViewById<ViewGroup>(R.id.view_transversal_player_placeholder)
        // The mini player is the placeholder's last child.
        val adapter = (placeholder.getChildAt(placeholder.childCount - 1) as TransversalPlayerView).transversalPlayerAdapater!!
        assertEquals(listOf(titles().last().title), (0 until adapter.itemCount).map { (adapter.getGBRecycleViewIndicator(it).objectData as PlayerSound).title })
        // The live stops with its test: its stream's end or titles don't reach the next test's player
        playback.stop(true)
        ShadowLooper.idleMainLooper()
    }

    /**
     * A video that starts playing pauses the sound playing.
     */
    @Test
    fun aVideoThatPlaysPausesTheSoundPlaying() {
        val list = openPodcasts()
        list.cell(1).performClick()
        // The shadow of the app's controls records what the app sends for the rest of the test.
        val sent = shadowOf(mediaController().transportControls)
        session().setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val root = list.requireActivity()
        AppLauncher.tapTile(root, "Videos")
        var videos: AbsBaseListFragment? = null
        AppLauncher.runUntil {
            // Polled until the videos page of the new section has rows.
            videos = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.childFragmentManager.fragments.filterIsInstance<AbsBaseListFragment>().firstOrNull()
            (videos?.recyclerView?.adapter?.itemCount ?: 0) > 0
        }
        videos!!.recyclerView.getChildAt(0).performClick()
        val detail = Robolectric.buildActivity(VideoDetailToolbarUpActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        // The detail may hold more than one fragment, so the play button is looked up in the
        // resumed one that has a view.
        detail.supportFragmentManager.fragments.first { it.isResumed && it.view != null }.requireView().findViewById<View>(R.id.video_detail_play).performClick()
        assertEquals(PlaybackState.ACTION_PAUSE, sent.lastPerformedAction)
    }

    /**
     * The podcast detail, as the podcast widgets open it: its player plays, pauses, goes to the
     * next and previous sounds of the list through the service.
     */
    @Test
    fun podcastDetailPlaysPausesAndSkipsThroughTheService() {
        val list = openPodcasts()
        // Opens the detail as the widgets do, on the list's items at index 1, which is Transfer
        // talk.
        val intent = NavigationAndDetailsFactory.createSoundDetailIntent("podcasts", list.items(), 1, list.requireContext(), null, -1)
        val detail = Robolectric.buildActivity(SoundPodcastDetailToolbarUpActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val page = detail.supportFragmentManager.fragments.filterIsInstance<SoundPodcastDetailToolbarUpBannerFragment>().first().requireView()
        assertEquals("Transfer talk", page.findViewById<TextView>(R.id.view_sound_title).text.toString())
        val play = page.findViewById<View>(R.id.sound_player_play)
        play.performClick()
        val sent = shadowOf(mediaController().transportControls)
        assertEquals("p2", sent.customActionArgs!!.getString("BUNDLE_MEDIA_ID"))
        session().setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        // While the sound plays, the play button shows as selected.
        assertEquals(true, play.isSelected)
        val seekBar = page.findViewById<android.widget.SeekBar>(R.id.sound_player_seekbar)
        seekBar.progress = 40
        // Setting progress and then calling onStopTrackingTouch acts as a drag released at 40. The
        // seek sent is 40 ms, so the progress is taken as milliseconds.
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        assertEquals(PlaybackState.ACTION_SEEK_TO, sent.lastPerformedAction)
        assertEquals(40L, sent.seekToPositionMs)
        play.performClick()
        assertEquals(PlaybackState.ACTION_PAUSE, sent.lastPerformedAction)
        page.findViewById<View>(R.id.sound_player_next).performClick()
        // Next moves the player from p2 to p3.
        assertEquals("p3", GBSoundPlayerManager.playerStateLiveData.value?.playingSoundId)
        page.findViewById<View>(R.id.sound_player_previous).performClick()
        page.findViewById<View>(R.id.sound_player_previous).performClick()
        // Two steps back from p3 reach p1, which is sent as a new playlist command with that media
        // id.
        assertEquals("p1", sent.customActionArgs!!.getString("BUNDLE_MEDIA_ID"))
    }

    /**
     * The mini player shows at the bottom of the root while a sound plays: its title, and its
     * play/pause button that drives the player.
     */
    @Test
    fun miniPlayerShowsWhileASoundPlaysAndItsButtonPausesAndResumesIt() {
        val list = openPodcasts()
        list.cell(1).performClick()
        val sent = shadowOf(mediaController().transportControls)
        session().setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 1f).build())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val placeholder = list.requireActivity().findViewById<ViewGroup>(R.id.view_transversal_player_placeholder)
        val player = placeholder.getChildAt(placeholder.childCount - 1) as TransversalPlayerView
        // The row at adapter position 1 is the sound playing, the list's second.
        val title = player.soundRecyclerView.findViewHolderForAdapterPosition(1)!!.itemView as TransversalPlayerSoundTitleView
        assertEquals("Transfer talk", title.titleView.text.toString())
        assertEquals(View.VISIBLE, player.pauseButtonContainer.visibility)
        // While playing, only the pause button shows.
        assertEquals(View.GONE, player.playButtonContainer.visibility)

        player.pauseButtonContainer.performClick()
        assertEquals(PlaybackState.ACTION_PAUSE, sent.lastPerformedAction)
        // The session reports paused; only after that does the play button show.
        session().setPlaybackState(PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PAUSED, 0, 1f).build())
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(View.VISIBLE, player.playButtonContainer.visibility)
        player.playButtonContainer.performClick()
        assertEquals(PlaybackState.ACTION_PLAY, sent.lastPerformedAction)
    }

    /**
     * The music service's notification, once the device's player is ready: its actions pause
     * (then it offers play) and skip to the next and previous sounds through the service's session.
     */
    @Test
    fun notificationActionsPauseResumeAndSkip() {
        openPodcasts().cell(1).performClick()
        mediaController()
        // Hands the playlist command to the service, so its notification manager has a sound to
        // show.
        deliverCustomAction()
        val notifications = MusicService::class.java.getDeclaredField("mMusicNotificationManager").apply { isAccessible = true }.get(service)
        // The notification manager's own controller, separate from the app's controller.
        val controller = (MusicNotificationManager::class.java.getDeclaredField("mController").apply { isAccessible = true }.get(notifications) as MediaControllerCompat)
            .mediaController as android.media.session.MediaController
        // The system hands the session's metadata to the notification's controller
        val impl = MediaSessionCompat::class.java.getDeclaredField("mImpl").apply { isAccessible = true }.get(session())
        // mMetadata is declared on some class up the impl's hierarchy, so the search walks up
        // through superclasses and takes the first class that declares it; firstNotNullOf throws
        // if none does.
        val metadata = generateSequence<Class<*>>(impl.javaClass) { it.superclass }.firstNotNullOf { type -> type.declaredFields.firstOrNull { it.name == "mMetadata" } }
            .apply { isAccessible = true }.get(impl) as MediaMetadataCompat
        shadowOf(controller).setMetadata(metadata.mediaMetadata as MediaMetadata)
        val playback = MusicService::class.java.getDeclaredField("mPlaybackManager").apply { isAccessible = true }.get(service) as PlaybackManager
        // Robolectric has no audio device: the test, not ExoPlayer, reports the device's player ready
        val player = PlaybackManager::class.java.getDeclaredField("mPlayer").apply { isAccessible = true }.get(playback) as ExoPlayerImpl
        (ExoPlayerImpl::class.java.getDeclaredField("mExoplayer").apply { isAccessible = true }.get(player) as Player).removeListener(player)
        // playWhenReady true with STATE_READY is what the impl turns into the playing state
        // checked next.
        player.onPlayerStateChanged(true, Player.STATE_READY)
        ShadowLooper.idleMainLooper()
        assertEquals(PlaybackStateCompat.STATE_PLAYING, playback.state)
        // The system hands the session's metadata on again: the notification shows the sound's
        // cover, from the backend
        val cover = BitmapFactory.decodeFile("stubs/backend/data/media/icons/podcasts.png")
        // The metadata is handed on again on each poll, since the cover can arrive later. The poll
        // ends when the large icon of notification 103 matches the file pixel for pixel.
        AppLauncher.runUntil {
            shadowOf(controller).executeOnMetadataChanged(metadata.mediaMetadata as MediaMetadata)
            val shown = shadowOf(service.getSystemService(NotificationManager::class.java)).getNotification(103).getLargeIcon()
            (shown?.loadDrawable(service) as BitmapDrawable?)?.bitmap?.sameAs(cover) == true
        }
        val sent = shadowOf(controller.transportControls)
        // Sends the action's pending intent, then idles so the service handles it before the next
        // check.
        fun tap(label: String) {
            shadowOf(service).lastForegroundNotification.actions.first { it.title.toString() == label }.actionIntent.send()
            ShadowLooper.idleMainLooper()
        }
        // While playing, the notification offers Previous, Pause and Next, in that order.
        assertEquals(listOf("Previous", "Pause", "Next"), shadowOf(service).lastForegroundNotification.actions.map { it.title.toString() })
        tap("Pause")
        // The pause reaches the session only as a command on the controller; the next step
        // delivers it by hand.
        assertEquals(PlaybackState.ACTION_PAUSE, sent.lastPerformedAction)
        // The session hands the command to the service, which pauses: the notification offers play
        sessionCallback().onPause()
        ShadowLooper.idleMainLooper()
        // Actions keyed by title: after the pause, a Play action is offered.
        val play = shadowOf(service).lastForegroundNotification.actions.map { it.title.toString() to it.actionIntent }.toMap()["Play"]!!
        // Its pending intent carries the service's play action.
        assertEquals("com.obvizo.exampleapp.play", shadowOf(play).savedIntent.action)
        tap("Next")
        assertEquals(PlaybackState.ACTION_SKIP_TO_NEXT, sent.lastPerformedAction)
        tap("Previous")
        // Previous goes through as a skip to the previous sound.
        assertEquals(PlaybackState.ACTION_SKIP_TO_PREVIOUS, sent.lastPerformedAction)
    }
}
