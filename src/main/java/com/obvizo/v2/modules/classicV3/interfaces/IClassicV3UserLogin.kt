/*
 * Declares the login and forgot-password screens as fragments, a way to open the login view
 * directly, and a type check on fragments.
 */
package com.obvizo.v2.modules.classicV3.interfaces

import android.content.Context
import androidx.fragment.app.Fragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment

/**
 * The V3 login screens the core app opens.
 */
interface IClassicV3UserLogin {

    fun createLoginFragment(sectionId: String, showFragmentNavbar: Boolean): SimpleNavbarFragment

    fun createForgotPasswordFragment(userId: String, jwt: String): SimpleNavbarFragment

    /**
     * Without JvmOverloads, Java callers must pass all four arguments; the defaults help Kotlin
     * callers only.
     */
    fun openLoginView(context: Context, sectionId: String, isLoginMandatory: Boolean = false, closeAppOnBackPressed: Boolean = false)

    fun isFragmentInstanceOf(fragment: Fragment): Boolean
}
