/*
 * Puts one push into a PushListV3Cell row of a recycler list: getViewCell builds the row, initCell
 * styles it with the common list parameters that getUIParameters makes for the section, and
 * refreshCell writes the push's message and sent date into it and sets its tap.
 */
package com.obvizo.v2.classicV3.core.users.push.indicator

import android.content.Context
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.v2.classicV3.core.users.push.views.PushListV3Cell
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.core.data.models.GBPush

/**
 * Binds one push of the history to its row; a tap opens the push's link, as its notification does.
 */
class PushListV3Indicator(push: GBPush) : GBRecyclerViewIndicator<PushListV3Cell, GBPush, CommonListCellBaseUIParameters>(push) {

    override fun getViewCell(context: Context, parent: ViewGroup?) = PushListV3Cell(context)

    override fun initCell(holder: GBRecyclerViewHolder<PushListV3Cell>, uiParameters: CommonListCellBaseUIParameters) {
        holder.view.initUI(uiParameters)
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<PushListV3Cell>, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: CommonListCellBaseUIParameters,
                             position: Int, columnPosition: Int) {
        val push = objectData
        holder.view.messageView.text = push.message
        holder.view.dateView.text = push.sentAt
        // The listener is set again on each refresh, so a reused row opens the link of the push it
        // now shows. When the push has no url, the tap does nothing. The link is handled in the
        // section given by the UI parameters.
        holder.view.setOnClickListener { view ->
            push.url?.let { GBLinksManager.instance().processLink(view.context, it, uiParameters.mSectionId) }
        }
    }

    override fun getUIParameters(sectionId: String?) = CommonListCellBaseUIParameters().generateParameters(sectionId)
}
