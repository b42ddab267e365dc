/*
 * Builds one list row per podcast sound from the loaded content, under an immersive header with a
 * top border, and reports that the widget's item count is limited. Every row shares
 * widgetPlaylist. Tapping a row opens the sound detail screen at that row's position in the capped
 * list. The list is rebuilt from scratch on each call and ends with notifyDataRefreshed.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders

import android.content.Context
import com.obvizo.v2.R
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.widgets.WidgetLoader
import com.obvizo.v2.core.widgets.WidgetsFactory
import com.obvizo.v2.core.widgets.WidgetsSettings
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast
import com.obvizo.v2.data.Settings
import org.apache.commons.lang3.StringUtils
import kotlin.math.min

class WidgetLoaderPodcastListGrenadinePlay(
    context: Context,
    widgetId: String,
    listener: WidgetLoader.WidgetLoaderListener
) :
    WidgetLoaderPodcastBase(context, widgetId, listener) {
    override fun getHeaderType(): Int {
        return WidgetsFactory.ITEM_HEADER_IMMERSIVE
    }

    public override fun hasLimitedWidgetItems(): Boolean {
        return true
    }

    override fun applyTopBorderToHeader(): Boolean {
        return true
    }

    public override fun createGBWidgetItemsFromDataList(data: MutableList<GBItem>?) {
        // Anything the base call put in mWidgetItems is dropped by the clear below, because this
        // method rebuilds the list itself.
        super.createGBWidgetItemsFromDataList(data)
        // Throws on null data. Keeps the first min(size, mNbItems) entries, e.g. 3 entries with
        // mNbItems 10 keep all 3.
        val dataList: MutableList<GBItem> = ArrayList(data!!.subList(0, min(data.size, mNbItems)))

        mWidgetItems.clear()

        val isHeader = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(getWidgetId())


        //Widget items Creation
        var index = 0
        for (item in dataList) {
            // The counter is incremented for every entry, sound or not. It is captured per
            // iteration, so each click lambda keeps its own index rather than the final counter
            // value.
            val dataIndex = index++
            if (item is GBSound) {
                // Index 0 counts as first and gets a top margin only when the header is off. Its
                // top padding is applied either way.
                mWidgetItems.add(
                    GBWidgetPodcast.Builder(mWidgetId, WidgetsFactory.ITEM_PODCAST_LIST_GRENADINE_PLAY)
                        .setGBSound(item)
                        .setPlaylist(widgetPlaylist)
                        .setId(item.id)
                        .setParentWidgetSectionId(WidgetsSettings.getGbsettingsWidgetsSectionid(mWidgetId))
                        .setIsFirstItem(dataIndex == 0 && !isHeader)
                        .setIsLastItem(dataIndex == dataList.size - 1)
                        .setShoulApplyMarginTop(dataIndex == 0 && !isHeader)
                        .setShoulApplyMarginBottom(dataIndex == dataList.size - 1)
                        .setShouldApplyPaddingTop(dataIndex == 0)
                        .setShouldApplyPaddingBottom(dataIndex == dataList.size - 1)
                        .setClickListener {
                            // The intent gets the whole capped list, dataIndex, the section's
                            // service setting, and the parent section id. That id is passed as an
                            // Int when it is all digits ("42" gives 42) and as -1 otherwise.
                            startActivityWithAnim(
                                NavigationAndDetailsFactory.createSoundDetailIntent(
                                    mParentSectionWidgetId,
                                    dataList,
                                    dataIndex,
                                    mContext,
                                    Settings.getGbsettingsSectionsService(
                                        mParentSectionWidgetId
                                    ),
                                    if (StringUtils.isNumeric(mParentSectionWidgetId)) mParentSectionWidgetId.toInt() else -1
                                ),
                                R.anim.activity_forward_enter_lateral_animation,
                                R.anim.activity_forward_exit_lateral_animation
                            )
                        }
                        .build()
                )
            }
        }

        notifyDataRefreshed()
    }
}
