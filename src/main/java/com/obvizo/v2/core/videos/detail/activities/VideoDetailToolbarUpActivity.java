/*
 * Shows a swipeable pager of video detail pages under a navbar carrying a share, favorite and
 * comment toolbar, with colors and backgrounds taken from the section's settings. onCreate calls
 * the base activity first and then reads the inherited fields mRootContainer, mSectionId, mVideos,
 * mPagerAdapter and mSelectedIndex. It then wires up the navbar, the pager, the ad banner and the
 * indicator dots. Each page change stores the new index, refreshes the toolbar and stats through
 * setCurrentSelection, and can record the page as the activity result for the caller.
 * refreshContent replaces the pager adapter and applies the selection again.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.articles.detail.views.ArticleDetailToolbarUp;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.AccessibilityUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

/**
 * VideoDetailToolbarUpActivity is the base layout with the navbar, and containing the view pager.
 * This is the toolbarUp layout activity.
 */
public class VideoDetailToolbarUpActivity extends VideoDetailActivity {
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    /**
     * Toolbar inside the navbar; setCurrentSelection updates its share, favorite and comment
     * buttons for the shown video.
     */
    private ArticleDetailToolbarUp mTb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Attaches the layout to mRootContainer, so every findViewById call below depends on this
        // inflation happening first.
        getLayoutInflater().inflate(R.layout.video_detail_toolbarup_activity, mRootContainer, true);
        // mNavbar must exist before the toolbar is added to it and before any page change calls
        // refreshNavbarState.
        mNavbar = NavbarUtils.generateNavbar(this,
                mSectionId,
                -1,
                true,
                false,
                (ViewGroup) findViewById(R.id.navbar_container));
        addBackButtonToNavbar();

        mTb = new ArticleDetailToolbarUp(this);
        mTb.initUI(this, mSectionId, this);
        mNavbar.addToolbar(mTb, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
        ImageView bg = (ImageView) findViewById(R.id.main_background);
        // The settings image is drawn as the foreground, with the gradient or plain color behind
        // it as the view background.
        bg.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        bg.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));
        mFullscreenVideo = (RelativeLayout) findViewById(R.id.fullscreen_video);
        mWebviewAdditionnalPadding = getResources().getDimensionPixelOffset(R.dimen.pager_dot_indicator_container_height);

        /*
        Setup the pager
         */
        mPager = (ViewPager) findViewById(R.id.viewpager);
        // Assumes the launching intent carries extras. The flag is set by list screens that want
        // the last viewed page back, such as VideosListMinimalFragment.
        final boolean needToReturnPageNumber = getIntent().getExtras().getBoolean("pageNumberReturn", false);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }


            // Runs only when the selected page changes, so if the user never swipes, no result is
            // set and the caller sees RESULT_CANCELED.
            public void onPageSelected(int position) {
                if (needToReturnPageNumber) {
                    // The first page is returned as -555, since 0 would read as RESULT_CANCELED
                    setResult(position == 0 ? -555 : position);
                }
                mSelectedIndex = position;
                setCurrentSelection(position);
                mNavbar.refreshNavbarState(0);
                handleAdDisplay();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Attaches the adapter, moves to the starting index, and updates the toolbar directly for
        // that first page.
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection(mSelectedIndex);
        mPagerAdapter.notifyDataSetChanged();

        mAdView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        // The isEmpty check keeps get from running on an empty list. The banner is set up only
        // when the current video is a full version and ads are not disabled for the user.
        if (!mVideos.isEmpty() && mVideos.get(mPager.getCurrentItem()).isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }


        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
        mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId));
        mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId), Settings.getGbsettingsSectionDetailToolbarPagerBackgroundopacity(mSectionId));

        // The dots are hidden only when both the active dot color and the background color are set
        // to 0.
        if (Settings.getGbsettingsSectionDetailToolbarPagerOncolor(mSectionId) == 0 && Settings.getGbsettingsSectionDetailToolbarPagerBackgroundcolor(mSectionId) == 0) {
            mViewPagerIndicatorDots.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the video at the pager's current item. Share is enabled only when its URL is non-null,
     * and the favorite state comes from DataManager. The comment button shows only when comments
     * are enabled and the comments URL is valid. The method then logs a page view and item stats
     * and announces the title for accessibility. It returns early when there are no videos, so
     * nothing is indexed in an empty list.
     */
    private void setCurrentSelection(int position) {
        if (mVideos == null || mVideos.size() == 0) {
            return;
        }
        GBVideo video;
        video = mVideos.get(mPager.getCurrentItem());
        mTb.setShareEnabled(Utils.isStringNonNull(video.getUrl()));
        mTb.setFavoriteSelected(DataManager.instance().isFavorite(video));
        mTb.showCommentButtonUsingVisibilityGone(video.isCommentsEnabled() && Utils.isStringValid(video.getCommentsUrl()), video.getNbComments());

        StatsManager.getInstance().trackPageView("VideoDetail");
        StatsManager.getInstance().checkListAndAddItemForStats(video, Settings.getGbsettingsSectionsTitle(mSectionId), mSectionId);
        AccessibilityUtils.Companion.announceAccessibilityEvent(this, video.getTitle());
    }

    @Override
    protected void refreshContent() {
        super.refreshContent();

        // The new adapter comes from the support fragment manager; because the adapter is
        // replaced, the current item and the toolbar state are applied again.
        mPagerAdapter = new DetailSwipeActivity.PagerAdapter(super.getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mSelectedIndex);
        setCurrentSelection(mPager.getCurrentItem());
    }
}
