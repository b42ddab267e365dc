/*
 * Drives the companion screens under Robolectric with the CounterStore declared in
 * ReduxStoreTest.kt as the traced store. Each test starts with the companion enabled and its cache
 * empty. It dispatches actions, opens the main, action-details or store-details activity, and
 * compares what the screens show as plain text. The stores are objects that live for the whole
 * JVM, so the counter's count carries over from earlier tests. For that reason the count is read
 * in the setup and the expected values are built on top of it. The teardown turns the companion
 * off so the other test classes start with it disabled.
 */
package com.obvizo.redux

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.core.main.fragment.CompanionAppFragment
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import kotlinx.coroutines.runBlocking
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

/** An action whose payload carries a request, as the app's network actions do. */
class FetchPage(val requestType: String, val requestUrl: String) : BaseActionStore()

/**
 * Robolectric supplies the Android framework, so activities, the notification manager and pending
 * intents all run in the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class CompanionAppScreensTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The counter's count when the test starts. It is seldom 0 because earlier tests have already
     * added to the shared CounterStore.
     */
    private var count = 0

    /**
     * The cache is cleared before the companion is enabled, so each list starts empty and counts
     * such as 2 or 3 rows come only from this test's dispatches.
     */
    @Before
    fun enableTheCompanion() = runBlocking {
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.ClearCacheAction())
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(true, context))
        // The setup needs the counter to have a state; the !! fails the setup if it has none.
        count = CounterStore.getStateData()!!.count
    }

    /** The texts of the shown text views under a view, one a line. */
    private fun texts(view: View): String = when {
        // A hidden view adds nothing, and a hidden group hides its whole subtree, so the expected
        // strings list only what a user would see.
        view.visibility != View.VISIBLE -> ""
        // Any TextView subclass also matches here and adds one line.
        view is TextView -> view.text.toString() + "\n"
        // The walk is depth-first in child order, so the lines follow the layout order of the
        // views.
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /**
     * Only rows that are laid out have a view holder. The !! fails the test if the position is
     * off-screen or not yet bound.
     */
    private fun row(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** The store lives as long as the JVM: the tests after this one run with the companion off. */
    @After
    fun disableCompanion() = runBlocking {
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(false, RuntimeEnvironment.getApplication()))
    }

    @Test
    fun theNotificationOpensTheActionsTabNewestFirstWithRequestsAndTheFlushEmptiesIt() {
        runBlocking {
            // The Add changes the count. The FetchPage falls to the reducer's else branch and
            // leaves the state as it was, but the companion still records it.
            CounterStore.dispatchSynchAction(CounterStore.Add(2))
            CounterStore.dispatchSynchAction(FetchPage("GET", "http://127.0.0.1/page"))
        }
        // The notification is read from the shadowed NotificationManager under id 200, the same id
        // that ReduxStoreTest checks.
        val notification = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(200)
        // savedIntent is the intent wrapped in the notification's PendingIntent. Starting an
        // activity with it has the same effect as tapping the notification.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(CompanionAppActivity::class.java.name, tap.component!!.className)
        // setup() takes the activity through create, start and resume, and ShadowLooper then runs
        // the work posted for the lists.
        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java, tap).setup().get()
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)
        assertEquals(2, list.adapter!!.itemCount)
        // Adapter position 0 holds the first dispatched action (Add) and position 1 the second
        // (FetchPage).
        val newest = row(list, 1)
        val oldest = row(list, 0)
        // The later action is drawn above the earlier one, so the list shows the newest action at
        // the top.
        assertTrue(newest.top < oldest.top)
        // The actual text is the failure message, so a mismatch shows what the row really
        // displayed.
        assertTrue(texts(newest), texts(newest).startsWith("FetchPage\nCounterStore\n"))
        assertTrue(texts(newest).contains("HTTP Method : GET\nURL : http://127.0.0.1/page\n"))
        // Only the action that carries a request shows the HTTP method and URL lines.
        assertTrue(texts(oldest).startsWith("Add\nCounterStore\n") && !texts(oldest).contains("HTTP Method"))

        oldest.findViewById<TextView>(R.id.view_action_title).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(ActionDetailsActivity::class.java.name, details.component!!.className)
        // The oldest row's ID equals actionList[0], so the recorded list is in dispatch order,
        // oldest first, while the screen shows it reversed.
        assertEquals(CompanionAppStore.getStateData()!!.actionList[0].mActionID, details.getStringExtra(ActionDetailsActivity.EXTRA_ACTION_ID))
        oldest.findViewById<TextView>(R.id.view_store_title).performClick()
        // Tapping the store title opens the store's details and passes the store ID string.
        assertEquals("CounterStore", shadowOf(activity).nextStartedActivity.getStringExtra(StoreDetailsActivity.EXTRA_STORE_ID))

        val stores = activity.findViewById<RecyclerView>(R.id.store_list_recycler_view)
        // The stores list is in the same activity as the actions list. It has one row because both
        // actions came from CounterStore.
        assertEquals(1, stores.adapter!!.itemCount)
        // An action dispatched while the tab is open is listed
        runBlocking { CounterStore.dispatchSynchAction(CounterStore.Add(3)) }
        // The new action reaches the open list only after the main looper runs: 2 rows plus 1
        // gives the 3 expected.
        ShadowLooper.idleMainLooper()
        assertEquals(3, list.adapter!!.itemCount)
        // The flush button empties both the actions list and the stores list.
        activity.findViewById<View>(R.id.companionapp_flush_cache).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(0, stores.adapter!!.itemCount)
    }

    @Test
    fun anActionsDetailsShowItsPayloadAndTheStateBeforeAndAfterIt() {
        runBlocking { CounterStore.dispatchSynchAction(CounterStore.Add(2)) }
        // single() also checks that exactly one action was recorded, which relies on the cache
        // clear in the setup.
        val id = CompanionAppStore.getStateData()!!.actionList.single().mActionID
        // The intent is built by hand with the recorded ID, just as the actions list would build
        // it.
        val intent = Intent(context, ActionDetailsActivity::class.java).putExtra(ActionDetailsActivity.EXTRA_ACTION_ID, id)
        val activity = Robolectric.buildActivity(ActionDetailsActivity::class.java, intent).setup().get()

        assertEquals("Add", activity.findViewById<TextView>(R.id.action_details_name_text).text.toString())
        val info = texts(activity.findViewById(R.id.action_info_view))
        // The payload lines come from the action's fields, so Add(2) shows "amount : 2".
        assertTrue(info, info.startsWith("CounterStore\nAction Payload\n") && info.contains("amount : 2\n"))
        // In the regex, \\{1} matches the literal text {1}. The line after the header can be
        // anything, and the count must be the one before the Add: count, then count + 2 in the
        // reduced state.
        assertTrue(texts(activity.findViewById(R.id.previous_state_param)).matches(Regex("Previous State\n.+\n\\{1}\ncount : $count\n")))
        assertTrue(texts(activity.findViewById(R.id.reduced_state_param)).matches(Regex("Reduced State\n.+\n\\{1}\ncount : ${count + 2}\n")))

        activity.findViewById<View>(R.id.companionapp_back_button).performClick()
        // The back button finishes the details activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theStoresTabListsTheStoresThatDispatchedAndAStoresDetailsShowItsLiveStateAndActions() {
        runBlocking { CounterStore.dispatchSynchAction(CounterStore.Add(1)) }
        // Started with no intent, the main activity opens on the actions tab, so the test switches
        // to page 1, the stores tab.
        val main = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        main.findViewById<ViewPager>(R.id.companion_view_pager).currentItem = 1
        ShadowLooper.idleMainLooper()

        val stores = main.findViewById<RecyclerView>(R.id.store_list_recycler_view)
        assertEquals(1, stores.adapter!!.itemCount)
        // A store row shows only the store ID.
        assertEquals("CounterStore\n", texts(row(stores, 0)))
        row(stores, 0).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(StoreDetailsActivity::class.java.name, opened.component!!.className)

        // The details activity is built from the intent that the row tap started.
        val details = Robolectric.buildActivity(StoreDetailsActivity::class.java, opened).setup().get()
        ShadowLooper.idleMainLooper()
        assertEquals("CounterStore", details.findViewById<TextView>(R.id.navbar_title).text.toString())
        // The store's live state after the test's Add(1): count + 1.
        assertEquals("Store State\n{1}\ncount : ${count + 1}\n", texts(details.findViewById(R.id.store_infos_view)))
        val actions = details.findViewById<RecyclerView>(R.id.action_list_recyclerview)
        assertEquals(1, actions.adapter!!.itemCount)
        assertTrue(texts(row(actions, 0)).startsWith("Add\nCounterStore\n"))

        runBlocking { CounterStore.dispatchSynchAction(CounterStore.Add(4)) }
        ShadowLooper.idleMainLooper()
        // Without reopening the screen, the state follows the new dispatch, 1 + 4 = count + 5, and
        // the store's action list grows to 2.
        assertEquals("Store State\n{1}\ncount : ${count + 5}\n", texts(details.findViewById(R.id.store_infos_view)))
        assertEquals(2, actions.adapter!!.itemCount)
    }

    @Test
    fun theMainScreenIsRestoredOnceWithItsTabsWhenRecreated() {
        runBlocking { CounterStore.dispatchSynchAction(CounterStore.Add(1)) }
        // recreate() destroys and rebuilds the activity, which also restores its saved fragments.
        val controller = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().recreate()
        ShadowLooper.idleMainLooper()

        val fragments = controller.get().supportFragmentManager.fragments
        // After recreation there is exactly one fragment, a CompanionAppFragment, so the restore
        // does not add a second copy next to the restored one.
        assertEquals(listOf(CompanionAppFragment::class.java), fragments.map { it.javaClass })
        val list = controller.get().findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)
        // The rebuilt actions list still shows the single action dispatched before the recreation.
        assertEquals(1, list.adapter!!.itemCount)
    }
}
