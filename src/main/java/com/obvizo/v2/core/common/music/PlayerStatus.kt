package com.obvizo.v2.core.common.music

/**
 * Status of the player, as the media session reports it.
 */
enum class PlayerStatus {
    PLAYING, PAUSED, STOPPED, LOADING
}
