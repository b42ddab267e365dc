package com.obvizo.v2.core.maps.list.fragments

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body started from the fragment's view setup; it collects element selections for as
 * long as its scope lives.
 */
internal class MapsBottomSheetPagerFragmentOnViewCreatedClosure7x1(private val fragment : MapsBottomSheetPagerFragment) :
        suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If there is no view model or flow, nothing is collected and the block returns at once.
        fragment.mBrowsingModeViewModel?.elementSelectedSharedFlow?.collect(ElementSelectedCollector(fragment))
    }
}
