/*
 * Builds and validates the email and password signup form shown inside SignupV3Activity. Views are
 * looked up in onViewCreated and styled from Settings and Languages, while the RTL direction is
 * read once when the fragment is constructed. Pressing the register button runs
 * validateSignupFields. Only when every check passes are the email, password and terms state
 * handed to ClassicUserAuthenticationManager.doCreate; each failed check shows a toast instead,
 * and field failures also animate that field.
 */
package com.obvizo.v2.classicV3.core.users.signup.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class SignupV3Fragment : Fragment() {

    private val ID: Int
    private val TAG: String
    /**
     * This border color is shared by both input backgrounds and by every error animation call,
     * which all use a white fill with this border.
     */
    private val EDITTEXT_BORDER_COLOR: Int
    private val mIsRtl: Boolean
    private lateinit var mSignupView: GBLinearLayout
    private lateinit var mTitle: GBTextViewExtraSpacing
    private lateinit var mEmailEditText: EditText
    private lateinit var mPasswordEditText: EditText
    private lateinit var mSignupButton: GBButtonIcon
    private lateinit var mTermsContainer: GBLinearLayout
    private lateinit var mTOSCheckbox: CheckBox
    private lateinit var mTOSText: TextView

    init {
        ID = R.layout.signupv3_fragment
        TAG = SignupV3Fragment::class.java.simpleName
        EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb")
        // Read once at construction, so an RTL setting changed later does not affect a fragment
        // that already exists.
        mIsRtl = Settings.getGbsettingsIsrtl()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Changes the host activity's window so the soft keyboard is requested hidden rather than
        // shown for the first field.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        return inflater.inflate(ID, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSignupView = view.findViewById(R.id.signup_view)
        mTitle = view.findViewById(R.id.view_signup_title)
        mEmailEditText = view.findViewById(R.id.view_signup_email_edit)
        mPasswordEditText = view.findViewById(R.id.view_signup_password_edit)
        mSignupButton = view.findViewById(R.id.view_signup_button)
        mTermsContainer = view.findViewById(R.id.view_signup_terms_container)
        mTOSCheckbox = view.findViewById(R.id.view_signup_terms_checkbox)
        mTOSText = view.findViewById(R.id.view_signup_terms_text)

        mSignupView.setIsRtl(mIsRtl)
        mTermsContainer.setIsRtl(mIsRtl)

        mTitle.setGBSettingsFont(Settings.getGbsettingsLoginTitlefont())
        val titleGradient = Settings.getGbsettingsLoginTitlefontColorgradient()
        if (titleGradient.isEnabled()) {
            mTitle.setGBSettingsGradient(titleGradient)
        }
        mTitle.setText(Languages.getLoginV3Signup())

        mEmailEditText.setBackground(LoginV3Utils.createButtonBackground(context, Color.WHITE, EDITTEXT_BORDER_COLOR, true))
        mEmailEditText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize().toFloat())
        mEmailEditText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()))
        mEmailEditText.setHintTextColor(Color.GRAY)
        mEmailEditText.setHint(Languages.getLoginV3Email())

        mPasswordEditText.setBackground(LoginV3Utils.createButtonBackground(context, Color.WHITE, EDITTEXT_BORDER_COLOR, true))
        mPasswordEditText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize().toFloat())
        mPasswordEditText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()))
        mPasswordEditText.setHintTextColor(Color.GRAY)
        mPasswordEditText.setHint(Languages.getLoginV3Password())

        // A styling failure is only logged. The button still gets its text and click listener
        // below.
        try {
            val helper: GBButtonGlobalStyleHelper = GBButtonGlobalStyleHelper.startHelperButton(mSignupButton)
            helper.styleButtonWithLevel(1, Settings.getGbsettingsLoginSignUpButton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }
        mSignupButton.setText(Languages.getLoginV3Register())
        mSignupButton.setOnClickListener(View.OnClickListener {
            // Field values are read again after validation. Because doCreate is reached only when
            // every check passed, the terms flag it receives is always true here.
            if (validateSignupFields()) {
                val email: String = mEmailEditText.getText().toString()
                val password: String = mPasswordEditText.getText().toString()
                ClassicUserAuthenticationManager.doCreate("", email, password, mTOSCheckbox.isChecked())
            }
        })

        addAgreeTermsCheckBox()
    }

    private fun addAgreeTermsCheckBox() {
        mTermsContainer.setVisibility(View.VISIBLE)
        // 25 dp converted to pixels for the current display (for example 50 px at density 2.0) and
        // passed to the checkbox drawable.
        val margins: Int = UiUtils.convertDpToPixel(25f, GBApplication.getAppContext())
        val themeColor: Int = Settings.getGbsettingsLoginTextfontColor()
        val nonThemeColor: Int = Color.parseColor("#333333")
        // A white theme color would make the checkbox invisible, so fall back to the dark color
        val combinedCheckbox = LoginV3Utils.createCheckboxDrawable(
            GBApplication.getAppContext(),
            if (themeColor == Color.WHITE) nonThemeColor else themeColor,
            nonThemeColor,
            margins
        )
        mTOSCheckbox.setButtonDrawable(combinedCheckbox)
        mTOSText.setTextSize(14f)
        // Unlike the checkbox, the text and link colors keep the theme color even when it is
        // white.
        mTOSText.setTextColor(themeColor)
        mTOSText.setLinkTextColor(themeColor)
        // The terms text carries clickable spans. LinkMovementMethod makes taps on them work, and
        // the accessibility call below exposes them to accessibility services.
        mTOSText.setMovementMethod(LinkMovementMethod.getInstance())
        mTOSText.setText(LoginV3Utils.getLoginSpannableTerms())
        ViewCompat.enableAccessibleClickableSpanSupport(mTOSText)
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so one press shows at most one
     * toast. The order is email format, then forbidden password characters, then password length,
     * then the terms checkbox.
     */
    private fun validateSignupFields(): Boolean {
        val email: String = mEmailEditText.getText().toString()
        val password: String = mPasswordEditText.getText().toString()
        // The email fails if isStringValid rejects it, if it does not match the pattern, or if it
        // contains whitespace. The pattern needs no leading dot, an @, a domain and a final part
        // of 2 to 10 letters from A to Z.
        if (!Utils.isStringValid(email) || !Utils.isRegexValid(email, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$") || Utils.containsWhiteSpace(email)) {
            LoginV3Utils.animateFieldError(mEmailEditText, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()
            return false
        }
        // A colon or any whitespace rejects the password and clears the field. This runs before
        // the length check, so "pass word" gets the whitespace message, not the length one, and
        // the typed text is lost.
        if (password.contains(":") || Utils.containsWhiteSpace(password)) {
            LoginV3Utils.animateFieldError(mPasswordEditText, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
            mPasswordEditText.setText("")
            Toast.makeText(context, Languages.getLoginV3WhitespacesError(), Toast.LENGTH_SHORT).show()
            return false
        }
        // The minimum length is 8, and the same 8 goes into the message. For example, "abcdefg" (7
        // characters) fails and "abcdefgh" (8 characters) passes.
        if (!Utils.isStringValid(password) || password.length < 8) {
            LoginV3Utils.animateFieldError(mPasswordEditText, Color.WHITE, EDITTEXT_BORDER_COLOR, true)
            Toast.makeText(context, Languages.getLoginV3PasswordLengthError(8), Toast.LENGTH_SHORT).show()
            return false
        }
        // The terms failure has no field animation, only a toast, and it uses the application
        // context rather than the fragment's.
        if (!mTOSCheckbox.isChecked) {
            Toast.makeText(GBApplication.getAppContext(), Languages.getLoginV3MustAgreeWithTerms(), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
}
