/*
 * Exposes the ads module's consent popup through ITcfv2PopupManager by passing each call unchanged
 * to the shared Tcfv2PopupManager instance.
 */
package com.obvizo.v2.ads.module;

import android.app.Activity;

import com.obvizo.v2.ads.core.tcfv2.Tcfv2PopupManager;
import com.obvizo.v2.modules.ads.interfaces.ITcfv2PopupManager;

/**
 * The ads module's consent form: Tcfv2PopupManager.
 */
public class Tcfv2ModuleManager implements ITcfv2PopupManager {

    @Override
    public void initTcfv2Popup(Activity activity, boolean forceLoadPopup) {
        Tcfv2PopupManager.INSTANCE.initTcfv2Popup(activity, forceLoadPopup);
    }
}
