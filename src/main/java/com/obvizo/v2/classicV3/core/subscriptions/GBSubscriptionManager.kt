package com.obvizo.v2.classicV3.core.subscriptions

import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState

/**
 * The store subscriptions of the device: the state of the purchase flow and the restore check that
 * ends a login. The Play purchases come with the subscriptions' issue; until then the device holds
 * no purchase, so nothing is restorable.
 */
object GBSubscriptionManager {

    val mOnPurchaseFlowStateLive = MutableLiveData(PurchaseFlowState.UNKNOWN)

    /**
     * Told when a subscription flow (purchase or restore check) has ended.
     */
    interface ISubscriptionFlowCallback {
        fun onFlowFinish()
    }

    /**
     * Checks whether the device's purchases can be restored to the account; with no purchase
     * there is nothing to restore and the flow ends at once.
     */
    fun isRestorable(fromLogin: Boolean, callback: ISubscriptionFlowCallback) {
        callback.onFlowFinish()
    }

    fun resetManager() {
        mOnPurchaseFlowStateLive.postValue(PurchaseFlowState.UNKNOWN)
    }
}
