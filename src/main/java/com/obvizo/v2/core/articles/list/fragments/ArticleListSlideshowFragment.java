/*
 * Sets up the page of the slideshow template. newInstance stores the section id and subsection
 * index in the fragment's arguments, and onCreateView applies the section's four margins from
 * Settings once the base view is built. generateAdapter gives the list an
 * ArticleListSlideshowRecyclerAdapter with this fragment as its slideshow click listener, so slide
 * taps come back to onSlideshowClick.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.list.adapters.ArticleListSlideshowRecyclerAdapter;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.data.Settings;

/**
 * An articles list of the slideshow template: the first articles in a slideshow, the others as rows
 * under it. A tapped slide opens its article as a tapped row does.
 */
public class ArticleListSlideshowFragment extends ArticleBaseListFragment implements CommonListSlideshowCell.OnSlideshowClickListener {

    public static ArticleListSlideshowFragment newInstance(String sectionId, int subsectionIndex) {
        ArticleListSlideshowFragment fragment = new ArticleListSlideshowFragment();
        fragment.createBundle(sectionId, subsectionIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
                Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter<Object> generateAdapter(Context context, String sectionId) {
        // Passing this registers the fragment as the listener that the adapter hands on to the
        // slideshow.
        return new ArticleListSlideshowRecyclerAdapter(context, sectionId, this);
    }

    @Override
    public void onSlideshowClick(GBRecyclerViewIndicator indicator) {
        // A slide holding anything but an article, such as a native ad slide, is ignored here. A
        // null view is passed because no list row was tapped, and the indicator's own rank
        // position stands in for the row position.
        if (indicator.getObjectData() instanceof GBArticle) {
            processOnCellClick(null, indicator, indicator.getRankPositionList());
        }
    }
}
