package com.obvizo.v2.classicV3.core.users.data

import com.obvizo.redux.BaseActionStore
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.users.data.GBApiUserHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * What the screens ask of the V3 user account: each call dispatches its action on the user store
 * off the main thread, one after the other in the order of the calls (the store's state is read
 * then written by each action); the screens follow the store's LiveData and its OnAPIResponse
 * actions.
 */
object ClassicUserAuthenticationManager {

    private val mScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())

    private fun dispatch(action: BaseActionStore) {
        mScope.launch {
            UserV3StoreManagement.dispatchSynchAction(action)
        }
    }

    fun doLogin(login: String, password: String) = dispatch(Actions.Login(login, password))

    fun doLogout() = dispatch(Actions.Logout())

    fun doCreate(userName: String, email: String, password: String, acceptedTerms: Boolean) =
        dispatch(Actions.Register(userName, email, password, acceptedTerms))

    fun doStartResetPassword(email: String) = dispatch(Actions.StartResetPassword(email))

    fun doResetPassword(password: String, userId: String, jwt: String) = dispatch(Actions.ResetPassword(userId, jwt, password))

    fun doChangePassword(oldPassword: String, newPassword: String, userId: String) =
        dispatch(Actions.ChangePassword(userId, oldPassword, newPassword))

    fun doUpdateUserDetails(userDetails: JSONObject) = dispatch(Actions.UpdateUserDetails(userDetails))

    fun doUpdatePhoto(fileToUpload: GBFileToUpload) = dispatch(Actions.UpdateUserPhoto(fileToUpload))

    fun doDelete() = dispatch(Actions.Delete())

    fun getUserDetails() = dispatch(Actions.GetUserDetails())

    fun loadUserFromCache() = dispatch(Actions.LoadUserFromCache())

    fun userHasSkippedLogin(hasSkippedLogin: Boolean) = dispatch(Actions.UpdateUserHasSkippedLogin(hasSkippedLogin))

    /**
     * Ends the local session (the tokens are cleared by the caller).
     */
    suspend fun reset() {
        UserV3StoreManagement.dispatchSynchAction(Actions.ClearUser())
        UserV3StoreManagement.dispatchSynchAction(Actions.UpdateUserEventType(GBApiUserHelper.UserEventType.LOGGEDOUT))
    }
}
