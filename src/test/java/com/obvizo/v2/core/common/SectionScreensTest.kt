/*
 * Runs the News section screens through Robolectric, from the root's tile down to its subsection
 * lists. openNews starts the app, lets a test change the loaded settings, builds the root and taps
 * the News tile. The tests then work on the ArticleListPagerFragment it returns. shownList waits
 * on the visible page's adapter, and pullToRefresh and scrollToEnd drive the list's paging.
 * Subsection pickers, cell styling and backend failures are checked against the same three-item
 * first page. Backend stops and starts inside tests change what the next request gets, and the
 * @Before and @After steps restart and reset the backend around each test.
 */
package com.obvizo.v2.core.common

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots
import com.obvizo.v2.core.common.views.categories.CategorieDropdown
import com.obvizo.v2.core.common.views.categories.CategorieIconCircleBand
import com.obvizo.v2.core.common.views.categories.CircleBand
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.data.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * Read afresh on each access from the settings document the last launch loaded, so the changes
     * made inside openNews' block apply to this run.
     */
    private val news: ObjectNode get() = Settings.getDocument().at("/gbsettings/sections/news") as ObjectNode

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Each test is a new run of the app: no pages kept in memory by an earlier test's run
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A test may leave the backend stopped or its data changed, so the backend is restarted and
     * reset after every test.
     */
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
        // The settings block runs between the launch, which loads the settings, and the root's
        // creation, which reads them.
        settings()
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The section's pager fragment sits directly in the root's container.
        return root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as ArticleListPagerFragment
    }

    /**
     * @return the list the pager shows, once it shows [count] items
     */
    private fun ArticleListPagerFragment.shownList(count: Int): AbsBaseListFragment {
        var page: AbsBaseListFragment? = null
        // Looks again on each check for the visible page and succeeds only when its adapter holds
        // exactly count items.
        AppLauncher.runUntil {
            page = childFragmentManager.fragments.filterIsInstance<AbsBaseListFragment>().firstOrNull { it.userVisibleHint }
            page?.recyclerView?.adapter?.itemCount == count
        }
        return page!!
    }

    private fun AbsBaseListFragment.titles(): List<String> {
        // Titles are read from the adapter's data rather than from views, so rows that are not
        // laid out count too.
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
        // The refresh spinner is the swipe layout's ImageView child.
        val spinner = (0 until swipeLayout.childCount).map { swipeLayout.getChildAt(it) }.first { it is ImageView }
        val down = SystemClock.uptimeMillis()
        // All events share one down time, as one gesture. The finger goes down at y 10 and moves
        // 10 times by 80 px to 810, an 800 px drag, then lifts at 810. The gesture is sent to the
        // swipe layout itself.
        fun touch(action: Int, y: Float) = swipeLayout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 10f)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, 10f + it * 80f) }
        touch(MotionEvent.ACTION_UP, 810f)
        // A second of looper time lets the spinner's animation and the refresh it starts run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Robolectric runs view animations without drawing frames, so nothing tells the spinner
        // that its animation ended, as the frame that draws its end does
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }

    private fun AbsBaseListFragment.scrollToEnd() {
        // 100000 px is more than these lists can scroll, and RecyclerView stops at its end.
        recyclerView.scrollBy(0, 100000)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun newsTileOpensTheSectionShowingItsFirstSubsectionFromTheBackend() {
        // Tile 0 opens News on its first subsection, whose page holds these 3 articles. The navbar
        // shows that subsection's name.
        val section = openNews()
        val list = section.shownList(3)
        assertEquals(listOf("Pre-season squad named", "Academy side reach final", "Manager's press conference"), list.titles())
        assertEquals("Pre-season squad named", list.firstCell().findViewById<TextView>(R.id.view_title).text.toString())
        assertEquals("Club", section.navbarTitle())
    }

    @Test
    fun pullingTheListReloadsItsFirstPageFromTheBackend() {
        val list = openNews().shownList(3)
        list.scrollToEnd()
        AppLauncher.runUntil { list.titles().size == 4 }
        (Backend.data().feed("news")!!.withArray("items").get(0) as ObjectNode).put("title", "Squad named for the tour")
        // The list returns to the top before the pull.
        list.recyclerView.scrollToPosition(0)
        ShadowLooper.idleMainLooper()
        list.pullToRefresh()
        AppLauncher.runUntil { list.titles().first() == "Squad named for the tour" && !list.swipeLayout().isRefreshing }
        // The first page replaces the pages shown
        assertEquals(3, list.titles().size)
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPagesUntilTheLast() {
        // The second page adds one article, giving 4. It is the last page, so a further scroll to
        // the end starts no load.
        val list = openNews().shownList(3)
        list.scrollToEnd()
        AppLauncher.runUntil { list.titles().size == 4 }
        assertEquals("Stadium expansion update", list.titles().last())
        // The last page is shown: the end of the list asks for nothing more
        list.scrollToEnd()
        assertEquals(false, list.swipeLayout().isLoadingMore)
    }

    /**
     * Titles of the Transfers subsection's page, in list order.
     */
    private val transfers = listOf("Midfielder signs new deal", "Striker joins on loan", "Defender completes move")

    private fun ArticleListPagerFragment.navbarTitle() = view!!.findViewById<TextView>(R.id.navbar_title).text.toString()

    private fun ArticleListPagerFragment.assertShowsTransfers() {
        // Transfers is page 1 of the pager, after Club.
        assertEquals(1, pager.currentItem)
        assertEquals(transfers, shownList(3).titles())
        assertEquals("Transfers", navbarTitle())
    }

    private fun openNewsWithPicker(template: String): ArticleListPagerFragment {
        // with() gives the categories object under news, adding it if it is missing, so the picker
        // template can be set either way.
        val section = openNews { news.with("categories").put("template", template) }
        section.shownList(3)
        return section
    }

    @Test
    fun circleBandShowsTheSubsectionsAndSwapsPages() {
        val section = openNewsWithPicker("circleband")
        // The band's first child holds one item per subsection, in pager order.
        val items = section.view!!.findViewById<CircleBand>(R.id.simple_navbar_circle_band).getChildAt(0) as ViewGroup
        assertEquals(listOf("Club", "Transfers"), (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.circle_band_item_title).text.toString() })
        assertTrue(items.getChildAt(0).isSelected)
        items.getChildAt(1).performClick()
        section.assertShowsTransfers()
        assertTrue(items.getChildAt(1).isSelected && !items.getChildAt(0).isSelected)
    }

    @Test
    fun iconCircleBandOpensFromTheNavbarTitleAndSwapsPages() {
        // The icon band stays hidden until the navbar title is clicked, and a second click hides
        // it again.
        val section = openNewsWithPicker("icon_circleband")
        val band = section.view!!.findViewById<CategorieIconCircleBand>(R.id.simple_navbar_icon_circle_band)
        assertEquals(View.GONE, band.visibility)
        assertEquals(View.VISIBLE, section.view!!.findViewById<View>(R.id.navbar_circleband_arrow).visibility)
        section.view!!.findViewById<View>(R.id.navbar_title).performClick()
        assertEquals(View.VISIBLE, band.visibility)
        ((band.getChildAt(0) as ViewGroup).getChildAt(1)).performClick()
        section.assertShowsTransfers()
        section.view!!.findViewById<View>(R.id.navbar_title).performClick()
        assertEquals(View.GONE, band.visibility)
    }

    @Test
    fun pagerDotsFollowTheSwipedPage() {
        val section = openNewsWithPicker("pager")
        val dots = section.view!!.findViewById<ViewPagerIndicatorDots>(R.id.simple_navbar_pager_dots)
        assertEquals(View.VISIBLE, dots.visibility)
        assertEquals(2, dots.childCount)
        // Setting the page takes the place of a swipe; the dots must follow it.
        section.pager.currentItem = 1
        section.assertShowsTransfers()
        assertTrue(dots.getChildAt(1).isSelected && !dots.getChildAt(0).isSelected)
    }

    @Test
    fun dropdownChoiceSwapsPages() {
        val section = openNewsWithPicker("dropdown")
        val spinner = section.view!!.findViewById<CategorieDropdown>(R.id.simple_navbar_dropdown).getChildAt(0) as Spinner
        assertEquals(listOf("Club", "Transfers"), (0 until spinner.count).map { spinner.getItemAtPosition(it) })
        // Idling lets the spinner's selection callback run before the pager is checked.
        spinner.setSelection(1)
        ShadowLooper.idleMainLooper()
        section.assertShowsTransfers()
    }

    @Test
    fun listCellsFollowTheSectionsSettings() {
        // The News settings change before the root exists. The first cell then takes the title
        // font, background, border colour and shown parts from them.
        val section = openNews {
            news.putObject("titleFont").put("size", 22).put("color", "#1565C0")
            news.put("listBackgroundColor", "#FFF8E1").put("borderColor", "#00897B")
            news.put("showThumb", false).put("showInfos", false).put("showSummary", true)
            news.putObject("margin").put("left", 4)
        }
        val cell = section.shownList(3).firstCell()
        val title = cell.findViewById<TextView>(R.id.view_title)
        assertEquals(Color.parseColor("#1565C0"), title.currentTextColor)
        assertEquals(22f, title.textSize, 0f)
        assertEquals(Color.parseColor("#FFF8E1"), (cell.findViewById<View>(R.id.article_visuels_content).background as ColorDrawable).color)
        assertEquals(View.GONE, cell.findViewById<View>(R.id.article_icon_container).visibility)
        assertEquals(View.GONE, cell.findViewById<View>(R.id.article_infos).visibility)
        assertEquals("Summary of \"Pre-season squad named\".", cell.findViewById<TextView>(R.id.article_summary).text.toString())
        val leftBorder = cell.findViewById<View>(R.id.cell_border_left)
        assertEquals(View.VISIBLE, leftBorder.visibility)
        assertEquals(Color.parseColor("#00897B"), (leftBorder.background as ColorDrawable).color)
        assertEquals(View.GONE, cell.findViewById<View>(R.id.cell_border_right).visibility)
        // A three-digit colour stands for its doubled digits
        news.put("borderColor", "#0A7")
        // The colour is read from the settings after the cell is built, so this checks only how
        // the settings parse it.
        assertEquals(Color.parseColor("#00AA77"), Settings.getGbsettingsSectionsBordercolor("news"))
    }

    @Test
    fun backendErrorLeavesTheSectionUsableToPullAgain() {
        // The backend is stopped before the root is built, so the first load fails. The list ends
        // with no items and its progress hidden, and the navbar title stays the same. A pull after
        // the restart then loads the 3 articles.
        val section = openNews { Backend.stop() }
        val list = section.childFragmentManager.fragments.filterIsInstance<AbsBaseListFragment>().first { it.userVisibleHint }
        AppLauncher.runUntil { list.view!!.findViewById<View>(R.id.list_progress).visibility == View.GONE }
        assertEquals(0, list.recyclerView.adapter!!.itemCount)
        assertEquals("Club", section.navbarTitle())
        Backend.start()
        list.pullToRefresh()
        AppLauncher.runUntil { list.titles().size == 3 && !list.swipeLayout().isRefreshing }
    }

    @Test
    fun failedNextPageKeepsTheListAndIsAskedAgainFromTheEnd() {
        val list = openNews().shownList(3)
        // With the backend stopped, the next-page request fails. The test waits until loading ends
        // and checks that the 3 shown articles are kept.
        Backend.stop()
        list.scrollToEnd()
        AppLauncher.runUntil { !list.swipeLayout().isLoadingMore }
        assertEquals(3, list.titles().size)
        Backend.start()
        // Scrolling back 50 px first makes the second scroll reach the end again, which asks for
        // the next page once more.
        list.recyclerView.scrollBy(0, -50)
        list.scrollToEnd()
        AppLauncher.runUntil { list.titles().size == 4 }
    }

    @Test
    fun sectionWithoutSubsectionsShowsItsOwnItemsOnOnePageWithoutPicker() {
        // With subsections off, the section lists its own items on a single pager page with no
        // picker, and the navbar shows the section's name.
        val section = openNews { news.put("subsectionsEnabled", false) }
        assertEquals(listOf("Pre-season squad named", "Midfielder signs new deal", "Academy side reach final"), section.shownList(3).titles())
        assertEquals(1, section.pager.adapter!!.count)
        assertEquals(View.GONE, section.view!!.findViewById<View>(R.id.simple_navbar_circle_band).visibility)
        assertEquals("News", section.navbarTitle())
    }
}
