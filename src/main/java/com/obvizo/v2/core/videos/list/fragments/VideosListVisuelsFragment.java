/*
 * Lists a section's videos as large cards through the visuels adapter; a tap on a card opens the
 * detail screen through the video list base class.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.videos.list.adapters.VideosListVisuelsRecyclerAdapter;

/**
 * The videos of a section as large cards, one under the other.
 */
public class VideosListVisuelsFragment extends VideoBaseListFragment {

    public static VideosListVisuelsFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListVisuelsFragment fragment = new VideosListVisuelsFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        // This passes the same 1 and false that the minimal adapter hands this class, without a
        // minimal mode changing the cards.
        return new VideosListVisuelsRecyclerAdapter(context, sectionId, 1, false);
    }
}
