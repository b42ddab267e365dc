/*
 * A recycler adapter that turns a list of store management objects into one StoreListIndicator
 * each. It shows them as a single-column linear list, and addListData hands the indicators to the
 * base adapter.
 */
package com.obvizo.redux.companionapp.core.stores.list.adapters

import android.content.Context

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.companionapp.core.stores.list.indicators.StoreListIndicator

class StoreListAdapter(activity: Context?, adapterConfigs: GBBaseAdapterConfigs?, sectionId: String?): GBBaseRecyclerAdapter<BaseStoreManagement<*, *>>(activity, adapterConfigs, sectionId)
{
  override fun addListData(listData: MutableList<BaseStoreManagement<*, *>>?, cleanListBefore: Boolean)
  {
    val indicators = ArrayList<GBRecyclerViewIndicator<*, *, *>>()

    // A null list leaves the indicator list empty, and that empty list is still passed on below.
    listData?.run {
      forEach {
        indicators.add(StoreListIndicator(it))
      }
    }

    // The flag passed here is fixed at true, whatever cleanListBefore holds.
    addGBListIndicators(indicators, true)
  }

  override fun getLayoutManagerType(): GBRecyclerLayoutManagerType
  {
    return GBRecyclerLayoutManagerType.LINEAR_LAYOUT
  }

  override fun getGBColumnsCount(): Int
  {
    return 1
  }
}
