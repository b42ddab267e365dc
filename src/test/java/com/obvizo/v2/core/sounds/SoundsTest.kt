package com.obvizo.v2.core.sounds

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBItem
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
import org.robolectric.shadows.ShadowLooper

/**
 * The sounds sections as the program opens them from the root's tiles, and the player they drive.
 */
@RunWith(RobolectricTestRunner::class)
class SoundsTest {

    private val podcasts: ObjectNode get() = Settings.getDocument().at("/gbsettings/sections/podcasts") as ObjectNode

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun resetBackend() {
        Backend.start()
        Backend.data().reset()
    }

    /**
     * Starts the app up to its root, changes the settings it loaded with [settings], then taps the
     * root's tile at [tile].
     */
    private fun openTile(tile: Int, settings: () -> Unit = {}): MosaicRootBrowsingActivity {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        settings()
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(tile).performClick()
        ShadowLooper.idleMainLooper()
        return root
    }

    private fun openPodcasts(settings: () -> Unit = {}): AbsBaseListFragment {
        val section = openTile(1, settings).supportFragmentManager.findFragmentById(R.id.root_fragment_container) as SoundListPagerFragment
        var page: AbsBaseListFragment? = null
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

    private fun AbsBaseListFragment.cell(position: Int): View = recyclerView.getChildAt(position)

    @Test
    fun podcastsTileListsTheSoundsOfTheBackend() {
        val list = openPodcasts()
        assertEquals(listOf("Match review", "Transfer talk", "Legends in the studio", "The week ahead"), list.items().map { it.title })
        assertEquals("Match review", list.cell(0).findViewById<TextView>(R.id.view_title).text.toString())
        assertEquals(View.INVISIBLE, list.cell(0).findViewById<View>(R.id.sound_is_playing_icon).visibility)
    }

    @Test
    fun soundCloudSectionShowsItsAccountThenItsTracks() {
        val list = openPodcasts {
            podcasts.put("service", "soundcloud").with("contentSource").with("params").put("feed", "soundcloud")
        }
        assertEquals(listOf("Club Sounds", "Pre-match warm up mix", "Anthem (live at the ground)", "Commentary highlights"), list.items().map { it.title })
        val header = list.cell(0)
        assertEquals("Club Sounds", header.findViewById<TextView>(R.id.pageinfos_author).text.toString())
        assertEquals("3", header.findViewById<TextView>(R.id.pageinfos_nbtracks).text.toString())
        assertEquals("2048", header.findViewById<TextView>(R.id.pageinfos_followers).text.toString())
        val track = list.cell(1)
        assertEquals("1520", track.findViewById<TextView>(R.id.soundcloud_play_count).text.toString())
        assertEquals("88", track.findViewById<TextView>(R.id.soundcloud_like_count).text.toString())
        assertEquals("03:00", track.findViewById<TextView>(R.id.soundcloud_duration).text.toString())
    }
}
