package com.obvizo.v2.modules.facebooklogin.interfaces

import android.app.Activity

/**
 * What the login screens ask of the Facebook login module.
 */
interface IFacebookLoginModuleInterface {

    /**
     * Told how the Facebook login ends.
     */
    interface OnFacebookLoginCallback

    fun doLogin(activity: Activity?, callback: OnFacebookLoginCallback)
}
