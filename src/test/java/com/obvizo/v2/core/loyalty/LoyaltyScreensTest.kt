/*
 * Runs the loyalty gifts flow through its real screens. Each test resets the backend, builds the
 * root with its targets narrowed to the gifts tile, taps it, and waits for the gift list to reach
 * an expected size. From there, the detail activity, the redeem confirmation dialog and the
 * history activity are driven through their views. Each activity is built from the intent that the
 * previous one queued. Asynchronous loads and redeems are awaited with AppLauncher.runUntil before
 * anything is asserted.
 */
package com.obvizo.v2.core.loyalty

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView
import com.obvizo.v2.core.couponing.newRunOfTheApp
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftDetailActivity
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftsHistoryActivity
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment
import com.obvizo.v2.core.loyalty.gifts.views.GiftRedeemConfirmationDialog
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.data.Settings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The gifts section as the program opens it from the root's tile: the gifts the user may redeem,
 * a gift's redeem with its confirmation, the redeemed gifts.
 */
@RunWith(RobolectricTestRunner::class)
class LoyaltyScreensTest {

    @Before
    fun startBackend() {
        Backend.start()
        // Each test starts from empty backend data, so the redeemed gifts of one test don't affect
        // another.
        Backend.data().reset()
        newRunOfTheApp()
    }

    @After
    fun resetBackend() {
        // Clearing again after each test keeps this class's redeems out of later test classes that
        // share the backend.
        Backend.data().reset()
    }

    /**
     * Waits until a LoyaltyGiftsListFragment among this manager's own fragments (not nested ones)
     * has exactly count items. The looper is then idled so its rows are laid out before tests read
     * them by position.
     */
    private fun FragmentManager.shownList(count: Int): LoyaltyGiftsListFragment {
        var list: LoyaltyGiftsListFragment? = null
        AppLauncher.runUntil {
            list = fragments.filterIsInstance<LoyaltyGiftsListFragment>().firstOrNull()
            list?.recyclerView?.adapter?.itemCount == count
        }
        ShadowLooper.idleMainLooper()
        return list!!
    }

    private fun LoyaltyGiftsListFragment.rewards(): List<String> {
        val adapter = recyclerView.adapter as GBBaseRecyclerAdapter<*>
        // Each position's indicator must hold a GBGiftDetail, or the cast fails; the result lists
        // the rewards' texts in adapter order.
        return (0 until adapter.itemCount).map { (adapter.getGBRecycleViewIndicator(it).objectData as GBGiftDetail).reward.reward }
    }

    /**
     * Searches depth first, including the view itself; once a view matches, its children are not
     * searched.
     */
    private fun <T : View> View.all(type: Class<T>): List<T> = when {
        type.isInstance(this) -> listOf(type.cast(this)!!)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(type) }
        else -> emptyList()
    }

    /**
     * Consumes the root's next started intent, checks that it targets the expected activity class,
     * then builds and sets that activity up so its views exist.
     */
    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun GiftRedeemConfirmationDialog.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling lets work posted by the click handler run before the test checks the dialog or
        // activity.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Opens the gifts' tile, and waits for its [count] gifts.
     */
    private fun openGifts(count: Int): Pair<MosaicRootBrowsingActivity, LoyaltyGiftsListFragment> {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        (Settings.getDocument().at("/gbsettings/root/targets") as ArrayNode).removeAll().add("gifts")
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The list is awaited on the root's fragment manager, since the tapped tile shows the gift
        // list there.
        return root to root.supportFragmentManager.shownList(count)
    }

    @Test
    fun giftIsRedeemedOnceConfirmedAndListedWithTheRedeemedOnes() {
        // The expired gift is not listed; a gift without expiry has no date
        val (root, list) = openGifts(2)
        assertEquals(listOf("A free scarf", "A signed programme"), list.rewards())
        val subtitles = (0..1).map { list.recyclerView.getChildAt(it).findViewById<TextView>(R.id.tvLoyaltyGiftsListItemSubTitle) }
        assertEquals("Expires on 30 June 2099", subtitles[0].text.toString())
        // The second gift has no expiry, so its subtitle row is hidden.
        assertEquals(View.GONE, subtitles[1].visibility)

        list.recyclerView.getChildAt(0).performClick()
        val detail = started(root, LoyaltyGiftDetailActivity::class.java)
        assertEquals("A free scarf", detail.findViewById<TextView>(R.id.tvLoyaltyGiftDetailTitle).text.toString())
        val redeem = detail.findViewById<View>(R.id.btnLoyaltyGiftDetailRedeem)
        // No leaves the gift as it is
        redeem.performClick()
        val dialog = ShadowDialog.getLatestDialog() as GiftRedeemConfirmationDialog
        assertEquals("Redeem this gift now?", dialog.findViewById<TextView>(R.id.tvLoyaltyGiftRedeemDescription).text.toString())
        // The negative button closes the dialog and leaves the detail activity open, with nothing
        // redeemed.
        dialog.tap(R.id.btnLoyaltyGiftsConfirmationNegative)
        assertFalse(dialog.isShowing || detail.isFinishing)
        redeem.performClick()
        (ShadowDialog.getLatestDialog() as GiftRedeemConfirmationDialog).tap(R.id.btnLoyaltyGiftsConfirmationPositive)
        // After the positive button, the detail activity finishes only once the redeem has gone
        // through.
        AppLauncher.runUntil { detail.isFinishing }

        list.onRefresh()
        // Refreshing reloads the list, and the redeemed gift drops out of it.
        AppLauncher.runUntil { list.rewards() == listOf("A signed programme") }
        // The first clickable floating button opens its secondary buttons, and the first secondary
        // one opens the history activity.
        list.view!!.all(FloatingButtonView::class.java).first { it.isClickable }.performClick()
        list.view!!.all(FloatingButtonSecondaryContainerView::class.java)[0].performClick()
        val redeemed = (started(root, LoyaltyGiftsHistoryActivity::class.java) as FragmentActivity).supportFragmentManager.shownList(1)
        assertEquals(listOf("A free scarf"), redeemed.rewards())
        // A redeemed gift's row shows its subtitle.
        assertEquals(View.VISIBLE, redeemed.recyclerView.getChildAt(0).findViewById<View>(R.id.tvLoyaltyHistoricalGiftItemSubTitle).visibility)
    }

    @Test
    fun giftRedeemedMeanwhileIsRefusedAndItsDetailStays() {
        val (root, list) = openGifts(2)
        list.recyclerView.getChildAt(1).performClick()
        val detail = started(root, LoyaltyGiftDetailActivity::class.java)
        // The device redeemed it elsewhere since the list was loaded
        Backend.data().device("loyalty", StatsManager.getDeviceUdid()).putObject("redeemed_gifts").put("g2", "2026-12-01 10:00:00")
        detail.findViewById<View>(R.id.btnLoyaltyGiftDetailRedeem).performClick()
        (ShadowDialog.getLatestDialog() as GiftRedeemConfirmationDialog).tap(R.id.btnLoyaltyGiftsConfirmationPositive)
        // The backend refuses the second redeem, and the refusal shows as a toast.
        AppLauncher.runUntil { ShadowToast.getTextOfLatestToast() == "An error occurred, please try again." }
        assertFalse(detail.isFinishing)
        // The detail stays open with its redeem button enabled again, so the user can retry.
        assertTrue(detail.findViewById<View>(R.id.btnLoyaltyGiftDetailRedeem).isEnabled)
    }
}
