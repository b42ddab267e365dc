package com.obvizo.v2.core.common.music

import com.obvizo.v2.core.common.music.ui.TransversalPlayerView

/**
 * A pooled mini player view with its state (see [GBTransversalPlayerManager]).
 */
data class TransversalPlayerViewState(var viewState: ViewState, val transversalPlayerView: TransversalPlayerView)
