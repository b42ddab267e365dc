/*
 * Collects the sounds among the first mNbItems entries of the widget's content and converts them
 * into a player playlist, which getWidgetPlaylist returns. This method builds no widget items and
 * sends no refresh.
 */
package com.obvizo.v2.core.widgets.content.podcast.loaders;

import android.content.Context;

import com.obvizo.v2.core.common.music.GBSoundDataParser;
import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.WidgetLoaderContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the loaders of the podcast widgets: the sounds the widget shows make its playlist.
 */
public abstract class WidgetLoaderPodcastBase extends WidgetLoaderContent {

    /**
     * The playlist starts empty, so getWidgetPlaylist returns an empty list before any content
     * arrives.
     */
    private List<PlayerSound> mWidgetPlaylist = new ArrayList<>();

    public WidgetLoaderPodcastBase(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void createGBWidgetItemsFromDataList(List<GBItem> itemList) {
        List<GBSound> sounds = new ArrayList<>();
        // The cap counts every entry, so entries that are not sounds shrink the playlist. With
        // mNbItems 3 and one non-sound among the first three entries, the playlist holds 2 sounds.
        for (GBItem item : itemList.subList(0, Math.min(itemList.size(), mNbItems))) {
            if (item instanceof GBSound) {
                sounds.add((GBSound) item);
            }
        }
        mWidgetPlaylist = GBSoundDataParser.INSTANCE.parseListGBSoundToPlaylist(sounds);
    }

    public List<PlayerSound> getWidgetPlaylist() {
        return mWidgetPlaylist;
    }
}
