/*
 * Builds the short login screen with the same settings-driven flow as the long fragment, but it
 * inflates its own layout. newInstance stores the section id and navbar flag. onCreateView
 * attaches the layout under the base content area, and onViewCreated then styles the background,
 * logo or title, baseline, skip, login and sign-up buttons and the terms. Here each button is
 * styled before it is made visible, and the login and sign-up buttons are also put into the
 * selected state. Styling failures are logged and do not stop the rest of the screen from loading.
 */
package com.obvizo.v2.classicV3.core.users.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.login.activies.LoginV3Activity
import com.obvizo.v2.classicV3.core.users.signup.activities.SignupV3Activity
import com.obvizo.v2.classicV3.core.users.utils.LoginV3Utils
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.GBTextViewExtraSpacing
import com.obvizo.v2.core.common.views.buttons.GBButton
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class LoginV3ShortFragment : LoginV3BaseFragment() {
    /**
     * Short-screen layout resource attached under contentView in onCreateView.
     */
    private val ID = R.layout.loginv3_short_view

    /**
     * Instance of this fragment type for this section.
     */
    fun newInstance(
        pSectionId: String,
        showFragmentNavbar: Boolean
    ): LoginV3ShortFragment {
        // Builds a new fragment rather than configuring the receiver, so the receiver only acts as
        // a factory.
        val fragment = LoginV3ShortFragment()
        val bundle = fragment.createBundle(pSectionId, -1)
        bundle.putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
        fragment.arguments = bundle
        // The skip-button margin logic in onViewCreated reads this field directly, in addition to
        // the copy kept in the arguments.
        fragment.mShowFragmentNavbar = showFragmentNavbar
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root comes from the base class, and the layout is added under contentView, so the
        // lookups in onViewCreated find its views through the returned root.
        val rootView =
            super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(ID, contentView, true)
        return rootView
    }

    /**
     * Applies the login settings to the inflated views.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Set views.
        val viewLoginBackground = view.findViewById<ImageView>(R.id.view_login_background)
        val viewLoginLogo = view.findViewById<ImageView>(R.id.view_login_logo)
        val viewLoginTitle = view.findViewById<GBTextViewExtraSpacing>(R.id.view_login_title)
        val viewLoginBaseline = view.findViewById<GBTextView>(R.id.view_login_baseline)
        val viewLoginSkipButton = view.findViewById<GBButton>(R.id.view_login_skip_button)
        val viewLoginButton = view.findViewById<GBButtonIcon>(R.id.view_login_button)
        val viewSignupButton = view.findViewById<GBButtonIcon>(R.id.view_login_signup_button)
        val viewTermsOfService = view.findViewById<TextView>(R.id.view_login_terms_of_service)
        // A background colour setting of 0 counts as unset and falls back to white; any non-zero
        // value, e.g. 0xFF000000, is applied unchanged.
        val loginBackgroundColor =
            if (Settings.getGbsettingsLoginBackgroundcolor() == 0) Color.WHITE else Settings.getGbsettingsLoginBackgroundcolor()
        // The effect image is drawn above the gradient or colour background set on the same
        // ImageView.
        viewLoginBackground.setImageDrawable(
            DataManager.instance().getSettingsDrawable(
                Settings.getGbsettingsLoginEffectbackgroundimageImageurl()
            )
        )
        viewLoginBackground.setBackground(
            UiUtils.getGradientOrColorDrawable(
                Settings.getGbsettingsLoginBackgroundcolorgradient(),
                loginBackgroundColor
            )
        )

        // Load logo or title.
        val logoImageUrl = Settings.getGbsettingsLoginLogoImageurl()
        val loginTitle = Settings.getGbsettingsLoginTitle()
        // A valid logo URL wins over the title; the title is shown only when there is no logo, and
        // with neither both views are left as laid out.
        if (Utils.isStringValid(logoImageUrl)) {
            viewLoginLogo.visibility = View.VISIBLE
            viewLoginLogo.setImageBitmap(
                DataManager.instance().getSettingsBitmap(logoImageUrl)
            )
        } else if (Utils.isStringValid(loginTitle)) {
            viewLoginTitle.visibility = View.VISIBLE
            viewLoginTitle.setGBSettingsFont(
                Settings.getGbsettingsLoginTitlefont()
            )
            val gradient = Settings.getGbsettingsLoginTitlefontColorgradient()
            // The gradient is applied only when enabled, otherwise the font settings decide the
            // title colour.
            if (gradient.isEnabled) {
                viewLoginTitle.setGBSettingsGradient(gradient)
            }
            viewLoginTitle.text = loginTitle
        }

        // Load baseline.
        val loginBaseline = Settings.getGbsettingsLoginBaseline()
        if (Utils.isStringValid(loginBaseline)) {
            viewLoginBaseline.visibility = View.VISIBLE
            viewLoginBaseline.setGBSettingsFont(
                Settings.getGbsettingsLoginBaselinefont()
            )
            viewLoginBaseline.text = loginBaseline
        }

        // Load skip button.
        val type = Settings.getGbsettingsSectionsType(mSectionId)
        if (showSkipButton(type)) {
            // Styling happens before the button is made visible; a styling exception is only
            // logged and the button is shown regardless.
            try {
                val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(
                    viewLoginSkipButton
                )
                buttonHelper.styleButtonWithLevel(
                    3,
                    Settings.getGbsettingsLoginSkipbutton()
                )
            } catch (e: Exception) {
                GBLog.e(
                    SimpleNavbarFragment.TAG,
                    e.message
                )
            }
            viewLoginSkipButton.visibility = View.VISIBLE
            viewLoginSkipButton.text = Languages.getLoginV3Skip()
            viewLoginSkipButton.setOnClickListener {
                ClassicUserAuthenticationManager.userHasSkippedLogin(true)
                // Finishing the host activity closes the login; when the fragment is detached
                // activity is null and nothing is closed.
                activity?.finish()
            }
            // Adjust skip button position.
            if (mShowFragmentNavbar) {
                // This cast assumes a RelativeLayout parent and throws ClassCastException
                // otherwise. The margin adds the navbar height to a dimension offset to place the
                // button below the navbar.
                val layoutParams =
                    viewLoginSkipButton.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin =
                    mNavbar.navBarHeight + resources.getDimensionPixelOffset(2131099928)
                // Setting the params back triggers a relayout so the changed margin is applied.
                viewLoginSkipButton.layoutParams = layoutParams
            }
        }

        // Load login button.
        try {
            val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(
                viewLoginButton
            )
            buttonHelper.styleButtonWithLevel(
                1,
                Settings.getGbsettingsLoginLoginbutton()
            )
        } catch (e: Exception) {
            GBLog.e(
                SimpleNavbarFragment.TAG,
                e.message
            )
        }
        viewLoginButton.text =
            Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect())
        // The selected state changes which drawables a state list shows and lets marquee
        // ellipsizing scroll, if the button's style uses either.
        viewLoginButton.isSelected = true
        // requireActivity throws when the fragment is detached; clicks normally reach it only
        // while attached.
        viewLoginButton.setOnClickListener {
            // Start login activity.
            LoginV3Activity().startActivity(requireActivity())
        }

        // Load sign up button.
        if (Settings.getGbsettingsLoginSignupenabled()) {
            // Sign-up styling, the button and the terms are all skipped when sign-up is disabled.
            try {
                val buttonHelper =
                    GBButtonGlobalStyleHelper.startHelperButton(viewSignupButton)
                buttonHelper.styleButtonWithLevel(
                    1,
                    Settings.getGbsettingsLoginSignUpButton()
                )
            } catch (e: Exception) {
                GBLog.e(SimpleNavbarFragment.TAG, e.message)
            }
            viewSignupButton.visibility = View.VISIBLE
            viewSignupButton.text =
                Settings.getGbsettingsLoginSigninbuttontext(Languages.getLoginV3Signup())
            // Selected like the login button, so both share the same state-driven look.
            viewSignupButton.isSelected = true
            viewSignupButton.setOnClickListener {
                // Start sign up activity.
                SignupV3Activity().startActivity(requireActivity())
            }

            // Load terms of service.
            val color = Settings.getGbsettingsLoginTextfontColor()
            viewTermsOfService.visibility = View.VISIBLE
            viewTermsOfService.setTextColor(color)
            // Link colour matches the text colour rather than the theme default.
            viewTermsOfService.setLinkTextColor(color)
            // Needed for taps on the spans in the terms to trigger their click actions.
            viewTermsOfService.movementMethod = LinkMovementMethod.getInstance()
            viewTermsOfService.text = LoginV3Utils.getLoginSpannableTerms()
            // Makes each clickable span reachable by accessibility services.
            ViewCompat.enableAccessibleClickableSpanSupport(viewTermsOfService)
        }
    }
}
