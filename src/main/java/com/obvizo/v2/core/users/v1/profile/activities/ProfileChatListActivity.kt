/*
 * Opens a screen that hosts the classic chat list for one section. The companion startActivity
 * puts the section id into the intent and applies the forward transition. onCreate reads the id
 * back and checks whether Settings gives the section a COVER opening animation. It then places a
 * ChatListClassicFragment with a back button into the container, and for COVER it clears the root
 * background and makes the activity transparent.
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
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType

class ProfileChatListActivity : FragmentActivity() {
    companion object {
        fun startActivity(context: Context, sectionId: String)
        {
            val intent = Intent(context, ProfileChatListActivity::class.java)
            // The key must match the one onCreate reads back.
            intent.putExtra("sectionId", sectionId)
            context.startActivity(intent)

            // Only an Activity context gets the forward transition; launches from other contexts
            // go ahead without it.
            if(context is Activity){
                NavigationAnimationUtils.overrideForwardAnimation(context, sectionId)
            }
        }
    }

    private var mRootBackground: RelativeLayout? = null
    private var mSectionId: String = ""
    private var isCoverAnimation: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.profile_chat_list_activity)

        mRootBackground = findViewById(R.id.root_background)

        // If the extra is missing, getStringExtra gives null and toString turns it into the text
        // "null", which is then used as the section id.
        mSectionId = intent.getStringExtra("sectionId").toString()
        isCoverAnimation =
            Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == DetailOpeningAnimationType.COVER

        var frag: SimpleNavbarFragment = ChatListClassicFragment.newInstance(mSectionId, -1, isCoverAnimation)
        frag.showBackButton(true)
        supportFragmentManager.beginTransaction().replace(R.id.container, frag).commit()

        if (isCoverAnimation) {
            mRootBackground?.setBackgroundColor(Color.TRANSPARENT)
            UiUtils.setActivityTransparent(this)
        }
    }
}
