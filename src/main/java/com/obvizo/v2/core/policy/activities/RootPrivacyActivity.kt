/*
 * Shows either the terms-of-service screen or the privacy-policy screen in one fragment container.
 * The choice comes from intent extras that the companion's startActivity writes and onCreate reads
 * back. onCreate looks up a section id for the chosen service in Settings and builds the matching
 * fragment, falling back to NotFoundFragment when no id exists. It then sets the fragment's header
 * buttons from the two navigation flags. finish reads the profile flag again so the closing
 * animation mirrors the opening one: lateral for profile navigation, vertical otherwise.
 */
package com.obvizo.v2.core.policy.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.fragments.NotFoundFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.policy.fragments.PolicyBaseFragment
import com.obvizo.v2.core.policy.fragments.PrivacyPolicyFragment
import com.obvizo.v2.core.policy.fragments.TermsOfServiceFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * Manages the navigation with fragments which show TOS section and Privacy Section.
 */
class RootPrivacyActivity : FragmentActivity() {

    private val LAYOUT_ID = R.layout.root_privacy_activity

    private val TAG = RootPrivacyActivity::class.simpleName

    /**
     * Defines the different types of Policy's fragment.
     */
    enum class PolicyFragmentType {
        /**
         * Constant names travel through the intent as strings and are turned back into constants
         * with valueOf, so renaming a constant changes the extra's value.
         */
        TOS,
        PRIVACY
    }

    /**
     *  {@inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LAYOUT_ID)

        // With no extras at all, nothing is added and the container stays empty.
        intent.extras?.let {
            // A missing boolean extra reads as false, which counts as "not called from context"
            // and so changes the header.
            val isCalledFromContext = it.getBoolean(NAVIGATION_CONTEXT)
            val isRedirectedFromProfile = it.getBoolean(NAVIGATION_FROM_PROFILE)

            //-- Compute fragment type
            val fragmentType = PolicyFragmentType.valueOf(it.getString(FRAGMENT_TYPE)!!)

            //-- Compute desired fragment
            val fragment: PolicyBaseFragment? =
                    when (fragmentType) {
                        PolicyFragmentType.TOS -> {
                            // A null section id skips newInstance, leaving fragment null so the
                            // NotFoundFragment branch runs.
                            Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_TOS)?.let { id -> TermsOfServiceFragment.newInstance(id, isRedirectedFromProfile) }
                        }
                        PolicyFragmentType.PRIVACY -> {
                            Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_PRIVACY)?.let { id -> PrivacyPolicyFragment.newInstance(id, isRedirectedFromProfile) }
                        }
                    }

            //-- Loads the fragment
            if (fragment != null) {
                GBLog.v(TAG, "Rooting to: " + fragmentType.name)
                // commit only schedules the replace, so the header calls below act on the fragment
                // instance before the transaction has run.
                supportFragmentManager.beginTransaction().replace(R.id.view_fragment_container, fragment).commit()

                //-- Update corresponding header according to navigation's origin
                if (!isCalledFromContext) {
                    with(fragment) {
                        showMenuButton(false)
                        showBackButton(true)
                        // When opened from profile, the close button is not shown and the
                        // right-hand buttons are kept; only the back button is changed.
                        if (!isRedirectedFromProfile) {
                            showCloseButton(true)
                            removeRightButtons()
                        }
                    }
                }
            } else {
                // Shown when Settings has no section id for the requested service.
                supportFragmentManager.beginTransaction().replace(R.id.view_fragment_container, NotFoundFragment()).commit()
            }
        }
    }

    /**
     *  {@inheritDoc}
     */
    override fun finish() {
        // The pending transition set right after finish replaces the default exit animation. An
        // enter value of 0 means the screen underneath gets no enter animation.
        super.finish()
        intent.extras?.let {
            if (it.getBoolean(NAVIGATION_FROM_PROFILE)) {
                overridePendingTransition(R.anim.activity_back_enter_lateral_animation,
                        R.anim.activity_back_exit_lateral_animation)
            } else {
                overridePendingTransition(0,
                        R.anim.swipe_out_top_to_bottom)
            }
        }
    }

    companion object {

        /**
         * Holds the enum constant's name; a missing value fails at the non-null assertion in
         * onCreate, and an unknown one fails in valueOf.
         */
        private const val FRAGMENT_TYPE = "FRAGMENT_TYPE"
        private const val NAVIGATION_CONTEXT = "NAVIGATION_CONTEXT"
        private const val NAVIGATION_FROM_PROFILE = "NAVIGATION_FROM_PROFILE"

        /**
         * Creates an {@link Intent} for RootPrivacyActivity and starts it.
         *
         * @param context: An instance of {@link Context}.
         * @param fragmentType: The type of fragment that needs to be shown.
         * @param isCalledFromContext: If false, the header shows a back button instead of the menu button.
         * @param isRedirectedFromProfile: It's for animation's direction.
         */
        fun startActivity(context: Context, fragmentType: PolicyFragmentType, isCalledFromContext: Boolean, isRedirectedFromProfile: Boolean) {
            context.let {
                val intent = Intent(context, RootPrivacyActivity::class.java)
                intent.putExtra(FRAGMENT_TYPE, fragmentType.name)
                intent.putExtra(NAVIGATION_CONTEXT, isCalledFromContext)
                intent.putExtra(NAVIGATION_FROM_PROFILE, isRedirectedFromProfile)
                // The same extras are read in onCreate and again in finish, so both depend on
                // these three keys.
                it.startActivity(intent)

                //-- Handle animation
                if (it is Activity) {
                    // The forward lateral pair here matches the back lateral pair in finish, and
                    // the bottom-to-top swipe matches the top-to-bottom swipe-out.
                    if (isRedirectedFromProfile) {
                        it.overridePendingTransition(R.anim.activity_forward_enter_lateral_animation,
                                                     R.anim.activity_forward_exit_lateral_animation)
                    } else {
                        it.overridePendingTransition(R.anim.swipe_in_bottom_to_top,
                                                     R.anim.stay_animation)
                    }
                }
            }
        }
    }
}
