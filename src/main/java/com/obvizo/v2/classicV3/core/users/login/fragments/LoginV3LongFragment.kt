/*
 * Builds the long login screen as a fragment that attaches its own layout under the base class's
 * content area and fills every view from Settings values. newInstance prepares the arguments and
 * the navbar flag. onCreateView attaches the layout, and onViewCreated, which runs after it, looks
 * the views up and fills them. Each block reads one group of settings, so a missing logo, title or
 * baseline, or disabled sign-up, leaves those views as the layout defines them. Button styling
 * errors are caught and logged, so one bad style entry does not stop the rest of the screen from
 * loading.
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

class LoginV3LongFragment : LoginV3BaseFragment() {
    /**
     * Layout resource that onCreateView attaches under contentView.
     */
    private val ID = R.layout.loginv3_long_view

    /**
     * Instance of this fragment type for this section.
     */
    fun newInstance(
        pSectionId: String,
        showFragmentNavbar: Boolean
    ): LoginV3LongFragment {
        // Creates and configures a fresh fragment; the instance this is called on is left
        // untouched, so any instance can serve as the factory.
        val fragment = LoginV3LongFragment()
        val bundle = fragment.createBundle(pSectionId, -1)
        bundle.putBoolean(SHOW_FRAGMENT_NAVBAR_BUNDLE, showFragmentNavbar)
        fragment.arguments = bundle
        // The flag goes into the arguments and also straight onto the field, and onViewCreated
        // reads the field when deciding whether to push the skip button below the navbar.
        fragment.mShowFragmentNavbar = showFragmentNavbar
        return fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the root view; this screen's layout is then attached under
        // contentView, so every view looked up in onViewCreated lies inside the returned root.
        val rootView =
            super.onCreateView(inflater, container, savedInstanceState)
        inflater.inflate(ID, contentView, true)
        // Returns the base root rather than inflate's result, which with attachToRoot true would
        // be contentView itself.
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
        // A stored colour of 0 is treated as unset and replaced by white: 0 gives Color.WHITE,
        // while 0xFFFF0000 is used as is. Because 0 is also fully transparent black, a transparent
        // background cannot be chosen this way.
        val loginBackgroundColor =
            if (Settings.getGbsettingsLoginBackgroundcolor() == 0) Color.WHITE else Settings.getGbsettingsLoginBackgroundcolor()
        // An ImageView draws its background first and its image on top, so this effect image
        // overlays the gradient or solid colour set just below.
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
        // The logo takes priority: the title is used only when the logo URL is not valid, and if
        // neither is valid both views keep their layout visibility.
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
            // Without an enabled gradient the title keeps whatever colour the font settings gave
            // it.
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
            viewLoginSkipButton.visibility = View.VISIBLE
            // Styled at level 3; if styling throws, the error is logged and the button still gets
            // its text and click handler.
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
            viewLoginSkipButton.text = Languages.getLoginV3Skip()
            // Skipping notifies the authentication manager and closes the login.
            viewLoginSkipButton.setOnClickListener {
                ClassicUserAuthenticationManager.userHasSkippedLogin(true)
                // activity is null once the fragment is detached, and then only the skip flag is
                // recorded.
                activity?.finish()
            }
            // Adjust skip button position.
            if (mShowFragmentNavbar) {
                // The cast requires the button's parent in the layout to be a RelativeLayout,
                // otherwise it throws ClassCastException. The top margin becomes the navbar height
                // plus a dimension offset, so the button sits below the navbar rather than under
                // it.
                val layoutParams =
                    viewLoginSkipButton.layoutParams as RelativeLayout.LayoutParams
                layoutParams.topMargin =
                    mNavbar.navBarHeight + resources.getDimensionPixelOffset(2131099928)
                // Reassigning the params makes the view request a new layout so the new margin
                // takes effect.
                viewLoginSkipButton.layoutParams = layoutParams
            }
        }

        // Load login button.
        try {
            // The login button is always shown; only its level 1 style, its text and its action
            // depend on the code below.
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
        // The settings getter receives the localized connect string together with the configured
        // button text.
        viewLoginButton.text =
            Settings.getGbsettingsLoginLoginbuttontext(Languages.getLoginV3Connect())
        // requireActivity throws if the fragment is no longer attached; taps normally arrive only
        // while it is.
        viewLoginButton.setOnClickListener {
            // Start login activity.
            LoginV3Activity().startActivity(requireActivity())
        }

        // Load sign up button.
        if (Settings.getGbsettingsLoginSignupenabled()) {
            // The sign-up button and the terms of service appear together and only when sign-up is
            // enabled; otherwise both keep their layout visibility.
            viewSignupButton.visibility = View.VISIBLE
            viewSignupButton.text =
                Settings.getGbsettingsLoginSigninbuttontext(Languages.getLoginV3Signup())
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
            viewSignupButton.setOnClickListener {
                // Start sign up activity.
                SignupV3Activity().startActivity(requireActivity())
            }

            // Load terms of service.
            val color = Settings.getGbsettingsLoginTextfontColor()
            viewTermsOfService.visibility = View.VISIBLE
            viewTermsOfService.setTextColor(color)
            // Links take the same colour as the body text instead of the theme's link colour.
            viewTermsOfService.setLinkTextColor(color)
            // LinkMovementMethod makes the clickable spans in the terms respond to taps; without
            // it they would render but not react.
            viewTermsOfService.movementMethod = LinkMovementMethod.getInstance()
            viewTermsOfService.text = LoginV3Utils.getLoginSpannableTerms()
            // Lets accessibility services reach each clickable span in the terms individually.
            ViewCompat.enableAccessibleClickableSpanSupport(viewTermsOfService)
        }
    }
}
