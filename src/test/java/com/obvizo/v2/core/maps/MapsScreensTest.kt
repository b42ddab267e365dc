/*
 * Opens the places section the way a user does and checks its list, map, detail and saved screens
 * against the backend's places. Before each test the backend is reset, the data manager singleton
 * is cleared, metric units are chosen and a GPS fix is simulated, so every distance is measured
 * from one known point. openPlaces returns the pager fragment. shownList waits until the pager's
 * visible page lists the expected titles, places reads those titles back from the adapter, and map
 * finds the map child. One test queries DataManager directly, and one switches the section's
 * template to a bottom sheet before tapping the tile.
 */
package com.obvizo.v2.core.maps

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.animation.Transformation
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.maps.detail.activities.MapDetailActivity
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.v2.core.common.views.bottomsheet.GBBottomSheet
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.maps.list.fragments.MapListFragment
import com.obvizo.v2.core.maps.list.fragments.MapsBottomSheetPagerFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.core.maps.list.fragments.MapsListPagerFragment
import com.obvizo.v2.core.maps.list.fragments.MapsListVisualFragment
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import org.junit.Assert.assertEquals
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
 * The map section as the program opens it: the root's Places tile opens the list of the places of
 * the backend stand-in with their distance to the device, beside their map.
 */
@RunWith(RobolectricTestRunner::class)
class MapsScreensTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        Backend.start()
        Backend.data().reset()
        // Sets the private static mInstance to null by reflection, so the next
        // DataManager.instance() call builds a new manager instead of returning one that an
        // earlier test built.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // Distances in metres and kilometres, and the device a few metres from the North Stadium
        app.getSharedPreferences("GB_stat_preferences", Context.MODE_PRIVATE).edit().putBoolean("favorite_distance_unit_is_miles", false).commit()
        // simulateLocation makes this fix the location manager's last known location and passes it
        // to its listeners, so the distances shown once the section opens are measured from it.
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location(48.8584, 2.2950))
    }

    private fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 10f
        time = System.currentTimeMillis()
    }

    /**
     * Launches past the first screen into the mosaic root and idles the main looper so its tiles
     * exist before Places is tapped; the cast fails the test if the container holds anything but
     * the list pager.
     */
    private fun openPlaces(): MapsListPagerFragment {
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, AppLauncher.nextScreen(AppLauncher.launch())).setup().get()
        ShadowLooper.idleMainLooper()
        AppLauncher.tapTile(root, "Places")
        return root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as MapsListPagerFragment
    }

    /**
     * Polls until the page whose userVisibleHint is true lists exactly these titles in this order,
     * looking the page up again on each pass because the pager may still be adding its pages. The
     * !! holds because the loop ends only on a match, and a match needs a page.
     */
    private fun MapsListPagerFragment.shownList(vararg titles: String): MapsListVisualFragment {
        var page: MapsListVisualFragment? = null
        AppLauncher.runUntil {
            page = childFragmentManager.fragments.filterIsInstance<MapsListVisualFragment>().firstOrNull { it.userVisibleHint }
            page?.places()?.map { it.title } == titles.toList()
        }
        return page!!
    }

    /**
     * Reads the models from the adapter's indicators rather than from row views, so it counts
     * every item, laid out or not.
     */
    private fun MapsListVisualFragment.places(): List<GBMaps> {
        val adapter = recyclerView.adapter as GBBaseRecyclerAdapter<*>
        return (0 until adapter.itemCount).map { adapter.getGBRecycleViewIndicator(it).objectData as GBMaps }
    }

    private fun MapsListPagerFragment.map(): MapListFragment = childFragmentManager.fragments.filterIsInstance<MapListFragment>().first()

    @Test
    fun placesTileShowsTheNearestPlacesFirstWithTheirDistanceAndTheirMap() {
        val section = openPlaces()
        val list = section.shownList("North Stadium", "River Arena")
        val distances = (0..1).map { list.recyclerView.getChildAt(it).findViewById<TextView>(R.id.maps_cell_distance) }
        // The device sits a few metres from the first place and the printed metres depend on the
        // distance calculation, so any value from 30m to 45m passes: 3\d covers 30 to 39 and
        // 4[0-5] covers 40 to 45. The text itself is the failure message.
        assertTrue(distances[0].text.toString(), Regex("(3\\d|4[0-5])m").matches(distances[0].text))
        // Farther places switch to kilometres under the metric choice made in start: here 3.6km.
        assertEquals("3.6km", distances[1].text.toString())
        assertEquals(View.VISIBLE, distances[1].visibility)
        assertEquals("1 Stadium Road", list.recyclerView.getChildAt(0).findViewById<TextView>(R.id.maps_cell_address).text.toString())
        assertEquals(listOf("North Stadium", "River Arena"), section.map().places.map { it.title })

        // The map follows the subsection shown
        section.pager.currentItem = 1
        section.shownList("Club Shop Centre", "Club Shop Airport")
        // Polled, since the map can receive the new subsection's places after the list page
        // already shows them.
        AppLauncher.runUntil { section.map().places.map { it.title } == listOf("Club Shop Centre", "Club Shop Airport") }
    }

    @Test
    fun mapButtonSwapsTheListAndTheMap() {
        val section = openPlaces()
        section.shownList("North Stadium", "River Arena")
        // The list and the map lie side by side in this container, and its scrollX tells which one
        // is shown: 0 for the list, one screen width for the map.
        val container = section.view!!.findViewById<View>(R.id.horizontal_scroll_content)
        val button = section.view!!.findViewById<ImageButton>(R.id.map_button)
        val width = app.resources.displayMetrics.widthPixels
        // The section opens on its list (displayListFirst)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(0, container.scrollX)

        fun swap() {
            button.performClick()
            // Robolectric draws no frames: play the slide to its end as the frames would
            val slide = container.animation
            // initialize takes the widths and heights of the animated view and of its parent; both
            // widths are the screen width and both heights are passed as 0.
            slide.initialize(width, 0, width, 0)
            // The first call, at time 0, sets the animation's start time. The second, at duration
            // + 1, lies past the end, so the final step is applied and scrollX reaches its end
            // value.
            slide.getTransformation(0, Transformation())
            slide.getTransformation(slide.duration + 1, Transformation())
        }
        swap()
        // One swap scrolls by a full width onto the map; the button is then selected and offers
        // the list.
        assertEquals(width, container.scrollX)
        assertTrue(button.isSelected)
        assertEquals("Show the list", button.contentDescription)
        swap()
        assertEquals(0, container.scrollX)
        assertEquals("Show the map", button.contentDescription)
    }

    @Test
    fun tappingAPlaceOpensItsDetail() {
        val list = openPlaces().shownList("North Stadium", "River Arena")
        // Taps the second row, River Arena. Robolectric records the started intent on the
        // activity's shadow instead of starting it, so the test builds the detail from that
        // intent.
        list.recyclerView.getChildAt(1).performClick()
        val intent = shadowOf(list.requireActivity()).nextStartedActivity
        assertEquals(MapDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(MapDetailActivity::class.java, intent).setup().get()
        assertEquals("River Arena", detail.findViewById<TextView>(R.id.map_detail_title).text.toString())
        assertEquals("8 Quay Street", detail.findViewById<TextView>(R.id.map_detail_address).text.toString())
        assertEquals("3.6km", detail.findViewById<TextView>(R.id.map_detail_distance).text.toString())
    }

    @Test
    fun aSavedPlaceIsInTheSavedSectionAndOpensItsDetail() {
        val places = openPlaces()
        // Taps the action view of the first row, which saves North Stadium so that it is listed
        // under Saved.
        places.shownList("North Stadium", "River Arena").recyclerView.getChildAt(0).findViewById<View>(R.id.maps_cell_action).performClick()
        val root = places.requireActivity()
        AppLauncher.tapTile(root, "Saved")
        val bookmarks = (root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as BookmarkListClassicFragment).recyclerView
        // The bookmarks load later. Until then getChildAt(0) is null, the safe calls give null,
        // and null.toString() is the string "null", so the condition stays false instead of
        // throwing.
        AppLauncher.runUntil { bookmarks.getChildAt(0)?.findViewById<TextView>(R.id.view_title)?.text.toString() == "North Stadium" }
        bookmarks.getChildAt(0).performClick()
        val saved = Robolectric.buildActivity(BookmarkDetailActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        val detail = Robolectric.buildActivity(MapDetailActivity::class.java, shadowOf(saved).nextStartedActivity).setup().get()
        assertEquals("North Stadium", detail.findViewById<TextView>(R.id.map_detail_title).text.toString())
    }

    @Test
    fun geolocRequestGivesThePlacesNearestToTheLocationFirst() {
        // Launches the app past its first screen; no root activity is built, and the query below
        // goes straight to the data manager.
        AppLauncher.nextScreen(AppLauncher.launch())
        var page: IDataManager.ItemsContainer? = null
        // Asks for page 1 of the places section, ordered from a second location. The result comes
        // back through the listener, so the test polls until page is set; itemsNotRetrieved does
        // nothing and leaves page null.
        DataManager.instance().getItemsByGeolocWithLocation(object : IDataManager.ItemsListener {
            override fun itemsRetrieved(itemsContainer: IDataManager.ItemsContainer) {
                page = itemsContainer
            }

            override fun itemsNotRetrieved() {}
        }, "places", 1, location(49.0090, 2.5470))
        AppLauncher.runUntil { page != null }
        assertEquals(listOf("Club Shop Airport", "Club Shop Centre"), page!!.items.map { it.title })
        // The nearest place's whole-metre text is replaced with an empty string, so any metre
        // value passes, while the farther place must read exactly 22.5km.
        assertEquals(listOf("", "22.5km"), page!!.items.map { (it as GBMaps).distanceString.replace(Regex("^\\d+m$"), "") })
    }

    @Test
    fun bottomSheetPagerFollowsTheSelectedSubsectionAndItsButtonSwapsTheMap() {
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, AppLauncher.nextScreen(AppLauncher.launch())).setup().get()
        ShadowLooper.idleMainLooper()
        (Settings.getDocument().at("/gbsettings/sections/places") as ObjectNode).put("template", "map_bottom_sheet")
        AppLauncher.tapTile(root, "Places")
        val section = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as MapsBottomSheetPagerFragment
        val map = section.childFragmentManager.fragments.filterIsInstance<MapListFragment>().first()
        AppLauncher.runUntil { map.places.map { it.title } == listOf("North Stadium", "River Arena") }
        section.pager.currentItem = 1
        AppLauncher.runUntil { map.places.map { it.title } == listOf("Club Shop Centre", "Club Shop Airport") }

        // The sheet opens expanded: the button offers the map, then the list once the sheet is down
        val button = section.view!!.findViewById<GBButtonIcon>(R.id.display_map_or_list_btn)
        val sheet = section.view!!.findViewById<GBBottomSheet>(R.id.maps_bottomsheet)
        ShadowLooper.idleMainLooper()
        assertEquals("Map", button.text)
        button.performClick()
        // The sheet settles over several looper passes, so the button text is read only once the
        // sheet reports collapsed.
        AppLauncher.runUntil { sheet.isCollapsed() }
        assertEquals("List", button.text)

        // Its view rebuilt, as on return from the back stack, shows one map
        root.supportFragmentManager.beginTransaction().detach(section).commitNow()
        root.supportFragmentManager.beginTransaction().attach(section).commitNow()
        assertEquals(1, section.childFragmentManager.fragments.filterIsInstance<MapListFragment>().size)
    }
}
