package com.obvizo.v2.core.common.viewmodels

import androidx.lifecycle.ViewModel
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The browsing state a root screen shares with the fragments it shows: the elements selected in it,
 * as a flow the screens of their sections collect.
 */
class BrowsingModeViewModel : ViewModel() {
    val elementSelectedSharedFlow = MutableSharedFlow<GBBaseBrowsingElementItem>(extraBufferCapacity = 1)
}
