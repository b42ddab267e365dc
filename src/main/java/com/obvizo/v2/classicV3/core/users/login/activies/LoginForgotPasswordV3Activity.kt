/*
 * Shows the forgot-password screen. onCreate inflates the layout and tints a close icon with the
 * login title colour; tapping the icon calls finish. It then paints the background from the login
 * settings, using an image over a gradient-or-colour drawable and white when the configured colour
 * is 0. Finally it places the forgot-password fragment in its container. startActivity and finish
 * wrap the opening and closing in custom transition animations.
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
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.login.fragments.LoginForgotPasswordV3Fragment
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.data.Settings

/**
 * LoginForgotPasswordV3Activity manages the forget password
 * fragment
 */
class LoginForgotPasswordV3Activity: FragmentActivity() {

    /**
     * Layout resource that onCreate inflates; it must contain view_cross, view_background and
     * view_fragment_container, or the lookups below fail.
     */
    private val ID = R.layout.login_forgot_passwordv3_activity

    /**
     * The transition override is applied only when the caller is an Activity, because
     * overridePendingTransition exists only on Activity and not on a plain Context.
     */
    fun startActivity(context: Context) {
        val intent = Intent(context, LoginForgotPasswordV3Activity::class.java)
        context.startActivity(intent)
        if (context is Activity) {
            // enter / exit animation resource ids
            context.overridePendingTransition(2130772018, 2130772017)
        }
    }

    /**
     * Every close path that ends in finish, including the close icon, plays this exit animation; 0
     * means no animation for the screen that is revealed.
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

        val crossview = findViewById<AppCompatImageView>(R.id.view_cross)
        // MULTIPLY scales each icon pixel by the configured colour, so white pixels take the
        // colour exactly and transparent pixels stay transparent.
        crossview.setColorFilter(Settings.getGbsettingsLoginTitlefontColor(), PorterDuff.Mode.MULTIPLY)
        crossview.setOnClickListener { finish() }

        val view = findViewById<ImageView>(R.id.view_background)
        // A stored colour of 0 counts as unset and becomes white; any other value, for example
        // 0xFF112233, is used as is.
        val colorisation = if (Settings.getGbsettingsLoginBackgroundcolor() == 0) Color.WHITE else Settings.getGbsettingsLoginBackgroundcolor()
        view.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()))
        // The image drawn by setImageDrawable sits above this background, so the gradient or
        // colour shows only where the image is transparent or missing.
        view.background = UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), colorisation)

        //==============================================================================================================
        // Fragment
        //==============================================================================================================
        openForgetPasswordFragment()
    }

    /**
     * Creates and opens a LoginForgotPasswordV3Fragment in the xml layout view "view_fragment_container".
     */
    private fun openForgetPasswordFragment() {
        val fragmentManager = supportFragmentManager
        if (fragmentManager.findFragmentById(R.id.view_fragment_container) != null) return
        val fragmentTransaction = fragmentManager.beginTransaction()
        // The fragment is added only when the fragment manager does not already hold one, so
        // recreation after a configuration change keeps the restored fragment.
        fragmentTransaction.add(R.id.view_fragment_container, LoginForgotPasswordV3Fragment())
        // commit schedules the transaction, so the fragment is attached after onCreate returns
        // rather than at this line.
        fragmentTransaction.commit()
    }
}
