package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import com.obvizo.v2.modules.ads.data.OpenAdState;

/**
 * A provider's handler of the ads of one strategy item: banners, and the app-open ad of the
 * providers that have one.
 */
public abstract class AbstractAdHandler implements IAdsHandler {

    public abstract void stop();

    public abstract void refreshAdViewBanner(Activity activity);

    public abstract void fetchOpenAd(boolean showWhenLoaded);

    public abstract void showOpenAd();

    public abstract LiveData<OpenAdState> getOpenAdState();

    public abstract void setOpenAdShownAtLaunch(boolean shownAtLaunch);

    public abstract boolean getOpenAdShownAtLaunch();
}
