/*
 * A list fragment of SoundCloud tracks. newInstance stores the section and subsection in the
 * fragment's bundle, and generateAdapter supplies the SoundCloud adapter. A row tap builds a
 * playlist from every GBSoundCloud in the fragment's item list and asks the shared player manager
 * to play it from the tapped track.
 */
package com.obvizo.v2.core.sounds.list.fragments;

import android.content.Context;
import android.view.View;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.music.GBSoundDataParser;
import com.obvizo.v2.core.common.music.GBSoundPlayerManager;
import com.obvizo.v2.core.data.models.content.GBSoundCloud;
import com.obvizo.v2.core.sounds.list.adapters.SoundCloudListClassicRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks of a SoundCloud account, under the account's header; a track plays (or pauses) in
 * the list of the section's tracks.
 */
public class SoundCloudListClassicFragment extends SoundBaseListFragment {

    public static SoundCloudListClassicFragment newInstance(String sectionId, int subsectionIndex) {
        SoundCloudListClassicFragment fragment = new SoundCloudListClassicFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // The adapter is built from getActivity() and not from the context argument.
        return new SoundCloudListClassicRecyclerAdapter(getActivity(), sectionId);
    }

    @Override
    protected void processOnCellClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // A row whose data is not a GBSoundCloud starts no playback.
        if (!(indicator.getObjectData() instanceof GBSoundCloud)) {
            return;
        }
        // The playlist holds only the tracks, in list order. A track's index in it can therefore
        // differ from the row position, so the starting track is passed by id.
        List<GBSoundCloud> tracks = new ArrayList<>();
        for (Object item : getmItemsList()) {
            if (item instanceof GBSoundCloud) {
                tracks.add((GBSoundCloud) item);
            }
        }
        GBSoundPlayerManager.INSTANCE.playPlaylist(mSectionId, mSectionId, GBSoundDataParser.INSTANCE.parseListGBSoundCloudToPlaylist(tracks),
                ((GBSoundCloud) indicator.getObjectData()).getId(), false);
    }
}
