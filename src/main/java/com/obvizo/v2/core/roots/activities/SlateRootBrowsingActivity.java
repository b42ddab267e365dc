/*
 * The slate root keeps one full-screen ListsRootMenuView over its main fragment container, hidden
 * until showMenu is called. The base class calls initMenu before it opens the first section and
 * before the user observer can call refreshMenu, so mMenuView is set whenever onElementShown or
 * refreshMenu runs. showMenu and hideMenu change the view's visibility first and then tell the
 * menu view, and back checks that visibility.
 */
package com.obvizo.v2.core.roots.activities;

import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.roots.BrowsingMenuControllerHelper;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.elements.GBBaseBrowsingElementItem;
import com.obvizo.v2.core.roots.views.ListsRootMenuView;

/**
 * Navigation root of the slate browsing mode: the section of the chosen menu row, and the menu
 * shown full screen over it from the menu button of the section's navbar; back hides the menu.
 */
public class SlateRootBrowsingActivity extends AbsBrowsingRootActivity implements BrowsingMenuControllerHelper.IBrowsingMenuController {

    private ListsRootMenuView mMenuView;

    @Override
    protected int getLayoutId() {
        return R.layout.browsing_slate_root_activity;
    }

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_SLATE;
    }

    @Override
    protected boolean hasSlidingMenu() {
        // True makes showSection put the menu button in the navbar of each SimpleNavbarFragment
        // section, which is how this full-screen menu is reached.
        return true;
    }

    @Override
    protected void initMenu() {
        mMenuView = new ListsRootMenuView(this, getBrowsingModeType());
        // Starts hidden so the first section is seen; added last to the FrameLayout, it draws
        // above the section container.
        mMenuView.setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.slate_root_container)).addView(mMenuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mMenuView.initMenuUI(this);
    }

    @Override
    protected void refreshMenu() {
        mMenuView.refreshUIElements();
    }

    @Override
    protected void onElementShown(GBBaseBrowsingElementItem element) {
        // Marks the chosen row and hides the menu, so choosing a section from the open menu
        // reveals it at once.
        mMenuView.selectElementIndicator(element.getElementId());
        hideMenu();
    }

    @Override
    public void showMenu() {
        mMenuView.setVisibility(View.VISIBLE);
        mMenuView.onShowMenu();
    }

    @Override
    public void hideMenu() {
        mMenuView.setVisibility(View.GONE);
        mMenuView.onHiddingMenu();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first; only with the menu hidden does it reach the usual back
        // handling.
        if (mMenuView.getVisibility() == View.VISIBLE) {
            hideMenu();
        } else {
            super.onBackPressed();
        }
    }
}
