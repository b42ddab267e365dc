/*
 * Builds the pages of a couponing section's pager. The base adapter gets the section, its template
 * type and the couponing module, and createFragmentTemplate turns each page's index into its
 * fragment.
 */
package com.obvizo.v2.core.couponing.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListVisualFragment;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The pages of a couponing section: one list of its coupons per subsection.
 */
public class CouponingListPagerAdapter extends GBFragmentStatePagerAdapter {

    public CouponingListPagerAdapter(FragmentManager fm, String sectionId, SettingsConstants.TemplateType templateType, CommonNavbar navbar) {
        super(fm, sectionId, templateType, SettingsConstants.ModuleType.COUPONING);
    }

    @Override
    public Fragment createFragmentTemplate(String sectionId, int index, SettingsConstants.TemplateType templateType, int adapterPosition) {
        // Only the classic list template gets coupon lists. Any other template type gives a
        // not-found page for the section instead of failing.
        if (templateType == SettingsConstants.TemplateType.COUPONING_LIST_CLASSIC) {
            return CouponingListVisualFragment.newInstance(sectionId, index);
        }
        return NotFoundFragment.newInstance(sectionId);
    }
}
