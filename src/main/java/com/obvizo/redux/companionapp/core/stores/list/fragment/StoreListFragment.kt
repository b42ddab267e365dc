/*
 * A fragment that lists the stores held in CompanionAppStore and opens a store's details when a
 * row is tapped. After the view is created, setupRecyclerView builds a vertical adapter, attaches
 * it to the recycler view, and then observes the store map selector. Each map that arrives is
 * flattened into a list of its values and passed to the adapter, which makes one row per store.
 * The adapter field is assigned before observation starts, so the observer can use it.
 */
package com.obvizo.redux.companionapp.core.stores.list.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.stores.list.adapters.StoreListAdapter
import com.obvizo.redux.companionapp.store.CompanionAppStore

class StoreListFragment : Fragment()
{
  //region Instance variables

  private lateinit var mStoreListAdapter: StoreListAdapter

  //endregion

  //region Companion

  companion object
  {
    private val LAYOUT_ID = R.layout.companion_store_list_fragment

    fun newInstance(): StoreListFragment
    {
      val instance = StoreListFragment()

      return instance
    }
  }

  //endregion

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
  {
    return inflater.inflate(LAYOUT_ID, null)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?)
  {
    super.onViewCreated(view, savedInstanceState)
    setupRecyclerView(view)
  }

  //region Recyclerview setup

  private fun setupRecyclerView(view: View)
  {
    val recyclerView = view.findViewById<GBRecyclerView>(R.id.store_list_recycler_view)

    val adapterConfigBuilder = GBBaseAdapterConfigs.Builder()
    adapterConfigBuilder.setLayoutManagerOrientation(RecyclerView.VERTICAL)
    val adapterConfig = adapterConfigBuilder.build()

    mStoreListAdapter = StoreListAdapter(context, adapterConfig, "")

    // The row's data is cast back to BaseStoreManagement, which is what StoreListAdapter wraps,
    // and its storeId opens the details screen. context!! throws if the fragment has no context
    // when the row is tapped.
    mStoreListAdapter.setOnClickRecyclerAdapterViewListener{ view, indicator, indexPath ->
      StoreDetailsActivity.startActivity(context!!, (indicator.getObjectData() as BaseStoreManagement<*, *>).storeId)
    }

    recyclerView.setGBAdapter(mStoreListAdapter)

    val storeMapObservable = CompanionAppStore.selectorStore.selectorStoreMap()

    // Observed against the view lifecycle, so the observer is removed when the fragment's view
    // is destroyed.
    storeMapObservable.observe(viewLifecycleOwner, Observer<HashMap<String, BaseStoreManagement<*, *>>?>() {
      // When the map emitted is null, the update is skipped and the current rows stay as they are.
      it?.let {
          val storeList: MutableList<BaseStoreManagement<*, *>> = mutableListOf()

          // The keys are dropped, and the row order is whatever order the HashMap iterates in.
          it.forEach {

            run {
              val key = it.key
              val storemanagement = it.value

              storeList.add(storemanagement)
            }
          }

          mStoreListAdapter.addListData(storeList, true)
      }
    })
  }

  //endregion
}
