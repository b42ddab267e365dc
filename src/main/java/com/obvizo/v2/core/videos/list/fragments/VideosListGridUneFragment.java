/*
 * Lets the superclass build the view, then replaces the span lookup of the recycler's layout
 * manager, and builds the visuels adapter with 2 and true. The cast needs getRecyclerView() to
 * hold a GridLayoutManager once super.onCreateView returns; any other manager throws
 * ClassCastException at this point.
 */
package com.obvizo.v2.core.videos.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.videos.list.adapters.VideosListVisuelsRecyclerAdapter;

/**
 * The videos of a section in a grid of two columns, under the first one in the head cell, which
 * takes the whole width.
 */
public class VideosListGridUneFragment extends VideoBaseListFragment {

    public static VideosListGridUneFragment newInstance(String sectionId, int subsectionIndex) {
        VideosListGridUneFragment fragment = new VideosListGridUneFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        final GridLayoutManager layoutManager = (GridLayoutManager) getRecyclerView().getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, position 0 returns 2 so the head video fills its row,
                // and positions 1 and 2 return 1 each and share the next row. The span count is
                // read at each call, so a later change to it is followed.
                return position == 0 ? layoutManager.getSpanCount() : 1;
            }
        });
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
        return new VideosListVisuelsRecyclerAdapter(context, sectionId, 2, true);
    }
}
