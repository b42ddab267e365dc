package com.obvizo.v2.ad.admob.module.facebookmediation.interfaces;

/**
 * The Facebook mediation module of the AdMob module: it starts the Audience Network SDK that AdMob
 * mediates.
 */
public interface IFacebookMediationModuleInterface {

    void initializeFacebookAudienceNetwork();
}
