/*
 * Builds a bottom tab bar from the body elements that are valid to display. initMenu inflates one
 * cell per tabbed link into mTabBar in the same order it fills mTabLinks, and refreshTabs relies
 * on that to bind child i to link i. mShownElement holds the element whose section is shown:
 * onElementShown sets it, showOtherMenu clears it, and refreshTabs repaints the selection from it.
 * The "other" page's fragment and menu view are built on its first tap and reused after that.
 */
package com.obvizo.v2.core.roots.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.ElementsFactoryManager;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.elements.tabbar.TabBarBrowsingElementClassicLink;
import com.obvizo.v2.core.roots.fragments.TabbarRootOtherMenuFragment;
import com.obvizo.v2.core.roots.indicators.tabbar.TabBarBrowsingEClassicLinkIndicator;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenRootMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation root of the tab bar browsing mode: the root's links in a bar of tabs at the bottom
 * of the screen, the section of the chosen tab above. With more links than tabs, the last tab is
 * "other": a page listing the links that don't fit.
 */
public class TabBarRootBrowsingActivity extends AbsBrowsingRootActivity {

    /**
     * Counts the "other" tab too: with 7 links, links 0 to 3 get tabs and 4 to 6 go to the other
     * page, 5 tabs in all; with exactly 5 links, all five get tabs.
     */
    public static final int MAX_TABS = 5;

    private LinearLayout mTabBar;
    private final List<TabBarBrowsingElementClassicLink> mTabLinks = new ArrayList<>();
    private View mOtherTab;
    private TabbarRootOtherMenuFragment mOtherMenuFragment;
    private TabBarFullscreenRootMenuView mOtherMenuView;
    /**
     * Null until a section has been shown, and again while the other page is shown.
     */
    private GBBaseBrowsingElementItem mShownElement;

    @Override
    protected int getLayoutId() {
        return R.layout.tabbar_root_browsing_activity;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR;
    }

    @Override
    protected void initMenu() {
        mTabBar = findViewById(R.id.tabbar_root_tabs);
        List<GBBaseBrowsingElementItem> links = new ArrayList<>();
        for (GBBaseBrowsingElementItem element : ElementsFactoryManager.getInstance().getBodyListElements(getBrowsingModeType())) {
            if (element.isValidToDisplay()) {
                links.add(element);
            }
        }
        boolean hasOther = links.size() > MAX_TABS;
        for (int i = 0; i < links.size(); i++) {
            // Every displayable body element of this mode must be a
            // TabBarBrowsingElementClassicLink here, or the cast throws.
            final TabBarBrowsingElementClassicLink link = (TabBarBrowsingElementClassicLink) links.get(i);
            // Only when there is an other tab, the links from index MAX_TABS - 1 on are flagged as
            // belonging to the other page.
            link.setOnFullscreenMenu(hasOther && i >= MAX_TABS - 1);
            if (!link.isOnFullscreenMenu()) {
                mTabLinks.add(link);
                // Tabs are added in the same order as mTabLinks, which keeps child i of mTabBar
                // paired with link i.
                addTab().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openElement(link);
                    }
                });
            }
        }
        if (hasOther) {
            // Added after all link tabs, so its index equals mTabLinks.size() and the loop in
            // refreshTabs never binds it.
            mOtherTab = addTab();
            ((TextView) mOtherTab.findViewById(R.id.tabbar_link_title)).setText(R.string.tabbar_other_title);
            mOtherTab.findViewById(R.id.tabbar_link_icon).setVisibility(View.GONE);
            mOtherTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOtherMenu();
                }
            });
        }
        refreshTabs();
    }

    private View addTab() {
        View tab = LayoutInflater.from(this).inflate(R.layout.browsing_tabbar_link_cell, mTabBar, false);
        ((LinearLayout) tab).setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 shares the bar equally, e.g. five tabs each take a fifth.
        mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    /**
     * Shows the "other" page: the links that have no tab.
     */
    private void showOtherMenu() {
        // Built only once; later taps show the same fragment and view again.
        if (mOtherMenuFragment == null) {
            mOtherMenuView = new TabBarFullscreenRootMenuView(this);
            mOtherMenuView.initMenuUI(this);
            mOtherMenuFragment = new TabbarRootOtherMenuFragment();
            mOtherMenuFragment.attachTabbarFullscreenMenuView(mOtherMenuView);
        }
        // Clears the screens stacked over the main one, as showSection does, before the other page
        // replaces it.
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        showMainFragment(mOtherMenuFragment);
        // No element's section is shown now, so refreshTabs selects the other tab.
        mShownElement = null;
        refreshTabs();
    }

    @Override
    protected void onElementShown(GBBaseBrowsingElementItem element) {
        mShownElement = element;
        // The view exists only once the other page has been opened; marking the row keeps that
        // page in step with the section shown.
        if (mOtherMenuView != null) {
            mOtherMenuView.selectElementIndicator(element.getElementId());
        }
        refreshTabs();
    }

    private void refreshTabs() {
        for (int i = 0; i < mTabLinks.size(); i++) {
            TabBarBrowsingEClassicLinkIndicator.bindLink(mTabBar.getChildAt(i), mTabLinks.get(i), mTabLinks.get(i) == mShownElement);
        }
        if (mOtherTab != null) {
            // Selected whenever the shown element has no tab: while the other page is shown
            // (null), or after a link from the other page was opened.
            mOtherTab.setSelected(!mTabLinks.contains(mShownElement));
        }
    }
}
