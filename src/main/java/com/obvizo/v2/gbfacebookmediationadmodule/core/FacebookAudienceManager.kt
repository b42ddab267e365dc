/*
 * Starts the Audience Network ad SDK unless it already reports itself as initialized, and logs the
 * initialization result through GBLog.
 */
package com.obvizo.v2.gbfacebookmediationadmodule.core

import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.AudienceNetworkAds.InitListener
import com.facebook.ads.AudienceNetworkAds.InitResult
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog

class FacebookAudienceManager : InitListener {

    /**
     * result may be null, in which case a null message is passed to the log.
     */
    override fun onInitialized(result: InitResult?) {
        GBLog.d(FacebookAudienceManager::class.java.simpleName, result?.message)
    }

    companion object {
        fun initialize() {
            if(AudienceNetworkAds.isInitialized(GBApplication.getAppContext()))
                return

            // The SDK debugger is turned on only for sandbox builds, and it is turned on before
            // initialization starts.
            if(GBApplication.isSandboxApp())
                AdSettings.turnOnSDKDebugger(GBApplication.getAppContext())

            AudienceNetworkAds.buildInitSettings(GBApplication.getAppContext())
                .withInitListener(FacebookAudienceManager())
                .initialize()

        }
    }
}
