package com.obvizo.v2.core.common.music

/**
 * State of a pooled mini player view: the one on screen, or one waiting to be reused.
 */
enum class ViewState {
    VISIBLE,
    STANDBY,
}
