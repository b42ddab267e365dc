/*
 * Shows the forgot-password screen, where the user enters an email to receive a reset link.
 * onCreateView registers a listener on UserV3StoreManagement's action stream and inflates the
 * layout. onViewCreated styles the title, subtitle, email field, buttons and terms text from
 * Settings and Languages. Send checks the email format locally and, if it passes, calls
 * ClassicUserAuthenticationManager.doStartResetPassword. The hosting activity finishes only on a
 * successful StartResetPassword response, while Cancel finishes it at once.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class LoginForgotPasswordV3Fragment: Fragment() {
    private val ID = R.layout.login_forgot_passwordv3_fragment
    /**
     * Tag used by GBLog when button styling throws.
     */
    private val TAG = LoginForgotPasswordV3Fragment::class.java.simpleName

    /**
     * Light grey border for the email field; the fill passed with it, -0x1, is opaque white.
     */
    private val EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {


        // Observed with the view lifecycle as owner, so the observer is removed when the view is
        // destroyed.
        UserV3StoreManagement.onActionDispatched().observe(viewLifecycleOwner, Observer { action ->
            when (action) {
                is Actions.OnAPIResponse -> {
                    // Other request types and failed StartResetPassword responses are ignored, so
                    // the user can correct the email and send again.
                    if(action.apiRequestType == APIRequestType.StartResetPassword) {
                        if(action.requestSuccess)
                            requireActivity().finish()
                    }
                }
            }
        })

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ID, container,false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root's direction follows the RTL setting, which also picks the side of the cancel
        // button margin below.
        view.findViewById<GBLinearLayout>(R.id.view_container).setIsRtl(Settings.getGbsettingsIsrtl())

        val titleFont = Settings.getGbsettingsLoginTitlefont()
        val baselineFont = Settings.getGbsettingsLoginBaselinefont()

        // One variable is reused for the title, subtitle and terms views, each styled right after
        // it is looked up.
        var textView: GBTextView = view.findViewById<GBTextViewExtraSpacing>(R.id.view_title)
        textView.setGBSettingsFont(titleFont)
        Settings.getGbsettingsLoginTitlefontColorgradient().let {
            if (it.isEnabled){
                textView.setGBSettingsGradient(it)
            }
        }
        textView.text = Languages.getLoginV3ForgotPassword()

        textView = view.findViewById<GBTextView>(R.id.view_subtitle)
        textView.setGBSettingsFont(baselineFont)
        textView.text = Languages.getLoginV3ForgotPasswordDescription()

        val emailEditText = view.findViewById<EditText>(R.id.view_email_edit)
        emailEditText.setBackground(LoginV3Utils.createButtonBackground(context, -0x1, EDITTEXT_BORDER_COLOR, true))
        emailEditText.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize().toFloat())
        emailEditText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()))
        emailEditText.setHintTextColor(Color.GRAY)
        emailEditText.setHint(Languages.getLoginV3Email())

        val cancelButton = view.findViewById<GBButtonIcon>(R.id.view_btn_cancel)
        // Styling errors are logged and ignored, so the text and click handler are still set.
        try {
            GBButtonGlobalStyleHelper.startHelperButton(cancelButton)
                .styleButtonWithLevel(1, Settings.getGbsettingsLoginPasswordcancelbutton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }
        cancelButton.text = Languages.getGenericCancel()
        cancelButton.setOnClickListener {
            requireActivity().finish()
        }

        // Puts 8dp, converted to pixels, on the cancel button's start side in RTL mode and on its
        // end side otherwise; the cast requires the button's parent to give it margin layout
        // params.
        if (Settings.getGbsettingsIsrtl()) {
            (cancelButton.layoutParams as ViewGroup.MarginLayoutParams).marginStart = UiUtils.convertDpToPixel(8f)
        } else {
            (cancelButton.layoutParams as ViewGroup.MarginLayoutParams).marginEnd = UiUtils.convertDpToPixel(8f)
        }

        val sendButton = view.findViewById<GBButtonIcon>(R.id.view_btn_send)
        try {
            GBButtonGlobalStyleHelper.startHelperButton(sendButton)
                .styleButtonWithLevel(1, Settings.getGbsettingsLoginPasswordsavebutton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }
        sendButton.text = Languages.getLoginV3SendLink()
        sendButton.setOnClickListener {
            val email = emailEditText.text.toString()
            if (Utils.isStringValid(email) && Utils.isRegexValid(email, "^(?!\\.)[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,10}$")) {
                ClassicUserAuthenticationManager.doStartResetPassword(email)
            } else {
                // Invalid input only shows a toast; no request is sent and the screen stays open.
                Toast.makeText(context, Languages.getLoginV3InvalidEmailError(), Toast.LENGTH_SHORT).show()
            }
        }

        textView = view.findViewById<GBTextView>(R.id.view_terms_of_service)
        val textColor = Settings.getGbsettingsLoginTextfontColor()
        textView.textSize = 14f
        textView.setTextColor(textColor)
        textView.setLinkTextColor(textColor)
        // LinkMovementMethod makes the clickable spans in the terms text respond to taps, and the
        // transparent highlight hides the tap highlight.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
        textView.text = LoginV3Utils.getLoginSpannableTerms()
        // Lets accessibility services reach the clickable spans in the terms text.
        ViewCompat.enableAccessibleClickableSpanSupport(textView)

    }
}
