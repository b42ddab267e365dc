/*
 * Builds an email and password login screen on top of the base login fragment, styling its views
 * from Settings values and localized strings from Languages. onCreateView lets the base class
 * build its frame and inflates the login layout into the base content view. onViewCreated then
 * binds the views, pads the form below the navbar, styles fields and buttons, and wires the click
 * handlers. Sign-in calls validateLoginFields and passes the credentials to
 * ClassicUserAuthenticationManager only when both fields pass. The edit-text fields are shared by
 * the click handler and the validator, so they must be bound in onViewCreated before any click can
 * happen.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginForgotPasswordV3Activity
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.data.Settings

/**
 * Relies on mShowFragmentNavbar, mNavbar and mSectionId from LoginV3BaseFragment, which are read
 * during view setup.
 */
class LoginV3SocialFragment : LoginV3BaseFragment() {

    /**
     * This layout is inflated into the base fragment's content view, not returned as the
     * fragment's root view.
     */
    private val ID = R.layout.loginv3_social_view
    /**
     * The same grey border is used for the fields' normal background and for their error
     * animation, so changing it affects both states.
     */
    private val EDITTEXT_BORDER_COLOR: Int = Color.parseColor("#DBDBDB")

    /**
     * These lateinit views are assigned in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLoginContainer: FrameLayout
    private lateinit var mLoginEditText: EditText
    private lateinit var mPasswordEditText: EditText

    /**
     * Builds and returns a new fragment instead of configuring the receiver; -1 is passed to
     * createBundle, and the navbar flag is stored both in the arguments and in the field.
     */
    fun newInstance(sectionId: String?, showFragmentNavbar: Boolean): LoginV3SocialFragment {
        val loginV3ClassicFragment = LoginV3SocialFragment()
        val argument = loginV3ClassicFragment.createBundle(sectionId, -1)
        argument.putBoolean(LoginV3BaseFragment.SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
        loginV3ClassicFragment.arguments = argument
        loginV3ClassicFragment.mShowFragmentNavbar = showFragmentNavbar
        return loginV3ClassicFragment
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class creates the outer view, including the navbar, and that outer view is what
        // gets returned.
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is true, so the login layout becomes a child of the base content view and
        // the inflate result is not needed.
        inflater.inflate(ID, getContentView(), true)

        return contentView
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        // Applies the right-to-left setting to the field container so the field order follows the
        // configured direction.
        val guideline: GBLinearLayout = contentView.findViewById(R.id.view_login_fields)!!
        guideline.setIsRtl(Settings.getGbsettingsIsrtl())

        mLoginContainer = contentView.findViewById(R.id.view_login_container)!!

        // needs mLoginContainer, so it runs once the container is bound
        ajustViewWithNavbar()

        mLoginEditText = contentView.findViewById(R.id.view_login_edit)!!
        mPasswordEditText = contentView.findViewById(R.id.view_login_password_edit)!!
        val backgroundImage = contentView.findViewById<ImageView>(R.id.view_login_background)!!
        val logoImage = contentView.findViewById<ImageView>(R.id.view_login_logo)!!
        val titleText = contentView.findViewById<GBTextViewExtraSpacing>(R.id.view_login_title)!!
        val baselineText = contentView.findViewById<GBTextView>(R.id.view_login_baseline)!!
        val signInBtn =
            contentView.findViewById<GBButtonIcon>(R.id.view_login_button)!!
        val loginForgotPasswordBtn =
            contentView.findViewById<GBButton>(R.id.view_login_forgot_pass_button)
        val lineLeft = contentView.findViewById<View>(R.id.view_login_left_line)!!
        val lineRight = contentView.findViewById<View>(R.id.view_login_right_line)!!
        val orText = contentView.findViewById<TextView>(R.id.view_login_or_text)!!
        val loginSignupBtn =
            contentView.findViewById<GBButton>(R.id.view_login_signup_button)
        val loginCTOSText = contentView.findViewById<TextView>(R.id.view_login_terms_of_service)
        val skipButton = contentView.findViewById<GBButton>(R.id.view_login_skip_button)

        // A color value of zero is treated as unset and replaced with white; because zero is also
        // fully transparent black, a transparent background cannot be set this way.
        var backgroundColor = Settings.getGbsettingsLoginBackgroundcolor()
        if (backgroundColor == 0) backgroundColor = Color.WHITE

        // The configured effect image is drawn as the image content, over a background that is
        // either the gradient or the plain color.
        backgroundImage.setImageDrawable(
            DataManager.instance()
                .getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl())
        )
        backgroundImage.background = UiUtils.getGradientOrColorDrawable(
            Settings.getGbsettingsLoginBackgroundcolorgradient(),
            backgroundColor
        )
        val baseline = Settings.getGbsettingsLoginBaseline()
        // The baseline text is filled in and made visible only when the setting holds a valid
        // string.
        if (Utils.isStringValid(baseline)) {
            baselineText.visibility = View.VISIBLE
            baselineText.setGBSettingsFont(Settings.getGbsettingsLoginBaselinefont())
            baselineText.text = baseline
        }

        val imageUrl = Settings.getGbsettingsLoginLogoImageurl()
        val title = Settings.getGbsettingsLoginTitle()
        // The logo takes precedence over the title: if both are configured, only the logo is
        // shown, and the title is used only when no valid image URL exists.
        if (Utils.isStringValid(imageUrl)) {
            logoImage.visibility = View.VISIBLE
            logoImage.setImageBitmap(DataManager.instance().getSettingsBitmap(imageUrl))
        } else if (Utils.isStringValid(title)) {
            titleText.visibility = View.VISIBLE
            titleText.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
            val titleGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
            // The gradient is applied only when it is enabled; otherwise the color from the title
            // font setting stays in effect.
            if (titleGradient.isEnabled()) {
                titleText.setGBSettingsGradient(titleGradient)
            }
            titleText.text = title
        }

        mLoginEditText.background =
            LoginV3Utils.createButtonBackground(activity, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
        mLoginEditText.textSize = Settings.getGbsettingsLoginFieldtextfontSize().toFloat()
        mLoginEditText.typeface =
            DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl())
        mLoginEditText.setHintTextColor(Color.GRAY)
        mLoginEditText.hint = Languages.getLoginV3Email()
        // When autofill is on, the email field is prefilled with the last login stored by
        // GBApiUserHelper.
        if (Settings.getGbsettingsLoginAutofilllogin()) {
            mLoginEditText.setText(GBApiUserHelper.lastValidLogin)
        }
        mPasswordEditText.background =
            LoginV3Utils.createButtonBackground(
                activity,
                Color.WHITE,
                EDITTEXT_BORDER_COLOR,
                true
            )
        mPasswordEditText.textSize = Settings.getGbsettingsLoginFieldtextfontSize().toFloat()
        mPasswordEditText.typeface =
            DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl())
        mPasswordEditText.setHintTextColor(Color.GRAY)
        mPasswordEditText.hint = Languages.getLoginV3Password()

        // If styling fails, the error is logged and swallowed so that the rest of the screen still
        // gets set up; the button then keeps its layout styling.
        try {
            val coloringSignIn = GBButtonGlobalStyleHelper.startHelperButton(signInBtn)
            coloringSignIn.styleButtonWithLevel(1, Settings.getGbsettingsLoginLoginbutton())
        } catch (e: Exception) {
            GBLog.e(SimpleNavbarFragment.TAG, e.message)
        }
        // The localized connect string is passed to the settings getter along with the button-text
        // lookup.
        signInBtn.setText(Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect()))

        // Credentials are read only after validation succeeds, so the manager never receives an
        // email that failed the checks or a password shorter than 8 characters.
        signInBtn.setOnClickListener {
            if (validateLoginFields()) {
                // get the string values of login/password
                val login = mLoginEditText.text.toString()
                val password = mPasswordEditText.text.toString()

                ClassicUserAuthenticationManager.doLogin(login, password)
            }
        }

        //Forgot Password
        val textFont = Settings.getGbsettingsLoginTextfont()
        loginForgotPasswordBtn.setTextColor(textFont.color)
        loginForgotPasswordBtn.background = null
        loginForgotPasswordBtn.text = Languages.getLoginV3ForgotPassword()
        // Passing the current typeface keeps its font family and adds italic to it.
        loginForgotPasswordBtn.setTypeface(loginForgotPasswordBtn.typeface, Typeface.ITALIC)
        loginForgotPasswordBtn.setOnClickListener {
            val forgotPasswordAc = LoginForgotPasswordV3Activity()
            forgotPasswordAc.startActivity(requireContext())
        }

        // The separator lines, the "or" text, and the links all use the login text font color so
        // that they match.
        lineLeft.setBackgroundColor(textFont.color)
        lineRight.setBackgroundColor(textFont.color)
        orText.setTextColor(textFont.color)
        orText.text = Languages.getOr()

        val linearLayout = contentView.findViewById<LinearLayout>(R.id.view_login_break_container)

        // Sign-up and the terms of service are set up only when sign-up is enabled; otherwise only
        // the break container is hidden.
        if (Settings.getGbsettingsLoginSignupenabled()) {
            linearLayout.visibility = View.VISIBLE

            loginSignupBtn.visibility = View.VISIBLE
            loginSignupBtn.setTextColor(textFont.color)
            loginSignupBtn.typeface = textFont.typeFace
            // Joins the two localized strings with one space, for example "Not yet registered?"
            // and "Sign up" become a single label.
            loginSignupBtn.text = Languages.getLoginV3NotYetRegistered() + " " +
                    Languages.getLoginV3Signup().toString()
            loginSignupBtn.background = null
            loginSignupBtn.setOnClickListener {
                val signup = SignupV3Activity()
                val activity = requireActivity()
                signup.startActivity(activity)
            }

            val loginCTOS = Settings.getGbsettingsLoginTextfontColor()
            loginCTOSText.visibility = View.VISIBLE
            loginCTOSText.setTextColor(loginCTOS)
            loginCTOSText.setLinkTextColor(loginCTOS)
            // LinkMovementMethod is needed for clickable spans in the terms text to respond to
            // taps, and the ViewCompat call exposes those spans to accessibility services.
            loginCTOSText.movementMethod = LinkMovementMethod.getInstance()
            loginCTOSText.text = LoginV3Utils.getLoginSpannableTerms()
            ViewCompat.enableAccessibleClickableSpanSupport(loginCTOSText)
        } else {
            linearLayout.visibility = View.GONE
        }

        //skip
        val moduleType = Settings.getGbsettingsSectionsType(mSectionId)

        // Whether skipping is allowed depends on the module type of this section, which
        // showSkipButton in the base class decides.
        if (showSkipButton(moduleType)) {
            try {
                val coloringSignIn = GBButtonGlobalStyleHelper.startHelperButton(skipButton)
                coloringSignIn.styleButtonWithLevel(3, Settings.getGbsettingsLoginSkipbutton())
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }

            skipButton.visibility = View.VISIBLE
            skipButton.text = Languages.getLoginV3Skip()
            skipButton.setOnClickListener {
                // The skip is recorded before the hosting activity is finished, so the manager
                // knows about it by the time the activity closes.
                ClassicUserAuthenticationManager.userHasSkippedLogin(true)
                activity?.finish()
            }
        }

        // Stops the soft keyboard from opening by itself when the screen appears, even though the
        // layout contains edit fields.
        requireActivity().window
            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
    }

    /**
     * With the navbar shown, the top padding equals the navbar height plus a dimension offset,
     * which places the form below the navbar; without the navbar, the navbar is hidden and no
     * padding is added.
     */
    fun ajustViewWithNavbar() {
        if (mShowFragmentNavbar) {
            mLoginContainer.setPadding(
                0,
                mNavbar.getNavBarHeight() + resources.getDimensionPixelOffset(2131099928),
                0,
                0
            )
        } else {
            val navBar: RelativeLayout = mNavbar as RelativeLayout
            navBar.visibility = View.GONE
        }

    }

    fun validateLoginFields(): Boolean {
        val login = mLoginEditText.text.toString()
        val password = mPasswordEditText.text.toString()
        // Rejects a leading dot and requires a local part, an @, a domain, and a final dot
        // followed by 2 to 10 letters.
        val regexEmail = "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$"
        if (!Utils.isStringValid(login) || !Utils.isRegexValid(login, regexEmail) || Utils.containsWhiteSpace(login)) {
            LoginV3Utils.animateFieldError(mLoginEditText, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT)
                .show()
        } else if (!Utils.isStringValid(password) || password.length < 8) {
            LoginV3Utils.animateFieldError(
                mPasswordEditText,
                Color.WHITE,
                EDITTEXT_BORDER_COLOR,
                true
            )
            Toast.makeText(
                context,
                Languages.getLoginV3PasswordLengthError(8),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            return true
        }
        // This is reached after either error branch has shown its toast.
        return false
    }

}
