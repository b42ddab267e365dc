package com.obvizo.v2.core.home.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.banner_message.BannerMessageManager;
import com.obvizo.v2.core.common.banner_message.BannerMessageView;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.home.adapters.HomeListAdapter;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;

import java.util.ArrayList;
import java.util.List;

public class HomeListFragment extends HomeBaseFragment implements SwipeRefreshLayout.Callbacks, WidgetsManager.WidgetManagerListener {

    // Adapter
    private HomeListAdapter mHomeListAdapter;
    /**
     * Last seen subscription list. It is compared by reference in onSubscriptionsChanged.
     */
    private ArrayList<String> mSubscriptions;
    private Observer<ArrayList<String>> mSubscriptionsObserver;
    private WidgetsManager mWidgetsManager;
    private SwipeRefreshLayout mSwipeLayout;
    private BannerMessageView mBannerMessageView;

    private GBRecyclerView mRecyclerView;
    private int systemUiVisibility;
    /**
     * Set once a rank-0 widget has set the padding. It lets later refreshes skip recomputing the
     * padding.
     */
    private boolean mHasFirstWidgetAlreadyLoadedOnce = false;

    /******************************************************************************************
     * Constructors
     ******************************************************************************************/

    public static HomeListFragment newInstance(String sectionId) {
        HomeListFragment fragment = new HomeListFragment();
        fragment.createBundle(sectionId, -1);
        return fragment;
    }

    /******************************************************************************************
     * Lifecycle Overridden Methods
     ******************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        //Load the view and retrieve the RecyclerView
        inflater.inflate(R.layout.common_recyclerview_fragment, getContentView(), true);

        mRecyclerView = result.findViewById(R.id.list);
        mSwipeLayout = result.findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, mCategoryTemplate, NavbarSettings.getGbsettingsNavbarPulltorefresh(), Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setLoadMoreEnabled(false);

        mSwipeLayout.setCallbacks(this);

        /*** Setup RecyclerView (ex ListView)***/
        mRecyclerView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        UiUtils.reinitRecyclerView(mRecyclerView);

        attachNavbarToScroll(mRecyclerView);

        /*** Setup Adapter ***/
        mHomeListAdapter = new HomeListAdapter(getActivity(), mSectionId);
        mRecyclerView.setGBAdapter(mHomeListAdapter);

        /*** Load Widgets ***/
        mWidgetsManager = new WidgetsManager(getActivity(), mSectionId);
        // Listeners are added before loadWidgets, so neither the adapter nor this fragment misses
        // the first result.
        mWidgetsManager.addListener(mHomeListAdapter); // Add homeListAdapter as listener
        mWidgetsManager.addListener(this); // Add this as listener
        mWidgetsManager.loadWidgets();

        /*** Lifecycle advancementListeners ***/
        mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONCREATE, savedInstanceState);

        /*** Save system UI Visibility ***/
        systemUiVisibility = UiUtils.getSystemUIVisibility().getValue();
        // The initial value is captured first, so only a real change of system UI visibility
        // triggers a widget refresh.
        UiUtils.getSystemUIVisibility().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer visibility) {
                // Unboxing compare: the LiveData emitting null would throw here.
                if(visibility != systemUiVisibility){
                    mWidgetsManager.refreshWidgets();
                    systemUiVisibility = visibility;
                }
            }
        });

        mBannerMessageView = (BannerMessageView) result.findViewById(R.id.view_top_banner);
        mBannerMessageView.attachNavbar(mNavbar);

        // The null check on the observer keeps the subscription LiveData from being observed twice
        // if the view is recreated.
        if(GBApiUserHelper.INSTANCE.isClassicV3() && mSubscriptionsObserver == null) {
            // Here we use the subscription to update the content layout when user submits the subscriptions choices
            // onSubscriptionObserver
            mSubscriptions = ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getSubscriptionsManager().getUserSubscriptions();
            ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getSubscriptionsManager().getUserSubscriptionsLiveData().observe(this, onSubscriptionsChanged());
        }

        return result;
    }

    /**
     * Also stores the observer in mSubscriptionsObserver, which is what the guard in onCreateView
     * tests.
     */
    private Observer<ArrayList<String>> onSubscriptionsChanged() {
        return mSubscriptionsObserver = new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> subscriptions) {
                // Reference comparison, so a new list with the same contents still triggers a
                // refresh.
                if(mSubscriptions != subscriptions) {
                    mSubscriptions = subscriptions;
                    mWidgetsManager.refreshWidgets();
                }
            }
        };
    }

	@Override
	public void onStart() {
		super.onStart();
        if(mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSTART, null);
	}

	@Override
	public void onResume() {
		super.onResume();
        if(mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONRESUME, null);
        // Rebinds the banner on every resume with an empty key.
        mBannerMessageView.setBannerLiveData(BannerMessageManager.getInstance().attachBannerView(""));
	}

	@Override
	public void onStop() {
		super.onStop();
        if(mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSTOP, null);
	}

	@Override
	public void onPause() {
		super.onPause();
        if(mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONPAUSE, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        if(mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONDESTROY, null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        if(mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONSAVEINSTANCESTATE, outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
        if(mHomeListAdapter != null)
            mHomeListAdapter.callActivityLifecycleMethodListeners(GBBaseRecyclerAdapter.ActivityLifeCycleMethod.ONLOWMEMORY, null);
	}

    /**
     * *************************************************************************************
     * Manage SwipRefreshLayout Callbacks
     * *************************************************************************************
     */


    /**
     * SwipeRefreshLayout onRefresh callback
     */
    @Override
    public void onRefresh() {
        // The spinner is hidden after a fixed 2 s, whether or not the widget refresh has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(false);
            }
        }, 2000);


        mWidgetsManager.refreshWidgets();
    }

    /**
     * SwipeRefreshLayout onLoadMore callback
     */
    @Override
    public void onLoadMore() {
        // Nothing here. slide to load more is not available here
        // Slide to refresh is
    }

    /*****************************************************************************************************************
     * Manage WidgetManager Listener Callback
     ******************************************************************************************************************/

    @Override
    public void onDataRefreshedSuccess(List<GBWidgetItem> gbItemsChunk, boolean isLoadingMore) {

        // Clear first before widgets are loaded
        if(isLoadingMore) {
            // A new load sequence may put a different widget first, so the rank-0 guard is reset.
            mHasFirstWidgetAlreadyLoadedOnce = false;
        }

        if(gbItemsChunk != null && !gbItemsChunk.isEmpty()) {
            // Set top padding to the recycler view depending on the first added item's type (Widget - Cell)

            // No item present so just set the padding with this widget's 'shouldBeginUnderNavbar' setting
            if(mHomeListAdapter.getGBItemsCount() <= 0) {
                setRecyclerPadding(gbItemsChunk.get(0));
                return;
            }

            // Current item before refresh
            GBWidgetItem firstItem = (GBWidgetItem) mHomeListAdapter.getGBRecycleViewIndicator(0).getObjectData();

            int previousFirstItemRank = firstItem.getWidgetRankPosition();

            // The current item rank position is zero (first one) and we already pre populate the items with the first widget
            // therefore there's no need to set the recycler padding again
            if(previousFirstItemRank == 0 && mHasFirstWidgetAlreadyLoadedOnce) {
                return;
            }

            // Set the padding according to the widget which is placed first
            for(GBWidgetItem item : gbItemsChunk) {
                if(item.getWidgetRankPosition() == 0) {
                    setRecyclerPadding(item);
                    mHasFirstWidgetAlreadyLoadedOnce = true;
                    return;
                }
            }

            // Set the padding according to the widget currently placed and shown
            GBWidgetItem nextFirstItem = gbItemsChunk.get(0);
            // Padding only follows this chunk if its first widget ranks at or above the current
            // top one. For example, rank 2 replaces rank 3, but rank 4 does not.
            if(nextFirstItem.getWidgetRankPosition() <= previousFirstItemRank) {
                setRecyclerPadding(nextFirstItem);
            }
        }
    }

    @Override
    public void onDataRefreshedError() {
        // nothing here
    }

    private void setRecyclerPadding(GBWidgetItem item) {
        int currentPadding = mRecyclerView.getPaddingTop();

        // Set the recycler view padding according to the widget item's 'shouldBeginUnderNavbar' setting
        int targetPadding = (item.shouldBeginUnderNavbar()) ? 0 : mUnderNavbarHeight;

        // Skips setPadding when nothing changes, which avoids a needless relayout.
        if(currentPadding != targetPadding) {
            mRecyclerView.setPadding(0, targetPadding, 0, 0);

            // ensures to scroll back to top if needed when we refresh and the padding is changed
            // because the target padding to set has a greater value than the current one
            if(targetPadding > currentPadding) {
                ((GridLayoutManager)mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
    }
}
