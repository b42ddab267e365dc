/*
 * Base for horizontally paged lists. It uses the same DataManager item flow as the vertical list
 * base, but builds its view tree once and returns it on later onCreateView calls. The adapter gets
 * a horizontal layout configuration and the list a pager-like swipe effect. An optional dot
 * indicator can follow the pages. The fragment itself handles the swipe layout's refresh and
 * load-more callbacks, and the swipe state at reply time decides whether results replace or extend
 * getmItemsList.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.RecyclerPagerIndicatorDots;
import com.obvizo.v2.core.common.views.swiperefresh.HorizontalSwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseListHorizontalFragment
        extends SimpleNavbarListFragment
        implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener, HorizontalSwipeRefreshLayout.Callbacks {
    private static final String TAG = AbsBaseListHorizontalFragment.class.getSimpleName();

    private static int LAYOUT_ID = R.layout.root_base_horizontal_list_fragment_layout;

    /**
     * Cached root view. Inflation and view lookups happen only while this is null, so every later
     * onCreateView returns the same tree.
     */
    private ViewGroup viewMainContainer;

    protected GBRecyclerView mRecyclerView;
    private GBBaseRecyclerAdapter mRecyclerAdapter;
    protected HorizontalSwipeRefreshLayout mSwipeLayout;
    private RecyclerPagerIndicatorDots mRecyclerPagerIndicatorDots;

    /**
     * Page token from the last reply, sent back by onLoadMore; null means there is no further
     * page.
     */
    protected String mNextPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After the first call, setup is skipped, but the data load below still runs each time.
        if (viewMainContainer == null) {
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            inflater.inflate(getLayoutId(), getContentView(), true);

            mRecyclerView = (GBRecyclerView) viewMainContainer.findViewById(R.id.list);

            if (mRecyclerView != null) {
                mRecyclerAdapter = getRecyclerAdapter();
                mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
                mRecyclerView.setGBAdapter(mRecyclerAdapter);

                mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
                // Gives swipes a page-by-page feel instead of free horizontal scrolling.
                mRecyclerView.setSwipeHorizontalEffect(GBRecyclerView.SwipeHorizontalEffect.PAGER_EFFECT);

            } else {
                GBLog.e(TAG,
                        "The RecyclerView was not found. Please, to have a correct behavior using a custom " +
                                "LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
            }

            mSwipeLayout = (HorizontalSwipeRefreshLayout) viewMainContainer.findViewById(R.id.swipe_layout);

            if (mSwipeLayout != null) {
                mSwipeLayout.initUI(
                        mSectionId,
                        mCategoryTemplate,
                        NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                        Settings.getGbsettingsLoadmoreTextcolor()
                );
                mSwipeLayout.setCallbacks(this);
            } else {
                GBLog.e(TAG, "The SwipeLayout was not found. The refresh feature will not work on this Fragment.");
            }

            // enablePagerIndicator and disablePagerIndicator use this view, so they require the
            // layout to contain the pager_indicator id.
            mRecyclerPagerIndicatorDots = (RecyclerPagerIndicatorDots) viewMainContainer.findViewById(R.id.pager_indicator);

            //if we have a subsection navbar layout we change the listRecycler padding
            if (NavbarUtils.isNavbarTransparent(mSectionId)) {

                // The top padding changes only with more than one subsection. With a transparent
                // navbar and a count of 1, the padding is left as it is.
                if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)
                        && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {

                    mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mUnderNavbarHeight, mRecyclerView.getPaddingRight(), mRecyclerView.getPaddingBottom());
                }
            }
        }

        // In classic V3 mode, each emission of the subscriptions LiveData reloads data while the
        // view lifecycle is active. Because onCreateView can run again with the cached view,
        // observation starts again under the new view lifecycle.
        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(getViewLifecycleOwner(), new Observer<ArrayList<String>>() {
                @Override
                public void onChanged(ArrayList<String> gbClassicV3SectionInfos) {
                    loadData();
                }
            });
        } else {
            loadData();
        }

        return viewMainContainer;
    }

    protected void loadData() {
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {

        // A refresh or a plain load replaces the list, while a load-more appends. With no swipe
        // layout, replies are always appended. Unlike the vertical base, no progress bar is
        // involved.
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
                getmItemsList().clear();

            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);

            } else {
                getmItemsList().clear();
            }
        }

        mNextPage = itemsContainer.nextPage;

        if (mSwipeLayout != null) {
            // Load-more stays available only while the server reports a next page.
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        getmItemsList().addAll(itemsContainer.items);
        // The adapter receives a copy, so it does not share the fragment's own list.
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));
    }

    @Override
    public void itemsNotRetrieved() {
        // On failure, the current items stay, and only the refresh or load-more state is reset.
        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);

            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    /**
     * Detaches any earlier binding before attaching the list with the given page total. This lets
     * the method be called again, for example after the item count changes, and then colors and
     * shows the dots.
     */
    public void enablePagerIndicator(int total, int backgroundColor, float backgroundOpacity) {
        mRecyclerPagerIndicatorDots.removeRecyclerView();
        mRecyclerPagerIndicatorDots.setRecyclerView(mRecyclerView, total);
        mRecyclerPagerIndicatorDots.setBackgroundColor(backgroundColor, backgroundOpacity);
        mRecyclerPagerIndicatorDots.setVisibility(View.VISIBLE);
    }

    public void disablePagerIndicator() {
        // Hides the dots, then unbinds them from the list; enablePagerIndicator can bind them
        // again later.
        mRecyclerPagerIndicatorDots.setVisibility(View.GONE);
        mRecyclerPagerIndicatorDots.removeRecyclerView();
    }

    protected void setTemplateMargins(int mMarginLeft, int mMarginTop, int mMarginRight, int mMarginBottom, boolean setUnderNavbar) {
        // When setUnderNavbar is true, the top padding adds mUnderNavbarHeight. For example, top 0
        // with a 56-pixel navbar gives 56.
        getRecyclerView().setPadding(mMarginLeft, setUnderNavbar ? mMarginTop + mUnderNavbarHeight : mMarginTop, mMarginRight, mMarginBottom);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerPagerIndicatorDots getRecyclerPagerIndicatorDots() {
        return mRecyclerPagerIndicatorDots;
    }

    //--------------------------------------------------------------------------------------------------//
    // CELL EVENT's HANDLING
    //--------------------------------------------------------------------------------------------------//

    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator gbVisibilityIndicator, int position) {
        processOnCellClick(view, gbVisibilityIndicator, position);
    }

    protected abstract void processOnCellClick(View view, GBRecyclerViewIndicator gbVisibilityIndicator, int position);

    //--------------------------------------------------------------------------------------------------//
    // ADAPTER GENERATION AND DATA MANAGEMENT
    //--------------------------------------------------------------------------------------------------//

    public GBBaseRecyclerAdapter getRecyclerAdapter() {
        if (mRecyclerAdapter == null) {
            // Builds the horizontal orientation config once and hands it to the subclass's
            // generateAdapter. The adapter is then cached, so later calls skip this step.
            GBBaseAdapterConfigs.Builder adapterConfigs = new GBBaseAdapterConfigs.Builder();
            adapterConfigs.setLayoutManagerOrientation(RecyclerView.HORIZONTAL);
            GBBaseAdapterConfigs configs = adapterConfigs.build();

            mRecyclerAdapter = generateAdapter(getActivity(), configs, mSectionId);
        }
        return mRecyclerAdapter;
    }

    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, GBBaseAdapterConfigs configs, String sectionId);

    protected void onUpdateAdapterData(List<Object> items) {
        getRecyclerAdapter().addListData(items, true);
    }

    //--------------------------------------------------------------------------------------------------//
    // GETTER'S & SETTER'S
    //--------------------------------------------------------------------------------------------------//

    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    //--------------------------------------------------------------------------------------------------//
    // SWIPE REFRESH LAYOUT
    //--------------------------------------------------------------------------------------------------//

    @Override
    public void onRefresh() {
        // Records a refresh event with the section title, then reloads the first page. If the
        // layout still reports refreshing when the reply arrives, itemsRetrieved replaces the
        // list.
        StatsManager.getInstance().trackEvent("section", "Refreshed", Settings.getGbsettingsSectionsTitle(mSectionId));
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, false);
    }

    @Override
    public void onLoadMore() {
        // Requests the page named by mNextPage with the current sorting. Since the layout is
        // loading more, itemsRetrieved appends the reply.
        DataManager.instance().getItems(this, mNextPage, mSectionId, mSubsectionIndex, mSortingName, false, true, true, false, false);
    }
}
