package com.obvizo.v2.core.users.data

import android.content.Context
import androidx.lifecycle.LiveData

import com.obvizo.v2.CommonConstants.LOGIN_LAST_CONNECTION_TIMESTAMP
import com.obvizo.v2.CommonConstants.LOGIN_LAST_VALID_SHARED_PREFERENCES
import com.obvizo.v2.CommonConstants.STAT_SHARED_PREFERENCES
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.network.GBNetworkManager
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ModuleType
import com.obvizo.v2.data.SettingsConstants.UserApiType
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager

/**
 * A helper class duplicating the user helpers API as to be able to run exclusively
 * Classic v3 user methods when needed
 */
object GBApiUserHelper {


    /**
     * Classic v3 paths apply only when the login type is CLASSICV3 and the module is activated; if
     * either fails, every helper falls back to the legacy GBApiUserManager flow.
     */
    val isClassicV3: Boolean
        get() {
            return Settings.getGbsettingsLoginType() == UserApiType.CLASSICV3 && GBClassicV3ModuleManager.isModuleActivated
        }

    /**
     * On the legacy path, a logged-in flag alone is not enough: a valid user id must also be
     * present.
     */
    val isLoggedIn: Boolean
        get() {
            return when (isClassicV3) {
                true -> GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.isUserLoggedIn
                else -> GBApiUserManager.instance().mIsLoggedIn && Utils.isStringValid(GBAppUser.instance().userId)
            }
        }


    /**
     * Checks whether we should show the root login view or not.
     * For classic v3, delegates decision to classic v3 user module
     * @return whether we must show the root login view or not
     */
    fun showRootLoginView(): Boolean {
        // On the legacy path, a user who skipped login is never shown the root login view again,
        // even while logged out.
        return when (isClassicV3) {
            true -> GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.showRootLoginView()
            else -> !isLoggedIn && !GBApiUserManager.instance().mHasSkipped
        }
    }

    /**
     * Checks whether we should show the login view screen for a given section
     * For classic v3, delegates decision to classic v3 user module
     * @param sectionPath the path to the section where to login/register
     * @return whether we must show the login view for this section or not
     */
    fun showLoginViewForSection(sectionPath: String?): Boolean {
        // If Classic V3 is enabled, delegate
        if (isClassicV3) {
            return GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.showLoginViewForSection(sectionPath)
        } else {
            // For other browsing modes, follow old flow

            // We display login for profile or inbox if not logged in
            if (Settings.getGbsettingsSectionsType(sectionPath) == ModuleType.PROFILE
                || Settings.getGbsettingsSectionsType(sectionPath) == ModuleType.CHAT
                || Settings.getGbsettingsSectionsType(sectionPath) == ModuleType.LOYALTY
                || Settings.getGbsettingsSectionsType(sectionPath) == ModuleType.PROFILE_COMMERCE
            ) {
                // Profile, chat, loyalty and commerce profile sections need an account, so
                // skipping login does not hide the login view for them.
                return !isLoggedIn
            } else {
                // For other section, we hide login view id user is logged or if user has skipped
                return !isLoggedIn && !GBApiUserManager.instance().mHasSkipped
            }
        }
    }

    /**
     * Checks whether we should display the unauthorized screen or not
     * @param sectionPath the path to the locked section
     * @return whether we must show the unauthorized screen or not
     */
    fun showUnauthorizedScreen(sectionPath: String?): Boolean {

        // If Classic V3, delegate
        if (isClassicV3) {
            return GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.showUnauthorizedScreen(sectionPath)
        } else {

            // Shown only to logged-in users without rights; profile sections are excluded because
            // they always stay reachable for the user's own account.
            return Settings.getGbsettingsSectionsType(sectionPath) != ModuleType.PROFILE
                    && Settings.getGbsettingsSectionsType(sectionPath) != ModuleType.PROFILE_COMMERCE
                    && isLoggedIn
                    && !GBApiUserManager.instance().mHasSkipped
                    && !hasRightsWithsPath(sectionPath)

        }

    }


    /**
     * Checks whether the current user has rights for a given section or not
     * @param sectionId the login string id of the configured section
     * @return whether the user has rights to access this section or not
     */
    private fun hasRights(sectionId: String?): Boolean {
        // A valid classic user is checked against its own authorizations; otherwise access depends
        // only on whether the section is marked restricted.
        return if (GBAppUser.instance().isValidClassicUser) {
            GBAppUser.instance().classicUser.hasAuthorizationForSection(sectionId)
        } else {
            !Settings.getGbsettingsSectionsIsrestricted(sectionId)
        }
    }

    /**
     * For a given section computes all the user rights (including from its parents) and returns if the corresponding
     * has the rights to access the section or not
     * @param sectionPath the path where to check the rights
     * @return whether the user has the rights to access this path or not
     */
    fun  hasRightsWithsPath(sectionPath: String?): Boolean {
        // With user groups disabled, every section is accessible.
        if (Settings.getGbsettingsUsergroupsdisabled()) {
            return true
        }

        // Fast path: a valid, non-root section that is not restricted by path is allowed without
        // walking its ancestors.
        if (Utils.isStringValid(sectionPath) && sectionPath?.contentEquals("root") == false && !Settings.getGbsettingsSectionsIsrestrictedWithPath(
                sectionPath
            )) {
            return true
        }

        val fullPath = NavigationAndDetailsFactory.instance().getPathToSection(sectionPath)

        // When no navigation path is found, only the section itself is checked.
        if (!Utils.isStringValid(fullPath)) {
            return hasRights(sectionPath)
        } else {
            var userRightOnPage: Boolean
            val pathSplit = fullPath.split("/".toRegex()).toTypedArray()

            // Every segment of the path must grant rights, so one denying ancestor denies the
            // section. For example, "a/b/c" is allowed only if a, b and c all pass hasRights.
            for (section in pathSplit) {
                userRightOnPage = hasRights(section)
                if (!userRightOnPage) {
                    return false
                }
            }
            return true
        }
    }


    /**
     * Null until setLastValidLogin has stored a value in the sandbox-prefixed stats preferences.
     */
    val lastValidLogin: String?
        get() {
            val sharedPreferences =
                GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            return sharedPreferences.getString(
                LOGIN_LAST_VALID_SHARED_PREFERENCES,
                null
            )
        }


    fun setLastValidLogin(login: String) {
        val sharedPreferences =
            GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE)
        // commit() writes synchronously, so the value is on disk before this returns.
        sharedPreferences.edit().putString(
            LOGIN_LAST_VALID_SHARED_PREFERENCES,
            login
        ).commit()
    }


    /**
     * Gets the timestamp of the last time we refreshed the user
     * @return the timestamp
     */
    fun getLastRefreshUserTime(): Long {
        // Returns 0 when no refresh has been recorded, so callers comparing elapsed time treat the
        // user as never refreshed.
        return GBApplication.getAppContext().getSharedPreferences(
            GBApplication.getSandboxDirPrefix() + STAT_SHARED_PREFERENCES,
            Context.MODE_PRIVATE
        ).getLong(LOGIN_LAST_CONNECTION_TIMESTAMP, 0)
    }

    /**
     * Sets the timestamp of the last refresh to now
     */
    fun setLastRefreshUserTimeToNow() {
        GBApplication.getAppContext().getSharedPreferences(
            GBApplication.getSandboxDirPrefix() + STAT_SHARED_PREFERENCES,
            Context.MODE_PRIVATE
        ).edit().putLong(LOGIN_LAST_CONNECTION_TIMESTAMP, System.currentTimeMillis())
            .commit()
    }

    enum class UserEventType {
        LOGGEDIN, LOGGEDOUT, UNKNOWN
    }

    /**
     * Creates a livedata that will be notified of login / logout event
     * @return a LiveData capable of emitting a notification to whichever is tacking of user changes
     */
    fun getUserEventLiveData(): LiveData<UserEventType> {
        return if (isClassicV3) {
            GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.getUserEventLiveData()
        } else {
            GBApiUserManager.instance().mUserEvent
        }
    }

    /**
     * Indicates whether an valid user has been retrieved or not
     * @return whether we should refresh the current user or not
     */
    fun shouldGetUserV3(): Boolean {
        // A refresh is worth attempting only for an existing valid v3 user with network available.
        val shouldGetUser = GBAppUser.instance().isValidClassicUserV3

        if (!shouldGetUser) {
            return false
        }

        if (!GBNetworkManager.isNetworkAvailable()) {
            return false
        }

        return true
    }

    /**
     * Indicates whether the current user has disabled the ads for the app
     * @return whether the current user has disabled the ads or not
     */
    fun isAdsDisabledForUser(): Boolean {
        // If we're not running classic V3, return false
        if (!isClassicV3) {
            return false
        }

        // Check if the user is subscribed
        val isUserSubscribed = GBClassicV3ModuleManager.getBridgeImplementation().subscriptionsManager.isUserSubscribed
        // Ads are disabled only when the user is subscribed and the app settings also turn ads off
        // for subscribers.
        if (!isUserSubscribed) {
            return false
        }

        // Now check the app settings
        val shouldDisableAds = ClassicAppInfoStoreManagement.getSelectorStore().IAPAdsDisabled

        return shouldDisableAds
    }

    /**
     * Indicates whether the current cached user has disabled the ads for the app
     * @return whether the current cached user has disabled the ads or not
     */
    fun isAdsDisabledForCachedUser(): Boolean {
        // If we're not running classic V3, return false
        if (!isClassicV3) {
            return false
        }

        // Check if the cached user is subscribed
        val isUserSubscribed = GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.isCachedUserSubscribed

        // Same rule as isAdsDisabledForUser, but it relies on cached subscription state, so it can
        // answer before a live check completes.
        if (!isUserSubscribed) {
            return false
        }

        // Now check the app settings
        val shouldDisableAds = ClassicAppInfoStoreManagement.getSelectorStore().IAPAdsDisabled

        return shouldDisableAds
    }

}
