/*
 * Horizontal article list whose cells come from a minimal adapter set to a mode chosen at
 * creation. newInstance puts the mode into the argument bundle under "MinimalMode", recoverBundle
 * reads it back into a field, and generateAdapter passes that field to the adapter. onCreateView
 * turns the pager dots on with the section's colours and opacity, or off, and clears the margins.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListMinimalRecyclerAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

public class ArticleListMinimalFragment extends ArticleBaseListHorizontalFragment {

    private static final String TAG = ArticleListMinimalFragment.class.getSimpleName();
    private CommonConstants.MinimalMode mMinimalMode;

    public static ArticleListMinimalFragment newInstance(String pageTitle, int sectionIndex, CommonConstants.MinimalMode minimalMode) {
        ArticleListMinimalFragment fragment = new ArticleListMinimalFragment();

        fragment.createBundle(pageTitle, sectionIndex);
        // The mode is added to the bundle obtained after createBundle, next to the title and
        // section index.
        Bundle args = fragment.createOrGetBundle();
        args.putSerializable("MinimalMode", minimalMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        // A failed read is only logged and leaves mMinimalMode as it was, null if it was never
        // set.
        try {
            if (args != null) {
                mMinimalMode = (CommonConstants.MinimalMode) args.getSerializable("MinimalMode");
            }
        } catch (Exception e) {
            GBLog.d(TAG, "Failed to recover bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The section setting decides between dots with its own colours and opacity and no dots at
        // all.
        if (Settings.getGbsettingsSectionsMinimalShowpager(mSectionId)) {
            enablePagerIndicator(Settings.getGbsettingsSectionsMinimalPagerOncolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundcolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundopacity(mSectionId));
        } else {
            disablePagerIndicator();
        }

        // All four margins are 0; the last argument is the negation of
        // shouldContentStartUnderNavbar for this section.
        setTemplateMargins(0, 0, 0, 0, !UiUtils.shouldContentStartUnderNavbar(mSectionId, false));

        return view;
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId) {
        // Receives the mode read in recoverBundle, which can be null if that read failed.
        return new ArticlesListMinimalRecyclerAdapter(context, configs, sectionId, mMinimalMode);
    }

}
