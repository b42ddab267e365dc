/*
 * Hosts the signup screen. It lays out a themed background and close cross, then adds
 * SignupV3Fragment into its container, which holds the form. It observes login state from
 * UserV3StoreManagement's selector store and closes itself once a user is logged in. StatsManager
 * tracking starts in onStart, a page view is logged in onResume, and tracking stops in onStop once
 * the application's background counter reaches zero.
 */
package com.obvizo.v2.classicV3.core.users.signup.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.signup.fragments.SignupV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class SignupV3Activity : FragmentActivity() {

    private val ID: Int

    init {
        ID = R.layout.signupv3_activity
    }

    /**
     * Launches this activity from any context. The transition override runs only when that context
     * is an Activity; for any other context the cast yields null and the call is skipped.
     */
    fun startActivity(context: Context) {
        context.startActivity(Intent(context, SignupV3Activity::class.java))
        (context as? Activity)?.overridePendingTransition(
            2130772018,
            2130772017
        )
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 2130772029)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)
        val background = findViewById<ImageView>(R.id.view_signup_background)
        val cross = findViewById<AppCompatImageView>(R.id.view_signup_cross)
        // MULTIPLY combines the cross drawable with the login title color instead of replacing its
        // pixels outright.
        cross.setColorFilter(
            Settings.getGbsettingsLoginTitlefontColor(),
            PorterDuff.Mode.MULTIPLY
        )
        cross.setOnClickListener { finish() }
        cross.contentDescription =
            Languages.getAccessibilitySignupV3CloseButton()
        // A stored color of 0 counts as unset and becomes white. For example, 0 becomes
        // Color.WHITE, while a nonzero value such as 0xFF000000 goes on unchanged to the
        // gradient-or-color background.
        var color = Settings.getGbsettingsLoginBackgroundcolor()
        if (color == 0) {
            color = Color.WHITE
        }
        background.setImageDrawable(
            DataManager.instance().getSettingsDrawable(
                Settings.getGbsettingsLoginEffectbackgroundimageImageurl()
            )
        )
        background.background = UiUtils.getGradientOrColorDrawable(
            Settings.getGbsettingsLoginBackgroundcolorgradient(),
            color
        )

        // The form fragment is added first. The observer below is tied to this activity's
        // lifecycle and calls finish on any true login value, whatever caused the login.
        openSignupFragment()

        // Observe isUserLoggedIn
        UserV3StoreManagement.getSelectorStore()
            .selectorIsLoggedIn()
            .observe(this, { isUserLoggedIn: Boolean ->
                if (isUserLoggedIn) {
                    finish()
                }
            })
    }

    override fun onStart() {
        super.onStart()
        if (!StatsManager.getInstance().ifStatManagerIsTracking) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        super.onResume()
        StatsManager.getInstance().trackPageView("LoginDetail")
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        // The counter is decremented on every stop, and tracking stops only if it then reads 0.
        // For example, going from 1 to 0 stops tracking, while going from 2 to 1 keeps it running.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }

    private fun openSignupFragment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.add(R.id.view_signup_fragment_container, SignupV3Fragment())
        ft.commit()
    }
}
