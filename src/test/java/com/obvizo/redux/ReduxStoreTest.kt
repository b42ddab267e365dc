/*
 * Declares CounterStore, a small store built on BaseStoreManagement, and tests the dispatch cycle
 * with it. In that cycle an action's side effect runs on the current state, the action it returns
 * is reduced, and the result is published through the store's LiveData. The tests also check that
 * a dispatch made from inside a side effect completes, that a null effect result stops the
 * reducer, and how the companion store records other stores' actions. CounterStore is an object,
 * so its count is never reset; each test reads its starting value and checks the changes it makes.
 */
package com.obvizo.redux

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.map
import org.robolectric.RuntimeEnvironment
import com.obvizo.redux.companionapp.store.CompanionAppAction
import com.obvizo.redux.companionapp.store.CompanionAppStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A store of the kind the app declares: an object with a side effect per action and a reducer. */
object CounterStore : BaseStoreManagement<CounterState, CounterSelector>() {
    /**
     * Holds the count each Add side effect saw. Because it is filled before reduction, it shows
     * that the effect receives the state as it was before the reduce.
     */
    val seenByEffect = arrayListOf<Int>()

    class Add(val amount: Int) : BaseActionStore()
    class AddTwiceFromEffect : BaseActionStore()
    class Dropped : BaseActionStore()

    /**
     * The ID under which the companion records this store in its rows and maps.
     */
    override fun getStoreId() = "CounterStore"
    /**
     * Runs only for the first state. After that the count carries over between tests.
     */
    override fun initializeState() = CounterState(0)
    override fun factorySelectorStore() = CounterSelector(this)

    /**
     * Any action not listed here, FetchPage for example, gets no side effect.
     */
    override fun mapSideEffects(action: BaseActionStore): BaseSideEffect<*, CounterState>? = when (action) {
        is Add -> object : BaseSideEffect<Add, CounterState>() {
            override suspend fun run(action: Add, storeState: CounterState): BaseActionStore {
                seenByEffect.add(storeState.count)
                // Returns the action unchanged, so the reducer receives the same Add.
                return action
            }
        }
        is AddTwiceFromEffect -> object : BaseSideEffect<AddTwiceFromEffect, CounterState>() {
            override suspend fun run(action: AddTwiceFromEffect, storeState: CounterState): BaseActionStore {
                // Two dispatches nested inside this effect's own dispatch. The test expects both
                // to complete and to add 2 in total.
                dispatchSynchAction(Add(1))
                dispatchSynchAction(Add(1))
                // AddTwiceFromEffect itself falls to the reducer's else branch, so it adds nothing
                // of its own.
                return action
            }
        }
        is Dropped -> object : BaseSideEffect<Dropped, CounterState>() {
            // A null result here means the reducer never sees Dropped. The test checks this
            // because reducing Dropped would set the count to -1.
            override suspend fun run(action: Dropped, storeState: CounterState): BaseActionStore? = null
        }
        else -> null
    }

    /**
     * On a null state, Add yields null through the safe call. Only Dropped builds a new state.
     */
    override fun reduce(state: CounterState?, action: BaseActionStore): CounterState? = when (action) {
        is Add -> state?.copy(count = state.count + action.amount)
        is Dropped -> CounterState(-1)
        else -> state
    }
}

/**
 * Its generated toString, CounterState(count=N), is the text the companion records as the previous
 * and reduced states.
 */
data class CounterState(val count: Int)

class CounterSelector(store: CounterStore) : BaseStoreSelector(store) {
    /**
     * Maps the store's LiveData to the count. It reads CounterStore directly and does not use the
     * constructor argument.
     */
    fun selectorCount() = CounterStore.stateLiveData.map { it.count }
}

@RunWith(RobolectricTestRunner::class)
class ReduxStoreTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * The companion is disabled before the clear, so no test records actions unless it enables the
     * companion itself.
     */
    @Before
    fun resetStores() = runBlocking {
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(false, context))
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.ClearCacheAction())
        CounterStore.seenByEffect.clear()
    }

    @Test
    fun dispatchRunsSideEffectThenReducerAndPublishesTheState() = runBlocking {
        // The starting count, because earlier tests have already changed it.
        val before = CounterStore.getStateData()!!.count
        val selected = CounterStore.selectorStore.selectorCount()
        val emitted = arrayListOf<Int>()
        // observeForever gives the mapped LiveData an active observer. Without one, androidx's map
        // would never compute values, so emitted would stay empty.
        selected.observeForever { emitted.add(it) }

        CounterStore.dispatchSynchAction(CounterStore.Add(5))

        // The effect saw before, not before + 5, so it ran before the reducer.
        assertEquals(listOf(before), CounterStore.seenByEffect)
        assertEquals(before + 5, CounterStore.stateData!!.count)
        assertEquals(before + 5, CounterStore.getStateLiveData().value!!.count)
        assertEquals(before + 5, emitted.last())
        // onActionDispatched holds the last action dispatched to the store.
        assertTrue(CounterStore.onActionDispatched().value is CounterStore.Add)
    }

    @Test
    fun dispatchIsReentrantAndANullEffectResultSkipsTheReducer() = runBlocking {
        val before = CounterStore.getStateData()!!.count
        CounterStore.dispatchSynchAction(CounterStore.AddTwiceFromEffect())
        // Both Add(1) dispatches from inside the effect took effect: before + 2.
        assertEquals(before + 2, CounterStore.getStateData()!!.count)

        CounterStore.dispatchSynchAction(CounterStore.Dropped())
        // Unchanged after Dropped, so its null effect result skipped the reducer.
        assertEquals(before + 2, CounterStore.getStateData()!!.count)
    }

    @Test
    fun enablingTheCompanionPostsItsNotificationAndDisablingDismissesIt() = runBlocking {
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

        CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(true, context))
        assertTrue(CompanionAppStore.getStateData()!!.isEnabled)
        // Enabling posts a notification under id 200 with this title.
        assertEquals("GBeedux Enabled", notifications.getNotification(200).extras.getString("android.title"))

        CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(false, context))
        assertFalse(CompanionAppStore.getStateData()!!.isEnabled)
        // Disabling cancels the notification, so the shadow no longer has one under that id.
        assertNull(notifications.getNotification(200))
    }

    @Test
    fun theCompanionRecordsAnotherStoresActionsKeepsFewerThan30AndClears() = runBlocking {
        CompanionAppStore.dispatchSynchAction(CompanionAppAction.SetCompanionAppStateAction(true, context))
        val before = CounterStore.getStateData()!!.count
        CounterStore.dispatchSynchAction(CounterStore.Add(3))

        val state = CompanionAppStore.getStateData()!!
        // Exactly one entry: the counter's Add, recorded even though it was dispatched to another
        // store.
        val recorded = state.actionList.single()
        // The recorded name is the action class's simple name.
        assertEquals("Add", recorded.mActionName)
        assertEquals("CounterStore", recorded.mStoreID)
        assertEquals("CounterState(count=$before)", recorded.mPreviousState)
        assertEquals("CounterState(count=${before + 3})", recorded.mReducedState)
        // The reduced state is also stored as JSON, with the data class's field name as the key.
        assertEquals("{\"count\":${before + 3}}", recorded.mReducedStateJSON)
        assertTrue(recorded.mOnReduceTimestamp >= recorded.mOnCreationTimestamp)
        assertNotNull(state.globalStores.mBaseStoresMap["CounterStore"])
        // The per-store action map holds the same action under the store's ID.
        assertEquals(listOf(recorded.mActionID), state.globalStoreActions.mBaseStoreActionsMap["CounterStore"]!!.map { it.mActionID })

        // 1 earlier dispatch plus these 40 makes 41 recorded, and 29 are kept.
        repeat(40) { CounterStore.dispatchSynchAction(CounterStore.Add(1)) }
        val full = CompanionAppStore.getStateData()!!
        assertEquals(29, full.actionList.size)
        // The per-store list is trimmed in step with the main list and holds the same IDs in the
        // same order.
        assertEquals(full.actionList.map { it.mActionID }, full.globalStoreActions.mBaseStoreActionsMap["CounterStore"]!!.map { it.mActionID })

        CompanionAppStore.dispatchSynchAction(CompanionAppAction.ClearCacheAction())
        val cleared = CompanionAppStore.getStateData()!!
        // Clearing empties the action list and both maps.
        assertTrue(cleared.actionList.isEmpty() && cleared.globalStores.mBaseStoresMap.isEmpty() && cleared.globalStoreActions.mBaseStoreActionsMap.isEmpty())
        // Clearing leaves the enabled flag as it was.
        assertTrue(cleared.isEnabled)
    }
}
