/*
 * Opens a screen that shows the punch loyalty list for one section. startActivity puts the section
 * id and a LoyaltyPunchTabSelection into the intent, and applies the forward transition when it is
 * called from an Activity. onCreate reads the id back and checks whether Settings gives the
 * section a COVER opening animation. It then hosts a LoyaltyListMainFragment with a back button,
 * and for COVER it clears the root background and makes the activity transparent.
 */
package com.obvizo.v2.core.users.v1.profile.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListMainFragment
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType

class ProfileLoyaltyActivity : FragmentActivity() {
    companion object {
        fun startActivity(context: Context, sectionId: String, loyaltyTab: LoyaltyListMainFragment.LoyaltyPunchTabSelection)
        {
            val intent = Intent(context, ProfileLoyaltyActivity::class.java)
            intent.putExtra("sectionId", sectionId)
            intent.putExtra("EXTRA_TAB_SELECTION", loyaltyTab)
            context.startActivity(intent)

            if(context is Activity){
                NavigationAnimationUtils.overrideForwardAnimation(context, sectionId)
            }
        }
    }

    /**
     * Declared lateinit, so it must be assigned in onCreate before the COVER branch uses it.
     */
    private lateinit var mRootBackground: RelativeLayout

    private var mSectionId: String = ""
    private var isCoverAnimation: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile_loyalty_activity)

        mRootBackground = findViewById(R.id.root_background)

        mSectionId = intent.getStringExtra("sectionId").toString()
        // Only COVER counts; any other animation type leaves the layout background and the window
        // as the layout declares them.
        isCoverAnimation =
            Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == DetailOpeningAnimationType.COVER

        // The same COVER flag goes to the fragment, so it is computed before the fragment is
        // created.
        var frag: SimpleNavbarFragment = LoyaltyListMainFragment.newInstance(mSectionId, isCoverAnimation)
        frag.showBackButton(true)
        supportFragmentManager.beginTransaction().replace(R.id.container, frag).commit()

        if (isCoverAnimation) {
            mRootBackground.setBackgroundColor(Color.TRANSPARENT)
            UiUtils.setActivityTransparent(this)
        }
    }
}
