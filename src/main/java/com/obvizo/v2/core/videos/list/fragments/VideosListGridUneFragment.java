package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.videos.list.adapters.VideosListVisuelsRecyclerAdapter;

/**
 * The videos of a section in a grid of two columns, the first one in the head cell.
 */
public class VideosListGridUneFragment extends VideoBaseListFragment {

    public static VideosListGridUneFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListGridUneFragment fragment = new VideosListGridUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListVisuelsRecyclerAdapter(context, sectionId, 2, true);
    }
}
