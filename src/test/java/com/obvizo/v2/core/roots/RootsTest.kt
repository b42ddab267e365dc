/*
 * Checks the navigation roots that the settings choose between. The app is launched, the root
 * entry of its loaded settings document is rewritten, and the activity named by the navigation
 * factory's intent is built. Tab bar, swipe, slate, little swipe and mosaic roots are opened this
 * way; their tabs, rows and links are then clicked, and the test checks which section fills the
 * root container and how rows are drawn. shownSection reads that section's sectionId argument,
 * while texts and allTexts collect the visible text of menu rows.
 */
package com.obvizo.v2.core.roots

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.graphics.drawable.ColorDrawable
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.users.UsersTestSupport
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.core.common.activities.RootActivity
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.roots.activities.LittleSwipeRootBrowsingActivity
import com.obvizo.v2.core.roots.activities.SlateRootBrowsingActivity
import com.obvizo.v2.core.roots.activities.SwipeRootBrowsingActivity
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment
import com.obvizo.v2.core.users.activities.GBLoginActivity
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The navigation roots with a menu: the app starts, the settings choose the browsing mode, and
 * the root shows its menu rows; a row opens its section.
 */
@RunWith(RobolectricTestRunner::class)
class RootsTest {

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Clears the data manager singleton so that this test builds one against the freshly reset
        // backend.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * A getter, so each use looks up the root node of the settings document current at that
     * moment, which is the one the latest launch loaded.
     */
    private val root: ObjectNode get() = Settings.getDocument().at("/gbsettings/root") as ObjectNode

    /**
     * Starts the app, sets the browsing mode (and what [settings] changes) in the loaded settings,
     * and opens the root that the settings choose.
     */
    private fun startRoot(mode: String, settings: () -> Unit = {}): RootActivity {
        val splash = AppLauncher.launch()
        AppLauncher.nextScreen(splash)
        // putArray replaces any existing targets, so each root starts with News, Podcasts and
        // Radio unless settings replaces them again.
        root.put("type", mode)
        root.putArray("targets").add("news").add("podcasts").add("radio")
        // Runs after the defaults, so it can override them, and before the intent is built, so the
        // chosen root reads the changes.
        settings()
        val intent = NavigationAndDetailsFactory.getNavigationIntent(splash, null)!!
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get() as RootActivity
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * The !! fails when the container is empty; the result is null when the shown fragment has no
     * arguments.
     */
    private fun RootActivity.shownSection() = supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.arguments?.getString("sectionId")

    private fun View.title() = findViewById<TextView>(R.id.tabbar_link_title).text.toString()

    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it) }

    /** Adds sections named after [ids], copies of News, to the settings. */
    private fun addSections(vararg ids: String) {
        val sections = Settings.getDocument().at("/gbsettings/sections") as ObjectNode
        // Each new section is a deep copy of News, so editing it leaves News alone. Its title is
        // its id with a capital first letter: club becomes Club.
        ids.forEach { sections.set<ObjectNode>(it, sections.get("news").deepCopy<ObjectNode>().put("title", it.replaceFirstChar(Char::uppercase))) }
    }

    @Test
    fun tabBarShowsTheRootSectionsAsTabsAndATabOpensItsSection() {
        val activity = startRoot("tabbar")
        assertTrue(activity is TabBarRootBrowsingActivity)
        val tabs = activity.findViewById<ViewGroup>(R.id.tabbar_root_tabs).children()
        assertEquals(listOf("News", "Podcasts", "Radio"), tabs.map { it.title() })
        assertEquals("news", activity.shownSection())
        assertTrue(tabs[0].isSelected)
        tabs[2].performClick()
        assertEquals("radio", activity.shownSection())
        // The selection moves: the tapped tab is selected and the first one no longer is.
        assertTrue(tabs[2].isSelected && !tabs[0].isSelected)
    }

    @Test
    fun tabBarMorePageListsTheSectionsThatDontFitAndOpensOne() {
        val activity = startRoot("tabbar") {
            addSections("club", "tickets", "shop")
            root.putArray("targets").add("news").add("podcasts").add("radio").add("club").add("tickets").add("shop")
        }
        val tabs = activity.findViewById<ViewGroup>(R.id.tabbar_root_tabs).children()
        // Six targets give only five tabs: the first four sections and a More tab that holds the
        // other two.
        assertEquals(listOf("News", "Podcasts", "Radio", "Club", "More"), tabs.map { it.title() })
        tabs[4].performClick()
        val more = activity.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as TabbarRootOtherMenuFragment
        ShadowLooper.idleMainLooper()
        // The More page's list is reached by position, as the first child of the first child of
        // the menu container.
        val rows = (more.view!!.findViewById<ViewGroup>(R.id.layout_root_other_menu_container).getChildAt(0) as ViewGroup).getChildAt(0) as RecyclerView
        assertEquals(listOf("Tickets", "Shop"), rows.children().map { it.title() })
        rows.getChildAt(1).performClick()
        assertEquals("shop", activity.shownSection())
        // The More tab stays selected while a section opened from it is shown.
        assertTrue(tabs[4].isSelected)
    }

    /**
     * Gives one string per row: the first non-empty visible text found in it, or an empty string
     * when the row is not a ViewGroup or shows no text.
     */
    private fun RecyclerView.texts() = children().map { row ->
        (row as? ViewGroup)?.let { group -> group.allTexts().firstOrNull { it.isNotEmpty() } } ?: ""
    }

    /**
     * Walks depth first in child order. An invisible or gone view, whether text or group, adds
     * nothing, and views that are neither text nor group add nothing either.
     */
    private fun ViewGroup.allTexts(): List<String> = children().flatMap {
        when (it) {
            is TextView -> if (it.visibility == View.VISIBLE) listOf(it.text.toString()) else emptyList()
            is ViewGroup -> if (it.visibility == View.VISIBLE) it.allTexts() else emptyList()
            else -> emptyList()
        }
    }

    @Test
    fun swipeMenuShowsItsRowsFromTheSettingsAndARowOpensItsSection() {
        // The menu's font has no selected colour; here the copyright has no font of its own
        val activity = startRoot("swipe") { (root.get("footer").get(1) as ObjectNode).remove("titleFont") } as SwipeRootBrowsingActivity
        // The menu is the drawer's second child, the view later passed to isDrawerOpen.
        val menu = activity.findViewById<DrawerLayout>(R.id.swipe_root_drawer).getChildAt(1) as ViewGroup
        val header = menu.findViewById<RecyclerView>(R.id.swipe_menu_header)
        val body = menu.findViewById<RecyclerView>(R.id.swipe_menu_body)
        val footer = menu.findViewById<RecyclerView>(R.id.swipe_menu_footer)
        // The header's second row shows no text, hence the empty string.
        assertEquals(listOf("Club News", ""), header.texts())
        assertEquals(listOf("News", "Podcasts", "Radio"), body.texts())
        assertEquals(listOf("Log in", "\u00a9 The club"), footer.texts())
        assertEquals("news", activity.shownSection())
        // The section's navbar opens the menu
        activity.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.view!!.findViewById<View>(R.id.navbar_menu_button).performClick()
        val drawer = activity.findViewById<DrawerLayout>(R.id.swipe_root_drawer)
        // Robolectric draws no frames: the frames of the sliding drawer are computed here
        repeat(3) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); drawer.computeScroll() }
        assertTrue(drawer.isDrawerOpen(menu))
        // Back closes the menu, not the app
        activity.onBackPressed()
        repeat(3) { ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); drawer.computeScroll() }
        // The activity is not finishing, so the drawer took the back press.
        assertTrue(!drawer.isDrawerOpen(menu) && !activity.isFinishing)
        body.getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("radio", activity.shownSection())
        // The selected row is painted with the colour that the settings give under
        // selectedBackgroundColor.
        assertEquals(Settings.getColor(root.get("menu"), "selectedBackgroundColor", 0), (body.getChildAt(2).background as ColorDrawable).color)
        // The selected row and the copyright are drawn in opaque colours
        assertEquals(listOf(0xFF, 0xFF), listOf(body.getChildAt(2), footer.getChildAt(1)).map { it.findViewById<TextView>(R.id.tv_browsing_element_title).currentTextColor ushr 24 })
    }

    @Test
    fun loginRowOpensTheLoginScreen() {
        val activity = startRoot("swipe") {
            (root.get("footer") as ArrayNode).addObject().put("title", "Log out").putObject("link").put("type", "logout")
        }
        val footer = activity.findViewById<RecyclerView>(R.id.swipe_menu_footer)
        footer.getChildAt(0).performClick()
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(GBLoginActivity::class.java.name, login.component!!.className)
        // Logged in there, the row shows the user's name on return
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
        // Delivers RESULT_OK for the login intent back to the activity before the row is read
        // again.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null)
        assertEquals("Alex Fan", footer.texts().first())
        // The logout row logs out, the section stays, the login row reads its text again
        footer.getChildAt(2).performClick()
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        ShadowLooper.idleMainLooper()
        assertEquals("news", activity.shownSection())
        assertEquals("Log in", footer.texts().first())
    }

    @Test
    fun slateMenuShowsOverTheSectionFromTheNavbarAndARowOpensItsSection() {
        val activity = startRoot("slate")
        val body = activity.findViewById<RecyclerView>(R.id.swipe_menu_body)
        // The slate menu panel is two levels above its body list; its visibility tells whether the
        // menu is shown.
        val menu = body.parent.parent as View
        assertEquals(View.GONE, menu.visibility)
        activity.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.view!!.findViewById<View>(R.id.navbar_menu_button).performClick()
        assertEquals(View.VISIBLE, menu.visibility)
        ShadowLooper.idleMainLooper()
        // The slate header lists only the title row.
        assertEquals(listOf("Club News"), activity.findViewById<RecyclerView>(R.id.swipe_menu_header).texts())
        assertEquals(listOf("News", "Podcasts", "Radio"), body.texts())
        body.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("podcasts", activity.shownSection())
        // Choosing a row also hides the menu again.
        assertEquals(View.GONE, menu.visibility)
    }

    @Test
    fun slateNavbarKeepsItsMenuButtonOnceTheDeviceTurned() {
        // A second activity is built from the first one's intent. recreate() then destroys and
        // rebuilds it as a configuration change such as a rotation does, and the new instance is
        // reached through controller.get().
        val controller = Robolectric.buildActivity(SlateRootBrowsingActivity::class.java, startRoot("slate").intent).setup()
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val button = controller.get().supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.view!!.findViewById<View>(R.id.navbar_menu_button)
        assertEquals(View.VISIBLE, button.visibility)
    }

    @Test
    fun swipeExpandableRowOpensItsSubsectionsAndShortcutsOpenTheirSections() {
        val activity = startRoot("swipe") {
            // Replaces the body rows: expandable rows for more and news, then a shortcuts row of
            // three links whose middle one has an empty title and no link.
            root.set<ObjectNode>("body", ObjectMapper().readTree(
                """[{"type": "expandable", "link": {"sectionId": "more"}}, {"type": "expandable", "link": {"sectionId": "news"}},
                   {"type": "shortcuts", "links": [{"title": "Videos", "link": {"sectionId": "videos"}}, {"title": ""}, {"title": "Places", "link": {"sectionId": "places"}}]}]"""))
        }
        val body = activity.findViewById<RecyclerView>(R.id.swipe_menu_body)
        assertEquals(listOf("More", "News", "Videos"), body.texts())
        val more = body.getChildAt(0) as ViewGroup
        // Collapsed, the row shows only its title.
        assertEquals(listOf("More"), more.allTexts())
        // The row's first child is its header; clicking it expands the list held in its second
        // child.
        more.getChildAt(0).performClick()
        // Expanded, the row lists three sections under its title; the third of them, Radio, is
        // tapped next.
        assertEquals(listOf("More", "News", "Podcasts", "Radio"), (body.getChildAt(0) as ViewGroup).allTexts())
        (more.getChildAt(1) as ViewGroup).getChildAt(2).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("radio", activity.shownSection())
        // A row with no sections under it opens its section
        (body.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("news", activity.shownSection())
        val shortcuts = ((body.getChildAt(2) as ViewGroup).getChildAt(0) as ViewGroup)
        // The link with an empty title gets no view: only two titles show, and child 1 opens
        // Places.
        assertEquals(listOf("Videos", "Places"), shortcuts.allTexts())
        shortcuts.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("places", activity.shownSection())
    }

    @Test
    fun littleSwipeMenuShowsItsLinksAndALinkOpensItsSection() {
        val activity = startRoot("little_swipe")
        assertTrue(activity is LittleSwipeRootBrowsingActivity)
        val body = activity.findViewById<RecyclerView>(R.id.swipe_menu_body)
        assertEquals(listOf("News", "Podcasts", "Radio"), body.texts())
        // Unlike the swipe root, this footer holds only the login row.
        assertEquals(listOf("Log in"), activity.findViewById<RecyclerView>(R.id.swipe_menu_footer).texts())
        assertEquals("news", activity.shownSection())
        body.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("podcasts", activity.shownSection())
    }

    @Test
    fun sectionLinkWithACategoryOpensTheSectionOnThatSubsection() {
        val activity = startRoot("mosaic")
        // A section link naming news with category 1 opens the section with its pager on page 1.
        GBLinksManager.instance().processLink(activity, "thisisanfield1://gotosection?section=news&cat=1", null)
        ShadowLooper.idleMainLooper()
        val shown = activity.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as SimpleNavbarPagerFragment
        assertEquals(listOf("news", 1), listOf(shown.arguments!!.getString("sectionId"), shown.pager.currentItem))
    }
}
