package com.obvizo.v2.ads.module.ads.admob.Interfaces;

import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * The AdMob module: it makes the handler of an AdMob or an Ad Manager (DFP) item; the getters give
 * the handler made last.
 */
public interface IAdmobModuleInterface {

    void createAdAdmod(AdmobAdItem item, AdsHandlerListener listener);

    AbsAdUserActionHandler getAdmodHandler();

    void createAdDfp(DfpAdItem item, AdsHandlerListener listener);

    AbsAdUserActionHandler getDfpHandler();
}
