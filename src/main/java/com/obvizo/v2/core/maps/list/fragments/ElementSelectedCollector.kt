package com.obvizo.v2.core.maps.list.fragments

import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem

import kotlinx.coroutines.flow.FlowCollector

/* Reloads the items of the fragment's section whenever an element of that section is selected */
class ElementSelectedCollector(private val fragment : MapsBottomSheetPagerFragment) : FlowCollector<GBBaseBrowsingElementItem> {
    /**
     * Reloads only when the selected element links to this fragment's own section; selections in
     * other sections are ignored.
     */
    override suspend fun emit(value: GBBaseBrowsingElementItem) {
        value.let{ element ->
            if (element.linkNavigation.sectionid == fragment.sectionId){
                // The fragment itself is passed as the receiver of the reloaded items.
                DataManager.instance().getItems(fragment, fragment.sectionId, fragment.subsectionIndex, false)
            }
        }
    }
}
