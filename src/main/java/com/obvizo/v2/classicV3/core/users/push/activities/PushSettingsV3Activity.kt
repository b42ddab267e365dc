/*
 * Hosts PushSettingsV3Fragment for a section passed as an intent extra. The companion's
 * startActivity launches the screen with one animation pair, and finish applies another when it
 * closes. The fragment is added only on the first creation.
 */
package com.obvizo.v2.classicV3.core.users.push.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.push.fragments.PushSettingsV3Fragment
import com.obvizo.v2.core.common.utils.Utils

class PushSettingsV3Activity : FragmentActivity() {

    companion object {
        val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        fun startActivity(context: Context, sectionId: String) {
            val intent = Intent(context, PushSettingsV3Activity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            context.startActivity(intent)
            if(context is Activity) {
                context.overridePendingTransition(2130772018, 2130772017)
            }
        }
    }

    private val LAYOUT_ID = R.layout.push_settings_v3_activity

    private var mSectionId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to an empty section id, which is then passed to the fragment.
        mSectionId = intent.getStringExtra(EXTRA_SECTION_ID)?:""
        setContentView(LAYOUT_ID)

        // Uses add rather than replace, only when there is no saved state, so the restored fragment
        // is kept after recreation.
        if (savedInstanceState == null) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.add(R.id.view_push_settings_v3_container, PushSettingsV3Fragment.newInstance(mSectionId))
            ft.commit()
        }

        Utils.startActivityOnlyIfLoggedIn(this, mSectionId)
    }

    override fun finish() {
        super.finish()
        // The 0 asks for no animation on the activity being shown again underneath.
        overridePendingTransition(0, 2130772029);
    }

}
