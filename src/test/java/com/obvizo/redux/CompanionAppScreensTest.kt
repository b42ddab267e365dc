package com.obvizo.redux

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CompanionAppScreensTest {

    /** The store lives as long as the JVM: the tests after this one run with the companion off. */
    @After
    fun disableCompanion() = runBlocking {
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(false, RuntimeEnvironment.getApplication()))
    }

    @Test
    fun actionsTabListsRecordedActionsOpensTheirDetailsAndFlushesTheCache() {
        runBlocking {
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.ClearCacheAction())
            CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(true, RuntimeEnvironment.getApplication()))
            CounterStore.dispatchSynchAction(CounterStore.Add(2))
        }
        val activity = Robolectric.buildActivity(CompanionAppActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()

        val list = activity.findViewById<RecyclerView>(R.id.main_screen_recyclerview_container)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("Add", row.findViewById<TextView>(R.id.view_action_title).text.toString())

        row.findViewById<TextView>(R.id.view_action_title).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(ActionDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(CompanionAppStore.getStateData()!!.actionList[0].mActionID, details.getStringExtra(ActionDetailsActivity.EXTRA_ACTION_ID))

        row.findViewById<TextView>(R.id.view_store_title).performClick()
        assertEquals("CounterStore", shadowOf(activity).nextStartedActivity.getStringExtra(StoreDetailsActivity.EXTRA_STORE_ID))

        activity.findViewById<android.view.View>(R.id.companionapp_flush_cache).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, list.adapter!!.itemCount)
    }
}
