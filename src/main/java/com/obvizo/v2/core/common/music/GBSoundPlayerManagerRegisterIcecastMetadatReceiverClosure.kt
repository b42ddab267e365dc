/*
 * Receives IceCast metadata callbacks and pushes them into GBSoundPlayerManager. The raw list is
 * stored under METADATA_LIVEPLUS_LIST in the current player state's metadata. It is then converted
 * to a playlist whose last entry becomes the current sound, while a null or empty list, or an
 * error, clears the playlist.
 */
package com.obvizo.v2.core.common.music

import com.obvizo.v2.core.common.music.utils.IMetadataListener
import com.obvizo.v2.core.common.music.utils.MetadataList
import com.obvizo.v2.core.common.utils.GBLog

import java.util.ArrayList

class GBSoundPlayerManagerRegisterIcecastMetadatReceiverClosure internal constructor() : IMetadataListener {
    override fun onIceCastMetadata(metaDataList: MetadataList?) {
        // Metadata is stored only when a player state already exists; the playlist update below
        // runs either way.
        GBSoundPlayerManager.playerStateLiveData.value?.let { playerState ->

            playerState.metadata.put(
                GBSoundPlayerManager.METADATA_LIVEPLUS_LIST,
                metaDataList as Any,
            )

            GBSoundPlayerManager.updateMetaDataState(playerState.metadata)
        }

        if (metaDataList != null && !metaDataList.isEmpty()) {
            val playlist = GBSoundDataParser.parseListIceCastMetadataToPlaylist(metaDataList.listItems)
            GBSoundPlayerManager.updatePlaylistSounds(playlist)
            // The last converted entry becomes the current sound, and its id is its index: three
            // distinct items set the current id to "2".
            playlist.last()?.let { GBSoundPlayerManager.updateCurrentSoundId(it.id) }
        } else {
            GBSoundPlayerManager.updatePlaylistSounds(ArrayList())
        }
    }

    override fun onError(
        message: String?,
        isFatal: Boolean,
    ) {
        // Errors, fatal or not, empty the playlist in the same way as an empty metadata list.
        GBSoundPlayerManager.updatePlaylistSounds(ArrayList())
        GBLog.e(GBSoundPlayerManager.TAG, message)
    }
}
