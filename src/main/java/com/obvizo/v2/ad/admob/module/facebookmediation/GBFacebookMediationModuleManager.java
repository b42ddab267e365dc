/*
 * Lazily created singleton that gives AbsBaseModuleManager the Facebook mediation bridge class and
 * module name. GBAdmobModuleBridge checks isModuleActivated on it and, when that is true, starts
 * the Audience Network through its bridge on each AdMob ad it creates.
 */
package com.obvizo.v2.ad.admob.module.facebookmediation;

import com.obvizo.v2.ad.admob.module.facebookmediation.interfaces.IFacebookMediationModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

/**
 * Singleton manager of the Facebook mediation module, whose bridge is loaded by its class name.
 */
public class GBFacebookMediationModuleManager extends AbsBaseModuleManager<IFacebookMediationModuleInterface> {

    private static GBFacebookMediationModuleManager instance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized GBFacebookMediationModuleManager getInstance() {
        if (instance == null) {
            instance = new GBFacebookMediationModuleManager();
        }
        return instance;
    }

    @Override
    protected String getBridgeClassName() {
        return "com.obvizo.v2.gbfacebookmediationadmodule.module.GBFacebookMediationAdModuleBridge";
    }

    @Override
    protected String getModuleName() {
        return "GBFacebookMediationAdModule";
    }
}
