package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListClassicRecyclerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

/**
 * An articles list of rows: the classic template (a thumbnail beside each title), classic une (the
 * first article above the others with a large image) or checkerboard (half-screen images, left and
 * right in turn).
 */
public class ArticleListClassicFragment extends ArticleBaseListFragment {

    public static ArticleListClassicFragment newInstance(String sectionId, int subsectionIndex, TemplateType templateType) {
        ArticleListClassicFragment fragment = new ArticleListClassicFragment();
        fragment.createBundle(sectionId, subsectionIndex).putSerializable("templateType", templateType);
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
        return new ArticlesListClassicRecyclerAdapter(context, sectionId, (TemplateType) createOrGetBundle().getSerializable("templateType"));
    }
}
