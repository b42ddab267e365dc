/*
 * Fragment for the tab bar's "other" section that hosts a fullscreen root menu view under a
 * collapsed navbar with no right-side buttons. The menu view can be attached before or after the
 * layout exists. attachTabbarFullscreenMenuView stores it and inserts it at once if the container
 * is already built; otherwise onCreateView inserts it when it builds the layout. The layout is
 * built once and handed back again on later onCreateView calls.
 */
package com.obvizo.v2.core.roots.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.roots.views.tabbar.TabBarFullscreenRootMenuView;

public class TabbarRootOtherMenuFragment extends SimpleNavbarFragment {
    private ViewGroup layoutContainer;
    private FrameLayout layoutMenuContainer;
    private TabBarFullscreenRootMenuView attachedTabbarFullscreenMenuView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set on every call, before the base class builds its view.
        mSectionId = "other";

        // The layout is built once and kept, so a later call returns the same view tree and keeps
        // any menu already inside it.
        if (layoutContainer == null) {
            layoutContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            // Inflates the menu container into the base class's content area with attachToRoot
            // true, so no separate addView is needed.
            inflater.inflate(R.layout.tabbar_root_other_menu_layout, getContentView(), true);
            layoutMenuContainer = layoutContainer.findViewById(R.id.layout_root_other_menu_container);
            if (attachedTabbarFullscreenMenuView != null) {
                layoutMenuContainer.removeAllViews();
                layoutMenuContainer.addView(attachedTabbarFullscreenMenuView);
                setupMenuLayoutParams();
            }
        }
        // Runs on every call, including when the cached layout is reused.
        mNavbar.removeRightButtons();
        return layoutContainer;
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    /**
     * Expects the menu view to be a child of layoutMenuContainer already, so that getLayoutParams
     * returns FrameLayout.LayoutParams; both callers call addView first. The width and height are
     * changed on the existing params object, and then the menu refreshes its own UI.
     */
    private void setupMenuLayoutParams() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) attachedTabbarFullscreenMenuView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        attachedTabbarFullscreenMenuView.refreshUIElements();
    }

    public void attachTabbarFullscreenMenuView(TabBarFullscreenRootMenuView tabBarFullscreenRootMenuView) {
        if (tabBarFullscreenRootMenuView != null) {
            // A view can have only one parent, and Android's addView throws IllegalStateException
            // for a child that still has one, so the view is first removed from any previous
            // container.
            if (tabBarFullscreenRootMenuView.getParent() != null && tabBarFullscreenRootMenuView.getParent() instanceof ViewGroup) {
                ViewGroup v = (ViewGroup) tabBarFullscreenRootMenuView.getParent();
                v.removeView(tabBarFullscreenRootMenuView);
            }
            attachedTabbarFullscreenMenuView = tabBarFullscreenRootMenuView;
            // A null container means onCreateView has not built the layout yet; it will insert the
            // stored view when it does.
            if (layoutMenuContainer != null) {
                layoutMenuContainer.removeAllViews();
                layoutMenuContainer.addView(attachedTabbarFullscreenMenuView);
                setupMenuLayoutParams();
            }
        }
    }

    /**
     * True as soon as a non-null view has been attached, even if the layout that shows it has not
     * been built yet.
     */
    public boolean isAlreadyViewAttached() {
        return attachedTabbarFullscreenMenuView != null;
    }
}
