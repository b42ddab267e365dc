/*
 * Base for vertical list screens. It adds a RecyclerView into the parent fragment's content view
 * and wires the adapter, navbar scrolling and pull-to-refresh. It then asks DataManager for items
 * and pushes the results into the adapter. Data flows from loadData through DataManager.getItems
 * to the itemsRetrieved or itemsNotRetrieved callbacks, then into getmItemsList and finally
 * onUpdateAdapterData. The swipe layout's state at reply time decides whether a result replaces or
 * extends the list. Subclasses provide the adapter through generateAdapter and handle taps in
 * processOnCellClick.
 */
package com.obvizo.v2.core.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseListFragment
        extends SimpleMulticatListFragment
        implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {
    private static final String TAG = AbsBaseListFragment.class.getSimpleName();

    /**
     * Default layout; subclasses can substitute another one by overriding getLayoutId, as long as
     * it keeps the list and swipe_layout ids.
     */
    private static int LAYOUT_ID = R.layout.root_base_list_fragment_layout;

    protected GBRecyclerView mRecyclerView;
    private GBBaseRecyclerAdapter mRecyclerAdapter;
    protected SwipeRefreshLayout mSwipeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // The list layout is attached inside the parent's content view, which is why the lookups
        // below search the whole rootView.
        inflater.inflate(getLayoutId(), getContentView(), true);

        mRecyclerView = (GBRecyclerView) rootView.findViewById(R.id.list);

        if (mRecyclerView != null) {
            // The first call to getRecyclerAdapter creates the adapter through the subclass's
            // generateAdapter; later calls reuse it.
            mRecyclerAdapter = getRecyclerAdapter();
            mRecyclerAdapter.setOnClickRecyclerAdapterViewListener(this);
            mRecyclerView.setGBAdapter(mRecyclerAdapter);

            mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            UiUtils.reinitRecyclerView(mRecyclerView);

        } else {
            GBLog.e(TAG,
                    "The RecyclerView was not found. Please, to have a correct behavior using a custom " +
                            "LayoutResource on the ListFragment you should use the id @id/list to the RecyclerView");
        }

        // Borrows the navbar from an enclosing SimpleNavbarPagerFragment when this fragment has
        // none, so attachNavbarToScroll below has one to work with.
        if (mNavbar == null && getParentFragment() instanceof SimpleNavbarPagerFragment) {
            mNavbar = ((SimpleNavbarPagerFragment) getParentFragment()).mNavbar;
        } else {
            GBLog.e(TAG, "Was not possible to find the NavBar");
        }
        // Tags the list with its tab index, or with the subsection index when mTabIndex is -1.
        mRecyclerView.setTag(R.id.recyclerTag, mTabIndex == -1 ? mSubsectionIndex : mTabIndex);

        mRecyclerView.smoothScrollToPosition(0);

        attachNavbarToScroll(mRecyclerView);

        mSwipeLayout = rootView.findViewById(R.id.swipe_layout);

        if (mSwipeLayout != null) {
            // Configures the swipe layout from the section, the category template, the navbar
            // pull-to-refresh setting and the load-more text color. The fragment is then
            // registered as its callback.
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

        // The progress bar stays up until itemsRetrieved or itemsNotRetrieved hides it.
        showProgressBar();

        // In classic V3 mode, loading is driven by the subscriptions LiveData, observed with the
        // view lifecycle. loadData therefore runs on each emission while the view exists. In the
        // other mode, data is loaded once per view creation.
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

        return rootView;
    }

    @Override
    public void onStop() {
        // Clearing the navbar makes the next onCreateView fetch it again from the parent.
        mNavbar = null;
        super.onStop();
    }

    /**
     * Requests items for the current section and subsection, passing this fragment as the target
     * of the result callbacks.
     */
    protected void loadData() {
        DataManager.instance().getItems(this, mSectionId, mSubsectionIndex, true);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        hideProgressBar();

        // A refresh or a plain load replaces the list, while a load-more appends to it. For
        // example, with 20 items shown, a load-more reply of 10 gives 30, and a refresh reply of
        // 20 gives 20. Without a swipe layout, nothing is cleared and each reply is appended.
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

        // A null next page means the server has no further page, which turns load-more off.
        mNextPage = itemsContainer.nextPage;

        if (mSwipeLayout != null) {
            mSwipeLayout.setLoadMoreEnabled(mNextPage != null);
        }

        getmItemsList().addAll(itemsContainer.items);
        // The adapter receives a copy, so it does not share the fragment's own backing list.
        onUpdateAdapterData(new ArrayList<>(getmItemsList()));
    }

    @Override
    public void itemsNotRetrieved() {
        // On failure, the items already shown are kept; only the loading indicators are stopped.
        hideProgressBar();

        if (mSwipeLayout != null) {
            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);

            } else if (mSwipeLayout.isLoadingMore()) {
                mSwipeLayout.setLoadingMore(false);
            }
        }
    }

    protected void setTemplateMargins(int mMarginLeft, int mMarginTop, int mMarginRight, int mMarginBottom, boolean setUnderNavbar) {
        // When setUnderNavbar is true, the top padding also clears the navbar. For example, top 10
        // with a 56-pixel navbar gives padding 66.
        getRecyclerView().setPadding(mMarginLeft, setUnderNavbar ? mMarginTop + mUnderNavbarHeight : mMarginTop, mMarginRight, mMarginBottom);
    }

    public GBRecyclerView getRecyclerView() {
        return mRecyclerView;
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
        // Created once and then reused, so the adapter set on the list and the one returned here
        // stay the same object.
        if (mRecyclerAdapter == null) {
            mRecyclerAdapter = generateAdapter(getActivity(), mSectionId);
        }
        return mRecyclerAdapter;
    }

    protected abstract GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId);

    protected void onUpdateAdapterData(List<Object> items) {
        getRecyclerAdapter().addListData(items, true);
    }

    //--------------------------------------------------------------------------------------------------//
    // GETTER'S & SETTER'S
    //--------------------------------------------------------------------------------------------------//

    protected int getLayoutId() {
        return LAYOUT_ID;
    }
}
