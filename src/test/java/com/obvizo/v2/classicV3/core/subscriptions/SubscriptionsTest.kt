/*
 * Drives the paywall, the subscription landing page and purchases against the backend's store data
 * for account 1042, checking what the app shows and what access the user ends up with. A click on
 * a product card records an unpaid purchase in the store's purchases array. That purchase turns
 * paid only when a test edits the node. GBSubscriptionManager.initRestoreProcess then makes the
 * app ask again, and the selector store of UserV3StoreManagement reports the subscription.
 * Activities built by openRoot and openLandingPage are collected in screens so the teardown can
 * destroy them, clear the stores that outlive a test and reset the backend data.
 */
package com.obvizo.v2.classicV3.core.subscriptions

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity
import com.obvizo.v2.classicV3.core.users.UsersTestSupport
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView
import com.obvizo.v2.core.users.data.GBApiUserHelper
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/**
 * The subscriptions: the paywall over locked content, the landing page of the store's products,
 * and purchases through the billing stand-in, which the store answers unpaid until a test has
 * them paid.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {

    /**
     * A getter, not a stored value: each read looks the store up again, so it follows the backend
     * data after a reset.
     */
    private val store: ObjectNode get() = Backend.data().store("1042")!!

    /**
     * Controllers of every activity this class builds, kept so the teardown can take each one
     * through pause, stop and destroy.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    @Before
    fun start() = UsersTestSupport.startLoggedOut()

    @After
    fun resetBackend() {
        // A landing page left open would still answer the purchase flow of later tests
        screens.forEach { it.pause().stop().destroy() }
        // The stores live as long as the JVM: the next test starts with no subscription and no flow
        runBlocking { UserV3StoreManagement.dispatchSynchAction(Actions.ClearSubscriptions()) }
        // After the stores are cleared, the manager is reset and the looper idled, so work posted
        // by these resets runs before the backend data is reset.
        GBSubscriptionManager.resetManager()
        ShadowLooper.idleMainLooper()
        Backend.data().reset()
    }

    private fun openRoot(): Activity {
        val intent = NavigationAndDetailsFactory.getNavigationIntent(RuntimeEnvironment.getApplication(), null)
        @Suppress("UNCHECKED_CAST")
        val root = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { screens.add(it) }.get()
        ShadowLooper.idleMainLooper()
        return root
    }

    /**
     * The paywall over a locked item of the root, and its subscribe button's landing page once its
     * products are listed.
     */
    private fun openLandingPage(root: Activity): Activity {
        // The paywall is built directly and laid over the root's whole content rather than reached
        // through the screens.
        val paywall = RestrictedObstrusiveView(root)
        root.addContentView(paywall, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // initUI with the section id news fills the paywall's texts and buttons; the idle lets
        // posted work finish before the click.
        paywall.initUI("news")
        ShadowLooper.idleMainLooper()
        paywall.findViewById<View>(R.id.view_restricted_content_subscription_btn).performClick()
        // The subscribe click started the next screen from the root; the landing page is built
        // from that intent and recorded for teardown.
        val landing = Robolectric.buildActivity(SubscriptionLandingPageActivity::class.java, AppLauncher.nextScreen(root)).setup().also { screens.add(it) }.get()
        // The product list fills asynchronously; two rows means both products of the store data,
        // monthly and yearly, are listed.
        AppLauncher.runUntil { landing.findViewById<RecyclerView>(R.id.subscriptions_recycler_view).adapter?.itemCount == 2 }
        return landing
    }

    private fun productCard(landing: Activity, position: Int): View {
        val list = landing.findViewById<RecyclerView>(R.id.subscriptions_recycler_view)
        // Measuring and laying out at 1080 x 1920 makes the RecyclerView bind its view holders;
        // without a layout, findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun paywallAndStickerShowOnLockedContentAndTheLandingPageListsTheProductsWithPrices() {
        val root = openRoot()
        val paywall = RestrictedObstrusiveView(root)
        root.addContentView(paywall, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        paywall.initUI("news")
        ShadowLooper.idleMainLooper()
        assertEquals("Premium content", text(paywall, R.id.view_restricted_content_title))
        assertEquals("Subscribe to read the whole story", text(paywall, R.id.view_restricted_content_subtitle))
        // Logged out, the paywall also offers the login
        assertEquals(View.VISIBLE, paywall.findViewById<View>(R.id.view_restricted_content_login_btn).visibility)
        assertEquals("Subscribe", paywall.findViewById<GBButtonIcon>(R.id.view_restricted_content_subscription_btn).text)
        assertEquals("Log in", paywall.findViewById<GBButtonIcon>(R.id.view_restricted_content_login_btn).text)
        assertEquals("Premium", text(PremiumStickerView(root), R.id.view_premium_sticker_text))

        val landing = openLandingPage(root)
        assertEquals("Go premium", text(landing.window.decorView, R.id.subscription_header_title))
        assertEquals("Club monthly", text(productCard(landing, 0), R.id.view_title))
        assertEquals("4,99 € a month, 7 days free", text(productCard(landing, 0), R.id.view_description))
        assertEquals("Club yearly", text(productCard(landing, 1), R.id.view_title))
        assertEquals("49,99 € a year", text(productCard(landing, 1), R.id.view_description))
        // Each card has its own product's button
        assertEquals("Subscribe", productCard(landing, 0).findViewById<GBButtonIcon>(R.id.view_action_button).text)
        assertEquals("Subscribe for a year", productCard(landing, 1).findViewById<GBButtonIcon>(R.id.view_action_button).text)
    }

    @Test
    fun aPurchaseStaysUnpaidAndLockedUntilTheStoreHasItPaidThenItsTokenUnlocks() {
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
        val landing = openLandingPage(openRoot())

        // The monthly card's button starts a purchase; the wait ends once the store has recorded
        // it.
        productCard(landing, 0).findViewById<View>(R.id.view_action_button).performClick()
        AppLauncher.runUntil { store.get("purchases").size() == 1 }
        val purchase = store.get("purchases").get(0) as ObjectNode
        assertEquals("club_monthly", purchase.get("product_id").asText())
        assertEquals("unpaid", purchase.get("state").asText())
        // Ten rounds of idling with 20 ms sleeps, about 200 ms in all, give any background check
        // time to run. The asserts then show that an unpaid purchase neither subscribes the user
        // nor closes the landing page.
        repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertFalse(UserV3StoreManagement.getSelectorStore().isUserSubscribed())
        assertFalse(landing.isFinishing)

        // Only the test has the store's purchase paid; the app asks the store again as on foreground
        purchase.put("state", "paid")
        // The restore makes the app ask the store about its purchases again, and this time the
        // store answers paid.
        GBSubscriptionManager.initRestoreProcess(landing)
        AppLauncher.runUntil { UserV3StoreManagement.getSelectorStore().isUserSubscribed() }
        // The club_monthly purchase yields the premium level both in the app's subscriptions and
        // in the account's access_levels.
        assertEquals(listOf("premium"), UserV3StoreManagement.getSelectorStore().userSubscriptions)
        assertEquals("premium", Backend.data().users("1042")!!.get("accounts").get(0).get("access_levels").get(0).asText())
        // Once the user is subscribed, the landing page closes itself.
        AppLauncher.runUntil { landing.isFinishing }
    }

    @Test
    fun aSubscribedUsersLoginDoesNotCloseALaterLandingPage() {
        (Backend.data().users("1042")!!.get("accounts").get(0).get("access_levels") as ArrayNode).add("premium")
        // The account already has premium, so the login alone subscribes the user before any
        // landing page exists.
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { UserV3StoreManagement.getSelectorStore().isUserSubscribed() }
        // The logout comes before the landing page opens; the test checks that the earlier
        // subscribed state does not finish the new page.
        ClassicUserAuthenticationManager.doLogout()
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn }
        val landing = openLandingPage(openRoot())
        // An extra idle, so a finish posted by the page would already have happened before the
        // assert.
        ShadowLooper.idleMainLooper()
        assertFalse(landing.isFinishing)
    }

    @Test
    fun aPurchasePaidWhileLoggedOutReachesTheAccountAtItsLogin() {
        // No login: the yearly card at position 1 is bought while logged out.
        val landing = openLandingPage(openRoot())
        productCard(landing, 1).findViewById<View>(R.id.view_action_button).performClick()
        AppLauncher.runUntil { store.get("purchases").size() == 1 }
        (store.get("purchases").get(0) as ObjectNode).put("state", "paid")
        GBSubscriptionManager.initRestoreProcess(landing)
        // Logged out, the device's paid purchase gets an anonymous token, which opens it here only
        AppLauncher.runUntil { UserV3StoreManagement.getSelectorStore().isUserSubscribed() }
        // The anonymous purchase gives the account no access level.
        val account = Backend.data().users("1042")!!.get("accounts").get(0)
        assertTrue(account.get("access_levels").isEmpty)

        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        // The wait covers both the login and the JWT store's state after it, so the purchase has
        // been handled before the asserts.
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn && JWTStoreManagement.stateData?.anonymousJWT == "" }
        assertEquals(listOf("premium"), UserV3StoreManagement.getSelectorStore().userSubscriptions)
        // The account node read before the login now carries premium, set by the backend when the
        // purchase reached the account.
        assertEquals("premium", account.get("access_levels").get(0).asText())
    }

    @Test
    fun restrictedItemsOfTheStandInAreLockedWithoutAccessAndOpenForAUserWhoseAccessLevelsGrantThem() {
        var items: List<GBItem>? = null
        // The news items are loaded straight from DataManager, without any screen.
        DataManager.instance().getItems(object : IDataManager.ItemsListener {
            override fun itemsRetrieved(itemsContainer: IDataManager.ItemsContainer) {
                items = itemsContainer.items
            }

            override fun itemsNotRetrieved() {}
        }, "news", -1, false)
        AppLauncher.runUntil { items != null }
        val selector = UserV3StoreManagement.getSelectorStore()
        // single throws unless exactly one item is available for subscription; the next line
        // checks that it is a3.
        val premium = items!!.single { it.isAvailableForSubscription }
        assertEquals("a3", premium.id)
        assertFalse(selector.getHasPremiumAccess(premium))
        // a1 is not restricted, so access is granted even while logged out.
        assertTrue(selector.getHasPremiumAccess(items!!.first { it.id == "a1" }))

        // The server's data grants the account the access level that the item names
        (Backend.data().users("1042")!!.get("accounts").get(0) as ObjectNode).putArray("access_levels").add("premium")
        // The login comes after the level is written; access is then polled, because the selector
        // updates after the login.
        ClassicUserAuthenticationManager.doLogin(UsersTestSupport.EMAIL, UsersTestSupport.PASSWORD)
        AppLauncher.runUntil { GBApiUserHelper.isLoggedIn }
        AppLauncher.runUntil { selector.getHasPremiumAccess(premium) }

        // Logged out, the item is locked again
        ClassicUserAuthenticationManager.doLogout()
        // Both conditions are polled together because the selector may update after the login
        // state does.
        AppLauncher.runUntil { !GBApiUserHelper.isLoggedIn && !selector.getHasPremiumAccess(premium) }
    }
}
