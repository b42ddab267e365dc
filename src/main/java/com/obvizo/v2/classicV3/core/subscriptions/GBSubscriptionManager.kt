package com.obvizo.v2.classicV3.core.subscriptions

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.interfaces.OnSubscriptionPurchaseResultListener
import com.obvizo.v2.classicV3.core.subscriptions.models.GBPurchase
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.subscriptions.utils.GBSubscriptionsRequestUtils
import com.obvizo.v2.classicV3.core.users.data.jwtoken.ClassicUserV3AuthJWTRequests
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.module.googleplaybilling.GBGooglePlayBillingModuleManager
import com.obvizo.v2.classicV3.module.googleplaybilling.interfaces.IGooglePlayBillingModuleInterface
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.common.utils.network.HttpResultAuth
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * The store subscriptions of the device through the Play Billing module: the products of the app
 * info with their store details, the purchase flow and its state, the restore of the purchases.
 * A purchase counts only once the store has it paid and the server has checked its token: the
 * server then grants the product's access level to the user.
 */
object GBSubscriptionManager : OnSubscriptionPurchaseResultListener {

    private const val TAG = "GBSubscriptionManager"

    val mOnPurchaseFlowStateLive = MutableLiveData(PurchaseFlowState.UNKNOWN)

    /**
     * The device's store purchases that the store has told of, the latest state of each first.
     */
    @Volatile
    var mPurchases: List<GBPurchase> = listOf()

    private val mBillingModule = GBGooglePlayBillingModuleManager()

    private val mBilling: IGooglePlayBillingModuleInterface? by lazy {
        if (mBillingModule.isModuleActivated) mBillingModule.bridgeImplementation.also { it.initSubscriptionManager(GBApplication.getAppContext(), this) } else null
    }

    val mSubscriptionsDetailsLive: LiveData<ArrayList<GBSkuDetails>> by lazy {
        mBilling?.getSubscriptionSkuDetails() ?: MutableLiveData(arrayListOf())
    }

    /**
     * Told when a subscription flow (purchase or restore check) has ended.
     */
    interface ISubscriptionFlowCallback {
        fun onFlowFinish()
    }

    /**
     * Loads the store details of the app info's products into mSubscriptionsDetailsLive.
     */
    fun loadAppSubscriptions() {
        val products = ClassicAppInfoStoreManagement.selectorStore.getStateData()?.appInfo?.products?.values ?: return
        CoroutineScope(Dispatchers.Main).launch {
            mBilling?.querySkuDetails(ArrayList(products))
        }
    }

    fun initSubscriptionProcess(context: Context, productId: String) {
        (context as? Activity)?.let { mBilling?.launchSubscriptionFlow(it, productId) }
    }

    /**
     * Asks the store for the device's purchases; the paid ones are checked by the server.
     */
    fun initRestoreProcess(context: Context) {
        mBilling?.queryPurchases()
    }

    /**
     * Asks the server which of the device's purchases the anonymous token holds and transfers
     * them to the logged user's account, whose access levels then give the user's subscriptions;
     * the callback is told once this has ended.
     */
    fun isRestorable(fromLogin: Boolean, callback: ISubscriptionFlowCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val anonymousHeaders = mapOf("JWT" to JWTStoreManagement.stateData?.anonymousJWT.orEmpty())
                val restorable = HttpResultAuth(GBNetworkManager.instance().postWithJson(GBSubscriptionsRequestUtils.isRestorableUrl(),
                        GBSubscriptionsRequestUtils.getIsRestorableParams(ArrayList(mPurchases)), anonymousHeaders, -1)).jsonBody.optJSONArray("purchase_ids")
                if (restorable != null && restorable.length() > 0) {
                    val ids = ArrayList((0 until restorable.length()).map { restorable.getString(it) })
                    val response = ClassicUserV3AuthJWTRequests.post(GBSubscriptionsRequestUtils.subscriptionTransferUrl(), GBSubscriptionsRequestUtils.getSubscriptionTransferParams(ids))
                    if (response.is2XX) {
                        UserV3StoreManagement.dispatchSynchAction(Actions.SetSubscriptions(GBClassicUserV3(response.jsonBody).accessLevels ?: arrayListOf()))
                        mOnPurchaseFlowStateLive.postValue(PurchaseFlowState.SUCCESS)
                    }
                }
            } catch (e: Exception) {
                GBLog.e(TAG, "Restore check failed", e)
            }
            callback.onFlowFinish()
        }
    }

    /**
     * Runs on the billing client's thread: each paid purchase's token is sent to the server, whose
     * answer (the user with the access levels it grants) gives the user's subscriptions.
     */
    override fun onPurchasesResult(purchases: List<GBPurchase>) {
        mPurchases = purchases + mPurchases.filter { known -> purchases.none { it.getPurchaseToken() == known.getPurchaseToken() } }
        for (purchase in purchases.filter { it.isPaid() }) {
            val params = JSONObject().put("purchase_token", purchase.getPurchaseToken()).put("product_id", purchase.getProductId())
            runBlocking {
                val response = ClassicUserV3AuthJWTRequests.post(GBSubscriptionsRequestUtils.acknowledgePurchaseUrl(), params)
                if (response.is2XX) {
                    val user = GBClassicUserV3(response.jsonBody)
                    UserV3StoreManagement.dispatchSynchAction(Actions.SetSubscriptions(user.accessLevels ?: arrayListOf()))
                    mOnPurchaseFlowStateLive.postValue(PurchaseFlowState.SUCCESS)
                } else {
                    GBLog.w(TAG, "Purchase not validated: " + response.jsonBody.optString("error_code"))
                }
            }
        }
    }

    fun resetManager() {
        mOnPurchaseFlowStateLive.postValue(PurchaseFlowState.UNKNOWN)
        mBilling?.resetManager()
    }
}
