package com.obvizo.v2.ads.core;

import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;

/**
 * A handler that also has a full screen ad (interstitial), preloaded and then shown on a user
 * action. A shown ad is spent: it counts as preloaded again only after the next preload.
 */
public abstract class AbsAdUserActionHandler extends AbstractAdHandler {

    private boolean mIsPreloaded = false;

    /**
     * @return true when an ad was shown; the handlers show their ad after this
     */
    public boolean showInterstitial() {
        mIsPreloaded = false;
        return false;
    }

    public boolean isPreloaded() {
        return mIsPreloaded;
    }

    protected void onAdsPreloaded() {
        mIsPreloaded = true;
    }

    public abstract boolean canPreload();

    /**
     * @param showWhenLoaded true to show the ad as soon as it is loaded
     */
    public abstract void initPreLoad(boolean showWhenLoaded);
}
