/*
 * Binds the Google Play billing module interface to a bridge implementation named by its fully
 * qualified class string, so the base manager can resolve that implementation under this module
 * name.
 */
package com.obvizo.v2.classicV3.module.googleplaybilling

import com.obvizo.v2.classicV3.module.googleplaybilling.interfaces.IGooglePlayBillingModuleInterface
import com.obvizo.v2.modules.AbsBaseModuleManager

class GBGooglePlayBillingModuleManager : AbsBaseModuleManager<IGooglePlayBillingModuleInterface>() {
    override fun getBridgeClassName(): String {
        return "com.obvizo.v2.googleplaybilling.module.GBGooglePlayBillingModuleBridge"
    }

    override fun getModuleName(): String {
        return "GBGooglePlayBillingModuleManager"
    }
}
