/*
 * Shows a Twitter list under a photo cover banner that sits over a RecyclerView and moves with the
 * same parallax as TwitterListBannerFragment. Unlike that template, the banner height is not a
 * fixed dimension. After itemsRetrieved fills the banner, a pre-draw listener waits until the
 * banner is measured, stores its height, offsets the list by it and scrolls back to the top. A
 * scroll listener feeds the summed drag offset to onListScroll, list touches are offered to the
 * banner first, and row taps open the tweet detail screen.
 */
package com.obvizo.v2.core.twitter.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListPhotoRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListPhotoFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener {

    /**************************************************************
     ************************* Constants **************************
     **************************************************************/
    private static final String TAG = TwitterListPhotoFragment.class.getSimpleName();

    /**************************************************************
     ************************* PROPERTIES *************************
     **************************************************************/
    private TwitterListPhotoCoverCell bannerCell;
    /**
     * Profile data from the latest itemsRetrieved call; when it is null, initFirstCell skips
     * initUI and only sets the banner's top spacing.
     */
    private GBTwitterPageInfos mPageInfos;
    private boolean isFirstCellTop;
    private int screenWidth;
    /**
     * Measured banner height, which is 0 until the pre-draw listener sees a non-zero height; until
     * then getBannerCellHeight returns only the navbar height.
     */
    private int bannerCellHeight;
    /**
     * Starts true and nothing in this class changes it, so isHeaderVisible reports a visible
     * header whatever onListScroll has done.
     */
    private boolean mVisible = true;

    /**************************************************************
     ********************** LIFECYCLE & INIT **********************
     **************************************************************/

    public static TwitterListPhotoFragment newInstance(String aSectionId, int aCategoryIndex) {
        TwitterListPhotoFragment fragment = new TwitterListPhotoFragment();
        fragment.createBundle(aSectionId, aCategoryIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup aContainer, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, aContainer, savedInstanceState);

        //Banner Cell
        bannerCell = (TwitterListPhotoCoverCell) view.findViewById(R.id.list_banner_cell);

        //Width of the screen
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // The offset is summed from dy deltas, and nothing is added until the user first
            // drags, so a smoothScrollToPosition(0) that runs before any drag does not move the
            // banner.
            int recyclerScrollY = 0;
            boolean mUserScrolled = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mUserScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mUserScrolled ){

                    recyclerScrollY += dy;
                    onListScroll(recyclerScrollY);

                }
            }
        });

        // Returning the banner's result means a touch the banner consumes never reaches the
        // RecyclerView's own handling.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return bannerCell.dispatchTouchEvent(motionEvent);
            }
        });


        return view;
    }
    
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // The infos must be stored before initFirstCell reads them; a container whose infos is not
        // a GBTwitterPageInfos throws ClassCastException here.
        setmPageInfos((GBTwitterPageInfos) itemsContainer.infos);
        super.itemsRetrieved(itemsContainer);

        // The banner is filled before the listener below is added, so the measured height reflects
        // the new content.
        initFirstCell();

        // Once the banner is measured, offset the list by its real height
        bannerCell.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // A zero height means the banner is not laid out yet; the listener stays attached
                // and checks again on the next pre-draw.
                if(bannerCell.getHeight()>0) {
                    bannerCellHeight = bannerCell.getHeight();
                    // Example: a measured height of 500 with a navbar of 100 and the first cell
                    // not at the top gives a list top margin of 400. With the first cell at the
                    // top, the margin is the full 500.
                    setTemplateMargins(0, bannerCell.getHeight() - (isFirstCellTop? 0 : mUnderNavbarHeight), 0, 0, true);
                    // The listener removes itself once the height is known, but each
                    // itemsRetrieved call adds a new one, so every refresh measures again.
                    bannerCell.getViewTreeObserver().removeOnPreDrawListener(this);
                    // After the margin changes, the list returns to its first item.
                    mRecyclerView.smoothScrollToPosition(0);
                }

                // Returning false cancels the current draw pass, both while waiting and on the
                // pass where the margin changes, so the frame that follows draws with the new
                // layout.
                return false;
            }
        });


    }


    /**************************************************************
     *********************** LIFECYCLE CELL ***********************
     **************************************************************/
    
    private void initFirstCell() {
        GBLog.i(TAG,"initFirstCell");
        //Text Colors and Fonts
        int bannerTitleColor = Settings.getGbsettingsSectionsBannertitlefontColor(mSectionId);
        int bannerTitleSize = Settings.getGbsettingsSectionsBannertitlefontSize(mSectionId);
        Typeface bannerTitleFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannertitlefontUrl(mSectionId));

        int bannerSubtitleColor = Settings.getGbsettingsSectionsBannersubtitlefontColor(mSectionId);
        int bannerSubtitleSize = Settings.getGbsettingsSectionsBannersubtitlefontSize(mSectionId);
        Typeface bannerSubtitleFont =DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannersubtitlefontUrl(mSectionId));

        int backgroundColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);

        Typeface profileInfosFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsBannerinfosfontUrl(mSectionId));
        int profileInfosColor = Settings.getGbsettingsSectionsBannerinfosfontColor(mSectionId);
        int profileInfosSize = Settings.getGbsettingsSectionsBannerinfosfontSize(mSectionId);

        int followColorOff = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int followFillColorOff = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int followColorOn = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        int followFillColorOnShape = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);

        float profileImageCornerSize = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);

        // Follow button settings at level 2; the banner template reads level 1.
        GBSettingsButton buttonFollow2 = Settings.getGbsettingsSectionsFollowlevel2button(mSectionId);
        //Default Init
        if(getmPageInfos() != null) {
            // This is the only place the page infos are used. Unlike the banner template, it
            // passes the banner image and the bio, and it neither changes the list margins nor the
            // banner height here.
            bannerCell.initUI(getActivity(), getmPageInfos().getBannerImage(),getmPageInfos().getLargethumbnail(), getmPageInfos().getFullName(), bannerTitleColor, bannerTitleFont, bannerTitleSize,
                    getmPageInfos().getBio(), bannerSubtitleColor, bannerSubtitleFont, bannerSubtitleSize,
                    getmPageInfos().getNbTweets(), getmPageInfos().getNbFollowers(), getmPageInfos().getNbFollowing(),
                    profileInfosColor, profileInfosFont, profileInfosSize, followFillColorOnShape,
                    0, followColorOff, followFillColorOff, followColorOn,
                    profileImageCornerSize, backgroundColor,getmPageInfos().getScreenName(), getmPageInfos().getUserId(),buttonFollow2,
                    mSectionId);
        }

        // Only one place takes the navbar height: the banner's top margin when the first cell is
        // not at the top, otherwise the inner spacer's minimum height.
        bannerCell.setTopMargin(isFirstCellTop? 0 : mUnderNavbarHeight);
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);

    }

	/**************************************************************
	 ************************* LISTENERS **************************
	 **************************************************************/

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator indicator, int position) {
		Intent aIntent;

        // The intent is built from the whole current item list and the tapped position.
        aIntent = NavigationAndDetailsFactory.createTweetDetailIntent(mSectionId, getmItemsList(), position,getActivity());
		startActivity(aIntent);
		// The lateral forward animation is set right after startActivity, for the transition that
		// has just started.
		NavigationAnimationUtils.overrideForwardAnimation(getActivity(), NavigationAnimationUtils.NavigationAnimationType.LATERAL);
	}


	/**************************************************************
	 ****************************ADAPTER***************************
	 **************************************************************/

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String categoryId) {
		// Rows of this template come from the photo-specific recycler adapter.
		return new TwitterListPhotoRecyclerAdapter(context,categoryId);
	}

    /**************************************************************
     ****************************GETTER****************************
     **************************************************************/

    public GBTwitterPageInfos getmPageInfos() {
        return mPageInfos;
    }

    public void setmPageInfos(GBTwitterPageInfos mPageInfos) {
        this.mPageInfos = mPageInfos;
    }

    /**************************************************************
     *************************SCROLL MANAGEMENT********************
     **************************************************************/

    // Parallax: the banner top moves at a quarter of the scroll speed, its bottom follows the list
    public void onListScroll(int scrollY){
        int localBannerMaxY;
        int localBannerMinY;
        // H is getBannerCellHeight(), the measured height plus the navbar. Example: measured 500
        // and navbar 100 give H = 600, and scrollY 300 gives a max of 300 and a min of -300.
        localBannerMaxY = (- scrollY + getBannerCellHeight());
        localBannerMinY = (- scrollY + getBannerCellHeight()) - getBannerCellHeight();

        // Integer division truncates toward zero: -300 / 4 is -75, so the banner is laid out from
        // -75 to 300.
        int newBannerMinY = localBannerMinY /4;

        // The banner stays visible while -scrollY/4 is below H - scrollY. With H = 600, scrollY
        // 798 still lays it out from -199 to -198, and from 799 on it is hidden.
        if(newBannerMinY < localBannerMaxY) {
            bannerCell.setVisibility(View.VISIBLE);
            bannerCell.layout(0, newBannerMinY, screenWidth, localBannerMaxY);
        } else {
            bannerCell.setVisibility(View.INVISIBLE);
        }
    }

    /**************************************************************
     ******************** HEADER LISTENER IMPLEMENTATION **********
     **************************************************************/

    @Override
    public boolean isHeaderVisible() { return mVisible; }

    public int getBannerCellHeight(){
        // The parallax height, for example 500 + 100 = 600; before measurement it is only the
        // navbar height.
        return bannerCellHeight +  mUnderNavbarHeight;
    }

    @Override
    protected int getTemplateNavbarAnimationThreshold() {
        // The threshold comes from the fixed twitter_photo_cover_h dimension, not from the
        // measured banner height.
        return getResources().getDimensionPixelSize(R.dimen.twitter_photo_cover_h);
    }

	@Override
	protected int getLayoutId() {
		// The layout must hold a TwitterListPhotoCoverCell with id list_banner_cell.
		return R.layout.twitter_list_photo_fragment;
	}

}
