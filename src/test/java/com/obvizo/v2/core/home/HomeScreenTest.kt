/*
 * Starts the app to its mosaic root, can edit the loaded settings, taps a root tile, and inspects
 * the fragment it shows, above all the home's widget list. `openTile` stores the root in `root`,
 * which later steps use to read started intents and the fragment in the root container.
 * `shownWidgets` waits until the home adapter holds the expected number of items, then lays the
 * list out at a fixed size so child views exist to be read by index. Each test then checks widget
 * order, cell texts, layout geometry, and what a click opens: a fragment swapped in the root, or
 * an intent started from it. Backend data and the DataManager singleton are reset before each
 * test.
 */
package com.obvizo.v2.core.home

import android.text.Spanned
import android.view.Gravity
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.users.UsersTestSupport
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity
import com.obvizo.v2.classicV3.core.widgets.promo.views.WPromoBannerSubscriptionCell
import com.obvizo.v2.core.articles.list.fragments.ArticleListPagerFragment
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.home.fragments.HomeListFragment
import com.obvizo.v2.core.nodes.fragments.NodeListGridFragment
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic
import com.obvizo.v2.core.walkthrough.activities.WalkthroughActivity
import com.obvizo.v2.core.walkthrough.views.WalkthroughBaseView
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.data.Settings
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell
import com.obvizo.v2.core.widgets.common.views.WCommonHighlightStaticGridCell
import com.obvizo.v2.core.widgets.search.views.WSearchCell
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell
import com.obvizo.v2.core.widgets.WidgetBannerCell
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationGridCell
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationShortcutsCell
import com.obvizo.v2.core.widgets.social.views.WSocialCell
import com.obvizo.v2.core.widgets.content.maps.views.WMapHighlightGridCell
import com.obvizo.v2.core.widgets.content.maps.views.WMapListClassicCell
import com.obvizo.v2.core.widgets.content.maps.views.WMapListVisualCell
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell
import com.obvizo.v2.core.maps.detail.activities.MapDetailActivity
import com.obvizo.v2.core.common.music.GBSoundPlayerManager
import com.obvizo.v2.core.live.fragments.LiveClassicFragment
import com.obvizo.v2.core.sounds.detail.activities.SoundPodcastDetailToolbarUpActivity
import com.obvizo.v2.core.widgets.content.events.views.WEventBannerVisualCell
import com.obvizo.v2.core.widgets.content.live.views.WLiveBannerClassicCell
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastCell
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell
import com.obvizo.v2.core.widgets.navigation.views.WListNavigationVisualIconCell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The home section as the program opens it: the root's Home tile shows the section's widgets, in
 * the order of its settings.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * Set by openTile; a test that reads it before opening a tile throws, since it is lateinit.
     */
    private lateinit var root: MosaicRootBrowsingActivity

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Clears the private static mInstance of DataManager by reflection, so this test does not
        // see the instance an earlier test left.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The Home tile must show a HomeListFragment, or the cast throws.
     */
    private fun openHome(settings: () -> Unit = {}): HomeListFragment = openTile("Home", settings) as HomeListFragment

    /**
     * Starts the app up to its root, changes the settings it loaded with [settings], then taps the
     * tile of [title].
     */
    private fun openTile(title: String, settings: () -> Unit = {}): androidx.fragment.app.Fragment {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        // Runs after the first screen loaded the settings and before the root is built, so both
        // the root and the tile's fragment read the edited settings.
        settings()
        root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        // Lets the root build its tiles before one is tapped.
        ShadowLooper.idleMainLooper()
        AppLauncher.tapTile(root, title)
        // The tapped tile must have put a fragment in the root container, or the !! throws.
        return root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!
    }

    private fun HomeListFragment.list(): RecyclerView = requireView().findViewById(R.id.list)

    private fun HomeListFragment.shownWidgets(count: Int): List<GBWidgetItem> {
        val adapter = list().adapter as GBBaseRecyclerAdapter<*>
        // Waits for the home's feeds to load, until the adapter holds exactly the expected number
        // of items.
        AppLauncher.runUntil { adapter.gbItemsCount == count }
        // An exact 1080 by 4000 layout makes the RecyclerView create views for the positions that
        // fit, which tests then read with getChildAt by index.
        list().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list().layout(0, 0, 1080, 4000)
        // Each adapter item carries its widget as objectData; one widget can give several items.
        return (0 until count).map { adapter.getGBRecycleViewIndicator(it).objectData as GBWidgetItem }
    }

    @Test
    fun homeShowsItsWidgetsInOrderAndOpensTheirSections() {
        val home = openHome()
        // 23 items: six single widgets, four rows of places, social, two of events, live, the
        // podcast banner, three podcast rows, carousel, slideshow, two icon rows and the promo.
        val items = home.shownWidgets(23)
        assertEquals(listOf("home_header", "home_tile_news", "home_tile_podcasts", "home_tile_club", "home_search", "home_newsletter") + List(4) { "home_places" } + "home_social"
            + listOf("home_events", "home_events", "home_live", "home_podcasts_visual") + List(3) { "home_podcasts_list" } + listOf("home_carousel", "home_slideshow", "home_visual_icons", "home_visual_icons", "home_promo"),
            items.map { it.widgetId })
        // The first five children are the header, the three tiles and the search box.
        val cells = (0 until 5).map { home.list().getChildAt(it) }
        assertEquals("Today", (cells[0] as WHeaderCell).mTitle.text.toString())
        assertEquals(listOf("News", "Podcasts", "Club"), cells.subList(1, 4).map { (it as WCommonHighlightStaticGridCell).viewTextTitle.text.toString() })
        // The two grid tiles share a row, the une tile has one of its own
        assertEquals(cells[1].top, cells[2].top)
        // Width plus twice the left offset equals the list width, so the Club tile spans the row
        // with equal margins on both sides.
        assertEquals(home.list().width, cells[3].width + cells[3].left * 2)

        // Pulling the home reloads it: the same widgets, in the same order, as the backend has them now
        (Backend.data().feed("places")!!.withArray("items").get(0) as ObjectNode).put("title", "North Stadium East")
        home.onRefresh()
        // Lays the list out again on each poll; child 6 is the places widget's title tile, so
        // child 7 is its first place, the one renamed.
        AppLauncher.runUntil { home.shownWidgets(23); (home.list().getChildAt(7) as WMapHighlightGridCell).itemTitleView.titleView.text.toString() == "North Stadium East" }
        assertEquals(items.map { it.widgetId }, home.shownWidgets(23).map { it.widgetId })

        // cells[1] is the News tile.
        cells[1].performClick()
        ShadowLooper.idleMainLooper()
        val opened = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)
        assertEquals(ArticleListPagerFragment::class.java, opened!!.javaClass)
        assertEquals("news", opened.requireArguments().getString("sectionId"))
    }

    @Test
    fun searchBoxOpensTheSearchWithItsKeyword() {
        val home = openHome()
        home.shownWidgets(23)
        // Child 4 is the search widget, after the header and three tiles.
        val search = home.list().getChildAt(4) as WSearchCell
        search.searchField.setText("final")
        // The search field's left indicator submits the keyword.
        search.searchField.leftIndicator.performClick()
        val intent = shadowOf(root).nextStartedActivity
        assertEquals(SearchActivityClassic::class.java.name, intent.component!!.className)
        // The search screen of the widget's section, with the keyword's results
        val screen = Robolectric.buildActivity(SearchActivityClassic::class.java, intent).setup().get()
        val results = screen.findViewById<RecyclerView>(R.id.search_results)
        AppLauncher.runUntil { results.adapter!!.itemCount == 1 }
        // Lets the results list lay out its row before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals("final", screen.findViewById<TextView>(R.id.et_search_navbar).text.toString())
        assertEquals("Academy side reach final", results.getChildAt(0).findViewById<TextView>(R.id.view_title).text.toString())
    }

    @Test
    fun newsletterRefusesAnEmptyOrBadAddressAndSignsUpAGoodOne() {
        val home = openHome()
        home.shownWidgets(23)
        // Child 5 is the newsletter widget.
        val cell = home.list().getChildAt(5) as WNewsletterClassicCell
        assertEquals("Newsletter", cell.wHeaderCell.mTitle.text.toString())
        for (address in listOf("", "fan@")) {
            cell.emailEditText.setText(address)
            cell.subscribeButton.performClick()
            ShadowLooper.idleMainLooper()
            // No toast for an empty or malformed address: neither is sent.
            assertNull(ShadowToast.getLatestToast())
        }
        cell.emailEditText.setText("fan@example.com")
        cell.subscribeButton.performClick()
        // A good address is sent to the backend, and the toast comes when its answer is back.
        AppLauncher.runUntil { ShadowToast.getLatestToast() != null }
        assertEquals("You are signed up to the newsletter", ShadowToast.getTextOfLatestToast())
        assertEquals("fan@example.com", Backend.data().newsletter()[0].asText())
        // The field is cleared after a successful sign-up.
        assertEquals("", cell.emailEditText.text.toString())
        // The terms line's [TOS] opens the terms section (its link has a section and no address)
        val terms = cell.tosTextView
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        ShadowLooper.idleMainLooper()
        assertEquals("terms", root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireArguments().getString("sectionId"))
    }

    @Test
    fun mapWidgetsShowThePlacesOfTheirFeedAndOpenTheirDetail() {
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets")
                .add("home_places").add("home_places_visual").add("home_places_list")
                .add("home_places_polaroid").add("home_places_immersive").add("home_places_map")
        }
        // The polaroid and immersive card banners (the latter under its header) follow; the map view
        // needs Google Play services, which the host lacks: it is left out
        assertEquals(listOf(51, 63, 63, 63, 20, 20, 20, 98, 106), home.shownWidgets(9).map { it.widgetItemType })
        // The grid's tile (the widget's title), its three places, a banner of visual pages and one of list rows
        assertEquals("Places", (home.list().getChildAt(0) as WCommonHighlightStaticGridCell).viewTextTitle.text.toString())
        assertEquals(listOf("North Stadium", "River Arena", "Club Shop Centre"),
            (1..3).map { (home.list().getChildAt(it) as WMapHighlightGridCell).itemTitleView.titleView.text.toString() })
        // Children 4 and 5 are banner cells; page 0 of each inner list is its first place.
        val banners = (4..5).map { (home.list().getChildAt(it) as WidgetBannerCell).recyclerView.getChildAt(0) }
        assertEquals("1 Stadium Road", (banners[0] as WMapListVisualCell).mAddressText.text.toString())
        assertEquals("North Stadium", (banners[1] as WMapListClassicCell).mItemTitleView.titleView.text.toString())

        // Child 2 is the second place, so the detail opens at index 1 of the three place ids.
        home.list().getChildAt(2).performClick()
        val intent = shadowOf(root).nextStartedActivity
        // Position 6 lies below what the list showed, so it is scrolled to and laid out again,
        // then looked up by adapter position, as child indexes no longer match positions after the
        // scroll.
        home.list().scrollToPosition(6)
        home.list().layout(0, 0, 1080, 4000)
        assertTrue((home.list().findViewHolderForAdapterPosition(6)!!.itemView as WidgetBannerCell).recyclerView.getChildAt(0) is WMapListCardCell)
        assertEquals(MapDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("p1", "p2", "p3"), intent.getStringArrayListExtra("items_ids"))
        assertEquals(1, intent.getIntExtra("selectedItem", -1))
    }

    @Test
    fun socialIconsOpenTheirAddressOrTheirSection() {
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets").add("home_social")
            // A link without an icon is left out of its row
            (Settings.getDocument().at("/gbsettings/widgets/home_social/links") as ArrayNode).insertObject(0).putObject("link").put("url", "https://social.example/none")
        }
        home.shownWidgets(1)
        val icons = ((home.list().getChildAt(0) as WSocialCell).container.getChildAt(0) as ViewGroup)
        // Three links but two icons: the icon-less link is left out.
        assertEquals(2, icons.childCount)
        icons.getChildAt(0).performClick()
        // The first icon's link has an address: it starts a screen with that address as its url
        // extra.
        assertEquals("https://social.example/club", shadowOf(root).nextStartedActivity.getStringExtra("url"))
        icons.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        // The second icon's link names a section, which opens in the root.
        assertEquals("videos", root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireArguments().getString("sectionId"))
    }

    @Test
    fun navigationLinksShowTheirTilesTwoByRowAndOpenTheirSections() {
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets").add("home_links").add("home_shortcuts")
        }
        // Four items: the links widget as two tiles, then the shortcuts as two rows.
        home.shownWidgets(4)
        // The shortcuts come one by row, the last without its separator
        val shortcuts = (2..3).map { home.list().getChildAt(it) as WListNavigationShortcutsCell }
        assertEquals(listOf("Latest news", "Shop"), shortcuts.map { it.title.text.toString() })
        // Width plus twice the left offset equals the list width: each shortcut takes a full row
        // with equal margins.
        assertEquals(home.list().width, shortcuts[0].width + shortcuts[0].left * 2)
        shortcuts[1].performClick()
        // A shortcut with an address starts a screen with that address as its url extra.
        assertEquals("https://shop.example/", shadowOf(root).nextStartedActivity.getStringExtra("url"))
        val tiles = (0..1).map { home.list().getChildAt(it) as WListNavigationGridCell }
        assertEquals(listOf("Videos", "Places"), tiles.map { it.viewTextTitle.text.toString() })
        assertEquals(tiles[0].top, tiles[1].top)
        // The first tile shows its button, the second has it gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), tiles.map { it.viewButton.visibility })
        tiles[0].viewButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("videos", root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireArguments().getString("sectionId"))
    }

    /**
     * Returns page [page] of the banner at list child [position]; only pages the banner has laid
     * out can be read.
     */
    private fun HomeListFragment.bannerPage(position: Int, page: Int): View = (list().getChildAt(position) as WidgetBannerCell).recyclerView.getChildAt(page)

    @Test
    fun eventAndLiveBannersShowTheirFeedsAndTheLiveOpensItsSection() {
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets").add("home_events").add("home_live")
        }
        // The events' header, their banner, then the live (its own request)
        assertEquals(listOf(1, 20, 42), home.shownWidgets(3).map { it.widgetItemType })
        // The events banner is child 1, after its header; its first two pages are the two events.
        val events = (0..1).map { home.bannerPage(1, it) as WEventBannerVisualCell }
        assertEquals(listOf("Derby day", "Open training"), events.map { it.itemTitleView.titleView.text.toString() })
        assertEquals("1 Stadium Road", events[0].viewTextAddress.text.toString())
        // An all-day event shows its icon instead of its day, another its day alone
        assertEquals(View.GONE, events[0].findViewById<View>(R.id.cell_date_all_day_icon).visibility)
        assertEquals(View.VISIBLE, events[1].findViewById<View>(R.id.cell_date_all_day_icon).visibility)
        assertEquals(View.GONE, events[1].findViewById<View>(R.id.cell_date_day).visibility)

        val live = home.list().getChildAt(2) as WLiveBannerClassicCell
        assertEquals(listOf("Club Radio", "On air"), listOf(live.mTitle.text.toString(), live.mSubtitle.text.toString()))
        // A tap opens the live's section on the root: the live screen
        live.performClick()
        // The live's tap starts a new root from the root's intent; it is built here to read the
        // fragment it shows.
        val radio = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper()
        val screen = radio.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!
        assertEquals(LiveClassicFragment::class.java, screen.javaClass)
        assertEquals("radio", screen.requireArguments().getString("sectionId"))
    }

    @Test
    fun podcastWidgetsOpenTheDetailOfASoundAndPlayIt() {
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets").add("home_podcasts_visual").add("home_podcasts_list")
        }
        // A banner of the first three sounds, then the list's header and its two rows
        assertEquals(listOf(20, 98, 108, 108), home.shownWidgets(4).map { it.widgetItemType })
        // Page 1 of the banner is the second of its three sounds, so the detail opens at index 1
        // of p1 to p3.
        val page = home.bannerPage(0, 1) as WPodcastCell
        assertEquals("Transfer talk", page.mTitle.text.toString())
        page.performClick()
        var intent = shadowOf(root).nextStartedActivity
        assertEquals(SoundPodcastDetailToolbarUpActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("p1", "p2", "p3"), intent.getStringArrayListExtra("items_ids"))
        assertEquals(1, intent.getIntExtra("selectedItem", -1))

        // Child 3 is the list's second row, so the detail gets the list's two ids at index 1.
        val row = home.list().getChildAt(3) as WPodcastCell
        row.performClick()
        intent = shadowOf(root).nextStartedActivity
        assertEquals(listOf("p1", "p2"), intent.getStringArrayListExtra("items_ids"))
        assertEquals(1, intent.getIntExtra("selectedItem", -1))
        // Its play button plays the widget's sounds from this one
        row.mPlayButton.performClick()
        assertEquals(listOf("p1", "p2"), GBSoundPlayerManager.getPlaylistSoundIds())
        assertEquals("p2", GBSoundPlayerManager.getCurrentSoundPlaying()!!.id)
    }

    @Test
    fun navigationCarouselSlideshowAndIconRowsOpenTheirSections() {
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets")
                .add("home_carousel").add("home_slideshow").add("home_visual_icons")
        }
        // Four items: the carousel and slideshow banners, then two icon rows.
        assertEquals(listOf(20, 20, 11, 11), home.shownWidgets(4).map { it.widgetItemType })
        val carousel = home.bannerPage(0, 0) as WBannerNavigationSlideshowCell
        assertEquals("Videos", carousel.viewTextTitle.text.toString())
        assertEquals("Podcasts", (home.bannerPage(1, 0) as WBannerNavigationSlideshowCell).viewTextTitle.text.toString())
        val icons = (2..3).map { home.list().getChildAt(it) as WListNavigationVisualIconCell }
        assertEquals(listOf("Radio", "News"), icons.map { it.viewTextTitle.text.toString() })
        // The Radio row shows its icon, the News row has it gone.
        assertEquals(listOf(View.VISIBLE, View.GONE), icons.map { it.viewImageIcon.visibility })

        // The carousel page's button opens its Videos section in the root.
        carousel.viewButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("videos", root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireArguments().getString("sectionId"))
        // Tapping the Radio icon row opens the radio section in the root.
        icons[0].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("radio", root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireArguments().getString("sectionId"))
    }

    @Test
    fun nodeGridShowsItsSectionsTwoByRowAndOpensThem() {
        // The More tile shows a NodeListGridFragment, a ListView laid out at a fixed size here so
        // its rows exist as children.
        val node = openTile("More") as NodeListGridFragment
        val list = node.requireView().findViewById<ListView>(R.id.list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The navbar's row, then News and Podcasts, then Radio alone
        assertEquals(3, list.adapter.count)
        val rows = (1..2).map { list.getChildAt(it) as ViewGroup }
        // Rows 1 and 2 are the tile rows; hidden tiles, such as the empty second slot next to
        // Radio, are dropped, and child 2 of each tile is its title.
        val titles = rows.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
            .filter { it.visibility == View.VISIBLE }.map { tile -> (tile as ViewGroup).getChildAt(2) as TextView }.map { it.text.toString() }
        assertEquals(listOf("News", "Podcasts", "Radio"), titles)

        // Child 1 of the first tile row is Podcasts.
        rows[0].getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val opened = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!
        assertEquals("podcasts", opened.requireArguments().getString("sectionId"))
    }

    @Test
    fun walkthroughShowsItsPagesAtFirstStartAndClosesIntoTheRoot() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        (Settings.getDocument().at("/gbsettings/walkthrough") as ObjectNode).put("enabled", true)
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        // A root built with the walkthrough on starts the walkthrough first.
        val intent = shadowOf(root).nextStartedActivity
        assertEquals(WalkthroughActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(WalkthroughActivity::class.java, intent).setup()
        val walkthrough = controller.get()
        val pages = walkthrough.findViewById<RecyclerView>(R.id.walkthrough_pages)
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1080, 1920)
        // Two pages, so one tap on Next reaches the last page and turns the button into Start.
        assertEquals(2, pages.adapter!!.itemCount)
        assertEquals("Welcome", (pages.getChildAt(0) as WalkthroughBaseView).getMStepTitle().text.toString())
        val nextButton = walkthrough.findViewById<Button>(R.id.walkthrough_next)
        assertEquals("Next", nextButton.text.toString())
        nextButton.performClick()
        assertEquals("Start", nextButton.text.toString())
        // Turned, it stays on its last page
        val turned = controller.recreate().get()
        val turnedNext = turned.findViewById<Button>(R.id.walkthrough_next)
        assertEquals("Start", turnedNext.text.toString())
        turnedNext.performClick()
        // Start on the last page finishes the walkthrough.
        assertTrue(turned.isFinishing)

        // Only at the first start
        val again = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        // A second root from the same intent starts nothing: the walkthrough already ran.
        assertNull(shadowOf(again).nextStartedActivity)
    }

    @Test
    fun widgetsTheAppCannotShowAreLeftOutAndAHeaderHeadsItsWidget() {
        val home = openHome {
            val document = Settings.getDocument() as ObjectNode
            (document.at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets")
                .add("home_tile_club").add("nowhere").add("unknown_type").add("home_header")
            (document.at("/gbsettings/widgets") as ObjectNode).putObject("unknown_type").put("type", 99)
            (document.at("/gbsettings/widgets/home_tile_club") as ObjectNode).putObject("header").put("enabled", true).put("title", "Club corner")
        }
        // Four targets give three items: a target with no widget and a widget of type 99 are left
        // out, and the club tile's enabled header comes before it.
        val items = home.shownWidgets(3)
        assertEquals(listOf("home_tile_club", "home_tile_club", "home_header"), items.map { it.widgetId })
        // A rank is the widget's index in widgetTargets, counting the skipped targets: home_header
        // keeps rank 3, and the club's header shares the club's rank 0.
        assertEquals(listOf(0, 0, 3), items.map { it.widgetRankPosition })
        assertEquals("Club corner", (home.list().getChildAt(0) as WHeaderCell).mTitle.text.toString())
        assertEquals("Today", (home.list().getChildAt(2) as WHeaderCell).mTitle.text.toString())
        // Each header in its own widget's settings: the one of home_header centred
        assertEquals(Gravity.CENTER_HORIZONTAL, (home.list().getChildAt(2) as WHeaderCell).mTitle.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
    }

    @Test
    fun promoBannerInvitesAUserWithoutASubscriptionToTheLandingPage() {
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets").add("home_promo")
        }
        // One item: the promo banner alone.
        assertEquals(listOf(95), home.shownWidgets(1).map { it.widgetItemType })
        val banner = home.list().getChildAt(0) as WPromoBannerSubscriptionCell
        assertEquals(listOf("Go premium", "Subscribe"), listOf(banner.viewTextTitle.text.toString(), banner.subscribeButton.text.toString()))
        banner.subscribeButton.performClick()
        // Both the subscribe button and a tap on the banner open the landing page.
        assertEquals(SubscriptionLandingPageActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
        banner.performClick()
        assertEquals(SubscriptionLandingPageActivity::class.java.name, shadowOf(root).nextStartedActivity.component!!.className)
    }

    @Test
    fun promoBannerIsNotShownToASubscribedUser() {
        UsersTestSupport.startLoggedOut()
        // The server's data gives the account the subscription, which the login brings into the app
        (Backend.data().users("1042")!!.get("accounts").get(0) as ObjectNode).putArray("access_levels").add("premium")
        val home = openHome {
            (Settings.getDocument().at("/gbsettings/sections/home") as ObjectNode).putArray("widgetTargets").add("home_promo").add("home_header")
            // The login runs inside the settings lambda, so the user is logged in and subscribed
            // before the root and home are built.
            ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
            AppLauncher.runUntil { UserV3StoreManagement.getSelectorStore().isUserSubscribed() }
        }
        // With a subscribed user the promo is left out and the header alone remains.
        assertEquals(listOf("home_header"), home.shownWidgets(1).map { it.widgetId })
        ClassicUserAuthenticationManager.doLogout()
        // Logs out and waits until the login and subscription are gone, so the next test starts
        // logged out.
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn && !UserV3StoreManagement.getSelectorStore().isUserSubscribed() }
    }
}
