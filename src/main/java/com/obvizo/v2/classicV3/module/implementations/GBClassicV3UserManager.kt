/*
 * Answers login-state, user and section-access questions by reading the user and token selector
 * stores, and hands login actions to ClassicUserAuthenticationManager. Each store read asserts
 * non-null with !!, so the stores must exist before these methods run or a NullPointerException is
 * thrown. Nullable store values fall back to defaults: logged out, an empty user, or login not
 * skipped.
 */
package com.obvizo.v2.classicV3.module.implementations

import androidx.lifecycle.LiveData

import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.jwtoken.store.JWTStoreManagement
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.data.commerce.models.GBMedia
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.userv3.GBClassicUserV3
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserManager

class GBClassicV3UserManager : IClassicV3UserManager {

    override fun getUserLoggedInLiveData(): LiveData<Boolean> {
        return UserV3StoreManagement.getSelectorStore()!!.selectorIsLoggedIn()
    }

    override fun isUserLoggedIn(): Boolean {
        // A null isLoggedIn value is reported as logged out.
        return UserV3StoreManagement.getSelectorStore()!!.isLoggedIn ?: false
    }

    override fun doLogout() {
        return ClassicUserAuthenticationManager.doLogout()
    }

    override fun getClassicUserV3(): GBClassicUserV3 {
        return UserV3StoreManagement.getSelectorStore()!!.user ?: GBClassicUserV3()
    }

    override fun getClassicUserV3Details() {
        ClassicUserAuthenticationManager.getUserDetails()
    }

    /**
     * Module types that isSectionAccessible treats as closed while the classic V3 user helper flag
     * is set.
     */
    private val mRestrictedModuleTypes = arrayOf(SettingsConstants.ModuleType.CHAT, SettingsConstants.ModuleType.LOYALTY, SettingsConstants.ModuleType.CHAT, SettingsConstants.ModuleType.COUPONING, SettingsConstants.ModuleType.USERLIST)

    /**
     * Example: with the flag set, a COUPONING section returns false and a PROFILE_ADVANCED section
     * returns true; with the flag unset every section, even a null id, is accessible.
     */
    override fun isSectionAccessible(sectionId: String?): Boolean {
        if (!GBApiUserHelper.isClassicV3) {
            return true
        }

        val moduleType = Settings.getGbsettingsSectionsType(sectionId)
        for (restrictedModuleType in mRestrictedModuleTypes) {
            if (moduleType == restrictedModuleType) {
                return false
            }
        }
        return true
    }

    override fun isCurrentTokenValid(): Boolean {
        return JWTStoreManagement.getSelectorStore()!!.isCurrentTokenValid()
    }

    override fun showLoginViewForSection(sectionId: String?): Boolean {
        // Profile-advanced sections never prompt for login here, whatever the skip state.
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.PROFILE_ADVANCED) {
            return false
        }
        // A null skip flag counts as not skipped, so login is shown; only an explicit true hides
        // it.
        return UserV3StoreManagement.getSelectorStore()!!.hasSkippedLogin != true
    }

    override fun showRootLoginView():Boolean {
        return false
    }

    override fun showUnauthorizedScreen(sectionId: String?):Boolean {
        return false
    }

    override fun getUserEventLiveData(): LiveData<GBApiUserHelper.UserEventType> {
        return UserV3StoreManagement.getSelectorStore()!!.selectorUserEventType()
    }

    override fun getUserSkippedLoginLiveData(): LiveData<Boolean> {
        return UserV3StoreManagement.getSelectorStore()!!.selectorHasSkippedLogin()
    }

    override fun loadUserFromCache() {
        ClassicUserAuthenticationManager.loadUserFromCache()
    }

    override fun getUserAvatarLiveData(): LiveData<GBMedia> {
        // The unchecked cast relies on the selector's live data carrying GBMedia values.
        return UserV3StoreManagement.getSelectorStore()!!.selectorUserAvatar() as LiveData<GBMedia>
    }

    override fun isCachedUserSubscribed(): Boolean {
        return UserV3StoreManagement.getSelectorStore()!!.isCachedUserSubscribed()
    }
}
