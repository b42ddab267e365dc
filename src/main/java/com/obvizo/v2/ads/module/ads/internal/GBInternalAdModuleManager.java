/*
 * Specializes the generic base manager for the internal ad module interface by naming its module
 * and bridge class, and hands out one shared instance.
 */
package com.obvizo.v2.ads.module.ads.internal;

import com.obvizo.v2.ads.module.ads.internal.Interfaces.IInternalAdModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

public class GBInternalAdModuleManager extends AbsBaseModuleManager<IInternalAdModuleInterface>
{

    private static GBInternalAdModuleManager instance;

    public static final GBInternalAdModuleManager getInstance()
    {
        if (instance == null)
        {
            // Constructed only while no instance exists, so callers after the first all receive
            // the same manager.
            instance = new GBInternalAdModuleManager();
        }
        return instance;
    }

    @Override
    protected String getBridgeClassName()
    {
        return "com.obvizo.v2.ad.internal.module.GBInternalAdModuleBridge";
    }

    @Override
    protected String getModuleName()
    {
        return "GBInternalAdModule";
    }

}
