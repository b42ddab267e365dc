package com.obvizo.v2.core.common.music

/**
 * Whether the next sound of the playlist plays on its own, and whether the playlist starts again
 * after its last sound.
 */
data class PlaylistOptions(val autoplay: Boolean = false, val loop: Boolean = false)
