/*
 * Gives AbsBaseModuleManager the ads bridge's class name and the name used in its log lines; the
 * inherited methods load that bridge on first use.
 */
package com.obvizo.v2.modules.ads;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.ads.interfaces.IAdsModuleInterface;

/**
 * Singleton manager of the ads module, whose bridge is the ads package's AdsModuleBridge.
 */
public class AdsModuleManager extends AbsBaseModuleManager<IAdsModuleInterface> {

    private static AdsModuleManager instance;

    /**
     * Synchronized, so concurrent first calls still create only one instance, and later calls
     * return that same one.
     */
    public static synchronized AdsModuleManager getInstance() {
        if (instance == null) {
            instance = new AdsModuleManager();
        }
        return instance;
    }

    @Override
    protected String getBridgeClassName() {
        return "com.obvizo.v2.ads.module.AdsModuleBridge";
    }

    @Override
    protected String getModuleName() {
        return "AdsModule";
    }
}
