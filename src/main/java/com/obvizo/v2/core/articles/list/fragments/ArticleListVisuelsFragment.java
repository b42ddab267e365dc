/*
 * Vertical article list built by the visuels adapter, taking its ad placement and detail opening
 * from ArticleBaseListFragment and its margins from the section's settings.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListVisuelsRecyclerAdapter;
import com.obvizo.v2.data.Settings;

public class ArticleListVisuelsFragment extends ArticleBaseListFragment {

    public static ArticleListVisuelsFragment newInstance(String pageTitle, int sectionIndex) {
        ArticleListVisuelsFragment fragment = new ArticleListVisuelsFragment();
        // Only the title and section index go into the arguments; this list needs no other
        // settings.
        fragment.createBundle(pageTitle, sectionIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Each margin is read with true as the second argument and then passed as left, top,
        // right, bottom, an order different from the one they are read in.
        int top = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int bottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int left = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        int right = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        setTemplateMargins(left, top, right, bottom, true);
        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter<Object> generateAdapter(Context context, String sectionId) {
        return new ArticlesListVisuelsRecyclerAdapter(context, sectionId);
    }

}
