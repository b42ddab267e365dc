/*
 * Checks the slideshow list template through Robolectric. The app starts, the Headlines tile opens
 * a list whose first cell is a CommonListSlideshowCell, and a slide tapped there must open the
 * detail screen on that same article. The test waits until the slideshow holds its 3 articles,
 * lays out slide 1, and reads the intent its click started. It then confirms that the detail pager
 * opens at index 1 with the matching title.
 */
package com.obvizo.v2.core.articles

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity
import com.obvizo.v2.core.articles.list.fragments.ArticleListSlideshowFragment
import com.obvizo.v2.core.common.views.CommonListSlideshowCell
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The slideshow list template (the Headlines section): the first articles in a slideshow, the
 * others as rows; a tapped slide opens its article.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleSlideshowTest {

    /**
     * Backend data is reset, and the DataManager singleton field is cleared by reflection so
     * nothing an earlier test loaded is shown.
     */
    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun slideshowShowsTheSectionsArticlesAndOpensTheTappedOne() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        AppLauncher.tapTile(root, "Headlines")
        var slideshow: CommonListSlideshowCell? = null
        // Each check looks for the slideshow fragment, then for the slideshow cell at row 0. It
        // succeeds only once that cell's own recycler view holds 3 slides.
        AppLauncher.runUntil {
            val list = root.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ArticleListSlideshowFragment>().firstOrNull()
            slideshow = list?.recyclerView?.getChildAt(0) as? CommonListSlideshowCell
            slideshow?.recyclerView?.adapter?.itemCount == 3
        }
        val slides = slideshow!!.recyclerView
        // A slide that is not laid out returns null from findViewByPosition, so the slides are
        // scrolled to 1 and idled first.
        slides.scrollToPosition(1)
        ShadowLooper.idleMainLooper()
        val slide = slides.layoutManager!!.findViewByPosition(1)!!
        assertEquals("Midfielder signs new deal", slide.findViewById<TextView>(R.id.view_title).text.toString())
        slide.performClick()

        val intent = shadowOf(root).nextStartedActivity
        // The slide's position in the slideshow becomes the pager's start page, so index 1 is
        // expected.
        val detail = Robolectric.buildActivity(ArticleDetailClassicActivity::class.java, intent).setup().get()
        val pager = detail.findViewById<ViewPager>(R.id.article_detail_pager)
        assertEquals(1, pager.currentItem)
        // The pager also keeps neighbouring pages as children, so the current page is found by the
        // position stored in each child's LayoutParams.
        val position = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { position.getInt(it.layoutParams) == pager.currentItem }
        assertEquals("Midfielder signs new deal", page.findViewById<TextView>(R.id.article_detail_title).text.toString())
    }
}
