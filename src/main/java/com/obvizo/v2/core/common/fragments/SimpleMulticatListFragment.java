package com.obvizo.v2.core.common.fragments;

import android.view.View;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

/**
 * Base of a vertical list of a section's items, a page of the section's pager or a screen of its
 * own: pulled, it reloads the first page; scrolled to its end, it loads the next one.
 */
public abstract class SimpleMulticatListFragment extends SimpleNavbarListFragment implements SwipeRefreshLayout.Callbacks {

    // The index of the list among the tabs of its screen, -1 when the screen has no tabs
    protected int mTabIndex = -1;
    // The page after the items shown, null once the last one is shown
    protected String mNextPage;

    protected void showProgressBar() {
        setProgressBarVisibility(View.VISIBLE);
    }

    protected void hideProgressBar() {
        setProgressBarVisibility(View.GONE);
    }

    private void setProgressBarVisibility(int visibility) {
        View progressBar = getContentView() != null ? getContentView().findViewById(R.id.list_progress) : null;
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    @Override
    public void onRefresh() {
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }
}
