package com.obvizo.v2.core.common.music.utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The titles a live stream played, oldest first.
 */
public class MetadataList implements Serializable {

    private final ArrayList<IceCastMetadata> mListItems = new ArrayList<>();

    public void add(IceCastMetadata metadata) {
        if (metadata != null) {
            mListItems.add(metadata);
        }
    }

    public boolean isEmpty() {
        return mListItems.isEmpty();
    }

    /**
     * @return the oldest title, or null when there is none
     */
    public IceCastMetadata getFirst() {
        return mListItems.isEmpty() ? null : mListItems.get(0);
    }

    /**
     * @return the title playing now, or null when there is none
     */
    public IceCastMetadata getLatest() {
        return mListItems.isEmpty() ? null : mListItems.get(mListItems.size() - 1);
    }

    public List<IceCastMetadata> getListItems() {
        return mListItems;
    }
}
