/*
 * Shows a screen where a user sets a new password, using a user id and JWT passed in through the
 * fragment arguments. Creating it logs out any current session. The view then attaches its own
 * layout inside the inherited content area, hides the navbar, styles the fields from Settings and
 * listens to the user store. On Save, validatePasswords must pass before
 * ClassicUserAuthenticationManager.doResetPassword receives the new password, id and token. Only a
 * successful ResetPassword response dispatched through UserV3StoreManagement closes the hosting
 * activity, so a failed response leaves the screen open.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings

class LoginChangePasswordV3Fragment: SimpleNavbarFragment() {

    /**
     * Layout attached inside the contentView supplied by SimpleNavbarFragment rather than returned
     * directly.
     */
    private val ID = R.layout.login_change_passwordv3_fragment
    /**
     * Light grey border shared by both password fields, passed again to animateFieldError when a
     * field is flagged.
     */
    private val EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb")

    /**
     * Keys written by newInstance and read back in onCreate; both sides must use the same strings
     * or the id and token arrive as null.
     */
    private val EXTRA_USER_ID = "JWT-USER-ID"
    private val EXTRA_JWT = "JWT"

    lateinit var newPasswordEditText: EditText
    lateinit var confirmPasswordEditText: EditText

    private var userId: String? = null
    private var jwt: String? = null

    /**
     * Builds a fresh fragment instead of configuring this one: createBundle gets the profile
     * section id and -1, then the user id and token are added. Because they live in the arguments,
     * the framework restores them and onCreate can read them again after recreation.
     */
    fun newInstance(userId: String, jwt: String): LoginChangePasswordV3Fragment {
        val fragment =  LoginChangePasswordV3Fragment()
        val b = fragment.createBundle(Settings.getProfileSectionId(), -1)
        b.putString(EXTRA_USER_ID, userId)
        b.putString(EXTRA_JWT, jwt)
        fragment.arguments = b
        return fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, userId and jwt both stay null.
        arguments?.let {
            userId = it.getString(EXTRA_USER_ID)
            jwt = it.getString(EXTRA_JWT)
        }
        // Runs on every creation, including recreation after a configuration change, so a session
        // that is active at that point is ended too.
        if(GBApiUserHelper.isLoggedIn)
            ClassicUserAuthenticationManager.doLogout()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // contentView and mNavbar are used only after super.onCreateView has run, and the
        // superclass view is what gets returned.
        val view =  super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(ID, contentView, true)
        // With the navbar hidden, the inherited frame serves only as a container for this layout.
        mNavbar.visibility = View.GONE

        // The observer is bound to the view's lifecycle, so it is removed when the view is
        // destroyed and a recreated view adds only its own observer.
        UserV3StoreManagement.onActionDispatched().observe(viewLifecycleOwner, Observer { action ->
            when (action) {
                is Actions.OnAPIResponse -> {
                    // The store is shared, so other request types are filtered out; a failed reset
                    // is also ignored and the user can retry.
                    if(action.apiRequestType == APIRequestType.ResetPassword) {
                        if(action.requestSuccess)
                            requireActivity().finish()
                    }
                }
            }
        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val backgroundImage = view.findViewById<ImageView>(R.id.view_background)
        // A setting of 0, which as an ARGB int is fully transparent, falls back to -0x1, opaque
        // white; any other value such as 0xFF003366 is used as is.
        val backgroundColor = Settings.getGbsettingsLoginBackgroundcolor().let { if (it != 0) it else -0x1 }
        backgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        // The image sits on top of a background that is either the configured gradient or the
        // solid color computed above.
        backgroundImage.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor)


        val titleFont = Settings.getGbsettingsLoginTitlefont()

        var titleView: GBTextViewExtraSpacing = view.findViewById(R.id.view_title)
        titleView.visibility = View.VISIBLE
        titleView.setGBSettingsFont(titleFont)
        // The gradient is applied only when enabled; otherwise the title keeps what
        // setGBSettingsFont applied.
        Settings.getGbsettingsLoginTitlefontColorgradient().let {
            if (it.isEnabled){
                titleView.setGBSettingsGradient(it)
            }
        }
        titleView.text = Languages.getLoginV3ChangePassword()

        // Stored in properties so validatePasswords and the click handler can read them after
        // setup.
        newPasswordEditText = view.findViewById(R.id.view_password_edit)
        // -0x1 is an opaque white fill, the same fill passed to animateFieldError so a flagged
        // field returns to this look.
        newPasswordEditText.background = LoginV3Utils.createButtonBackground(activity, -0x1, EDITTEXT_BORDER_COLOR, true)
        newPasswordEditText.textSize = Settings.getGbsettingsLoginFieldtextfontSize().toFloat()
        newPasswordEditText.typeface = DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl())
        newPasswordEditText.hint = Languages.getLoginV3NewPassword()

        confirmPasswordEditText = view.findViewById<View>(R.id.view_confirm_password_edit) as EditText
        confirmPasswordEditText.background = LoginV3Utils.createButtonBackground(activity, -0x1, EDITTEXT_BORDER_COLOR, true)
        confirmPasswordEditText.textSize = Settings.getGbsettingsLoginFieldtextfontSize().toFloat()
        confirmPasswordEditText.typeface = DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl())
        confirmPasswordEditText.hint = Languages.getLoginV3ConfirmPassword()

        var changeButton = view.findViewById<GBButtonIcon>(R.id.view_btn_change_pass)
        // Styling failures are logged and swallowed, so the button still gets its text and click
        // handler below.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(changeButton)
                .styleButtonWithLevel(3, Settings.getGbsettingsLoginPasswordsavebutton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }
        changeButton.text = Languages.getGenericSave()

        changeButton.setOnClickListener {
            // Nothing is sent unless both fields pass; userId and jwt are the values read from the
            // arguments in onCreate.
            if (validatePasswords()) {
                ClassicUserAuthenticationManager.doResetPassword(newPasswordEditText.text.toString(), userId!!, jwt!!)
            }
        }

    }

    /**
     * Checks run in order and stop at the first failure, flashing that field and showing one
     * toast, so only one error appears at a time. Example: "abcd efgh" (9 chars) passes the length
     * check but fails the whitespace check, while "abcdefgh" with confirm "abcdefgx" fails only
     * the match check.
     */
    private fun validatePasswords(): Boolean {

        val newPassword = newPasswordEditText.text.toString()
        val confirmPassword = confirmPasswordEditText.text.toString()

        // Check that password is valid
        if (!Utils.isStringValid(newPassword) || newPassword.length < 8) {
            LoginV3Utils.animateFieldError(newPasswordEditText, -0x1, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(newPasswordEditText.context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
            return false
        }

        // Check that password has no whitespaces
        if(Utils.containsWhiteSpace(newPassword)) {
            LoginV3Utils.animateFieldError(newPasswordEditText, -0x1, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(newPasswordEditText.context, Languages.getLoginV3WhitespacesError(), Toast.LENGTH_SHORT).show()
            return false
        }

        // Check that confirm password equals password
        if (!Utils.isStringValid(confirmPassword) || !confirmPassword.contentEquals(newPassword)) {
            LoginV3Utils.animateFieldError(confirmPasswordEditText, -0x1, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(confirmPasswordEditText.context, Languages.getLoginV3NotTheSame(), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

}
