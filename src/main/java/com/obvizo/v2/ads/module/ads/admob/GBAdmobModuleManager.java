/*
 * Specializes the generic base manager for the Admob module interface by supplying a module name
 * and a bridge class name, and keeps one shared instance.
 */
package com.obvizo.v2.ads.module.ads.admob;

import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.modules.AbsBaseModuleManager;

public class GBAdmobModuleManager extends AbsBaseModuleManager<IAdmobModuleInterface>
{

    private static GBAdmobModuleManager instance;

    public static final GBAdmobModuleManager getInstance()
    {
        // Built on the first call; every later call returns that same object.
        if (instance == null)
        {
            instance = new GBAdmobModuleManager();
        }

        return instance;
    }

    @Override
    protected String getModuleName()
    {
        return "GBAdmobModule";
    }

    @Override
    protected String getBridgeClassName()
    {
        return "com.obvizo.v2.ad.admob.module.GBAdmobModuleBridge";
    }
}
