package com.obvizo.v2.modules.facebooklogin

import com.obvizo.v2.modules.AbsBaseModuleManager
import com.obvizo.v2.modules.facebooklogin.interfaces.IFacebookLoginModuleInterface

/**
 * Manager of the Facebook login module (the Facebook sign-in of the user accounts).
 */
object GBFacebookLoginModuleManager : AbsBaseModuleManager<IFacebookLoginModuleInterface>() {

    override fun getBridgeClassName(): String {
        return "com.obvizo.v2.facebooklogin.module.GBFacebookLoginModuleBridge"
    }

    override fun getModuleName(): String {
        return "GBFacebookLoginModule"
    }
}
