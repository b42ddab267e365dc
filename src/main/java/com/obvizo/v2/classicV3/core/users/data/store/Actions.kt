/*
 * Declares the actions of the V3 user store as plain classes nested in one object; each carries
 * only the inputs its handler needs and has no behaviour of its own. The manager and the side
 * effects build them and pass them to dispatchSynchAction, and each shown side effect is tied to
 * one of these classes through BaseSideEffect's type parameter.
 */
package com.obvizo.v2.classicV3.core.users.data.store

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import org.json.JSONObject

/**
 * Groups the actions of the V3 user store.
 */
object Actions {

    /**
     * updateSubscriptions defaults to true; the cache restore passes false, and the details fetch
     * passes whether the server sent access levels.
     */
    class InitializeUser(val user: GBClassicUserV3, val updateSubscriptions: Boolean = true) : BaseActionStore()

    class ClearUser : BaseActionStore()

    class Login(val login: String, val password: String) : BaseActionStore()

    class Logout : BaseActionStore()

    class Register(val userName: String, val email: String, val password: String, val acceptedTerms: Boolean) : BaseActionStore()

    class Delete : BaseActionStore()

    class UpdateUserInfo(val userInfo: JSONObject) : BaseActionStore()

    class UpdateUserPhoto(val fileToUpload: GBFileToUpload) : BaseActionStore()

    class DeletePhoto : BaseActionStore()

    class StartResetPassword(val email: String) : BaseActionStore()

    class ResetPassword(val userId: String, val jwt: String, val password: String) : BaseActionStore()

    class UpdatePushToken : BaseActionStore()

    class DeletePushToken : BaseActionStore()

    class LoadUserFromCache : BaseActionStore()

    class GetUserDetails : BaseActionStore()

    /**
     * ResetStore is the only action here built with hardReset = true; ResetStoreEffect clears the
     * token, the subscriptions and the subscription manager for it.
     */
    class ResetStore : BaseActionStore(hardReset = true)

    class UpdateCachePathAction : BaseActionStore()

    class UpdateUserDetails(val userDetails: JSONObject?) : BaseActionStore()

    class ChangePassword(val userId: String, val oldPassword: String, val newPassword: String) : BaseActionStore()

    class AddSubscription(val subscriptionId: String) : BaseActionStore()

    class AddSubscriptions(val subscriptionsIds: List<String>) : BaseActionStore()

    class SetSubscriptions(val subscriptionsIds: List<String>) : BaseActionStore()

    class LoadSubscriptionsCache : BaseActionStore()

    /**
     * The cache is cleared by default, as on the reset path; the restore from cache passes false.
     */
    class ClearSubscriptions(val shouldClearCache: Boolean = true) : BaseActionStore()

    class UpdateUserEventType(val userEventType: GBApiUserHelper.UserEventType) : BaseActionStore()

    class UpdateUserHasSkippedLogin(val hasSkippedLogin: Boolean) : BaseActionStore()

    /**
     * DeleteUserPhotoEffect passes null once the server has removed the picture.
     */
    class doUpdateAvatar(val userAvatar: GBMedia?) : BaseActionStore()

    /**
     * Tells the screens how an account request ended.
     */
    class OnAPIResponse(val apiRequestType: APIRequestType, val requestSuccess: Boolean) : BaseActionStore()
}
