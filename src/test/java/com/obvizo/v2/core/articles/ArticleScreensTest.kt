/*
 * Drives the article screens through Robolectric the way a user reaches them, and builds each
 * started activity from the intent its caller recorded. Each test starts the app with AppLauncher,
 * builds the root activity from the screen the launcher hands on, taps a tile, then taps rows or
 * toolbar buttons. The helpers are layered. openRoot builds and records a root. openArticle goes
 * from the root to the News tile, a list row and the detail screen. shownList waits for the
 * visible list's first page. tap and swipeLeft deliver the input the widgets would get from a
 * finger. The main looper is idled after each step, so that posted work has run before anything is
 * asserted. Backend data and the DataManager singleton are reset before each test, and roots built
 * through openRoot are torn down after it.
 */
package com.obvizo.v2.core.articles

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity
import com.obvizo.v2.core.common.fragments.AbsBaseListHorizontalFragment
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.common.views.toolbars.ClassicToolbarItem
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem
import com.obvizo.v2.core.common.views.toolbars.ToolbarAndroidItem
import com.obvizo.v2.core.common.views.toolbars.ToolbarSwipeItem
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.content.GBComment
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity
import com.obvizo.v2.data.Settings
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.text.DateFormat
import java.time.Instant
import java.util.Date

/**
 * The article screens as the program opens them: a section's list, the detail screen of the tapped
 * article with its toolbar, the article's comments and the bookmarks section.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleScreensTest {

    /**
     * The backend data is reset, and DataManager's static mInstance field is cleared by
     * reflection. This keeps the content singleton that an earlier test filled, favorites
     * included, from being the one this test reads.
     */
    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Controllers of the roots built by openRoot, kept so that closeRoots can run each one through
     * pause, stop and destroy.
     */
    private val roots = mutableListOf<ActivityController<MosaicRootBrowsingActivity>>()

    /**
     * Closes the roots as the user does: the user store outlives the test, and a bookmarks screen
     * left open would still answer its subscription changes in later tests.
     */
    @After
    fun closeRoots() = roots.forEach { it.pause().stop().destroy() }

    /**
     * The settings block runs after the launcher has loaded the settings document but before the
     * root is built, so the root and the screens it opens read the changed values. The looper is
     * idled last so the root's posted setup work has run when the caller gets it.
     */
    private fun openRoot(settings: () -> Unit = {}): MosaicRootBrowsingActivity {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        settings()
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().also { roots.add(it) }.get()
        ShadowLooper.idleMainLooper()
        return root
    }

    /**
     * Clicks the tile at index in the root's mosaic list. In these tests index 0 leads to News and
     * index 3 to the bookmarks section.
     */
    private fun MosaicRootBrowsingActivity.openTile(index: Int) {
        findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(index).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Opens News from the root and taps the article at [position] of its first list.
     */
    private fun openArticle(position: Int, settings: () -> Unit = {}): ArticleDetailClassicActivity {
        val root = openRoot(settings)
        root.openTile(0)
        // Rows are only taken after shownList has seen the first page, so getChildAt(position)
        // finds a bound row. The detail screen is then built from the intent that row's click
        // started.
        shownList(root).recyclerView.getChildAt(position).performClick()
        return open(shadowOf(root).nextStartedActivity)
    }

    /**
     * The list shown by the section opened on [root], once its first page of 3 items is in.
     */
    private fun shownList(root: MosaicRootBrowsingActivity): AbsBaseListFragment {
        var list: AbsBaseListFragment? = null
        // The block is the condition given to runUntil, and it looks again on each check. It
        // searches the fragments nested one level inside the root's fragments for a visible list
        // whose adapter holds 3 items, and returns true once it finds one.
        AppLauncher.runUntil {
            list = root.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<AbsBaseListFragment>().firstOrNull { it.userVisibleHint && it.recyclerView.adapter?.itemCount == 3 }
            list != null
        }
        return list!!
    }

    /**
     * Builds whatever activity class the intent's component names, so the test gets the concrete
     * class the app picked, such as ArticleDetailToolbarUpActivity for a template. If T does not
     * match, a ClassCastException is thrown where the result is assigned.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent): T =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

    private fun ArticleDetailClassicActivity.shownTitle(): String {
        val pager = findViewById<ViewPager>(R.id.article_detail_pager)
        // ViewPager also keeps neighbouring pages as children, so child order does not tell which
        // page is current. The private position field of each child's LayoutParams holds its
        // adapter position. For example, after currentItem = 2 the page with position 2 is read,
        // even if pages 1 and 3 are children too.
        val position = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { position.getInt(it.layoutParams) == pager.currentItem }
        return page.findViewById<TextView>(R.id.article_detail_title).text.toString()
    }

    private fun ArticleDetailClassicActivity.toolbarItems(): List<CommonToolbarItem> {
        val items = findViewById<ViewGroup>(R.id.toolbar_items)
        // Every child of toolbar_items is cast to CommonToolbarItem, so any other view in that
        // container fails here. The list keeps the displayed order, which the tests compare.
        return (0 until items.childCount).map { items.getChildAt(it) as CommonToolbarItem }
    }

    /**
     * first throws NoSuchElementException when no item of that type is shown.
     */
    private fun ArticleDetailClassicActivity.toolbarItem(type: CommonToolbarItem.ItemType) = toolbarItems().first { it.type == type }

    /**
     * Taps the item's button as a finger does: a touch down and up on its middle, through the window.
     */
    private fun CommonToolbarItem.tap() {
        // The button's location in the window plus half its size gives its centre. The down and up
        // events are sent to the root view, so they go through the normal touch dispatch,
        // including the enabled and hit checks, rather than calling the click listener directly.
        val at = IntArray(2).also { mImageButton.getLocationInWindow(it) }
        val x = at[0] + mImageButton.width / 2f
        val y = at[1] + mImageButton.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun tappedArticleOpensInItsTemplatesDetailWithToolbarAndSwipesToTheNext() {
        // Position 1 is the second article on News' first page. The detail screen opens on that
        // article, and its pager swipes through the same list.
        val detail = openArticle(1)
        assertTrue(detail is ArticleDetailToolbarUpActivity)
        assertEquals("Academy side reach final", detail.shownTitle())
        // The "toolbar up" template puts its toolbar above the article
        assertEquals(detail.findViewById<View>(R.id.article_detail_toolbar_top), detail.findViewById<View>(R.id.toolbar_items).parent.parent)
        assertEquals(listOf(CommonToolbarItem.ItemType.SHARE, CommonToolbarItem.ItemType.FAVORITE, CommonToolbarItem.ItemType.COMMENT), detail.toolbarItems().map { it.type })
        detail.toolbarItem(CommonToolbarItem.ItemType.SHARE).tap()
        // Tapping share starts an activity whose intent carries the shown article's title as
        // EXTRA_TITLE.
        assertEquals("Academy side reach final", shadowOf(detail).nextStartedActivity.getStringExtra(Intent.EXTRA_TITLE))
        // Setting currentItem takes the place of the swipe. Idling lets the pager lay out the new
        // page before its title is read.
        detail.findViewById<ViewPager>(R.id.article_detail_pager).currentItem = 2
        ShadowLooper.idleMainLooper()
        assertEquals("Manager's press conference", detail.shownTitle())
        // That article has no comments
        assertEquals(false, detail.toolbarItem(CommonToolbarItem.ItemType.COMMENT).isEnabled)
    }

    @Test
    fun otherDetailTemplatesShowTheirToolbarsItemsUnderTheArticle() {
        // Each pair is a detail template name to put into the News section's detail settings,
        // along with the toolbar item class that template's toolbar is expected to build.
        for ((template, item) in listOf("article_detail_toolbar_swipe" to ToolbarSwipeItem::class.java,
                "article_detail_toolbar_android" to ToolbarAndroidItem::class.java, "article_detail_classic" to ClassicToolbarItem::class.java)) {
            // Each pass starts the app again and changes the template before the root is built.
            // The template name is the assertion message, so a failure names it.
            val detail = openArticle(0) { (Settings.getDocument().at("/gbsettings/sections/news/detail") as ObjectNode).put("template", template) }
            assertEquals(template, "Pre-season squad named", detail.shownTitle())
            assertEquals(template, detail.findViewById<View>(R.id.article_detail_toolbar_bottom), detail.findViewById<View>(R.id.toolbar_items).parent.parent)
            assertTrue(template, detail.toolbarItems().size == 3 && detail.toolbarItems().all { item.isInstance(it) })
        }
    }

    @Test
    fun eachListTemplateShowsTheSectionsArticlesAndOpensTheTappedOne() {
        // Each list template is set on the News section before a new root is built, and must show
        // the same first page and open the same article.
        for (template in listOf("article_list_minimal_photos", "article_list_classic", "article_list_classic_une", "article_list_checkerboard", "article_list_immersive")) {
            val next = AppLauncher.nextScreen(AppLauncher.launch())
            (Settings.getDocument().at("/gbsettings/sections/news") as ObjectNode).put("template", template)
            val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
            ShadowLooper.idleMainLooper()
            root.openTile(0)
            var list: RecyclerView? = null
            AppLauncher.runUntil {
                // Horizontal templates use AbsBaseListHorizontalFragment rather than
                // AbsBaseListFragment, so the recycler view is taken from whichever of the two the
                // visible fragment is. Any other visible fragment type fails the cast.
                list = root.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filter { it.userVisibleHint }
                    .map { if (it is AbsBaseListHorizontalFragment) it.recyclerView else (it as AbsBaseListFragment).recyclerView }
                    .firstOrNull { it.adapter?.itemCount == 3 }
                list != null
            }
            // findViewByPosition returns null for a row that is not laid out, so the list is
            // scrolled to position 1 and idled first.
            list!!.scrollToPosition(1)
            ShadowLooper.idleMainLooper()
            val row = list!!.layoutManager!!.findViewByPosition(1)!!
            // The minimal template gives its title a different id from the other templates.
            val title = row.findViewById<TextView>(if (template.contains("minimal")) R.id.article_minimal_title else R.id.view_title)
            assertEquals(template, "Academy side reach final", title.text.toString())
            row.performClick()
            val detail = open<ArticleDetailClassicActivity>(shadowOf(root).nextStartedActivity)
            assertEquals(template, "Academy side reach final", detail.shownTitle())
        }
    }

    @Test
    fun immersiveCellsToolbarSavesTheArticleAndOpensItsComments() {
        val root = openRoot { (Settings.getDocument().at("/gbsettings/sections/news") as ObjectNode).put("template", "article_list_immersive") }
        root.openTile(0)
        // In the immersive template each cell carries its own toolbar. Row 0 is the first article.
        val toolbar = shownList(root).recyclerView.getChildAt(0).findViewById<ViewGroup>(R.id.toolbar_items_list)
        val items = (0 until toolbar.childCount).map { toolbar.getChildAt(it) as CommonToolbarItem }
        assertEquals(listOf(CommonToolbarItem.ItemType.COMMENT, CommonToolbarItem.ItemType.FAVORITE, CommonToolbarItem.ItemType.SHARE), items.map { it.type })
        // items[1] is the favorite button, by the order asserted above. Clicking it saves the
        // first article into DataManager's favorites.
        items[1].mImageButton.performClick()
        assertEquals(listOf("Pre-season squad named"), DataManager.instance().favorites.keys.map { it.title })
        // The badge shows the first article's comment count, the same 2 comments the comment
        // screen lists in the next test.
        assertEquals("2", items[0].mNumBadge.text.toString())
        items[0].mImageButton.performClick()
        // Only the class of the started activity is checked; the comment screen is not built here.
        assertEquals(CommentListActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
    }

    @Test
    fun commentButtonShowsTheArticlesCommentsNewestFirst() {
        // The first article has comments, so its comment item is enabled and badged.
        val detail = openArticle(0)
        val comment = detail.toolbarItem(CommonToolbarItem.ItemType.COMMENT)
        assertTrue(comment.isEnabled)
        assertEquals("2", comment.mNumBadge.text.toString())
        comment.tap()
        val comments = open<CommentListActivity>(shadowOf(detail).nextStartedActivity)
        val list = comments.findViewById<RecyclerView>(R.id.comment_list)
        // Comments load asynchronously. The test waits for both to arrive, then idles so their
        // rows are bound before they are read.
        AppLauncher.runUntil { list.adapter!!.itemCount == 2 }
        ShadowLooper.idleMainLooper()
        // The expected text is formatted here from a fixed instant with the same short date and
        // time formats, so it matches in whatever locale and time zone the run uses.
        val date = Date.from(Instant.parse("2025-12-20T11:40:00Z"))
        assertEquals(DateFormat.getDateInstance(DateFormat.SHORT).format(date) + " " + DateFormat.getTimeInstance(DateFormat.SHORT).format(date),
            list.getChildAt(0).findViewById<TextView>(R.id.comment_date).text.toString())
        val adapter = list.adapter as GBBaseRecyclerAdapter<*>
        // The adapter's order is the shown order, and the test expects the newest comment first.
        assertEquals(listOf("Strong squad for the tour.", "Great to see the youngsters get a chance."),
            (0 until 2).map { (adapter.getGBRecycleViewIndicator(it).objectData as GBComment).content })
        assertEquals(View.GONE, comments.findViewById<View>(R.id.comment_list_empty).visibility)
    }

    @Test
    fun commentsThatCannotBeLoadedShowTheEmptyList() {
        val detail = openArticle(0)
        // The backend stops only after the detail screen is open, so only the comment request
        // fails. finally starts it again even when an assertion fails, so later tests still have a
        // backend.
        Backend.stop()
        try {
            // performClick calls the item's listener directly, unlike tap.
            detail.toolbarItem(CommonToolbarItem.ItemType.COMMENT).performClick()
            val comments = open<CommentListActivity>(shadowOf(detail).nextStartedActivity)
            AppLauncher.runUntil { comments.findViewById<View>(R.id.comment_list_empty).visibility == View.VISIBLE }
            assertEquals(0, comments.findViewById<RecyclerView>(R.id.comment_list).adapter!!.itemCount)
        } finally {
            Backend.start()
        }
    }

    @Test
    fun savedArticleIsInTheBookmarksSectionAndSwipingItRemovesIt() {
        val detail = openArticle(0)
        val favorite = detail.toolbarItem(CommonToolbarItem.ItemType.FAVORITE)
        // After the tap the favorite item shows as selected, and the article is in DataManager's
        // favorites.
        favorite.tap()
        assertTrue(favorite.isSelected)

        // A second root reads the same DataManager, so tile 3, the bookmarks section, lists the
        // saved article.
        val root = openRoot()
        root.openTile(3)
        // Unlike the News lists, the bookmarks fragment sits directly in the root's container.
        val bookmarks = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as BookmarkListClassicFragment
        val list = bookmarks.recyclerView
        ShadowLooper.idleMainLooper()
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("Pre-season squad named", row.findViewById<TextView>(R.id.view_title).text.toString())
        row.performClick()
        val bookmarkDetail = open<BookmarkDetailActivity>(shadowOf(root).nextStartedActivity)
        assertEquals("Pre-season squad named", bookmarkDetail.shownTitle())

        // One swipe removes the row from the adapter and the article from the favorites, and the
        // list then shows its empty view and text.
        list.swipeLeft(0)
        assertEquals(0, list.adapter!!.itemCount)
        assertTrue(DataManager.instance().favorites.isEmpty())
        assertEquals(View.VISIBLE, bookmarks.view!!.findViewById<View>(R.id.bookmarks_empty).visibility)
        assertEquals("No saved articles", bookmarks.view!!.findViewById<TextView>(R.id.bookmark_nocontent_text).text.toString())
    }

    @Test
    fun aSavedVideosRowOpensItsVideoDetail() {
        // A favorite button is added to the Videos section's detail toolbar before the root is
        // built. The click below on the toolbar's second item is expected to hit that button.
        val root = openRoot { (Settings.getDocument().at("/gbsettings/sections/videos/detail/toolbar/buttons") as ArrayNode).addObject().put("type", "favorite") }
        AppLauncher.tapTile(root, "Videos")
        shownList(root).recyclerView.getChildAt(1).performClick()
        val video = open<VideoDetailToolbarUpActivity>(shadowOf(root).nextStartedActivity)
        video.findViewById<ViewGroup>(R.id.toolbar_items).getChildAt(1).findViewById<View>(R.id.toolbar_item).performClick()

        val saved = openRoot()
        saved.openTile(3)
        ShadowLooper.idleMainLooper()
        (saved.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as BookmarkListClassicFragment).recyclerView.getChildAt(0).performClick()
        val bookmarkDetail = open<BookmarkDetailActivity>(shadowOf(saved).nextStartedActivity)
        val detail = open<VideoDetailToolbarUpActivity>(shadowOf(bookmarkDetail).nextStartedActivity)
        ShadowLooper.idleMainLooper()
        assertEquals("Derby highlights", detail.findViewById<TextView>(R.id.video_detail_title).text.toString())
    }

    /**
     * Swipes the row at [position] left, as the list's touch helper reports it.
     */
    private fun RecyclerView.swipeLeft(position: Int) {
        // ItemTouchHelper attaches itself to the list as an item decoration, so it is found there;
        // single() fails if there is none or more than one. Calling the private mCallback's
        // onSwiped directly skips the drag and delivers only its outcome.
        val helper = (0 until itemDecorationCount).map { getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(findViewHolderForAdapterPosition(position)!!, ItemTouchHelper.LEFT)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun swipingASavedItemWithADownloadedFileAsksWhatToRemoveAndTheNextSwipeStillWorks() {
        val article = openArticle(0)
        article.toolbarItem(CommonToolbarItem.ItemType.FAVORITE).performClick()
        // The test writes a file named a1 under the app's downloads folder before swiping, so the
        // saved item has a downloaded file.
        val file = File(File(article.filesDir, "downloads").apply { mkdirs() }, "a1").apply { writeText("sound") }
        val root = openRoot()
        root.openTile(3)
        val list = (root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as BookmarkListClassicFragment).recyclerView
        ShadowLooper.idleMainLooper()
        list.swipeLeft(0)
        // Only the file goes; the item stays saved
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(!file.exists())
        assertEquals(1, list.adapter!!.itemCount)
        // The file is gone, so the second swipe on the same row removes the item with no dialog to
        // answer.
        list.swipeLeft(0)
        assertEquals(0, list.adapter!!.itemCount)
    }
}
