/*
 * Built like the plain classic list, with one difference: generateAdapter passes true as the third
 * argument of VideosListClassicRecyclerAdapter, as VideosListSlideshowFragment also does.
 * newInstance hands the section id and subsection index to createBundle before returning the
 * fragment.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.videos.list.adapters.VideosListClassicRecyclerAdapter;

/**
 * The videos of a section as rows under the first video, shown large.
 */
public class VideosListClassicUneFragment extends VideoBaseListFragment {

    public static VideosListClassicUneFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListClassicUneFragment fragment = new VideosListClassicUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListClassicRecyclerAdapter(context, sectionId, true);
    }
}
