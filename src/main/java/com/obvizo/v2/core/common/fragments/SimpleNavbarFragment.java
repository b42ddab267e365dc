package com.obvizo.v2.core.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.categories.CategorieDropdown;
import com.obvizo.v2.core.common.views.categories.CategorieIconCircleBand;
import com.obvizo.v2.core.common.views.categories.CircleBand;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * Base of a section's screen: the section's navbar above the screen's content, with the pickers
 * of the section's subsections and its ad banner. The section is the fragment's EXTRA_SECTION_ID
 * argument. A screen opened with a cover transition can be dragged down to close it. A page of a
 * section's pager (EXTRA_IS_PAGER_PAGE) has no navbar of its own: it uses its pager's.
 */
public abstract class SimpleNavbarFragment extends Fragment {

    public static final String TAG = SimpleNavbarFragment.class.getSimpleName();

    public static final String EXTRA_SECTION_ID = "sectionId";
    public static final String EXTRA_SUBSECTION_INDEX = "subsectionIndex";
    public static final String EXTRA_IS_PAGER_PAGE = "isPagerPage";

    protected String mSectionId;
    // -1 for a section shown without its subsections
    protected int mSubsectionIndex = -1;
    protected boolean mIsPagerPage = false;
    protected CommonNavbar mNavbar;
    protected VerticalDragLayout mDragLayout;
    protected GBAdBannerContainerView mAdView;
    // The pickers of the subsections; SimpleNavbarPagerFragment shows the one the settings choose
    protected CircleBand mCircleBand;
    protected CategorieIconCircleBand mCategorieIconCircleBand;
    protected CategorieDropdown mCategorieDropdown;
    protected ViewPagerIndicatorDots mViewPagerIndicatorDots;
    protected boolean mIsIconCircleShown = false;
    // The height of the navbar over the top of the content: 0 when the content starts under it
    protected int mUnderNavbarHeight = 0;
    /**
     * The first row of a list screen, a spacer for the navbar.
     */
    public View mFirstCell;
    private ViewGroup mContentView;

    // Set before the view exists; applied to the navbar when it is created
    private boolean mShowMenuButton = false;
    private boolean mShowBackButton = false;
    private boolean mShowCloseButton = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recoverBundle(getArguments());
        }
        // A screen made again (the device turned) keeps its navbar's buttons
        if (savedInstanceState != null) {
            mShowMenuButton = savedInstanceState.getBoolean("showMenuButton");
            mShowBackButton = savedInstanceState.getBoolean("showBackButton");
            mShowCloseButton = savedInstanceState.getBoolean("showCloseButton");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showMenuButton", mShowMenuButton);
        outState.putBoolean("showBackButton", mShowBackButton);
        outState.putBoolean("showCloseButton", mShowCloseButton);
    }

    /**
     * Reads the fragment's arguments; subclasses read theirs after calling it.
     */
    protected void recoverBundle(@NonNull Bundle args) {
        mSectionId = args.getString(EXTRA_SECTION_ID);
        mSubsectionIndex = args.getInt(EXTRA_SUBSECTION_INDEX, -1);
        mIsPagerPage = args.getBoolean(EXTRA_IS_PAGER_PAGE, false);
    }

    /**
     * Sets the section and subsection as the fragment's arguments.
     *
     * @return the arguments, for the caller to add its own
     */
    public Bundle createBundle(String sectionId, int subsectionIndex) {
        Bundle args = createOrGetBundle();
        args.putString(EXTRA_SECTION_ID, sectionId);
        args.putInt(EXTRA_SUBSECTION_INDEX, subsectionIndex);
        setArguments(args);
        return args;
    }

    /**
     * @return the fragment's arguments, or a new bundle when it has none
     */
    public Bundle createOrGetBundle() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.simple_navbar_fragment, container, false);
        mFirstCell = new View(getContext());
        CommonNavbar navbar = view.findViewById(R.id.simple_navbar);
        mContentView = view.findViewById(R.id.simple_navbar_content);
        mAdView = view.findViewById(R.id.simple_navbar_ad_view);
        mCircleBand = view.findViewById(R.id.simple_navbar_circle_band);
        mCategorieIconCircleBand = view.findViewById(R.id.simple_navbar_icon_circle_band);
        mCategorieDropdown = view.findViewById(R.id.simple_navbar_dropdown);
        mViewPagerIndicatorDots = view.findViewById(R.id.simple_navbar_pager_dots);
        if (mIsPagerPage) {
            // The pager's navbar, subsection pickers and ad banner are around the page
            for (View pagerView : new View[]{navbar, mCircleBand, mCategorieIconCircleBand, mCategorieDropdown, mViewPagerIndicatorDots, mAdView}) {
                ((ViewGroup) pagerView.getParent()).removeView(pagerView);
            }
            return view;
        }
        mNavbar = navbar;
        mNavbar.setTitle(Settings.getGbsettingsSectionsTitle(mSectionId), false);
        mNavbar.showMenuButton(mShowMenuButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowsingMenuControllerHelper.sendShowMenuAction(getActivity());
            }
        });
        mNavbar.showBackButton(mShowBackButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        mNavbar.showCloseButton(mShowCloseButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().finish();
            }
        });
        if (!isNavbarCollapsed()) {
            // The content starts under the navbar; a collapsed navbar lies over it
            ((ViewGroup.MarginLayoutParams) view.findViewById(R.id.simple_navbar_body).getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.common_navbar_height);
        } else {
            mUnderNavbarHeight = mNavbar.getNavBarHeight();
        }
        if (isCoverTransition()) {
            mDragLayout = new VerticalDragLayout(getContext());
            mDragLayout.setIsDragEnabled(isDragEnabled());
            mDragLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return mDragLayout;
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InsetsManager.INSTANCE.getScreenState(mSectionId).observe(getViewLifecycleOwner(), this::onScreenStateChanged);
    }

    /**
     * @return the container of the screen's own views
     */
    public ViewGroup getContentView() {
        return mContentView;
    }

    /**
     * Called when what covers the bottom of the screen (player, ad banner) changes.
     */
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
    }

    protected boolean isDragEnabled() {
        return true;
    }

    /**
     * @return true for a navbar that lies over the content instead of above it: a transparent one
     */
    protected boolean isNavbarCollapsed() {
        return NavbarUtils.isNavbarTransparent(mSectionId);
    }

    protected boolean isCoverTransition() {
        return false;
    }

    /**
     * @return the scroll, in pixels, after which the navbar hides
     */
    protected int getTemplateNavbarAnimationThreshold() {
        return getResources().getDimensionPixelSize(R.dimen.common_navbar_height);
    }

    /**
     * Hides the navbar while the list scrolls down, for a section whose navbar hides on scroll.
     */
    protected void attachNavbarToScroll(RecyclerView recyclerView) {
        if (mNavbar != null && NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) == 1) {
            new NavbarScrollHelper.Builder(mNavbar).setRecyclerView(recyclerView).setAnimThreshold(getTemplateNavbarAnimationThreshold()).build();
        }
    }

    /**
     * Hides the navbar while the scroll view scrolls down, for a section whose navbar hides on scroll.
     */
    protected void attachNavbarToScroll(ObservableScrollView scrollView) {
        if (mNavbar != null && NavbarSettings.getGbsettingsSectionsNavbarEffect(mSectionId) == 1) {
            new NavbarScrollHelper.Builder(mNavbar).setScrollView(scrollView).setAnimThreshold(getTemplateNavbarAnimationThreshold()).build();
        }
    }

    protected void expandIconCircle() {
        mIsIconCircleShown = true;
        mCategorieIconCircleBand.setVisibility(View.VISIBLE);
    }

    protected void collapseIconCircle() {
        mIsIconCircleShown = false;
        mCategorieIconCircleBand.setVisibility(View.GONE);
    }

    /**
     * Shows the ad banner to the users whose subscriptions don't remove the ads.
     */
    protected Observer<ArrayList<String>> onSubscriptionChanged() {
        return new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> subscriptions) {
                mAdView.refreshAdBanner(mSectionId, !GBApiUserHelper.INSTANCE.isAdsDisabledForUser());
            }
        };
    }

    public void showMenuButton(boolean show) {
        mShowMenuButton = show;
    }

    public void showBackButton(boolean show) {
        mShowBackButton = show;
    }

    public void showCloseButton(boolean show) {
        mShowCloseButton = show;
    }

    /**
     * The navbar has no home button (the root is reached back): there is none to show.
     */
    public void showHomeButton(boolean show) {
    }
}
