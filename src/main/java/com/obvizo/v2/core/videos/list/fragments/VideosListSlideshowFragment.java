package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.videos.list.adapters.VideosListClassicRecyclerAdapter;

/**
 * The videos of a section of the slideshow template: the first video large, the others as rows.
 */
public class VideosListSlideshowFragment extends VideoBaseListFragment {

    public static VideosListSlideshowFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListSlideshowFragment fragment = new VideosListSlideshowFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListClassicRecyclerAdapter(context, sectionId, true);
    }
}
