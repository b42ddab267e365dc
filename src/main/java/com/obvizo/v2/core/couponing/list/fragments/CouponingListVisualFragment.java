/*
 * Coupon list fragment that keeps the base list behaviour but sets its own margins: the section's
 * top margin, and extra bottom padding reserved for the floating button overlay.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.thisisanfield1.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.data.Settings;

public class CouponingListVisualFragment extends CouponingListBaseFragment {

    public static SimpleMulticatListFragment newInstance(String sectionId, int subsectionPosition) {
        SimpleMulticatListFragment fragment = new CouponingListVisualFragment();
        fragment.createBundle(sectionId, subsectionPosition);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recovered before the parent builds the view, so mSectionId is already set when the
        // margins below are read from the section settings.
        recoverBundle(savedInstanceState);
        View main = super.onCreateView(inflater, container, savedInstanceState);
        setTemplateMargins(0, Settings.getGbsettingsSectionsMarginTop(mSectionId, true), 0, getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding), true);

        return main;
    }
}
