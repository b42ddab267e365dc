package com.obvizo.v2.core.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.users.data.GBApiUserHelper;

public class HomeBaseFragment extends SimpleNavbarFragment {

    /******************************************************************************************
     * Lifecycle Overridden Methods
     ******************************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // super must run first because it creates mNavbar and mAdView, which are used just below.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        // Stored so subclasses can offset content below the navbar.
        mUnderNavbarHeight = mNavbar.getNavBarHeight();

        if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            mAdView.initializeAdBanner(mSectionId);
        }

        return result;
    }
}
