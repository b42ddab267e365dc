/*
 * Specializes the generic base manager for the Facebook ad module interface with a bridge class
 * name and module name, behind one lazily created shared instance.
 */
package com.obvizo.v2.ads.module.ads.facebook;

import com.obvizo.v2.ads.module.ads.facebook.Interfaces.IFacebookAdModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

public class GBFacebookAdModuleManager extends AbsBaseModuleManager<IFacebookAdModuleInterface>
{

    private static GBFacebookAdModuleManager instance;

    public static final GBFacebookAdModuleManager getInstance()
    {
        if (instance == null)
        {
            instance = new GBFacebookAdModuleManager();
        }

        return instance;
    }


    @Override
    protected String getBridgeClassName()
    {
        // Given as a plain string, not a class reference, so this manager needs no import of the
        // bridge type.
        return "com.obvizo.v2.ad.facebook.module.GBFacebookAdModuleBridge";
    }

    @Override
    protected String getModuleName()
    {
        return "GBFacebookAdModule";
    }

}
