/*
 * The swipe root puts a ListsRootMenuView into the layout's DrawerLayout as a drawer at the start
 * edge, getMenuWidthDp wide, so a subclass can change the width; the little swipe root returns
 * 120. showMenu and hideMenu only open and close the drawer. The drawer listener is what tells the
 * menu view it was shown or hidden, so a swipe and a call from a section's menu button reach it
 * the same way. initMenu runs before the base class opens the first section, so both fields are
 * set by then.
 */
package com.obvizo.v2.core.roots.activities;

import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.ListsRootMenuView;

/**
 * Navigation root of the swipe browsing mode: the section of the chosen menu row, and the menu
 * sliding in from the side (a swipe, or the menu button of the section's navbar); back closes the menu.
 */
public class SwipeRootBrowsingActivity extends AbsBrowsingRootActivity implements BrowsingMenuControllerHelper.IBrowsingMenuController {

    private DrawerLayout mDrawerLayout;
    private ListsRootMenuView mMenuView;

    @Override
    protected int getLayoutId() {
        return R.layout.browsing_swipe_root_activity;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SWIPE;
    }

    @Override
    protected boolean hasSlidingMenu() {
        return true;
    }

    @Override
    protected void initMenu() {
        mDrawerLayout = findViewById(R.id.swipe_root_drawer);
        mMenuView = new ListsRootMenuView(this, getBrowsingModeType());
        // The width is given in dp and converted, since layout params take pixels; the height
        // fills the drawer.
        DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(UiUtils.convertDpToPixel(getMenuWidthDp()), DrawerLayout.LayoutParams.MATCH_PARENT);
        // A gravity is what makes DrawerLayout treat this child as a drawer rather than content;
        // START slides it in from the left in left-to-right layouts and from the right in
        // right-to-left ones.
        params.gravity = Gravity.START;
        mDrawerLayout.addView(mMenuView, params);
        mMenuView.initMenuUI(this);
        // These callbacks fire once the drawer has settled open or closed, whether a swipe or
        // openDrawer/closeDrawer moved it.
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mMenuView.onShowMenu();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mMenuView.onHiddingMenu();
            }
        });
    }

    /**
     * @return the width of the menu, in dp
     */
    protected int getMenuWidthDp() {
        return 300;
    }

    @Override
    protected void refreshMenu() {
        mMenuView.refreshUIElements();
    }

    @Override
    protected void onElementShown(GBBaseBrowsingElementItem element) {
        mMenuView.selectElementIndicator(element.getElementId());
        // Closing the drawer reveals the section just opened.
        hideMenu();
    }

    @Override
    public void showMenu() {
        mDrawerLayout.openDrawer(mMenuView);
    }

    @Override
    public void hideMenu() {
        mDrawerLayout.closeDrawer(mMenuView);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only otherwise leaves for the usual back handling.
        if (mDrawerLayout.isDrawerOpen(mMenuView)) {
            hideMenu();
        } else {
            super.onBackPressed();
        }
    }
}
