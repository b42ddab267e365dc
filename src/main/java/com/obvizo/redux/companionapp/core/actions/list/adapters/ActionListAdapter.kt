/*
 * Turns a list of GlobalActionEntity into list indicators for a one-column, linear recycler
 * adapter. Each entity gets one ActionListIndicator, and the whole batch goes to the base adapter
 * in a single addGBListIndicators call.
 */
package com.obvizo.redux.companionapp.core.actions.list.adapters

import android.content.Context

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.companionapp.core.actions.list.indicators.ActionListIndicator
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class ActionListAdapter : GBBaseRecyclerAdapter<GlobalActionEntity> {

    constructor(context: Context?, adapterConfigs: GBBaseAdapterConfigs?, sectionId: String?) : super(
        context,
        adapterConfigs,
        sectionId
    )

    /**
     * Builds a fresh list of indicators, one per entity and in input order, before passing it on.
     */
    override fun addListData(listData: List<GlobalActionEntity>?, cleanListBefore: Boolean) {

        val list : MutableList<GBRecyclerViewIndicator<*, *, *>> = mutableListOf()

        // A null listData yields an empty list, which is still handed to addGBListIndicators.
        if (listData != null) {
            listData.forEach {
                list.add(ActionListIndicator(it))
            }
        }

        addGBListIndicators(list, true)
    }


    // Implement parent's abstract methods


    override fun getLayoutManagerType(): GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType {
        return GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.LINEAR_LAYOUT
    }


    /**
     * One column, matching the linear layout type returned above.
     */
    override fun getGBColumnsCount(): Int {
        return 1
    }

}
