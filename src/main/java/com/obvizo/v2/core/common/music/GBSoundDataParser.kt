/*
 * Converts content models into PlayerSound entries for the player. GBSound and GBSoundCloud items
 * map field by field and keep the default stream type, while IceCast metadata entries become LIVE
 * entries whose id is their position in the list. Each list method walks its input in order and
 * calls the matching single-item converter, so the output has the same order and size as the
 * input. createLiveRadioPlaylist builds a one-entry LIVE playlist that carries only a section id.
 */
package com.obvizo.v2.core.common.music

import com.obvizo.v2.core.common.music.utils.IceCastMetadata
import com.obvizo.v2.core.data.models.content.GBSound
import com.obvizo.v2.core.data.models.content.GBSoundCloud

import java.util.ArrayList

object GBSoundDataParser {
    /**
     * Arguments are positional in PlayerSound order (id, title, url, duration, thumbnail); the Int
     * length is widened to Long and the stream type stays at its default.
     */
    fun parseGBSoundToGBPlayerSound(data: GBSound) =
        PlayerSound(
            data.id,
            data.title,
            data.streamUrl,
            data.length.toLong(),
            data.smallThumbnail,
        )

    fun parseListGBSoundToPlaylist(listGBSounds: List<GBSound>): List<PlayerSound> {
        val playlist = mutableListOf<PlayerSound>()
        // An empty input skips the loop and returns a new empty list, never null.
        if (listGBSounds.isNotEmpty()) {
            listGBSounds.forEach { gbSound ->
                playlist.add(parseGBSoundToGBPlayerSound(gbSound))
            }
        }
        return playlist
    }

    fun parseGBSoundCloudToGBPlayerSound(data: GBSoundCloud) =
        PlayerSound(
            id = data.id,
            url = data.streamUrl,
            duration = data.duration.toLong(),
            title = data.title,
            thumbnail = data.smallThumbnail,
        )
    /**
     * The list index, as a string, becomes the id, so ids are only unique within one metadata
     * list; purchaseUrl fills the url slot and coverartUrl fills the thumbnail.
     */
    fun parseIceCastMetadataToGBPlayerSound(index: Int, data: IceCastMetadata) =
        PlayerSound(
            index.toString(),
            data.streamTitle,
            data.purchaseUrl,
            data.duration,
            data.coverartUrl,
            SoundStreamType.LIVE,
        )

    fun parseListGBSoundCloudToPlaylist(listGBSounds: List<GBSoundCloud>): List<PlayerSound> {
        val playlist = mutableListOf<PlayerSound>()
        if (listGBSounds.isNotEmpty()) {
            listGBSounds.forEach { gbSound ->
                playlist.add(parseGBSoundCloudToGBPlayerSound(gbSound))
            }
        }
        return playlist
    }

    fun parseListIceCastMetadataToPlaylist(listSounds: List<IceCastMetadata>): ArrayList<PlayerSound> {
        val playlist = ArrayList<PlayerSound>()
        if (listSounds.isNotEmpty()) {
            listSounds.forEach { it ->
                val index = listSounds.indexOf(it)
                playlist.add(parseIceCastMetadataToGBPlayerSound(index, it))
            }
        }
        return playlist
    }

    /**
     * The section id is the only data carried: title, url and thumbnail are empty strings and
     * duration is 0.
     */
    fun createLiveRadioPlaylist(sectionId: String): List<PlayerSound> =
        mutableListOf<PlayerSound>().apply {
            add(
                PlayerSound(
                    sectionId,
                    "",
                    "",
                    0,
                    "",
                    SoundStreamType.LIVE,
                ),
            )
        }
}
