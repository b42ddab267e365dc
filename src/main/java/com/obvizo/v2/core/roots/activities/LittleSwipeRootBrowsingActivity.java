package com.obvizo.v2.core.roots.activities;

import com.obvizo.v2.core.roots.BrowsingSettings;

/**
 * Navigation root of the little swipe browsing mode: as the swipe root, with a narrow menu whose
 * links show their icon over their title.
 */
public class LittleSwipeRootBrowsingActivity extends SwipeRootBrowsingActivity {

    @Override
    protected BrowsingSettings.GBBrowsingModeType getBrowsingModeType() {
        return BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_LITTLE_SWIPE;
    }

    @Override
    protected int getMenuWidthDp() {
        return 120;
    }
}
