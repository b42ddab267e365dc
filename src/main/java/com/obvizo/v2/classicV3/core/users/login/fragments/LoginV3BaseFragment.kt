package com.obvizo.v2.classicV3.core.users.login.fragments

import android.os.Bundle
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.data.SettingsConstants

/**
 * Base of the V3 login screens (short, long and social templates): whether the screen shows its
 * navbar, and whether the user may skip the login.
 */
abstract class LoginV3BaseFragment : SimpleNavbarFragment() {

    companion object {
        const val SHOW_FRAGMENT_NAVBAR_BUNDLE = "showFragmentNavbar"
    }

    var mShowFragmentNavbar: Boolean = false

    override fun recoverBundle(args: Bundle) {
        super.recoverBundle(args)
        mShowFragmentNavbar = args.getBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, mShowFragmentNavbar)
    }

    /**
     * The login of the profile is the way into the account: it can't be skipped; elsewhere it can.
     */
    fun showSkipButton(moduleType: SettingsConstants.ModuleType?): Boolean {
        return moduleType != SettingsConstants.ModuleType.PROFILE_ADVANCED && moduleType != SettingsConstants.ModuleType.PROFILE
    }
}
