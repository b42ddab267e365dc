/*
 * Opens one of two legal screens, the terms of service or the privacy policy, in a single fragment
 * container. A caller uses startActivity, which puts the screen type, a navigation-context flag
 * and a from-profile flag into the intent extras. onCreate reads them back, looks up the section
 * id for the matching service and builds the fragment. It falls back to NotFoundFragment when no
 * id exists. The from-profile extra also picks the enter animation in startActivity and the
 * mirrored exit animation in finish.
 */
package com.obvizo.v2.classicV3.core.policy.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.policy.fragments.PolicyV3BaseFragment
import com.obvizo.v2.classicV3.core.policy.fragments.PrivacyPolicyV3Fragment
import com.obvizo.v2.classicV3.core.policy.fragments.TermsOfServiceV3Fragment
import com.obvizo.v2.core.common.fragments.NotFoundFragment
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/*
    Hosts the terms of service or the privacy policy screen
 */
class RootPrivacyV3Activity : FragmentActivity() {
    private val LAYOUT_ID = R.layout.root_privacy_v3_activity
    private val TAG = RootPrivacyV3Activity::class.simpleName

    /**
     * Extra keys written by startActivity and read by onCreate and finish; both sides must use the
     * same key or the lookup finds nothing.
     */
    private val FRAGMENT_TYPE: String = "FRAGMENT_TYPE"
    private val NAVIGATION_CONTEXT: String = "NAVIGATION_CONTEXT"
    private val NAVIGATION_FROM_PROFILE: String = "NAVIGATION_FROM_PROFILE"

    enum class PolicyV3FragmentType {
        TOS,
        PRIVACY
    }

    /**
     * This is an instance method, so callers need an activity instance to use it. The screen type
     * travels as its enum name and is parsed back with valueOf in onCreate.
     */
    fun startActivity(context: Context, fragmentType: PolicyV3FragmentType, isNavigationContext: Boolean, isFromProfile: Boolean) {
        val intent = Intent(context, RootPrivacyV3Activity::class.java)
        intent.putExtra(FRAGMENT_TYPE, fragmentType.name)
        intent.putExtra(NAVIGATION_CONTEXT, isNavigationContext)
        intent.putExtra(NAVIGATION_FROM_PROFILE, isFromProfile)

        context.startActivity(intent)
        // overridePendingTransition exists only on Activity, so a non-Activity context starts the
        // screen with the default animation.
        if(context is Activity) {
            if (isFromProfile) {//Animate slide left like in profile
                context.overridePendingTransition(R.anim.left_to_center_slide, R.anim.center_to_right_slide)
            } else { //Animate slide top like in root legals
                context.overridePendingTransition(R.anim.no_anim, R.anim.slide_top_to_bottom)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LAYOUT_ID)
        val bundle = intent.extras

        // With no extras at all, only the bare layout is shown.
        bundle?.let {
            val navigationContext = it.getBoolean(NAVIGATION_CONTEXT)
            val fromProfile = it.getBoolean(NAVIGATION_FROM_PROFILE)
            // Expects the extra to hold a PolicyV3FragmentType name exactly as startActivity
            // writes it; valueOf throws on a missing or unknown name.
            val requestedFragment = PolicyV3FragmentType.valueOf(it.getString(FRAGMENT_TYPE)!!)
            var fragment: PolicyV3BaseFragment? = null

            when (requestedFragment) {
                PolicyV3FragmentType.TOS -> {
                    // A null section id leaves fragment null, which sends the flow to the
                    // NotFoundFragment branch below.
                    val sectoId = Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_TOS)
                    sectoId?.let { sectoId ->
                        fragment = TermsOfServiceV3Fragment().newInstance(sectoId, fromProfile)
                    }
                }
                PolicyV3FragmentType.PRIVACY -> {
                    val sectoId = Settings.getSectionIdForService(SettingsConstants.Service.CLASSIC_PRIVACY)
                    sectoId?.let { sectoId ->
                        fragment = PrivacyPolicyV3Fragment().newInstance(sectoId, fromProfile)
                    }
                }
            }

            fragment?.let { frag ->
                GBLog.v(TAG, "Rooting to: " + requestedFragment.name)
                val trans = supportFragmentManager.beginTransaction()
                trans.replace(R.id.view_fragment_container, frag)
                trans.commit()

                // The commit is asynchronous, so these calls can reach the fragment before its
                // view exists; removeRightButtons records a flag that the fragment applies in
                // onCreateView. Outside a navigation context the menu button gives way to a back
                // button. When the screen was not opened from the profile, it also gets a close
                // button and loses its right-side buttons.
                if (!navigationContext) {
                    frag.showMenuButton(false)
                    frag.showBackButton(true)
                    if(!fromProfile)
                    {
                        frag.showCloseButton(true)
                        frag.removeRightButtons()
                    }
                }
            } ?: run {
                val trans = supportFragmentManager.beginTransaction()
                trans.replace(R.id.view_fragment_container, NotFoundFragment())
                trans.commit()
            }
        }
    }

    /**
     * Mirrors the entry animation picked in startActivity: from the profile the screen slides back
     * sideways, otherwise there is no enter animation and the outgoing screen plays the reversed
     * top-to-bottom slide.
     */
    override fun finish() {
        super.finish()
        intent.extras?.let {
            if(it.getBoolean(NAVIGATION_FROM_PROFILE))//When from profile
            {
                overridePendingTransition(R.anim.center_to_left_slide, R.anim.right_to_center_slide)
            }
            else //if from legals
            {
                overridePendingTransition(0, R.anim.slide_top_to_bottom_reverse)
            }
        }

    }

}
