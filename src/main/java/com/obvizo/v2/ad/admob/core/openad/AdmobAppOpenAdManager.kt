/*
 * Loads one AdMob app-open ad in portrait for the item's open publisher id, caches it with its
 * load time, and shows it over the current foreground activity. An ad stops counting as usable
 * once it is older than EXPIRATION_TIME. Dismissal, show failure and load failure are reported
 * through a LiveData of OpenAdState. After each dismissal or show failure the cached ad is cleared
 * and a new one is fetched without being shown.
 */
package com.obvizo.v2.ad.admob.core.openad

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.obvizo.v2.GBApplication
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.modules.ads.data.OpenAdState
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import java.util.Date

class AdmobAppOpenAdManager(private var adItem: AdmobAdItem?) {

    // A loaded ad is considered stale after four hours
    private val EXPIRATION_TIME = 3600000 * 4L
    private val TAG = AdmobAppOpenAdManager::class.simpleName
    private var mAppOpenAd: AppOpenAd? = null
    private var mTimeOfLoad = 0L

    /**
     * Set true only once the ad is on screen and reset on dismissal, so showOpenAd cannot start a
     * second show.
     */
    private var isShowingAd = false
    private val openAdStateLiveData = MutableLiveData<OpenAdState>()
    var adShownAtLaunch = false

    init {
        openAdStateLiveData.postValue(OpenAdState.UNKNOWN)
    }

    /**
     * Returns quietly without an item or id; a still-valid cached ad skips the network load
     * entirely.
     */
    fun fetchOpenAd(showWhenLoaded: Boolean) {
        if (adItem == null) return
        if (adItem?.openPublisherId.isNullOrEmpty()) return

        if (!isAdValid()) {
            val request: AdRequest = AdRequest.Builder().build()
            AppOpenAd.load(
                GBApplication.getAppContext(), adItem?.openPublisherId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(appOpenAd: AppOpenAd) {
                        mAppOpenAd = appOpenAd
                        mTimeOfLoad = Date().time
                        // showOpenAd checks validity and isShowingAd again before presenting.
                        if (showWhenLoaded) showOpenAd()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        openAdStateLiveData.postValue(OpenAdState.LOAD_FAILED)
                        GBLog.e(TAG, "OpenAd failed to load -> ${loadAdError.message}")
                    }
                }
            )
        } else {
            if (showWhenLoaded) showOpenAd()
        }
    }


    /**
     * Without a valid ad, falls back to a silent fetch, so the next call can show.
     */
    fun showOpenAd() {
        if (isAdValid() && !isShowingAd) {
            mAppOpenAd?.fullScreenContentCallback = object: FullScreenContentCallback() {
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    GBLog.e(TAG, "OpenAd failed to show -> ${adError.message}")
                    // Clearing the ad makes isAdValid false, so the following fetch really loads a
                    // fresh ad.
                    mAppOpenAd = null
                    fetchOpenAd(false)
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    mAppOpenAd = null
                    openAdStateLiveData.postValue(OpenAdState.DISMISSED)
                    isShowingAd = false
                    fetchOpenAd(false)
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    isShowingAd = true
                }
            }
            // With no foreground activity nothing is shown, but the ad stays cached for a later
            // call.
            if (GBApplication.getForegroundActivity() != null) {
                mAppOpenAd?.show(GBApplication.getForegroundActivity()!!)
            }
        } else {
            fetchOpenAd(false)
        }
    }



    private fun isAdValid(): Boolean {
        return mAppOpenAd != null && checkLoadedTime()
    }

    private fun checkLoadedTime(): Boolean {
        // EXPIRATION_TIME is 14,400,000 ms, so an ad loaded 3h59m ago is valid and one exactly 4h
        // old is not.
        return Date().time - mTimeOfLoad < EXPIRATION_TIME
    }

    fun getOpenAdStateLive(): LiveData<OpenAdState> = openAdStateLiveData
}
