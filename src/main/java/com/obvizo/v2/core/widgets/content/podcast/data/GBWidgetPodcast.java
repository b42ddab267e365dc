/*
 * Holds one sound of a podcast widget together with the widget's whole playlist, both set through
 * its Builder. The podcast indicator reads them to show the sound and to start playback from it.
 */
package com.obvizo.v2.core.widgets.content.podcast.data;

import com.obvizo.v2.core.common.music.PlayerSound;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.widgets.GBWidgetItem;

import java.util.List;

/**
 * A sound of a podcast widget, with the playlist of the widget's sounds that its play button
 * starts.
 */
public class GBWidgetPodcast extends GBWidgetItem {

    private GBSound mSound;
    private List<PlayerSound> mPlaylist;

    public GBSound getGBSound() {
        return mSound;
    }

    public List<PlayerSound> getPlaylist() {
        return mPlaylist;
    }

    public static class Builder extends GBWidgetItem.Builder<Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetPodcast(), widgetId, widgetItemType);
        }

        public Builder setGBSound(GBSound sound) {
            ((GBWidgetPodcast) itemBuilt).mSound = sound;
            return this;
        }

        /**
         * The list is stored as given, not copied, so items built for the same widget can share
         * one playlist instance.
         */
        public Builder setPlaylist(List<PlayerSound> playlist) {
            ((GBWidgetPodcast) itemBuilt).mPlaylist = playlist;
            return this;
        }

        @Override
        public GBWidgetPodcast build() {
            return (GBWidgetPodcast) itemBuilt;
        }
    }
}
