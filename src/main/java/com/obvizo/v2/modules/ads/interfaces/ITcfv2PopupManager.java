package com.obvizo.v2.modules.ads.interfaces;

import android.app.Activity;

/**
 * The consent (TCF v2) form of the ads.
 */
public interface ITcfv2PopupManager {

    /**
     * Asks for the consent when the settings enable the form and the consent is required, or always
     * when forced.
     */
    void initTcfv2Popup(Activity activity, boolean forceLoadPopup);
}
