/*
 * Shows one store as a padded text row in the companion app's store list. Each cell is a bare
 * TextView that initCell styles once. On every bind, refreshCell writes the id of the store passed
 * to the constructor.
 */
package com.obvizo.redux.companionapp.core.stores.list.indicators

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.redux.BaseStoreManagement
import com.obvizo.redux.R

/**
 * One row of the stores tab: the store's id.
 */
class StoreListIndicator(store: BaseStoreManagement<*, *>) : GBRecyclerViewIndicator<TextView, BaseStoreManagement<*, *>, BaseUIParameters>(store) {

    override fun getViewCell(context: Context, parent: ViewGroup): TextView {
        return TextView(context)
    }

    /**
     * A null holder is skipped. The padding is 16 dp converted to pixels and truncated: at density
     * 2.75 that is 44 px on each side.
     */
    override fun initCell(holder: GBRecyclerViewHolder<TextView>?, uiParameters: BaseUIParameters?) {
        val view = holder?.view ?: return
        val padding = (16 * view.resources.displayMetrics.density).toInt()
        view.setPadding(padding, padding, padding, padding)
        view.setTextColor(ContextCompat.getColor(view.context, R.color.companion_list_text_color))
    }

    override fun refreshCell(holder: GBRecyclerViewHolder<TextView>, adapter: GBBaseRecyclerAdapter<*>?, uiParameters: BaseUIParameters, position: Int, columnPosition: Int) {
        holder.view.text = objectData.storeId
    }

    /**
     * The section id is ignored, and each call gives new default parameters.
     */
    override fun getUIParameters(sectionId: String?): BaseUIParameters {
        return BaseUIParameters()
    }
}
