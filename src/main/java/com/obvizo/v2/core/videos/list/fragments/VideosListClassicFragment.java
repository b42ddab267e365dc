/*
 * Gives a section's videos a row-style list. newInstance hands the section id and subsection index
 * to createBundle. generateAdapter builds a VideosListClassicRecyclerAdapter for the section with
 * false as its flag, the flag that the une fragment sets to true.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.videos.list.adapters.VideosListClassicRecyclerAdapter;

/**
 * The videos of a section as rows: thumbnail beside the title and infos.
 */
public class VideosListClassicFragment extends VideoBaseListFragment {

    public static VideosListClassicFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListClassicFragment fragment = new VideosListClassicFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListClassicRecyclerAdapter(context, sectionId, false);
    }
}
