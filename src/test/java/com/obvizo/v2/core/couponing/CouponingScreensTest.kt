/*
 * Drives the couponing section from the root's only tile. It goes from the coupon list to a
 * coupon's detail, where the coupon is saved, unsaved and used, and then to the saved and used
 * coupon screens opened from the floating menu. A GPS fix is set before launch so the list rows
 * and the detail show a distance. Screens are reached through Robolectric's record of started
 * intents, and each next activity is built by hand from that intent. Backend answers arrive later,
 * so every check on a list or a button waits with AppLauncher.runUntil for the expected item count
 * or button text. Each test starts with a started, reset backend and no kept managers, and the
 * backend is reset again afterwards.
 */
package com.obvizo.v2.core.couponing

import android.Manifest
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailsActivity
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity
import com.obvizo.v2.core.couponing.list.fragments.CouponingListBaseFragment
import com.obvizo.v2.core.couponing.list.fragments.CouponingListPagerFragment
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.models.couponing.GBCoupon
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.loyalty.data.LoyaltyManager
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Each test is a new run of the app: no managers kept by an earlier test's run (the stats'
 * device id, the data and couponing and loyalty managers' caches)
 */
fun newRunOfTheApp() {
    // Each pair holds a class and the name of its static field that keeps the instance.
    // isAccessible lifts the field's private access so it can be set to null.
    for ((type, field) in listOf(StatsManager::class.java to "singleStatsManager", DataManager::class.java to "mInstance",
            GBCouponingApiManager::class.java to "mInstance", LoyaltyManager::class.java to "mInstance")) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}

/**
 * The couponing section as the program opens it from the root's tile: the coupons' list, a
 * coupon's detail, saving and using a coupon, the saved and used coupons' screens.
 */
@RunWith(RobolectricTestRunner::class)
class CouponingScreensTest {

    /**
     * Runs before each test, so every test sees the same backend data and builds its managers
     * anew.
     */
    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        newRunOfTheApp()
    }

    @After
    fun resetBackend() {
        // Resets the backend again so that coupons saved or used here do not remain in its data
        // for the next test.
        Backend.data().reset()
    }

    /**
     * Starts the app up to its root showing only the coupons' tile, the device 1201 m from the
     * first coupon's shop, and taps the tile.
     */
    private fun openCoupons(): Pair<Activity, CouponingListPagerFragment> {
        val app = RuntimeEnvironment.getApplication()
        // The location permission and the last known GPS fix must be in place before the root
        // starts, so the list can measure distances from that point.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.4416; longitude = -2.9608 }
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location)
        // The launch intent is taken first. Then the root targets in the settings document are
        // emptied and set to only "coupons", so the root's mosaic shows a single tile.
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        (Settings.getDocument().at("/gbsettings/root/targets") as ArrayNode).removeAll().add("coupons")
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        // Child 0 is the coupons' tile, since it is the only target.
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The tap puts the couponing pager in the root's fragment container. The cast throws if
        // any other fragment is shown there.
        return root to root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as CouponingListPagerFragment
    }

    private fun FragmentActivity.shownList(count: Int): CouponingListBaseFragment = supportFragmentManager.shownList(count)

    /**
     * The fragment lookup sits inside the wait, because the list fragment can be added after the
     * call begins. The condition is true only once a list is found whose adapter holds exactly
     * count items, so the closing !! holds. The last idle lets the rows bind.
     */
    private fun androidx.fragment.app.FragmentManager.shownList(count: Int): CouponingListBaseFragment {
        var list: CouponingListBaseFragment? = null
        AppLauncher.runUntil {
            list = fragments.filterIsInstance<CouponingListBaseFragment>().firstOrNull()
            list?.recyclerView?.adapter?.itemCount == count
        }
        ShadowLooper.idleMainLooper()
        return list!!
    }

    private fun CouponingListBaseFragment.titles(): List<String> {
        // Each adapter position maps to the GBCoupon in its indicator's objectData. The cast
        // throws for a row holding any other type.
        val adapter = recyclerView.adapter as GBBaseRecyclerAdapter<*>
        return (0 until adapter.itemCount).map { (adapter.getGBRecycleViewIndicator(it).objectData as GBCoupon).title }
    }

    /**
     * Collects the view and its descendants of the given type, depth first and in child order.
     * Once a view matches, its own children are not searched.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    /**
     * Opens the floating menu and taps its action at [position] (0 used, 1 saved coupons).
     */
    private fun CouponingListPagerFragment.floatingAction(position: Int) {
        // The first clickable FloatingButtonView opens the menu. The secondary containers are then
        // indexed in the order in which they appear in the view tree.
        view!!.all(FloatingButtonView::class.java).first { it.isClickable }.performClick()
        view!!.all(FloatingButtonSecondaryContainerView::class.java)[position].performClick()
    }

    /**
     * Robolectric records the started intent without launching anything. This reads the next one,
     * checks its target class, and builds and sets up that activity with it. If nothing was
     * started, the intent is null and the call throws.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun couponsListOpensADetailWhereACouponIsSavedAndUsed() {
        val (root, section) = openCoupons()
        // The backend gives three coupons, and the list keeps their order.
        val list = section.childFragmentManager.shownList(3)
        assertEquals(listOf("10% off the home shirt", "Free coffee", "Two for one stadium tour"), list.titles())
        val firstRow = list.recyclerView.getChildAt(0)
        assertEquals("Club Store", firstRow.findViewById<TextView>(R.id.tvCouponingListClassicSubtitle).text.toString())
        assertEquals("1 Stadium Road, Liverpool", firstRow.findViewById<TextView>(R.id.tvCouponingListClassicInfos).text.toString())
        // The shop is 1201 m away; the coupon without a place has no distance
        val distance = firstRow.findViewById<ViewGroup>(R.id.frameCouponingListClassicItemLeftContainer)
            .findViewById<TextView>(R.id.tvCouponingDistanceLabelLayoutDistanceLabel)
        assertTrue(distance.isShown)
        // The expected text comes from Utils.getDistanceString itself, so the check does not
        // depend on how the meters are formatted.
        assertEquals(Utils.getDistanceString(1201), distance.text.toString())
        val lastLeft = list.recyclerView.getChildAt(2).findViewById<ViewGroup>(R.id.frameCouponingListClassicItemLeftContainer)
        assertEquals(View.GONE, lastLeft.findViewById<View>(R.id.layoutCouponingListClassicDistanceContainer).visibility)

        firstRow.performClick()
        val detail = started(root, CouponingDetailsActivity::class.java)
        assertEquals("10% off the home shirt", detail.findViewById<TextView>(R.id.tvCouponingDetailBannerTitle).text.toString())
        assertEquals("Coupons", detail.findViewById<TextView>(R.id.tvCouponingDetailsTitle).text.toString())
        val save = detail.findViewById<TextView>(R.id.btnCouponingDetailsSave)
        // First waits for the loaded state "Save". After the tap it waits for "Saved", which shows
        // once the backend has answered.
        AppLauncher.runUntil { save.isEnabled && save.text == "Save" }
        save.performClick()
        AppLauncher.runUntil { save.isEnabled && save.text == "Saved" }
        val redeem = detail.findViewById<TextView>(R.id.btnCouponingDetailBannerRedeemButton)
        assertEquals("Use now", redeem.text.toString())
        redeem.performClick()
        // The redeem button goes away once the backend accepts the use.
        AppLauncher.runUntil { redeem.visibility == View.GONE }
        // The used coupon, as the backend gives it back, keeps its distance
        assertEquals(Utils.getDistanceString(1201), detail.findViewById<TextView>(R.id.tvCouponingDistanceLabelLayoutDistanceLabel).takeIf { it.isShown }?.text.toString())

        section.floatingAction(1)
        // The controller is kept, not only the activity, so the saved screen can later be paused
        // and resumed.
        val savedScreen = Robolectric.buildActivity(CouponingFavoritesSavedActivity::class.java, shadowOf(root).nextStartedActivity).setup()
        val saved = savedScreen.get().shownList(1)
        assertEquals(listOf("10% off the home shirt"), saved.titles())
        // Removed from the saved ones in its detail, it leaves the saved list when the list shows again
        saved.recyclerView.getChildAt(0).performClick()
        val remove = started(savedScreen.get(), CouponingDetailsActivity::class.java).findViewById<TextView>(R.id.btnCouponingDetailsSave)
        AppLauncher.runUntil { remove.isEnabled && remove.text == "Saved" }
        remove.performClick()
        AppLauncher.runUntil { remove.isEnabled && remove.text == "Save" }
        // Pausing and resuming makes the saved screen load its list again, and that list is now
        // expected to be empty.
        savedScreen.pause().resume()
        savedScreen.get().shownList(0)
        section.floatingAction(0)
        // The used-coupon action opens the historical screen, which lists the coupon used above.
        val used = started(root, CouponingHistoricalActivity::class.java).shownList(1)
        assertEquals(listOf("10% off the home shirt"), used.titles())
    }

    @Test
    fun removingASavedCouponAndUsingAUsedOneAgain() {
        val (root, section) = openCoupons()
        // Row 1 is "Free coffee", the promo code coupon.
        section.childFragmentManager.shownList(3).recyclerView.getChildAt(1).performClick()
        val detail = started(root, CouponingDetailsActivity::class.java)
        // A promo code coupon's button shows its code
        val redeem = detail.findViewById<TextView>(R.id.btnCouponingDetailBannerRedeemButton)
        assertEquals("Code COFFEE1", redeem.text.toString())
        val save = detail.findViewById<TextView>(R.id.btnCouponingDetailsSave)
        // Saving and then unsaving leaves no saved coupons, as the saved screen then shows.
        AppLauncher.runUntil { save.isEnabled }
        save.performClick()
        AppLauncher.runUntil { save.isEnabled && save.text == "Saved" }
        save.performClick()
        AppLauncher.runUntil { save.isEnabled && save.text == "Save" }
        section.floatingAction(1)
        started(root, CouponingFavoritesSavedActivity::class.java).shownList(0)

        // The backend takes a coupon's use once: a second use tells of an error
        redeem.performClick()
        AppLauncher.runUntil { redeem.visibility == View.GONE }
        // Shows the hidden button again so that the same coupon can be used a second time.
        redeem.visibility = View.VISIBLE
        redeem.performClick()
        // The second use passes only once the error toast's text appears.
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == "An error occurred, please try again." }
    }
}
