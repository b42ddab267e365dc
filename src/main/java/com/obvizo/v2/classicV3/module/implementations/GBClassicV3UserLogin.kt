/*
 * Builds and opens the login screens for this module. The login fragment variant comes from the
 * global login template setting, the password change fragment is built from a user id and token,
 * and the login activity starts with flags for mandatory login and back-closes-app.
 * isFragmentInstanceOf tells callers whether a fragment belongs to this login family via the
 * shared base fragment.
 */
package com.obvizo.v2.classicV3.module.implementations

import android.content.Context

import androidx.fragment.app.Fragment

import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginChangePasswordV3Fragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3BaseFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3LongFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3ShortFragment
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3SocialFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserLogin

class GBClassicV3UserLogin : IClassicV3UserLogin {
    private val TAG = GBClassicV3UserLogin::class.java.simpleName

    override fun createLoginFragment(sectionId: String, showFragmentNavbar: Boolean): SimpleNavbarFragment {
        // Read on every call, so a changed setting applies the next time a fragment is built.
        val templateType = Settings.getGbsettingsLoginTemplate()
        GBLog.i(TAG, "TemplateType $templateType sectionId $sectionId")
        // SHORT and SOCIAL have their own fragments; every other template value falls back to the
        // long form.
        return when (templateType) {
            SettingsConstants.LoginTemplate.SHORT -> LoginV3ShortFragment().newInstance(sectionId, showFragmentNavbar)
            SettingsConstants.LoginTemplate.SOCIAL -> LoginV3SocialFragment().newInstance(sectionId, showFragmentNavbar)
            else -> LoginV3LongFragment().newInstance(sectionId, showFragmentNavbar)
        }
    }

    override fun createForgotPasswordFragment(userId: String, jwt: String):
            SimpleNavbarFragment {
        return LoginChangePasswordV3Fragment().newInstance(userId, jwt)
    }

    override fun openLoginView(context: Context, sectionId: String, isLoginMandatory: Boolean, closeAppOnBackPressed: Boolean) {
        ProfileLoginV3Activity().startActivity(context, sectionId, isLoginMandatory, closeAppOnBackPressed)
    }

    override fun isFragmentInstanceOf(fragment: Fragment): Boolean {
        return fragment is LoginV3BaseFragment
    }
}
