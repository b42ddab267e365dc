/*
 * A list fragment of podcast sounds. newInstance stores the section and subsection in the
 * fragment's bundle, and generateAdapter supplies SoundListClassicRecyclerAdapter. A row tap
 * gathers every GBSound in the item list into a playlist and asks the shared player manager to
 * play it from the tapped sound's id.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.music.GBSoundDataParser;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.sounds.list.adapters.SoundListClassicRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The podcasts of a subsection; a row plays its sound in the list of the section's sounds, or
 * pauses it when it plays.
 */
public class SoundListClassicFragment extends SoundBaseListFragment {

    public static SoundListClassicFragment newInstance(String sectionId, int subsectionIndex) {
        SoundListClassicFragment fragment = new SoundListClassicFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new SoundListClassicRecyclerAdapter(context, sectionId);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // Other items are skipped. With items [header, A, B], tapping B gives the playlist [A, B]
        // started at B's id, not at row position 2.
        List<GBSound> sounds = new ArrayList<>();
        for (Object item : getmItemsList()) {
            if (item instanceof GBSound) {
                sounds.add((GBSound) item);
            }
        }
        // The tapped row's data is cast to GBSound without a type check, so every clickable row
        // must carry a GBSound.
        GBSoundPlayerManager.INSTANCE.playPlaylist(mSectionId, mSectionId, GBSoundDataParser.INSTANCE.parseListGBSoundToPlaylist(sounds),
                ((GBSound) indicator.getObjectData()).getId(), false);
    }
}
