package com.obvizo.v2.ads.module.ads.internal.Interfaces;

import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * The internal (house) ads module: it makes the handler of an internal campaign item; the getter
 * gives the handler made last.
 */
public interface IInternalAdModuleInterface {

    void createAd(InternalAdItem item, AdsHandlerListener listener);

    AbsAdUserActionHandler getAdHandler();
}
