/*
 * Checks where the app's links land by driving real activities under Robolectric against the stub
 * backend, whose data is reset before each test. A link lands as the section shown in the root's
 * fragment container, as the intent of a detail screen, or as a started browser or login screen.
 * `follow` chains screens through `AppLauncher.nextScreen` until a `RootActivity` comes up.
 * `section` edits the loaded settings document in place, so a section can get a rewritten path or
 * a front office address before a link is resolved. Those edits only count once the settings are
 * loaded, which is why tests first call `startApp` or pass a settings lambda to `follow`.
 */
package com.obvizo.v2.core.data.links

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment
import com.obvizo.v2.core.common.activities.ChromeCustomTabActivity
import com.obvizo.v2.core.common.activities.DeepLinkActivity
import com.obvizo.v2.core.common.activities.ExternalOpeningActivity
import com.obvizo.v2.core.common.activities.RootActivity
import com.obvizo.v2.core.common.activities.SplashscreenActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.activities.SwipeRootBrowsingActivity
import com.obvizo.v2.core.users.activities.GBLoginActivity
import com.obvizo.v2.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The app's links: opened from outside (a web link of the app's site, a shortcut), and met in the
 * app (a web page opens the in-app browser).
 */
@RunWith(RobolectricTestRunner::class)
class LinksTest {

    /**
     * The app site's address in these tests: paths under it, such as /news/c/2 once the news
     * section has a rewritedUrl, are read as the app's own pages.
     */
    private val base = "http://127.0.0.1:18087"

    /**
     * Runs before each test, so every test starts from the same backend data.
     */
    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Clears the private static mInstance of DataManager by reflection, so this test does not
        // see the instance an earlier test left.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * Returns the live node of the section in the loaded settings document, so a put on it changes
     * what the app reads next; a missing section gives a MissingNode and the cast throws.
     */
    private fun section(id: String) = Settings.getDocument().at("/gbsettings/sections/$id") as ObjectNode

    /**
     * Starts the activity with the intent and follows the screens it opens until a root shows;
     * [settings] changes the settings once the splash screen loaded them.
     */
    private fun follow(activityClass: Class<out Activity>, intent: Intent, settings: () -> Unit = {}): RootActivity {
        // Granted before any screen starts, so screens that check location permission find it
        // already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // setup() takes the first activity through create, start and resume; nextScreen gives the
        // intent it started.
        var next = AppLauncher.nextScreen(Robolectric.buildActivity(activityClass, intent).setup().get())
        while (true) {
            // Runs on every pass, after the previous screen was set up: the first call comes after
            // the splash screen loaded the settings, and later calls re-apply the edits, so the
            // lambda must be safe to call more than once.
            settings()
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            if (screen is RootActivity) {
                // Lets the root's posted fragment transactions run before the caller reads the
                // shown fragment.
                ShadowLooper.idleMainLooper()
                return screen
            }
            next = AppLauncher.nextScreen(screen)
        }
    }

    /**
     * Reads the sectionId argument of the fragment in the root container; any fragment other than
     * ArticleListPagerFragment fails the cast.
     */
    private fun RootActivity.shownSection() =
        (supportFragmentManager.findFragmentById(R.id.root_fragment_container) as ArticleListPagerFragment).arguments!!.getString("sectionId")

    /**
     * Launches the app and takes it one screen on, after which the settings document is loaded and
     * tests can edit it.
     */
    private fun startApp() = AppLauncher.nextScreen(AppLauncher.launch())

    @Test
    fun shortcutSectionIdOpensThatSectionOverTheRoot() {
        // A shortcut carries its section only as the sectionId extra, with no data URI.
        val intent = Intent(Intent.ACTION_VIEW).putExtra("sectionId", "news")
        assertEquals("news", follow(SplashscreenActivity::class.java, intent).shownSection())
    }

    @Test
    fun webLinkOfTheAppSiteOpenedFromOutsideOpensItsSection() {
        // Under the rewritten path "news", /news/c/2 names the news section at category index 2,
        // as appSiteUrlsTranslateIntoInAppLinks checks.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$base/news/c/2"))
        assertEquals("news", follow(ExternalOpeningActivity::class.java, intent) { section("news").put("rewritedUrl", "news") }.shownSection())
    }

    @Test
    fun customSchemeLinkOpensItsSection() {
        startApp()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("thisisanfield1://gotosection?section=news"))
        // The link goes both as the intent's data and as the externalLinkIntentData extra.
        assertEquals("news", follow(DeepLinkActivity::class.java, intent.putExtra("externalLinkIntentData", intent.dataString)).shownSection())
    }

    @Test
    fun linkOnAReservedBackendPathIsRefused() {
        startApp()
        // An address under /apiv3/ on the app site is not opened in the app.
        val activity = Robolectric.buildActivity(ExternalOpeningActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("$base/apiv3/content/items/"))).setup().get()
        assertEquals("This link can't be opened in the app.", ShadowToast.getTextOfLatestToast())
        // Nothing started and the activity finishing: the refused link leaves no screen behind.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun webPageLinkOpensTheInAppBrowser() {
        val root = follow(SplashscreenActivity::class.java, Intent(Intent.ACTION_MAIN))
        // processLink returns true for a link it handled; the third argument names a section.
        assertEquals(true, GBLinksManager.instance().processLink(root, "https://example.org/page", "news"))
        val browserIntent = shadowOf(root).nextStartedActivity
        assertEquals(ChromeCustomTabActivity::class.java.name, browserIntent.component!!.className)
        // The in-app browser activity is built from the intent the root started, and it in turn
        // starts the VIEW intent checked below.
        val browser = Robolectric.buildActivity(ChromeCustomTabActivity::class.java, browserIntent).setup().get()
        val tab = shadowOf(browser).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals("https://example.org/page", tab.dataString)
        // The session extra of the custom tabs library shows the page opens in a custom tab, not
        // as a plain browser intent.
        assertEquals(true, tab.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun sectionLinkMetInTheRootOpensTheSectionOverIt() {
        val root = follow(SplashscreenActivity::class.java, Intent(Intent.ACTION_MAIN))
        // The section comes from the section query parameter of an address on the app site.
        assertEquals(true, GBLinksManager.instance().processLink(root, "$base/?section=news", null))
        // The section opens through a fragment transaction, which runs only once the main looper
        // is idled.
        ShadowLooper.idleMainLooper()
        assertEquals("news", root.shownSection())
    }

    @Test
    fun linkWithoutAnAddressMetInAThemedViewOpensItsSection() {
        val root = follow(SplashscreenActivity::class.java, Intent(Intent.ACTION_MAIN))
        // With no address, the section argument alone decides the link; the context is the root
        // wrapped twice, and the section still opens in the root, so the root is found through
        // both wrappers.
        assertEquals(true, GBLinksManager.instance().processLink(ContextThemeWrapper(ContextThemeWrapper(root, 0), 0), null, "news"))
        ShadowLooper.idleMainLooper()
        assertEquals("news", root.shownSection())
    }

    @Test
    fun appSiteUrlsTranslateIntoInAppLinks() {
        startApp()
        // The rewritten path "news" is what lets /news/... paths on the app site map to the news
        // section below.
        section("news").put("rewritedUrl", "news")
        val translator = GBSchemeFromUrlTranslator()
        // Each URL is translated in a webview link context built from that same URL.
        fun translate(url: String) = translator.translateIntoScheme(url, GBLinkContextBundle.createWebviewContext(null, url, null))
        translate("$base/news/i/42").let {
            assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, it.type)
            // Site path /news/i/42 becomes the in-app item scheme with section=news and item=42.
            assertEquals("thisisanfield1://gotoitem?section=news&item=42", it.scheme)
        }
        // A relative path is read against the app site: /news/c/2 gives a section link with
        // category index "2".
        translate("/news/c/2").let { assertEquals(listOf(GBLinkScheme.GBLinkType.SECTION, "2"), listOf(it.type, it.categoryIndexString)) }
        // The query form section=news&item=7 is an item link as well.
        assertEquals(GBLinkScheme.GBLinkType.ITEM_BY_ID, translate("$base/?section=news&item=7").type)
        // Another parameter ending in "section" names no section
        assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, translate("$base/?subsection=news").type)
        // The reserved paths /login and /root map to the login action and the home.
        assertEquals(GBLinkScheme.GBLinkType.ACTION_LOGIN, translate("/login").type)
        assertEquals(GBLinkScheme.GBLinkType.HOME, translate("/root").type)
        assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, translate("/unknown-page").type)
        // A path on another host, even one matching a section's rewritten path, is unknown.
        assertEquals(GBLinkScheme.GBLinkType.UNKNOWN, translate("https://example.org/news").type)
        // A front office page of a section is an item of that section
        section("podcasts").put("url", "https://podcasts.example.org/")
        // Any path under a section's front office address is an item found by its URL, in that
        // section.
        translate("https://podcasts.example.org/episode-3").let { assertEquals(listOf(GBLinkScheme.GBLinkType.ITEM_BY_URL, "podcasts"), listOf(it.type, it.sectionId)) }
        // A web address with its own query stays one value of the link
        val page = "https://example.org/page?a=1&section=news"
        // getQueryParameter decodes the url parameter back to the full page address, so its & and
        // section= did not split off into parameters of the link.
        assertEquals(page, Uri.parse(GBLinkScheme().generateExternBrowserScheme(page).scheme).getQueryParameter("url"))
    }

    /** The detail screen that the activity opened: the article at its position among the ids of its section's items. */
    private fun openedDetail(from: Activity): List<Any?> {
        val intent = AppLauncher.nextScreen(from)
        // Gives [detail class, id at the selected index, number of ids]; a missing selectedItem
        // defaults to -1 and makes the lookup throw.
        return listOf(intent.component!!.className, intent.getStringArrayListExtra("items_ids")!![intent.getIntExtra("selectedItem", -1)], intent.getStringArrayListExtra("items_ids")!!.size)
    }

    @Test
    fun itemLinkOfAMenuRowOpensTheItemsDetailAmongItsSectionsItems() {
        startApp()
        (Settings.getDocument().at("/gbsettings/root") as ObjectNode).set<ObjectNode>("body", ObjectMapper().readTree(
            """[{"type": "classic_link", "link": {"sectionId": "news"}}, {"type": "classic_link", "title": "Top story", "link": {"url": "/?section=news&item=a5"}}]"""))
        val root = Robolectric.buildActivity(SwipeRootBrowsingActivity::class.java).setup().get()
        // Child 1 is the second row, the Top story item link to a5.
        root.findViewById<RecyclerView>(R.id.swipe_menu_body).getChildAt(1).performClick()
        // a5 is on the second page of News: the detail swipes through the two pages loaded
        assertEquals(listOf(ArticleDetailToolbarUpActivity::class.java.name, "a5", 6), openedDetail(root))
    }

    @Test
    fun itemLinkOpenedFromOutsideOpensTheItemsDetailOverTheRoot() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("$base/news/i/a2"))
        val root = follow(ExternalOpeningActivity::class.java, intent) { section("news").put("rewritedUrl", "news") }
        // a2 is on News's first page, so only that page's three ids reach the detail, against six
        // for a5.
        assertEquals(listOf(ArticleDetailToolbarUpActivity::class.java.name, "a2", 3), openedDetail(root))
    }

    @Test
    fun customSchemeItemLinkOpensTheItemsDetailFromOutsideAndInTheApp() {
        startApp()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("thisisanfield1://gotoitem?section=news&item=a2"))
        val root = follow(DeepLinkActivity::class.java, intent.putExtra("externalLinkIntentData", intent.dataString))
        assertEquals(listOf(ArticleDetailToolbarUpActivity::class.java.name, "a2", 3), openedDetail(root))
        // The same item scheme also works as a link met inside the app.
        assertEquals(true, GBLinksManager.instance().processLink(root, "thisisanfield1://gotoitem?section=news&item=a5", null))
        assertEquals(listOf(ArticleDetailToolbarUpActivity::class.java.name, "a5", 6), openedDetail(root))
        // An item that the section doesn't have: the section
        GBLinksManager.instance().processLink(root, "thisisanfield1://gotoitem?section=news&item=zz", null)
        // The section fallback is pushed onto the back stack, so its arrival is waited for by the
        // back stack count.
        AppLauncher.runUntil { root.supportFragmentManager.backStackEntryCount > 0 }
        assertEquals("news", root.shownSection())
    }

    @Test
    fun loginLinkOpensTheLoginScreen() {
        val root = follow(SplashscreenActivity::class.java, Intent(Intent.ACTION_MAIN))
        // /login on the app site opens the login screen rather than a page, matching its
        // ACTION_LOGIN translation.
        assertEquals(true, GBLinksManager.instance().processLink(root, "$base/login", null))
        assertEquals(GBLoginActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
    }
}
