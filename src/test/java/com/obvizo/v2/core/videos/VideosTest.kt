/*
 * Drives the videos section of the root screen under Robolectric. Each test launches the app to
 * its root, taps the Videos tile and works on the fragment that the tile puts in the root
 * container. Extension helpers chain from there: shownList waits for the visible pager page to
 * load, open taps a cell and builds whatever activity it started, and shownPage finds the resumed
 * detail page inside the ViewPager. The tests check list titles and durations, the detail pager
 * and its result code, the inline player's media types and both outcomes of the YouTube player.
 */
package com.obvizo.v2.core.videos

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.youtube.player.YouTubePlayerView
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.common.views.videoplayers.gbexoplayer.GBExoPlayer
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBVideo
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment
import com.obvizo.v2.core.videos.list.fragments.VideosListMinimalFragment
import com.obvizo.v2.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The videos section as the program opens it: the Videos tile of the root, its lists, the detail
 * screen of a tapped video with its inline player, and the YouTube player.
 */
@RunWith(RobolectricTestRunner::class)
class VideosTest {

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Clears the DataManager singleton by reflection so content held from an earlier test is
        // fetched again from the freshly reset backend; getDeclaredField throws if the field name
        // no longer matches.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Starts the app up to its root, sets the template of the videos section, then taps its tile.
     */
    private fun openVideosScreen(template: String): Fragment {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        (Settings.getDocument().at("/gbsettings/sections/videos") as ObjectNode).put("template", template)
        // The root is built only after the template is written, so the tile tapped below creates
        // the fragment that template selects.
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        // Idling lets the root lay out its tiles; without it the RecyclerView has no children to
        // search.
        ShadowLooper.idleMainLooper()
        // The tile is found among the laid-out children by its title text; first throws if no
        // visible tile reads Videos.
        val tiles = root.findViewById<RecyclerView>(R.id.mosaic_root_list)
        (0 until tiles.childCount).map { tiles.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.mosaic_section_title).text == "Videos" }.performClick()
        ShadowLooper.idleMainLooper()
        // The tapped tile places its fragment in the root container; !! fails the test if nothing
        // was placed there.
        return root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!
    }

    /**
     * The video_list_visuels template gives the paged list; the cast fails if another fragment
     * type is shown.
     */
    private fun openVideos() = openVideosScreen("video_list_visuels") as VideoListPagerFragment

    private fun VideoListPagerFragment.shownList(count: Int): AbsBaseListFragment {
        // Kept outside the lambda because the page may only appear after several loops; the page
        // wanted is the one whose userVisibleHint is set, which is the page the pager shows.
        var page: AbsBaseListFragment? = null
        AppLauncher.runUntil {
            page = childFragmentManager.fragments.filterIsInstance<AbsBaseListFragment>().firstOrNull { it.userVisibleHint }
            // Waiting stops only once that page's adapter holds count items, so callers always get
            // a loaded list.
            page?.recyclerView?.adapter?.itemCount == count
        }
        return page!!
    }

    private fun AbsBaseListFragment.titles(): List<String> {
        val adapter = recyclerView.adapter as GBBaseRecyclerAdapter<*>
        // Titles are read from the adapter's indicators, not from views, so rows not yet laid out
        // count too; each indicator's object must be a GBVideo or the cast fails.
        return (0 until adapter.itemCount).map { (adapter.getGBRecycleViewIndicator(it).objectData as GBVideo).title }
    }

    /**
     * Taps the cell at position and opens the screen that it starts.
     */
    private fun AbsBaseListFragment.open(position: Int): Activity {
        // getChildAt indexes the laid-out children, so position only matches the adapter position
        // while the list sits at its top.
        recyclerView.getChildAt(position).performClick()
        val intent = shadowOf(requireActivity()).nextStartedActivity
        // The class to build is taken from the intent's component, so the helper serves whatever
        // screen a cell starts; an implicit intent fails on !!.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }

    private fun VideoDetailToolbarUpActivity.shownPage(): View {
        // Idling lets the pager attach and resume the page after currentItem has changed.
        ShadowLooper.idleMainLooper()
        val pager = findViewById<ViewPager>(R.id.viewpager)
        // Of the fragments whose view sits in the pager, the resumed one is taken as the page on
        // screen.
        return supportFragmentManager.fragments.first { it.isResumed && it.view?.parent == pager }.view!!
    }

    private fun View.title() = findViewById<TextView>(R.id.video_detail_title).text.toString()

    @Test
    fun videosTileListsTheSubsectionVideosWithTheirDurations() {
        val list = openVideos().shownList(3)
        assertEquals(listOf("Goal of the month", "Derby highlights", "Training ground tour"), list.titles())
        // The page has the pager's navbar, none of its own
        assertNull(list.requireView().findViewById(R.id.simple_navbar))
        // Row 0 is the first video; its duration is shown as minutes and seconds, here 01:35.
        val duration = list.recyclerView.getChildAt(0).findViewById<TextView>(R.id.duration)
        assertEquals(View.VISIBLE, duration.visibility)
        assertEquals("01:35", duration.text.toString())
    }

    @Test
    fun theMinimalListGetsBackThePageTheDetailShowedLast() {
        val list = openVideosScreen("video_list_minimal_photos") as VideosListMinimalFragment
        AppLauncher.runUntil { list.recyclerView.adapter?.itemCount == 3 }
        ShadowLooper.idleMainLooper()
        list.recyclerView.getChildAt(0).performClick()
        // The tap starts the detail for a result, which is how the list learns the page the detail
        // ended on.
        val request = shadowOf(list.requireActivity()).nextStartedActivityForResult
        val detail = Robolectric.buildActivity(VideoDetailToolbarUpActivity::class.java, request.intent).setup().get()
        val pager = detail.findViewById<ViewPager>(R.id.viewpager)
        // Moving the pager sets the detail's result code to the new position, here 2.
        pager.currentItem = 2
        assertEquals(2, shadowOf(detail).resultCode)
        // The first page comes back as -555, since 0 is the code of a cancelled screen
        pager.currentItem = 0
        assertEquals(-555, shadowOf(detail).resultCode)
        // The list is scrolled away first, so the check below proves the result brought it back.
        list.recyclerView.scrollToPosition(1)
        ShadowLooper.idleMainLooper()
        // The code the detail last set is delivered back, here -555 for page 0, and the list
        // scrolls back to position 0.
        shadowOf(list.requireActivity()).receiveResult(request.intent, shadowOf(detail).resultCode, null)
        ShadowLooper.idleMainLooper()
        assertEquals(0, (list.recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun tappingAVideoOpensItsDetailAndSwipingMovesToTheNextVideo() {
        // Cell 1 opens the detail on the second video, and the pager holds the list's three
        // videos, so setting item 2 shows the third.
        val detail = openVideos().shownList(3).open(1) as VideoDetailToolbarUpActivity
        assertEquals("Derby highlights", detail.shownPage().title())
        // Without an ad banner the pages still fill the screen above the pager's dots
        assertTrue(detail.findViewById<View>(R.id.viewpager).height > 0)
        detail.findViewById<ViewPager>(R.id.viewpager).currentItem = 2
        assertEquals("Training ground tour", detail.shownPage().title())
        // The share button of the navbar's toolbar shares the video shown
        detail.findViewById<ViewGroup>(R.id.toolbar_items).getChildAt(0).findViewById<View>(R.id.toolbar_item).performClick()
        // The share button starts an intent that carries the intent to share in EXTRA_INTENT; that
        // inner intent holds the video's URL as its text.
        val share = shadowOf(detail).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The expected URL is the settings base URL joined to the video's path on the backend.
        assertEquals(Settings.getBaseUrl() + "/media/videos/training/manifest.mpd", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theInlinePlayerPreparesTheStreamWithTheSourceTypeOfItsUrl() {
        val detail = openVideos().shownList(3).open(0) as VideoDetailToolbarUpActivity
        val pager = detail.findViewById<ViewPager>(R.id.viewpager)
        // The player views are kept so the first one can still be checked after the pager has
        // moved two pages away from it.
        val playerViews = ArrayList<GBExoPlayer>()
        // Each position is shown and played in turn, and the mime type of the media item its
        // player prepared is collected.
        val mimeTypes = (0..2).map { position ->
            pager.currentItem = position
            val page = detail.shownPage()
            page.findViewById<View>(R.id.video_detail_play).performClick()
            playerViews.add(page.findViewById(R.id.video_detail_player))
            val player = playerViews.last().getExoPlayer()!!
            // playWhenReady being true shows the tap asked for playback, not only preparation.
            assertTrue(player.playWhenReady)
            player.currentMediaItem!!.playbackProperties!!.mimeType
        }
        // The first URL gets no explicit type, the second an HLS playlist type and the third a
        // DASH manifest type, so each type follows the URL's source type.
        assertEquals(listOf(null, MimeTypes.APPLICATION_M3U8, MimeTypes.APPLICATION_MPD), mimeTypes)
        // The first page, gone from the pager, has let its player go
        assertNull(playerViews[0].getExoPlayer())
    }

    /**
     * Opens the YouTube video of the Interviews subsection, and its player from the detail page.
     */
    private fun openYoutubeVideo(): Pair<VideoDetailToolbarUpActivity, YoutubePlayerActivity> {
        val section = openVideos()
        // Page 1 of the section's pager is the Interviews subsection, whose list holds two videos.
        section.pager.currentItem = 1
        val detail = section.shownList(2).open(0) as VideoDetailToolbarUpActivity
        // The play button of a YouTube video does not play inline: it starts the YouTube player
        // activity with the video id as an extra.
        detail.shownPage().findViewById<View>(R.id.video_detail_play).performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals("cpt0interview", intent.getStringExtra("EXTRA_YOUTUBE_VIDEO_ID"))
        val player = Robolectric.buildActivity(YoutubePlayerActivity::class.java, intent).setup().get()
        // Idling lets the player finish starting up, whether it cues the video or fails.
        ShadowLooper.idleMainLooper()
        return detail to player
    }

    @Test
    fun aYoutubeVideoIsCuedInTheYoutubePlayer() {
        // Installing the YouTube app package lets the player view cue the video; the other YouTube
        // test leaves it out, and there the player fails to start.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.google.android.youtube" })
        val (_, player) = openYoutubeVideo()
        assertEquals("cpt0interview", player.findViewById<YouTubePlayerView>(R.id.youtube_player_view).cuedVideoId)
    }

    @Test
    fun aYoutubePlayerThatFailsToStartTellsThePageWhichOpensTheVideoOutside() {
        // A browser of the device opens web pages
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=cpt0interview"))
        // Resolving the watch URL to a browser activity gives the outside view intent somewhere to
        // go.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(web,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        val (detail, player) = openYoutubeVideo()
        // The failed player finishes itself and shows a dialog; the detail page, not the player,
        // starts the outside view.
        assertTrue(player.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val outside = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, outside.action)
        assertEquals("https://www.youtube.com/watch?v=cpt0interview", outside.dataString)
        // The error reason handed to the page is cleared once the page has acted on it.
        assertNull(YoutubePlayerActivity.errorReasonLiveData.value)
    }
}
