/*
 * Supplies the page fragments of the map bottom sheet pager. Whenever the base state pager adapter
 * asks for a page, a MapsListVisualFragment is built from the section id and subsection index.
 * Every page gets the same items callback.
 */
package com.obvizo.v2.core.maps.list.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.maps.list.fragments.MapsListVisualFragment
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.data.SettingsConstants.TemplateType

import kotlin.Unit

/**
 * onItemsRetreived is handed unchanged to every page fragment, so each page reports its loaded
 * items and per-page count through this one callback. The module type is fixed to MAP.
 */
class MapBottomSheetPagerAdapter (fm : FragmentManager,
                                  sectionId: String,
                                  type: TemplateType?,
                                  private val onItemsRetreived : ((items: ArrayList<GBItem>, nbPerPage : Int ) -> Unit)) :
        com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter(fm, sectionId, type, SettingsConstants.ModuleType.MAP) {

    override fun createFragmentTemplate(sectionId: String?,
                                        subsectionIndex: Int,
                                        template : TemplateType,
                                        position : Int): Fragment {

        // Both branches build the same fragment, so any template, MAP_LIST_VISUAL or not, yields a
        // MapsListVisualFragment. Position is ignored.
        return when(template){
            TemplateType.MAP_LIST_VISUAL -> {
                MapsListVisualFragment.newInstance(sectionId, subsectionIndex, onItemsRetreived)
            }
            else -> {
                MapsListVisualFragment.newInstance(sectionId, subsectionIndex, onItemsRetreived)
            }
        }
    }
}
