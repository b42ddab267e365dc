/*
 * Lays out sound titles in a horizontal, single-column linear list. Each PlayerSound is wrapped in
 * a TransversalPlayerSoundTitleIndicator. Every indicator shares the adapter's cell-width
 * LiveData, so one width source drives all title cells.
 */
package com.obvizo.v2.core.common.music.ui.transversal.adapters

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.core.common.music.PlayerSound
import com.obvizo.v2.core.common.music.ui.transversal.indicators.TransversalPlayerSoundTitleIndicator

class TransversalPlayerSoundTitleAdapater(c: Context,
                                          sectionId: String?,
                                          private var cellWidthLiveData: LiveData<Int>): GBBaseRecyclerAdapter<PlayerSound>(c, GBBaseAdapterConfigs.Builder().apply {
    layoutManagerOrientation = RecyclerView.HORIZONTAL
}.build(), sectionId){
    override fun addListData(listData: MutableList<out PlayerSound>?, cleanListBefore: Boolean) {
        val listInd = mutableListOf<GBRecyclerViewIndicator<*, *, *>>()
        // A null list adds no indicators, but addGBListIndicators is still called with an empty
        // list and the cleanListBefore flag.
        listData?.forEach {
            // The same LiveData instance goes to every indicator, so a width change is picked up
            // by each cell the next time it refreshes.
            listInd.add(TransversalPlayerSoundTitleIndicator(it, cellWidthLiveData))
        }

        addGBListIndicators(listInd, cleanListBefore)
    }

    override fun getLayoutManagerType(): GBRecyclerLayoutManagerType? {
        return GBRecyclerLayoutManagerType.LINEAR_LAYOUT
    }

    override fun getGBColumnsCount(): Int {
        return 1
    }

}
