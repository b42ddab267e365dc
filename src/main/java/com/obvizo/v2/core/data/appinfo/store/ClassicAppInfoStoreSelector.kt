/*
 * Read-only view over the app info store; each getter reads the current state anew, and when no
 * info is loaded the IAP flags fall back to false and the email to null.
 */
package com.obvizo.v2.core.data.appinfo.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.obvizo.redux.BaseStoreSelector
import com.obvizo.v2.core.data.models.GBClassicAppInfo

class ClassicAppInfoStoreSelector(store: ClassicAppInfoStoreManagement): BaseStoreSelector(store) {

    fun getStateData(): AppInfoState? {
        return ClassicAppInfoStoreManagement.getStateData()
    }

    val appInfoEmail: String?
        get() {
            return getStateData()?.appInfo?.contactMail
        }

    val IAPEnabled: Boolean
        get() {
            return getStateData()?.appInfo?.inAppPurchaseEnabled ?: false
        }

    val IAPAdsDisabled: Boolean
        get() {
            return getStateData()?.appInfo?.iapAdsDisabledForSubscribers ?: false
        }

    /**
     * Maps each state to its appInfo, and distinctUntilChanged drops values equal to the last one,
     * so state updates that keep an equal appInfo do not notify observers.
     */
    fun getAppInfoLiveData(): LiveData<GBClassicAppInfo?> {
        return Transformations.distinctUntilChanged(Transformations.map(ClassicAppInfoStoreManagement.getStateLiveData()) { state ->
            return@map state.appInfo
        })
    }

}
