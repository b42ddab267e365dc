package com.obvizo.v2.core.common.music

/**
 * An event of the player, and the sound it is about (none for NOTHING_PLAYING).
 */
data class SoundEventData(val eventType: SoundEventType, val soundId: String? = null)
