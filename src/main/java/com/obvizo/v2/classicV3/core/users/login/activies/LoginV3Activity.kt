/*
 * Shows the login screen and closes it once the user store reports a logged-in user. The view
 * setup matches the forgot-password screen, with an accessibility label on the close icon, and the
 * login fragment is added to its container only once. onStart makes sure stats tracking runs and
 * starts external stats. onStop decrements a shared application counter and stops tracking when
 * that counter reaches 0. The order of those two lifecycle calls matters because onStop may turn
 * off tracking that onStart may turn on.
 */
package com.obvizo.v2.classicV3.core.users.login.activies

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

/**
 * LoginV3Activity manages the login fragment in ClassicV3
 */
class LoginV3Activity : FragmentActivity() {

    /**
     * Layout resource for onCreate; its ids are prefixed view_login_, unlike the forgot-password
     * layout.
     */
    private val ID = R.layout.loginv3_activity


    /**
     * The enter and exit animation is overridden only when the launching context is an Activity.
     */
    fun startActivity(context: Context) {
        val intent = Intent(context, LoginV3Activity::class.java)
        context.startActivity(intent)
        if (context is Activity) {
            // enter / exit animation resource ids
            context.overridePendingTransition(2130772018, 2130772017)
        }
    }

    /**
     * Plays the same exit animation whether the screen closes from the close icon or from a
     * successful login.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 2130772029)
    }

    /**
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ID)

        val crossview = findViewById<AppCompatImageView>(R.id.view_login_cross)
        crossview.setColorFilter(Settings.getGbsettingsLoginTitlefontColor(), PorterDuff.Mode.MULTIPLY)
        crossview.setOnClickListener { finish() }
        // Gives screen readers a localized name for the icon-only close button.
        crossview.contentDescription = Languages.getAccessibilityLoginV3BoxCloseButton()

        val view = findViewById<ImageView>(R.id.view_login_background)
        // A background colour of 0 is treated as unset, so 0 becomes white and any other colour is
        // kept.
        val colorisation = if (Settings.getGbsettingsLoginBackgroundcolor() == 0) Color.WHITE else Settings.getGbsettingsLoginBackgroundcolor()
        view.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        view.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), colorisation)

        //==============================================================================================================
        // Fragment
        //==============================================================================================================
        openLoginFragment()

        //set observer to close activity when user is connected
        UserV3StoreManagement.selectorStore.selectorIsLoggedIn().observe(this, Observer { isLoggedIn ->
            if (isLoggedIn)
                // The observer is bound to this activity's lifecycle, so it is removed when the
                // activity is destroyed. If the user is already logged in when observation starts,
                // the screen can close right after opening.
                finish()
        })
    }

    /**
     * Starts the stats tracking if it is not running yet, and the external stats tracking
     */
    override fun onStart() {
        super.onStart()

        // The check stops a second startTracking when another screen has already started tracking.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking()
        }

        // Runs on every start and is paired with stopTrackingExternStats in onStop.
        StatsManager.getInstance().startTrackingExternStats(this)

    }

    override fun onResume() {
        super.onResume()
        // A page view is recorded on each resume, so returning from another screen counts as a new
        // view.
        StatsManager.getInstance().trackPageView("LoginDetail")
    }

    /**
     * Decrements the background counter and stops the stats tracking when it reaches 0,
     * then stops the external stats tracking
     */
    override fun onStop() {
        // The counter is read after it is decremented, so 1 drops to 0 and stops tracking below,
        // while 2 drops to 1 and leaves tracking on.
        GBApplication.decrementCounter()
        val statManagerTracking = GBApplication.getCounterStateForBackground()

        if (statManagerTracking == 0) {
            StatsManager.getInstance().stopTracking()
        }

        StatsManager.getInstance().stopTrackingExternStats(this)

        // super.onStop is called after the stats work, so tracking is stopped while the activity
        // has not yet finished stopping.
        super.onStop()
    }

    /**
     * Creates and opens a LoginV3Fragment in the xml layout view "view_login_fragment_container".
     */
    private fun openLoginFragment() {
        val fragmentManager = supportFragmentManager
        // If the fragment manager restored a fragment here after recreation, nothing is added,
        // which keeps a second login fragment from stacking on the first.
        if (fragmentManager.findFragmentById(R.id.view_login_fragment_container) != null) return
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.view_login_fragment_container, LoginV3Fragment())
        fragmentTransaction.commit()
    }
}
