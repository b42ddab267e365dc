package com.obvizo.v2.ads.core;

import android.view.View;

import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler;

/**
 * Told by AdsSplashManager what became of the full screen ad it was asked for.
 */
public interface AdsSplashManagerListener {

    void onSplashExists(View v, boolean needCustomCloseButton, boolean autoFinish, AbstractAdHandler handler);

    void onSplashFailed();

    void onClosedAd();
}
