/*
 * generateAdapter builds a VideosListVisuelsRecyclerAdapter for the section with 2 as its third
 * argument and false as its fourth. The visuels fragment passes 1 and false, and the grid une
 * fragment passes 2 and true. newInstance hands the section id and subsection index to
 * createBundle.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.videos.list.adapters.VideosListVisuelsRecyclerAdapter;

/**
 * The videos of a section as cards in a grid of two columns.
 */
public class VideosListGridFragment extends VideoBaseListFragment {

    public static VideosListGridFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListGridFragment fragment = new VideosListGridFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListVisuelsRecyclerAdapter(context, sectionId, 2, false);
    }
}
