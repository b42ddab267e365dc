package com.obvizo.v2.core.common.music

/**
 * What happened to the playing sound, for the screens that show it.
 */
enum class SoundEventType {
    NOTHING_PLAYING,
    SOUND_CHANGED,
    SOUND_CHANGED_FROM_TRASNVERSAL_PLAYER,
    SOUND_FINISHED,
    SOUND_PAUSED,
    SOUND_PLAYING,
    SOUND_LOADING
}
