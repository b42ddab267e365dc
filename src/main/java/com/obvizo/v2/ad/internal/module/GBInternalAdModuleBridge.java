package com.obvizo.v2.ad.internal.module;

import com.obvizo.v2.ad.internal.core.InternalAdHandler;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.ads.module.ads.internal.Interfaces.IInternalAdModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * Bridge of the internal (house) ads module (loaded by GBInternalAdModuleManager by its class
 * name): it makes the handler of an internal campaign.
 */
public class GBInternalAdModuleBridge implements IInternalAdModuleInterface {

    private InternalAdHandler mHandler;

    @Override
    public void createAd(InternalAdItem item, AdsHandlerListener listener) {
        mHandler = new InternalAdHandler(item, listener);
    }

    @Override
    public AbsAdUserActionHandler getAdHandler() {
        return mHandler;
    }
}
