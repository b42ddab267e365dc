/*
 * Shows a login screen for a given section and closes once the user store reports a logged-in
 * user. startActivity passes the section id and two flags as intent extras. In onCreate, either
 * flag hides the close icon, and the login fragment is built by GBClassicV3UserLogin for that
 * section. When the close-app flag is set, back also ends every activity in the task that shares
 * this one's affinity.
 */
package com.obvizo.v2.classicV3.core.users.login.activies

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserLogin
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class ProfileLoginV3Activity : FragmentActivity() {

    private val LAYOUT_ID = R.layout.profile_login_v3_activity
    /**
     * Intent extra key; true hides the close icon so the user cannot dismiss login from it.
     */
    private val IS_LOGIN_MANDATORY_BUNDLE = "is_login_mandatory"
    /**
     * Intent extra key; true hides the close icon and makes back end the whole task affinity.
     */
    private val CLOSE_APP_ON_BACK_PRESSED = "close_on_back_press"

    /**
     * Real Section Id
     */
    private var mSectionId: String = ""

    /**
     * Both flags default to false, so a plain call opens a screen the user can dismiss, with the
     * close icon visible.
     */
    fun startActivity(
        context: Context,
        sectionId: String,
        isLoginMandatory: Boolean = false,
        closeAppOnBackPressed: Boolean = false
    ) {
        val intent = Intent(context, ProfileLoginV3Activity::class.java)
        intent.putExtra("sectionId", sectionId)
        intent.putExtra(IS_LOGIN_MANDATORY_BUNDLE, isLoginMandatory)
        intent.putExtra(CLOSE_APP_ON_BACK_PRESSED, closeAppOnBackPressed)
        context.startActivity(intent)
        if (context is Activity) {
            // enter / exit animation resource ids
            context.overridePendingTransition(2130772018, 2130772017)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 2130772029)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Default back handling runs first; finishAffinity then also ends the activities below
        // this one that share its affinity.
        if(intent.getBooleanExtra(CLOSE_APP_ON_BACK_PRESSED, false)) finishAffinity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing sectionId extra becomes an empty string rather than null.
        mSectionId = intent.getStringExtra("sectionId") ?: ""

        setContentView(LAYOUT_ID)

        val crossView = findViewById<AppCompatImageView>(R.id.view_login_cross)
        crossView.setColorFilter(Settings.getGbsettingsLoginTitlefontColor(), PorterDuff.Mode.MULTIPLY)
        crossView.setOnClickListener { finish() }
        crossView.contentDescription = Languages.getAccessibilityLoginV3BoxCloseButton()

        val close_on_back_press = intent.getBooleanExtra(CLOSE_APP_ON_BACK_PRESSED, false)

        val isMandatory = intent.getBooleanExtra(IS_LOGIN_MANDATORY_BUNDLE, false)
        // With isMandatory false and close_on_back_press true the icon is GONE; only when both are
        // false does it show.
        crossView.visibility =  if(isMandatory || close_on_back_press){View.GONE} else {View.VISIBLE}

        // The fragment is built on every onCreate, but it is added below only on first creation.
        val loginFragment: SimpleNavbarFragment = GBClassicV3UserLogin().createLoginFragment(mSectionId, false)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // Added on first creation only; on recreation the restored fragment manager already
        // holds a fragment in this container.
        if (savedInstanceState == null) fragmentTransaction.add(R.id.view_login_fragment_container, loginFragment)
        fragmentTransaction.commit()

        //set observer to close activity when user is connected
        UserV3StoreManagement.selectorStore.selectorIsLoggedIn().observe(
            this, Observer { isLoggedIn ->
            if(isLoggedIn) finish()
        })
    }
}
