/*
 * Adapts one GlobalActionEntity to an ActionListCell for the recycler indicator library.
 * getViewCell creates the cell, initCell applies the UI parameters, and refreshCell fills the cell
 * from objectData each time it is bound. getUIParameters supplies a default UIParams for every
 * section, and initCell applies it. Tapping the cell, the action title or the store title calls
 * the matching details activity's startActivity with the entity's action ID or store ID.
 */
package com.obvizo.redux.companionapp.core.actions.list.indicators

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.companionapp.core.actions.details.activity.ActionDetailsActivity
import com.obvizo.redux.companionapp.core.actions.list.views.ActionListCell
import com.obvizo.redux.companionapp.core.stores.details.activity.StoreDetailsActivity
import com.obvizo.redux.companionapp.core.utils.TimeParser
import com.obvizo.redux.companionapp.models.GlobalActionEntity

class ActionListIndicator(dataObject: GlobalActionEntity?) : GBRecyclerViewIndicator<ActionListCell, GlobalActionEntity, ActionListCell.UIParams>(dataObject) {

    override fun getViewCell(context: Context, parent: ViewGroup): ActionListCell {

        return ActionListCell(context)
    }

    /**
     * Throws a NullPointerException if uiParameters is null, while a null holder or a null view is
     * silently skipped.
     */
    override fun initCell(gbRecyclerViewHolder: GBRecyclerViewHolder<ActionListCell>?, uiParameters: ActionListCell.UIParams?) {

        gbRecyclerViewHolder?.view?.initUI(uiParameters!!)
    }

    override fun refreshCell(viewHolder: GBRecyclerViewHolder<ActionListCell>, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: ActionListCell.UIParams, position: Int, columnPosition: Int) {

        // The view's context is read once here so the click lambdas below can capture it; a holder
        // without a view throws at this line.
        val context = viewHolder.view?.context!!

        viewHolder.view?.actionCellContainer?.setOnClickListener {
            Intent(context, ActionDetailsActivity.startActivity(context, objectData.mActionID)::class.java)
        }

        viewHolder.view?.actionTitleView?.setOnClickListener {
            Intent(context, ActionDetailsActivity.startActivity(context, objectData.mActionID)::class.java)
        }

        viewHolder.view?.storeTitleView?.setOnClickListener {
            Intent(context, StoreDetailsActivity.startActivity(context, objectData.mStoreID)::class.java)
        }

        viewHolder.view?.actionTitleView?.text = objectData.mActionName
        // The store row shows the raw store ID, which is the same value the store click passes on.
        viewHolder.view?.storeTitleView?.text = objectData.mStoreID
        viewHolder.view?.actionTimestampView?.text = TimeParser.timestampParser(objectData.mOnCreationTimestamp)

        val payloadJSON = objectData.mPayloadJSON
        val requestType = objectData.getPayloadValueForKey("requestType")
        val requestUrl = objectData.getPayloadValueForKey("requestUrl")

        // Each optional row's visibility is set on every bind because a recycled cell keeps the
        // visibility from its last item. For example, requestType "GET" shows "HTTP Method : GET",
        // while null or "" hides the row; the URL row below follows the same rule.
        if (requestType.isNullOrEmpty()) {
            viewHolder.view?.requestTypeView?.visibility = View.GONE
        }
        else {
            viewHolder.view?.requestTypeView?.visibility = View.VISIBLE
            viewHolder.view?.requestTypeView?.text = "HTTP Method : " + requestType
        }

        if (requestUrl.isNullOrEmpty()) {
            viewHolder.view?.requestUrlView?.visibility = View.GONE
        }
        else {
            viewHolder.view?.requestUrlView?.visibility = View.VISIBLE
            viewHolder.view?.requestUrlView?.text = "URL : " + requestUrl
        }

        // A non-empty mPayloadJSON goes to the JSON viewer and hides the plain text. Otherwise
        // mPayload is shown as text. Both branches set both views so that exactly one of them is
        // visible.
        if (payloadJSON != null && payloadJSON != "") {
            viewHolder.view?.jsonViewer?.visibility = View.VISIBLE
            viewHolder.view?.payloadTextView?.visibility = View.GONE

            viewHolder.view?.jsonViewer?.bindJson(payloadJSON, false)

        } else {
            viewHolder.view?.payloadTextView?.visibility = View.VISIBLE
            viewHolder.view?.jsonViewer?.visibility = View.GONE

            viewHolder.view?.payloadTextView?.text = objectData.mPayload
        }
    }


    /**
     * sectionId is ignored, so every section gets a new UIParams with the default colors.
     */
    override fun getUIParameters(sectionId: String?): ActionListCell.UIParams {
        return ActionListCell.UIParams()
    }
}
