package com.obvizo.v2.modules.ads.interfaces;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.modules.ads.data.OpenAdState;

/**
 * The app-open ad: the full screen ad shown at launch and on return to the foreground.
 */
public interface IAppOpenAdManager {

    void showAd();

    Boolean getOpenAdShownAtLaunch();

    boolean checkOpenAdAvailability();

    void fetchAd(boolean showAd);

    LiveData<OpenAdState> getOpenAdStateLive();

    void setOpenAdShownAtLaunch(boolean shown);

    /**
     * False while the app-open ad shown at launch asks the home not to show its ads widget.
     */
    boolean shouldDisplayHomeAds();

    void setShouldDisplayHomeAds(boolean shouldDisplay);
}
