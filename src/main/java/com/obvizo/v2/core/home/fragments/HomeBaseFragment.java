/*
 * Base for home sections. After the parent builds the view, it records the navbar height as the
 * under-navbar offset, loads the section's category template, and starts the ad banner unless the
 * user has ads disabled.
 */
package com.obvizo.v2.core.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class HomeBaseFragment extends SimpleNavbarFragment {

    /**
     * The look of the pull-to-refresh of the section.
     */
    protected SettingsConstants.CategoryTemplate mCategoryTemplate;

    /******************************************************************************************
     * Lifecycle Overridden Methods
     ******************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View result = super.onCreateView(inflater, container, savedInstanceState);
        // Recorded on each view creation; HomeListFragment uses it as top padding for widgets that
        // must not start under the navbar.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();
        mCategoryTemplate = Settings.getGbsettingsSectionsCategoriesTemplate(mSectionId);

        if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        return result;
    }
}
