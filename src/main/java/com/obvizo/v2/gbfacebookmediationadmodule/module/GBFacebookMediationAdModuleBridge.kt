/*
 * Exposes the Facebook mediation module through IFacebookMediationModuleInterface and hands
 * initialization to FacebookAudienceManager, which returns early once the SDK is initialized.
 */
package com.obvizo.v2.gbfacebookmediationadmodule.module

import com.obvizo.v2.ad.admob.module.facebookmediation.interfaces.IFacebookMediationModuleInterface
import com.obvizo.v2.gbfacebookmediationadmodule.core.FacebookAudienceManager

class GBFacebookMediationAdModuleBridge : IFacebookMediationModuleInterface {
    override fun initializeFacebookAudienceNetwork() {
        FacebookAudienceManager.initialize()
    }
}
