/*
 * Picks the first AdMob item from the ad strategy, registers it with the AdMob module, and keeps
 * that module's handler. Open-ad fetch, show, state and launch-shown calls are then forwarded to
 * that handler. Setup happens only inside the availability check. Until that check runs, or after
 * resetAd, the handler is null and the forwarding calls do nothing.
 */
package com.obvizo.v2.ads.core

import androidx.lifecycle.LiveData

import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem
import com.obvizo.v2.ads.module.ads.admob.GBAdmobModuleManager
import com.obvizo.v2.modules.ads.data.AdItem
import com.obvizo.v2.modules.ads.data.OpenAdState
import com.obvizo.v2.modules.ads.interfaces.AbstractAdHandler
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager

/**
 * AdsAppOpenManager
 *
 * Manage Open Ads behavior.
 */
object AdsAppOpenManager : IAppOpenAdManager {

    private var adItem: AdItem? = null
    private var adHandler: AbstractAdHandler? = null

    private var shouldDisplayHome = false

    private fun checkIsOpenAdAvailable(): Boolean {
        // Only the availability check sets up the item and handler, so it must run before fetchAd
        // or showAd has any effect.
        if (adItem == null) initAdItem()
        // check ads type
        if (adItem is AdmobAdItem) {
            val adItem = adItem as AdmobAdItem
            // Even when an item exists, this reports unavailable if the AdMob module is inactive
            // or the open publisher id is null or empty.
            if (GBAdmobModuleManager.getInstance().isModuleActivated
                    .not() || adItem.openPublisherId.isNullOrEmpty()
            ) {
                return false
            }
            return true
        }
        return false
    }

    /**
     * The app-open ad is the one of the strategy's first AdMob item, served by the AdMob module's
     * handler.
     */
    private fun initAdItem() {
        adItem = AdsStrategy.getInstance().strategyAdItems?.firstOrNull { it is AdmobAdItem }
        // With an inactive module, adItem is kept but the handler stays null, so later checks skip
        // re-initialisation.
        if (adItem != null && GBAdmobModuleManager.getInstance().isModuleActivated) {
            GBAdmobModuleManager.getInstance().bridgeImplementation.createAdAdmod(adItem as AdmobAdItem, null)
            adHandler = GBAdmobModuleManager.getInstance().bridgeImplementation.admodHandler
        }
    }

    override fun fetchAd(showAd: Boolean) {
        adHandler?.fetchOpenAd(showAd)
    }

    override fun showAd() {
        adHandler?.showOpenAd()
    }

    override fun getOpenAdStateLive(): LiveData<OpenAdState>? {
        return adHandler?.openAdState
    }

    override fun checkOpenAdAvailability(): Boolean {
        return checkIsOpenAdAvailable()
    }

    override fun setOpenAdShownAtLaunch(shown: Boolean) {
        adHandler?.setOpenAdShownAtLaunch(shown)
    }

    override fun getOpenAdShownAtLaunch(): Boolean? {
        // A null handler reads as false, so the !! in shouldDisplayHomeAds cannot throw.
        return adHandler?.getOpenAdShownAtLaunch() ?: false
    }

    /**
     * For example, an open ad shown at launch with the flag false gives false, while no open ad
     * shown at launch gives true.
     */
    override fun shouldDisplayHomeAds() = (!getOpenAdShownAtLaunch()!!) || shouldDisplayHome

    override fun setShouldDisplayHomeAds(shouldDisplay: Boolean) {
        shouldDisplayHome = shouldDisplay
    }

    fun resetAd() {
        // Clearing both makes the next availability check re-read the strategy and recreate the
        // handler.
        adItem = null
        adHandler = null
    }

}
