package com.obvizo.v2.core.loyalty.punch.fragments;

import android.os.Bundle;

import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;

/**
 * The main list of a loyalty section in a screen of its own (ProfileLoyaltyActivity): the section's
 * gifts list, opened with the cover transition when the section's opening animation is a cover.
 */
public class LoyaltyListMainFragment extends LoyaltyGiftsListFragment {

    private static final String EXTRA_IS_COVER = "isCover";

    private boolean mIsCover;

    public static LoyaltyListMainFragment newInstance(String sectionId, boolean isCover) {
        LoyaltyListMainFragment fragment = new LoyaltyListMainFragment();
        fragment.createBundle(sectionId, -1).putBoolean(EXTRA_IS_COVER, isCover);
        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle args) {
        super.recoverBundle(args);
        mIsCover = args.getBoolean(EXTRA_IS_COVER, false);
    }

    @Override
    protected boolean isCoverTransition() {
        return mIsCover;
    }

    /**
     * The tab of the loyalty list a screen opens on; the loyalty code has the gifts list alone.
     */
    public enum LoyaltyPunchTabSelection {
        GIFTS
    }
}
