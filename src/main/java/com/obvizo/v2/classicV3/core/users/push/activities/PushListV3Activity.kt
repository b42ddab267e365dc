/*
 * Shows a section's push screen and swaps between two fragments, depending on whether the system
 * allows notifications for the app. The section id arrives as an intent extra, is kept in
 * mSectionId and is handed to whichever fragment gets created. The permission check runs on every
 * onResume, so coming back after notifications were turned on or off swaps the fragment. A
 * fragment of the wanted type that is already attached is left in place and keeps its state.
 */
package com.obvizo.v2.classicV3.core.users.push.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.push.fragments.PushDisabledV3Fragment
import com.obvizo.v2.classicV3.core.users.push.fragments.PushListV3Fragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.Utils

class PushListV3Activity : FragmentActivity() {

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        /**
         * Launches the screen for the given section and, when the caller is an Activity, passes
         * the two animation ids to its overridePendingTransition.
         */
        fun startActivity(context: Context, sectionId: String) {
            val intent = Intent(context, PushListV3Activity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            context.startActivity(intent)
            if(context is Activity) {
                context.overridePendingTransition(2130771982, 2130771983);
            }
        }
    }

    private val LAYOUT_ID = R.layout.push_list_v3_activity

    private var mSectionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to an empty section id.
        mSectionId = intent.getStringExtra(EXTRA_SECTION_ID)?:""
        setContentView(LAYOUT_ID)
        Utils.startActivityOnlyIfLoggedIn(this, mSectionId)
    }

    /**
     * pushFragment stays null when the wanted fragment type is already attached, so no transaction
     * is committed. For example, if notifications are off and PushDisabledV3Fragment is shown,
     * nothing changes; once they are turned on and the user returns, PushListV3Fragment replaces
     * it in the container.
     */
    private fun resetDisplayedFragment() {
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val pushFragment: SimpleNavbarFragment?

        if (!NotificationManagerCompat.from(this@PushListV3Activity).areNotificationsEnabled()) {
            val pushDisabledFragName = PushDisabledV3Fragment::class.simpleName
            pushFragment = if(!isPushFragmentDisplayed(pushDisabledFragName!!)) PushDisabledV3Fragment.newInstance(mSectionId) else null
        }else {
            val pushListFragName = PushListV3Fragment::class.simpleName
            pushFragment = if(!isPushFragmentDisplayed(pushListFragName!!)) PushListV3Fragment.newInstance(mSectionId) else null
        }

        if(pushFragment != null){
            ft.replace(R.id.view_push_list_v3_container, pushFragment)
            ft.commit()
        }
    }


    /**
     * Compares the simple class names of the attached fragments, so a class with the same simple
     * name in another package also matches. An empty or null fragment list gives false.
     */
    private fun isPushFragmentDisplayed(className: String): Boolean {
        supportFragmentManager.fragments?.let {
            if (it.isNotEmpty()) {
                for (frag in supportFragmentManager.fragments){
                    if(frag::class.simpleName.equals(className)){
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onResume() {
        // Runs before super.onResume so the fragment matches the current notification permission
        // both at first start and on every return to the foreground.
        resetDisplayedFragment()
        super.onResume()
    }

    override fun finish() {
        super.finish()
        // Applies the closing animation pair after super.finish.
        overridePendingTransition(2130771980, 2130771981);
    }
}
