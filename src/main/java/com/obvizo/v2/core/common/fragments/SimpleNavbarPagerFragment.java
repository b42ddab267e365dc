/*
 * Sets up a navbar fragment whose content is split into subsections shown as ViewPager pages, and
 * keeps the pager, one subsection selector and the navbar title in step. onCreateView picks a
 * selector from the section's category template (circle band, icon circle band, dot indicator or
 * dropdown), but only when subsections are enabled and there are at least two. setPager must then
 * supply the pager, and initPagerBehaviour wires it up. Selector taps arrive in
 * notifyChangeSubsection, which moves the pager, and page changes call setSelection, which updates
 * the selector and navbar. mSubsectionIndex, held by the superclass, is the shared current
 * position.
 */
package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.CategoryTemplate;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

public abstract class SimpleNavbarPagerFragment extends SimpleNavbarFragment implements RootActivity.SubsectionChangeListener {

    /**
     * Set on each onCreateView and falls back to NONE when subsections are off or fewer than two;
     * setPager reads it to decide whether to bind the dot indicator.
     */
    public CategoryTemplate mCategoryTemplate;
    // Subsection index recorded at the end of initPagerBehaviour, used for logging
    private int mSubsectionIndexInInitBehaviour = -1;

    private ViewPager mPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);

        // Classic V3 users get subscription updates instead of the ad banner, observed for as long
        // as this fragment's lifecycle allows.
        if(GBApiUserHelper.INSTANCE.isClassicV3()){
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().getUserSubscriptionsLiveData().observe(this, onSubscriptionChanged());
        }else{
            mAdView.initializeAdBanner(mSectionId);
        }

        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);
        // Example: subsections enabled with a count of 1 skips every selector and sets the
        // template to NONE.
        if (Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId) && Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {


            if (mCategoryTemplate == CategoryTemplate.CIRCLEBAND) {
                mCircleBand.setVisibility(View.VISIBLE);
                mCircleBand.initUI(getActivity(), mSectionId, this);
                mCircleBand.selectSubsection(mSubsectionIndex);

            }
            else if (mCategoryTemplate == CategoryTemplate.ICON_CIRCLEBAND) {
                mCategorieIconCircleBand.initUI(getActivity(), mSectionId, this);
                mCategorieIconCircleBand.selectSubsection(mSubsectionIndex);
                // In the icon circle band layout the navbar logo opens or closes the icon circle,
                // depending on the superclass flag mIsIconCircleShown.
                mNavbar.setLogoClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mIsIconCircleShown) {
                            collapseIconCircle();
                        } else {
                            expandIconCircle();
                        }
                    }
                });
                mNavbar.showCircleBandArrow(true);
            }
            else if (mCategoryTemplate == CategoryTemplate.PAGER) {
                mViewPagerIndicatorDots.setVisibility(View.VISIBLE);
                // mPager is whatever setPager stored before this runs; setPager repeats this
                // binding when a pager arrives after the template is known.
                mViewPagerIndicatorDots.setViewPager(mPager, Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
                mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsCategoriesPagerBackgroundcolor(mSectionId),
                        Settings.getGbsettingsSectionsCategoriesPagerBackgroundopacity(mSectionId));
            }
            else if (mCategoryTemplate == CategoryTemplate.DROPDOWN) {
                mCategorieDropdown.setVisibility(View.VISIBLE);
                mCategorieDropdown.initUI(getActivity(), mSectionId, this);
                mCategorieDropdown.selectSubsection(mSubsectionIndex);
            }
        } else {
            mCategoryTemplate = CategoryTemplate.NONE;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called back by the selectors, which were given this fragment as listener in onCreateView.
     * Smooth-scrolls the pager to the chosen page, whose page-selected callback then runs
     * setSelection. Also logs a stats event named after the subsection's title.
     */
    public void notifyChangeSubsection(int subsectionIndex) {

        mSubsectionIndex = subsectionIndex;
        mPager.setCurrentItem(subsectionIndex, true);
        StatsManager.getInstance().trackEvent("category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, subsectionIndex));
    }


    /* -------------------------------------------------------------------------------------------*/
    /*    CIRCLEBAND / DROPDOWN / ICONCIRCLEBAND / PAGER
    /* -------------------------------------------------------------------------------------------*/
    protected void initPagerBehaviour() {

        // Falls back to one page when subsections are disabled or the count is 0. Example: enabled
        // with 5 gives 5, disabled with 5 gives 1.
        int subsectionsCount = (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) == 0 || !Settings.getGbsettingsSectionsSubsectionsEnabled(mSectionId)) ? 1 : Settings.getGbsettingsSectionsSubsectionsCount(mSectionId);

        // min(count, 1) is 1 for any count of at least 1, so one page on each side of the current
        // one is kept alive.
        mPager.setOffscreenPageLimit(Math.min(subsectionsCount, 1));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {

                setSelection(index);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Index 0 is the pager's starting page, so only later pages need a jump.
        if (mSubsectionIndex > 0) {
            mPager.setCurrentItem(mSubsectionIndex, true);
        }

        GBLog.i("onViewCreated initBehaviour", "subections index = " + mSubsectionIndex);

        // Also called directly, so the selector and navbar title match the start index even when
        // no page change fires.
        setSelection(mSubsectionIndex);
        mSubsectionIndexInInitBehaviour = mSubsectionIndex;
    }

    /**
     * Only one selector is updated, checked in this order: a visible circle band, then an
     * initialized icon circle band, then an initialized dropdown. The navbar title and state are
     * refreshed in every case.
     */
    public void setSelection(int index) {
        this.mSubsectionIndex = index;

        if (mCircleBand.isShown())
            mCircleBand.selectSubsection(index);
        else if (mCategorieIconCircleBand.hasBeenInitialized())
            mCategorieIconCircleBand.selectSubsection(index);
        else if (mCategorieDropdown.hasBeenInitialized())
            mCategorieDropdown.selectSubsection(index);

        mNavbar.refreshNavbarTitle(mSectionId, index);

        mNavbar.refreshNavbarState(0);
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Reads the pager's current item, so a pager must be set before the view state is
        // restored.
        GBLog.i("onViewStateRestored", "subections index = " + mSubsectionIndex + " and savedInstance = null ?" + String.valueOf(savedInstanceState == null) + " init subsection index = " + mSubsectionIndexInInitBehaviour+" pager current item "+mPager.getCurrentItem());

        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Must run after onCreateView for the dot indicator to be bound, since mCategoryTemplate is
     * only set there.
     */
    public void setPager(ViewPager pager) {
        mPager = pager;
        if (mCategoryTemplate == CategoryTemplate.PAGER)
            mViewPagerIndicatorDots.setViewPager(pager, Settings.getGbsettingsSectionsCategoriesPagerOncolor(mSectionId));
    }


    public ViewPager getPager() {
        return mPager;
    }


}
