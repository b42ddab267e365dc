/*
 * Shows the e-mail and password form of a login screen and starts the login only when both fields
 * pass local checks. onViewCreated styles the title, both fields and the two buttons from Settings
 * and Languages, and may prefill the e-mail with the last valid login. The sign-in button runs
 * validateLoginFields and, only if it returns true, hands the raw texts to
 * ClassicUserAuthenticationManager.doLogin, which dispatches off the main thread; the result
 * reaches the screen through the user store, not through this fragment. The forgot-password button
 * opens its own activity.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings

/**
 * The e-mail and password form of the short and long login templates (LoginV3Activity): the same
 * checks as the social template's form, then the login.
 */
class LoginV3Fragment : Fragment() {

    /**
     * The same color builds the fields' backgrounds and is passed to animateFieldError.
     */
    private val EDITTEXT_BORDER_COLOR: Int = Color.parseColor("#DBDBDB")

    /**
     * Set in onViewCreated, so validateLoginFields must run only after the view exists, as it does
     * from the click listener.
     */
    private lateinit var mLoginEditText: EditText
    private lateinit var mPasswordEditText: EditText

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.loginv3_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<GBTextViewExtraSpacing>(R.id.view_login_title)
        title.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
        title.text = Languages.getLoginV3Connect()
        mLoginEditText = view.findViewById(R.id.view_login_edit)
        mPasswordEditText = view.findViewById(R.id.view_login_password_edit)
        for (field in arrayOf(mLoginEditText, mPasswordEditText)) {
            field.background = LoginV3Utils.createButtonBackground(activity, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
            field.textSize = Settings.getGbsettingsLoginFieldtextfontSize().toFloat()
        }
        mLoginEditText.hint = Languages.getLoginV3Email()
        mPasswordEditText.hint = Languages.getLoginV3Password()
        if (Settings.getGbsettingsLoginAutofilllogin()) {
            mLoginEditText.setText(GBApiUserHelper.lastValidLogin)
        }

        val signInBtn = view.findViewById<GBButtonIcon>(R.id.view_login_button)
        GBButtonGlobalStyleHelper.startHelperButton(signInBtn).styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton())
        signInBtn.setText(Settings.getGbsettingsLoginSigninbuttontext(Languages.getLoginV3Connect()))
        signInBtn.setOnClickListener {
            if (validateLoginFields()) {
                ClassicUserAuthenticationManager.doLogin(mLoginEditText.text.toString(), mPasswordEditText.text.toString())
            }
        }

        val forgotPasswordBtn = view.findViewById<GBButton>(R.id.view_login_forgot_pass_button)
        forgotPasswordBtn.background = null
        forgotPasswordBtn.setTextColor(Settings.getGbsettingsLoginTextfontColor())
        forgotPasswordBtn.text = Languages.getLoginV3ForgotPassword()
        forgotPasswordBtn.setOnClickListener { LoginForgotPasswordV3Activity().startActivity(requireContext()) }
    }

    private fun validateLoginFields(): Boolean {
        val login = mLoginEditText.text.toString()
        val password = mPasswordEditText.text.toString()
        val regexEmail = "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"
        // The e-mail is checked first, and the three tests fail the same way, with the same
        // animation and toast. Only the first failing field is reported, so an invalid e-mail
        // hides a short password.
        if (!Utils.isStringValid(login) || !Utils.isRegexValid(login, regexEmail) || Utils.containsWhiteSpace(login)) {
            LoginV3Utils.animateFieldError(mLoginEditText, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()
        } else if (password.length < 8) {
            LoginV3Utils.animateFieldError(mPasswordEditText, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
        } else {
            return true
        }
        // Reached only from the two error branches, so every false return comes after exactly one
        // shown error.
        return false
    }
}
