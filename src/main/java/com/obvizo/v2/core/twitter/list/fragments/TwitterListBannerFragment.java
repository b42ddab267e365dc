/*
 * Shows a Twitter list whose header is a profile banner placed over the top of a RecyclerView and
 * moved with a parallax effect as the list scrolls. onCreateView sizes the banner from a fixed
 * dimension, shifts the list down by that height and forwards list touches to the banner.
 * itemsRetrieved stores the page infos and then fills the banner from the section settings,
 * collapsing it when no infos arrived. A scroll listener feeds an accumulated offset into
 * onListScroll, which lays out or hides the banner, and isHeaderVisible answers the swipe-refresh
 * HeaderListener from that visibility.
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
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.twitter.list.adapters.TwitterListBannerRecyclerAdapter;
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell;
import com.obvizo.v2.data.Settings;

public class TwitterListBannerFragment extends AbsBaseListFragment implements SwipeRefreshLayout.HeaderListener {

    /**************************************************************
     ************************* PROPERTIES *************************
     **************************************************************/
    private TwitterListBannerCoverCell bannerCell;
    /**
     * Profile data from the latest itemsRetrieved call; null until then, or when the container
     * carried none, in which case the banner is filled without texts and collapsed.
     */
    private GBTwitterPageInfos mPageInfos;
    /**
     * When true the banner starts at the very top and its inner spacer takes the under-navbar
     * height; otherwise the banner itself gets that height as a top margin.
     */
    private boolean isFirstCellTop;
    private int screenWidth;
    /**
     * Banner height without the under-navbar height, taken from the twitter_banner_h dimension or
     * set to 0 when no page infos were retrieved; getBannerCellHeight adds the navbar height back.
     */
    private int bannerCellHeight;

    /**************************************************************
     ********************** LIFECYCLE & INIT **********************
     **************************************************************/

    public static TwitterListBannerFragment newInstance(String aSectionId, int aCategoryIndex) {
        TwitterListBannerFragment fragment = new TwitterListBannerFragment();
        fragment.createBundle(aSectionId, aCategoryIndex);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup aContainer, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, aContainer, savedInstanceState);

        isFirstCellTop = Utils.shouldFirstcellTopWithTransparency(mSectionId);
        //Banner Cell
        bannerCell = (TwitterListBannerCoverCell) view.findViewById(R.id.list_banner_cell);
        bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);

        //Width of the screen
        screenWidth = getResources().getDisplayMetrics().widthPixels;

         mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // RecyclerView reports only deltas, so the offset is summed from dy; nothing is added
            // until the user has dragged once, so scrolls before the first drag do not move the
            // banner.
            int recyclerScrollY = 0;
            boolean mUserScrolled = false;

            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mUserScrolled = true;
                }
            }

            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mUserScrolled){
                    recyclerScrollY += dy;
                    onListScroll(recyclerScrollY);
                }
            }
        });

        // Every touch on the list is first offered to the banner; when the banner consumes it,
        // returning true stops the RecyclerView from handling that event itself.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //Banner
                return bannerCell.dispatchTouchEvent(motionEvent);
            }
        });


        // Pushes the list's top down by the banner dimension, without the navbar height, so items
        // start below the banner before any data arrives; initFirstCell may later reset this to 0.
        setTemplateMargins(0, bannerCellHeight, 0, 0, true);
        return view;
    }
    
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // The page infos are stored before initFirstCell, which reads them; a container whose
        // infos is not a GBTwitterPageInfos throws ClassCastException here.
        setmPageInfos((GBTwitterPageInfos) itemsContainer.infos);
        super.itemsRetrieved(itemsContainer);
            initFirstCell();
    }


    /**************************************************************
     *********************** LIFECYCLE CELL ***********************
     **************************************************************/
    
    private void initFirstCell() {
        //Text Colors and Fonts
        int profileNameColor = Settings.getGbsettingsSectionsProfiletitlefontColor(mSectionId);
        int profileNameSize = Settings.getGbsettingsSectionsProfiletitlefontSize(mSectionId);
        Typeface profileNameFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfiletitlefontUrl(mSectionId));
        
        int backgroundColor = Settings.getGbsettingsSectionsBannerbackgroundcolor(mSectionId);
        
        Typeface profileInfosFont = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsProfilesubtitlefontUrl(mSectionId));
        int profileInfosColor = Settings.getGbsettingsSectionsProfilesubtitlefontColor(mSectionId);
        int profileInfosSize = Settings.getGbsettingsSectionsProfilesubtitlefontSize(mSectionId);
                
        int followColorOff = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);
        int followFillColorOff = Settings.getGbsettingsSectionsFollowbuttonfillcolor(mSectionId);
        int followColorOn = Settings.getGbsettingsSectionsFollowbuttoncoloron(mSectionId);
        int followFillColorOnShape = Settings.getGbsettingsSectionsFollowbuttoncoloroff(mSectionId);

        float profileImageCornerSize = Settings.getGbsettingsSectionsProfilepicradius(mSectionId);

        // Follow button settings at level 1; the photo template reads the level 2 entry instead.
        GBSettingsButton buttonFollow1 = Settings.getGbsettingsSectionsFollowlevel1button(mSectionId);

        //Default Init
        if(getmPageInfos() != null) {
            // With page infos the banner gets the image, name, counts, screen name and user id,
            // and the list keeps the full banner offset. Without them initUI still gets the
            // styling but null texts and counts and empty ids, and both bannerCellHeight and the
            // list's top margin drop to 0.
            bannerCell.initUI(getActivity(), backgroundColor, getmPageInfos().getLargethumbnail(), profileImageCornerSize,
                    getmPageInfos().getFullName(), profileNameColor, profileNameFont, profileNameSize,
                    getmPageInfos().getNbTweets(), getmPageInfos().getNbFollowers(), getmPageInfos().getNbFollowing(),
                    profileInfosColor, profileInfosFont, profileInfosSize, followFillColorOnShape,
                    0, followColorOff, followFillColorOff, followColorOn,
                    getmPageInfos().getScreenName(), getmPageInfos().getUserId(),buttonFollow1,mSectionId,getmPageInfos());
            bannerCellHeight = getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
            setTemplateMargins(0, bannerCellHeight, 0, 0, true);
        } else {
            bannerCell.initUI(getActivity(), backgroundColor, null, profileImageCornerSize,
                    null, profileNameColor, profileNameFont, profileNameSize,
                    null, null, null,
                    profileInfosColor, profileInfosFont, profileInfosSize, followFillColorOnShape,
                    0, followColorOff, followFillColorOff, followColorOn,
                    "", "",buttonFollow1,mSectionId,getmPageInfos());
            bannerCellHeight = 0;
            setTemplateMargins(0, 0, 0, 0, true);

        }
        // The cast requires the banner cell to sit in a RelativeLayout. Its height becomes
        // bannerCellHeight plus mUnderNavbarHeight, so with no page infos the banner is exactly
        // the navbar height.
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) bannerCell.getLayoutParams();
        bannerParams.height = getBannerCellHeight();
        bannerCell.setLayoutParams(bannerParams);
        // Only one place takes the navbar height: the banner's top margin when the first cell is
        // not at the top, otherwise the inner spacer's minimum height.
        bannerCell.setTopMargin(isFirstCellTop ? 0 : mUnderNavbarHeight);
        bannerCell.getTopViewSpacing().setMinimumHeight(isFirstCellTop ? mUnderNavbarHeight : 0);
    }

	/**************************************************************
	 ************************* LISTENERS **************************
	 **************************************************************/

	@Override
	protected void processOnCellClick(View v, GBRecyclerViewIndicator indicator, int position) {
		Intent aIntent;

        // The intent is built from the whole current item list and the tapped position rather than
        // from a single item.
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
		// Rows of this template come from the banner-specific recycler adapter.
		return new TwitterListBannerRecyclerAdapter(context,categoryId);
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
     *************************SCROLL MANAGEMENT**********************
     **************************************************************/

    // Parallax: the banner top moves at a quarter of the scroll speed, its bottom follows the list
    public void onListScroll(int scrollY){
        int oldBannerMaxY;
        int oldBannerMinY;
    	// Worked example with twitter_banner_h 300 and navbar 100, so the full height H is 400:
    	// scrollY 200 gives a max of 200 and a min of -200.
    	oldBannerMaxY = (getBannerCellHeight() - scrollY);
    	oldBannerMinY = (getBannerCellHeight() - scrollY) - getBannerCellHeight();

        int newBannerMinY;
        // Integer division truncates toward zero, so a min of -200 becomes -50 and the banner is
        // laid out from -50 to 200, which is 250 pixels tall.
        newBannerMinY =  oldBannerMinY/4;

    	// Since the min is -scrollY, the banner stays visible while -scrollY/4 is below H -
    	// scrollY. With H = 400, scrollY 532 still lays it out from -133 to -132, fully off
    	// screen, and from 533 on it is hidden.
    	if(newBannerMinY < oldBannerMaxY) {
            bannerCell.setVisibility(View.VISIBLE);
            bannerCell.layout(0, newBannerMinY, screenWidth, oldBannerMaxY);
        } else {
            bannerCell.setVisibility(View.INVISIBLE);
        }
    }

    /**************************************************************
     *************************HEADER LISTENER IMPLEMENTATION*******
     **************************************************************/

    @Override
    public boolean isHeaderVisible() {
        // Follows the visibility that onListScroll sets, so the header counts as visible until the
        // banner passes its hiding point.
        return bannerCell.getVisibility() == View.VISIBLE;
    }

    public int getBannerCellHeight(){
        // Full banner extent used for the layout params and the parallax math, for example 300 +
        // 100 = 400.
        return bannerCellHeight +  mUnderNavbarHeight;
    }

    @Override
    protected int getTemplateNavbarAnimationThreshold() {
        // The threshold is the fixed banner dimension, not getBannerCellHeight, so it ignores the
        // navbar height and stays the same when the banner is collapsed to 0.
        return getResources().getDimensionPixelSize(R.dimen.twitter_banner_h);
    }

	@Override
	protected int getLayoutId() {
		// The layout must hold a TwitterListBannerCoverCell with id list_banner_cell inside a
		// RelativeLayout.
		return R.layout.twitter_list_banner_fragment;
	}
}
