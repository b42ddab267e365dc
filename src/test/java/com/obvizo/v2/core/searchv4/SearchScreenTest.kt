/*
 * Opens the search section from the mosaic root and checks that a keyword submitted with Enter
 * brings back the backend's matching articles and videos, which then open their detail screens.
 * openSearch keeps the root activity in root, and its shadow records the intents that result rows
 * start. Recent searches are read straight from RecentSearchManager under the key search, so their
 * order, duplicates and the empty case are checked apart from the screen.
 */
package com.obvizo.v2.core.searchv4

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.searchv4.data.RecentSearchManager
import com.obvizo.v2.core.searchv4.fragments.SearchFragment
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The search section as the program opens it from the root: the keyword typed in its field is
 * sent to the backend, kept as a recent search, and the matching articles and videos open their
 * detail.
 */
@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Clears the data manager singleton so that the search runs against the freshly reset
        // backend.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Set only by openSearch, which each test must call before reading root.
     */
    private lateinit var root: MosaicRootBrowsingActivity

    private fun openSearch(): SearchFragment {
        root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, AppLauncher.nextScreen(AppLauncher.launch())).setup().get()
        ShadowLooper.idleMainLooper()
        // The tile at index 4 opens search; the cast below fails the test otherwise.
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(4).performClick()
        ShadowLooper.idleMainLooper()
        return root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as SearchFragment
    }

    private fun SearchFragment.search(text: String) {
        val field = view!!.findViewById<EditText>(R.id.et_search_navbar)
        field.setText(text)
        // Only a key-up event is dispatched, with no key-down before it, so the search has to
        // start on that event.
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    private fun SearchFragment.results(): RecyclerView = view!!.findViewById(R.id.search_results)

    @Test
    fun keywordIsSentKeptAsRecentSearchAndItsResultOpens() {
        val search = openSearch()
        search.search("midfielder DEAL")
        AppLauncher.runUntil { search.results().adapter!!.itemCount == 1 }
        val row = search.results().getChildAt(0)
        assertEquals("Midfielder signs new deal", row.findViewById<TextView>(R.id.view_title).text.toString())
        // The keyword is kept exactly as typed, upper case included.
        assertEquals(listOf("midfielder DEAL"), RecentSearchManager.getInstance().getListRecentSearchs("search"))

        // The field's focus shows the recent searches; one of them searches again
        val recent = search.view!!.findViewById<View>(R.id.search_recent_searches)
        val field = search.view!!.findViewById<EditText>(R.id.et_search_navbar)
        field.requestFocus()
        field.performClick()
        assertEquals(View.VISIBLE, recent.visibility)
        val recentList = recent.findViewById<RecyclerView>(R.id.cell_recyclerview)
        ShadowLooper.idleMainLooper()
        recentList.getChildAt(0).performClick()
        // Choosing a recent search hides the list again.
        assertEquals(View.GONE, recent.visibility)

        search.results().getChildAt(0).performClick()
        val detailIntent = shadowOf(root).nextStartedActivity
        val detail = Robolectric.buildActivity(ArticleDetailClassicActivity::class.java, detailIntent).setup().get()
        assertEquals("Midfielder signs new deal", detail.findViewById<TextView>(R.id.article_detail_title).text.toString())
    }

    @Test
    fun aFoundVideoIsListedWithTheArticlesAndOpensItsDetail() {
        val search = openSearch()
        search.search("stadium")
        AppLauncher.runUntil { search.results().adapter!!.itemCount == 2 }
        // Idles once more so both rows are laid out before their titles are read.
        ShadowLooper.idleMainLooper()
        val titles = (0 until 2).map { search.results().getChildAt(it).findViewById<TextView>(R.id.view_title).text.toString() }
        // The article is listed before the video.
        assertEquals(listOf("Stadium expansion update", "Stadium by night"), titles)
        search.results().getChildAt(1).performClick()
        val detail = Robolectric.buildActivity(VideoDetailToolbarUpActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("Stadium by night", detail.findViewById<TextView>(R.id.video_detail_title).text.toString())
    }

    @Test
    fun recentSearchesAreTheLatestFirstEachOnce() {
        val search = openSearch()
        for (keyword in listOf("loan", "deal", "loan")) {
            search.search(keyword)
            ShadowLooper.idleMainLooper()
        }
        // loan, searched twice, is kept once and moves to the front as the latest search.
        assertEquals(listOf("loan", "deal"), RecentSearchManager.getInstance().getListRecentSearchs("search"))
    }

    @Test
    fun emptySearchIsNeitherSentNorKept() {
        val search = openSearch()
        // Whitespace only: it must bring no results and must leave the recent list empty.
        search.search("   ")
        ShadowLooper.idleMainLooper()
        assertEquals(0, search.results().adapter!!.itemCount)
        assertEquals(emptyList<String>(), RecentSearchManager.getInstance().getListRecentSearchs("search"))
    }
}
