package com.obvizo.v2.core.common.music

import androidx.lifecycle.MutableLiveData

/**
 * The player's state: the playlist of a section, its playing sound and the status of the player.
 * copy() is shallow: the copy shares the playlist LiveData.
 */
data class PlayerState(
    var sectionId: String? = null,
    var playlistId: String? = null,
    val currentPlaylist: MutableLiveData<ArrayList<PlayerSound>> = MutableLiveData(ArrayList()),
    var playingSoundId: String? = null,
    var metadata: HashMap<String, Any> = HashMap(),
    var status: PlayerStatus = PlayerStatus.STOPPED,
    var isFromBookmark: Boolean = false,
    var options: PlaylistOptions = PlaylistOptions(),
) {
    /**
     * The stream type of the playing sound, null when no sound of the playlist is playing.
     */
    val soundStreamType: SoundStreamType?
        get() = currentPlaylist.value?.firstOrNull { it.id == playingSoundId }?.soundStreamType
}
