/*
 * Gives AbsBaseModuleManager the commerce bridge's class name and the name used in its log lines,
 * so the commerce bridge is loaded only when first asked for.
 */
package com.obvizo.v2.modules.commerce;

import com.obvizo.v2.modules.AbsBaseModuleManager;
import com.obvizo.v2.modules.commerce.interfaces.ICommerceModuleInterface;

/**
 * Singleton manager of the commerce module (shop, bag, customer account).
 */
public class GBCommerceModuleManager extends AbsBaseModuleManager<ICommerceModuleInterface> {

    private static GBCommerceModuleManager instance;

    /**
     * Synchronized, so two threads calling it first still share one instance.
     */
    public static synchronized GBCommerceModuleManager getInstance() {
        if (instance == null) {
            instance = new GBCommerceModuleManager();
        }
        return instance;
    }

    @Override
    protected String getBridgeClassName() {
        return "com.obvizo.v2.commerce.module.GBCommerceModuleBridge";
    }

    @Override
    protected String getModuleName() {
        return "GBCommerceModule";
    }
}
