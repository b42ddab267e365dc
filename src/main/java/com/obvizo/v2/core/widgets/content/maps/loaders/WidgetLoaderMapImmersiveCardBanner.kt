/*
 * Turns the loaded content list into one immersive banner holding a card for each map place, under
 * an immersive header drawn without a top border. createGBWidgetItemsFromDataList caps the input
 * at mNbItems, rebuilds mWidgetItems from scratch and ends with notifyDataRefreshed, so listeners
 * see only the finished list. Each card opens the map detail screen for its own position.
 */
package com.obvizo.v2.core.widgets.content.maps.loaders

import android.content.Context
import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.widgets.GBWidgetBannerItem
import com.obvizo.v2.core.widgets.GBWidgetItem
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsFactory
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap
import kotlin.math.min

class WidgetLoaderMapImmersiveCardBanner(
    context: Context,
    widgetId: String,
    listener: WidgetLoader.WidgetLoaderListener
) :
    WidgetLoaderMapBase(context, widgetId, listener) {
    override fun getHeaderType(): Int {
        return WidgetsFactory.ITEM_HEADER_IMMERSIVE
    }

    override fun applyTopBorderToHeader(): Boolean {
        return false
    }

    public override fun createGBWidgetItemsFromDataList(data: MutableList<GBItem?>?) {
        // Data must be non-null, or the !! throws. Only the first min(size, mNbItems) items are
        // kept, e.g. 8 items with mNbItems 5 keep items 0 to 4.
        val itemsList: MutableList<GBItem?> = ArrayList<GBItem?>(data!!.subList(0, min(data.size, mNbItems)))

        mWidgetItems.clear()

        // With the header enabled, neither the first card nor the banner is flagged first or given
        // a top margin.
        val isHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId)

        //Widget items Creation
        val listMapsItems =
            ArrayList<GBWidgetItem?>()
        for (i in itemsList.indices) {
            // Entries that are not GBMaps are skipped, but the flags still use their index in
            // itemsList, so if item 0 is not a map, no card is marked first.
            if (itemsList.get(i) is GBMaps) {
                val maps = itemsList.get(i) as GBMaps
                listMapsItems.add(
                    GBWidgetMap.Builder(mWidgetId, WidgetsFactory.ITEM_MAP_IMMERSIVE_CARD)
                        .setPlace(maps)
                        .setSpanWidth(1.0f)
                        .setId(maps.id)
                        .setIsFirstItem(i == 0 && !isHeader)
                        .setIsLastItem(i == itemsList.size - 1)
                        .setShoulApplyMarginTop(i == 0 && !isHeader)
                        .setShoulApplyMarginBottom(i == itemsList.size - 1)
                        .setShouldApplyPaddingTop(i == 0)
                        .setShouldApplyPaddingBottom(i == itemsList.size - 1)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setClickListener {
                            // The detail screen gets the whole capped list, non-map entries
                            // included, plus i, the entry's index in that list.
                            startActivityWithAnim(
                                NavigationAndDetailsFactory.createMapDetailIntent(
                                    mParentSectionWidgetId,
                                    itemsList,
                                    i,
                                    mContext
                                ),
                                R.anim.activity_forward_enter_lateral_animation,
                                R.anim.activity_forward_exit_lateral_animation
                            )
                        }
                        .build()
                )
            }
        }

        // All cards go into a single banner item whose id is the widget id followed by _BANNER. If
        // there are no maps, mWidgetItems stays empty.
        if (!listMapsItems.isEmpty()) {
            mWidgetItems.add(
                GBWidgetBannerItem.Builder(
                    mWidgetId,
                    WidgetsFactory.ITEM_BANNER_IMMERSIVE
                )
                    .setWidgetItemsList(listMapsItems)
                    .setId("${mWidgetId}_BANNER")
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShoulApplyMarginTop(!isHeader)
                    .setShoulApplyMarginBottom(true)
                    .setShouldApplyPaddingTop(true)
                    .setShouldApplyPaddingBottom(true)
                    .setIsFirstItem(!isHeader)
                    .setIsLastItem(true)
                    .build()
            )
        }

        notifyDataRefreshed()
    }
}
