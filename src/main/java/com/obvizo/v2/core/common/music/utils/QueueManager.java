package com.obvizo.v2.core.common.music.utils;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The queue of the media session: the sounds of the playlist, and the one playing.
 */
public class QueueManager {

    private final List<MediaSessionCompat.QueueItem> mPlayingQueue = new ArrayList<>();
    private int mCurrentIndex = -1;

    public void setQueue(List<String> mediaIds) {
        mPlayingQueue.clear();
        for (int i = 0; i < mediaIds.size(); i++) {
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder().setMediaId(mediaIds.get(i)).build();
            mPlayingQueue.add(new MediaSessionCompat.QueueItem(description, i));
        }
        mCurrentIndex = -1;
    }

    /**
     * @return false when the media is not in the queue
     */
    public boolean setCurrentMediaId(String mediaId) {
        mCurrentIndex = indexOf(mediaId);
        return mCurrentIndex >= 0;
    }

    public int indexOf(String mediaId) {
        for (int i = 0; i < mPlayingQueue.size(); i++) {
            if (mPlayingQueue.get(i).getDescription().getMediaId().equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * @return the media id at a position of the queue, or null out of it
     */
    public String getMediaIdAt(int index) {
        return index >= 0 && index < mPlayingQueue.size() ? mPlayingQueue.get(index).getDescription().getMediaId() : null;
    }

    public MediaSessionCompat.QueueItem getCurrentMusic() {
        return mCurrentIndex >= 0 && mCurrentIndex < mPlayingQueue.size() ? mPlayingQueue.get(mCurrentIndex) : null;
    }

    public List<MediaSessionCompat.QueueItem> getPlayingQueue() {
        return mPlayingQueue;
    }
}
