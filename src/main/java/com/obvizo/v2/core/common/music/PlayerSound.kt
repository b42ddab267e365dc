/*
 * Holds one playable entry; the stream type defaults to SOUND, and live entries use LIVE.
 */
package com.obvizo.v2.core.common.music

data class PlayerSound(
    val id: String,
    val title: String,
    private val url: String?,
    var duration: Long,
    val thumbnail: String,
    val soundStreamType: SoundStreamType = SoundStreamType.SOUND,
)
