/*
 * Feeds GBPush items into the shared recycler adapter base as a single-column linear list. Each
 * push is wrapped in a PushListV3Indicator before the base adapter receives it.
 */
package com.obvizo.v2.classicV3.core.users.push.adapter

import android.content.Context

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.classicV3.core.users.push.indicator.PushListV3Indicator
import com.obvizo.v2.core.data.models.GBPush

class PushListV3Adapter(
    activity: Context?,
    adapterConfigs: GBBaseAdapterConfigs?,
    sectionId: String?,
) : GBBaseRecyclerAdapter<GBPush>(activity, adapterConfigs, sectionId) {

    /**
     * A null listData still calls the base with an empty indicator list and the given
     * cleanListBefore flag.
     */
    override fun addListData(listData: List<GBPush>?, cleanListBefore: Boolean) {
        val listIndicators = ArrayList<PushListV3Indicator>()
        listData?.let {
            for (push in it) {
                listIndicators.add(PushListV3Indicator(push))
            }
        }
        super.addGBListIndicators(listIndicators, cleanListBefore)
    }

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
