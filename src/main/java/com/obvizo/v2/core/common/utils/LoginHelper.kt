package com.obvizo.v2.core.common.utils

import com.obvizo.v2.core.data.sharing.TwitterSharer
import com.obvizo.v2.modules.facebooklogin.GBFacebookLoginModuleManager

/**
 * Which sign-in services the login forms offer.
 */
class LoginHelper {

    companion object {

        /**
         * @return true when the Facebook login module is in the app
         */
        fun shouldDisplayFacebookLoginButton(): Boolean = GBFacebookLoginModuleManager.isModuleActivated()

        /**
         * @return true when the app can sign in with Twitter
         */
        fun shouldDisplayTwitterButton(): Boolean = TwitterSharer.getInstance().isLoginAvailable()
    }
}
