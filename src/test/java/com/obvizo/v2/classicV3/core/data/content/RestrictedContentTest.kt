/*
 * Checks that article a3 of the news section comes in its full version only for an account whose
 * access levels include the one the article names. Each test starts logged out with DataManager's
 * singleton cleared. It then changes account 1042 in the backend data before or between logins. It
 * reads the article either through the app's screens (root, News tile, list row, detail pager) or
 * directly from DataManager.getItems. The teardown logs out and resets the backend data, so the
 * next test starts from the same accounts.
 */
package com.obvizo.v2.classicV3.core.data.content

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.users.UsersTestSupport
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.users.data.GBApiUserHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The restricted content: a section's list asks the backend for the full version of its restricted
 * items (ContentV3Requests, through the classic V3 module's content manager), which the backend
 * gives only to an account whose access levels open them.
 */
@RunWith(RobolectricTestRunner::class)
class RestrictedContentTest {

    /**
     * Only the full version of a3 carries this summary; the locked version keeps the generated
     * summary asserted in the second test.
     */
    private val fullSummary = "The under-18s beat their rivals 3-1 after extra time and meet the holders in the final on Saturday."

    @Before
    fun start() {
        // Clears DataManager's singleton field by reflection, so a test never reads items cached
        // by an earlier one, such as a full a3.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        UsersTestSupport.startLoggedOut()
    }

    @After
    fun logout() {
        ClassicUserAuthenticationManager.doLogout()
        // Logout is waited for before the backend data is reset, so the next test's logged-out
        // start does not overlap with it.
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        Backend.data().reset()
    }

    private fun login(vararg accessLevels: String) {
        // putArray replaces the account's access_levels with a new empty array, so the levels
        // passed here are the whole set rather than additions; called with no argument, the
        // account has no level.
        val levels = (Backend.data().users("1042")!!.get("accounts").get(0) as ObjectNode).putArray("access_levels")
        accessLevels.forEach { levels.add(it) }
        // The levels are written before the login, so the login's answer already reflects them.
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
    }

    /**
     * The restricted article of the News section's first page, loaded again from the backend.
     */
    private fun loadRestrictedArticle(): GBArticle {
        var article: GBArticle? = null
        // The callback fills the local variable. itemsNotRetrieved leaves it null, so a failed
        // request makes the wait below never see an article.
        DataManager.instance().getItems(object : IDataManager.ItemsListener {
            override fun itemsRetrieved(itemsContainer: IDataManager.ItemsContainer) {
                // single throws if the answer holds no item a3 or more than one.
                article = itemsContainer.items.single { it.id == "a3" } as GBArticle
            }

            override fun itemsNotRetrieved() {}
        }, "news", -1, false)
        AppLauncher.runUntil { article != null }
        return article!!
    }

    @Test
    fun aSubscribersNewsListAndArticleDetailShowTheFullVersionOfTheRestrictedArticle() {
        login("premium")
        val intent = NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), null)
        @Suppress("UNCHECKED_CAST")
        val root = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() as androidx.fragment.app.FragmentActivity
        ShadowLooper.idleMainLooper()
        AppLauncher.tapTile(root, "News")
        var list: AbsBaseListFragment? = null
        AppLauncher.runUntil {
            list = root.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<AbsBaseListFragment>().firstOrNull { it.userVisibleHint && (it.recyclerView.adapter?.itemCount ?: 0) == 3 }
            list != null
        }
        // With the list at its top, layout child 1 is the row of position 1, the row of a3, whose
        // title the detail page is matched on.
        list!!.recyclerView.getChildAt(1).performClick()
        val next = shadowOf(root).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val detail = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        val pager = detail.findViewById<ViewPager>(R.id.article_detail_pager)
        // The pager also keeps neighbouring pages as children, so the page is chosen by its title
        // rather than by index.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.article_detail_title).text.toString() == "Academy side reach final" }
        assertEquals(fullSummary, page.findViewById<TextView>(R.id.article_detail_summary).text.toString())
        // The cached copy must be the full version too, not only the text on screen.
        assertTrue((DataManager.instance().getItemByIdInCache("a3") as GBArticle).isFullVersion)
    }

    @Test
    fun theRestrictedArticleStaysLockedLoggedOutAndForAnAccountWithoutItsAccessLevel() {
        // Logged out, the backend refuses the request: the list keeps the article it gave
        val loggedOut = loadRestrictedArticle()
        assertFalse(loggedOut.isFullVersion)
        assertEquals("Summary of \"Academy side reach final\".", loggedOut.summary)

        // Logged in without the level, the backend leaves the article out of its answer
        login("gold")
        val locked = loadRestrictedArticle()
        assertFalse(locked.isFullVersion)
        assertEquals("Summary of \"Academy side reach final\".", locked.summary)

        // The level that the article names opens it
        (Backend.data().users("1042")!!.get("accounts").get(0) as ObjectNode).withArray("access_levels").add("premium")
        // withArray adds to the existing array, unlike putArray in login, so the account now holds
        // gold and premium; the reload uses the same session without a new login.
        assertEquals(fullSummary, loadRestrictedArticle().summary)
    }
}
