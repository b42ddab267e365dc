package com.obvizo.v2.core.common.music

/**
 * A sound on demand, or a live stream.
 */
enum class SoundStreamType {
    SOUND, LIVE
}
