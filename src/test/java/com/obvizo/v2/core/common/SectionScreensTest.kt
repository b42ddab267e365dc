package com.obvizo.v2.core.common

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.data.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The section screens as the program opens them: the app starts with the backend stand-in, its
 * root shows the sections' tiles, and a tile opens its section's screen.
 */
@RunWith(RobolectricTestRunner::class)
class SectionScreensTest {

    private val news: ObjectNode get() = Settings.getDocument().at("/gbsettings/sections/news") as ObjectNode

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Each test is a new run of the app: no pages kept in memory by an earlier test's run
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun resetBackend() {
        Backend.start()
        Backend.data().reset()
    }

    /**
     * Starts the app up to its root, changes the settings it loaded with [settings], then taps the
     * News tile.
     */
    private fun openNews(settings: () -> Unit = {}): ArticleListPagerFragment {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        settings()
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        return root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as ArticleListPagerFragment
    }

    /**
     * @return the list the pager shows, once it shows [count] items
     */
    private fun ArticleListPagerFragment.shownList(count: Int): AbsBaseListFragment {
        var page: AbsBaseListFragment? = null
        AppLauncher.runUntil {
            page = childFragmentManager.fragments.filterIsInstance<AbsBaseListFragment>().firstOrNull { it.userVisibleHint }
            page?.recyclerView?.adapter?.itemCount == count
        }
        return page!!
    }

    private fun AbsBaseListFragment.titles(): List<String> {
        val adapter = recyclerView.adapter as GBBaseRecyclerAdapter<*>
        return (0 until adapter.itemCount).map { (adapter.getGBRecycleViewIndicator(it).objectData as GBArticle).title }
    }

    private fun AbsBaseListFragment.firstCell(): View = recyclerView.getChildAt(0)

    private fun AbsBaseListFragment.swipeLayout(): SwipeRefreshLayout = view!!.findViewById(R.id.swipe_layout)

    /**
     * Drags the list down as a finger does, and lets the spinner's animation run.
     */
    private fun AbsBaseListFragment.pullToRefresh() {
        val swipeLayout = swipeLayout()
        val spinner = (0 until swipeLayout.childCount).map { swipeLayout.getChildAt(it) }.first { it is ImageView }
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = swipeLayout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 10f + it * 80f) }
        touch(MotionEvent.ACTION_UP, 810f)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Robolectric runs view animations without drawing frames, so nothing tells the spinner
        // that its animation ended, as the frame that draws its end does
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    private fun AbsBaseListFragment.scrollToEnd() {
        recyclerView.scrollBy(0, 100000)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun newsTileOpensTheSectionShowingItsFirstSubsectionFromTheBackend() {
        val section = openNews()
        val list = section.shownList(3)
        assertEquals(listOf("Pre-season squad named", "Academy side reach final", "Manager's press conference"), list.titles())
        assertEquals("Pre-season squad named", list.firstCell().findViewById<TextView>(R.id.view_title).text.toString())
        assertEquals("Club", section.view!!.findViewById<TextView>(R.id.navbar_title).text.toString())
    }

    @Test
    fun pullingTheListReloadsItFromTheBackend() {
        val section = openNews()
        val list = section.shownList(3)
        (Backend.data().feed("news")!!.withArray("items").get(0) as ObjectNode).put("title", "Squad named for the tour")
        list.pullToRefresh()
        AppLauncher.runUntil { list.titles().first() == "Squad named for the tour" && !list.swipeLayout().isRefreshing }
        assertEquals(3, list.titles().size)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPagesUntilTheLast() {
        val list = openNews().shownList(3)
        list.scrollToEnd()
        AppLauncher.runUntil { list.titles().size == 4 }
        assertEquals("Stadium expansion update", list.titles().last())
        // The last page is shown: the end of the list asks for nothing more
        list.scrollToEnd()
        assertEquals(false, list.swipeLayout().isLoadingMore)
    }
}
