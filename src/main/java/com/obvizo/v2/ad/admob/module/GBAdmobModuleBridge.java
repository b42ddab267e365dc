package com.obvizo.v2.ad.admob.module;

import com.obvizo.v2.ad.admob.core.AdmobHandler;
import com.obvizo.v2.ad.admob.core.DfpHandler;
import com.obvizo.v2.ad.admob.module.facebookmediation.GBFacebookMediationModuleManager;
import com.obvizo.v2.ads.core.AbsAdUserActionHandler;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.module.ads.admob.Interfaces.IAdmobModuleInterface;
import com.obvizo.v2.modules.ads.interfaces.AdsHandlerListener;

/**
 * Bridge of the AdMob module (loaded by GBAdmobModuleManager by its class name): it makes the
 * AdMob and Ad Manager handlers, and starts the Facebook mediation module with the first AdMob ad.
 */
public class GBAdmobModuleBridge implements IAdmobModuleInterface {

    private AdmobHandler mAdmobHandler;
    private DfpHandler mDfpHandler;

    @Override
    public void createAdAdmod(AdmobAdItem item, AdsHandlerListener listener) {
        // AdMob mediates the Audience Network: its SDK starts with the first AdMob ad
        if (GBFacebookMediationModuleManager.getInstance().isModuleActivated()) {
            GBFacebookMediationModuleManager.getInstance().getBridgeImplementation().initializeFacebookAudienceNetwork();
        }
        mAdmobHandler = new AdmobHandler(item, listener);
    }

    @Override
    public AbsAdUserActionHandler getAdmodHandler() {
        return mAdmobHandler;
    }

    @Override
    public void createAdDfp(DfpAdItem item, AdsHandlerListener listener) {
        mDfpHandler = new DfpHandler(item, listener);
    }

    @Override
    public AbsAdUserActionHandler getDfpHandler() {
        return mDfpHandler;
    }
}
