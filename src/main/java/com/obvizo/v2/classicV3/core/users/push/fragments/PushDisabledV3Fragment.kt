/*
 * Shows a full-screen notice that push notifications are off for a section, with a button that
 * takes the user to the system notification settings for this app. The newInstance method stores
 * the section id in the arguments. Next, onCreateView sets up the navbar and inflates the layout.
 * After that, onViewCreated binds the views and calls initViews, which styles them from Settings
 * for mSectionId and fills their text from Languages. The views must be bound before initViews
 * runs, because reading an unassigned lateinit field throws.
 */
package com.obvizo.v2.classicV3.core.users.push.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsButton
import com.obvizo.v2.data.Settings

class PushDisabledV3Fragment : SimpleNavbarFragment() {

    private val LAYOUT_ID = R.layout.push_disabled_v3_fragment
    /**
     * These views are assigned in onViewCreated, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContainer : LinearLayout
    private lateinit var mIcon : GBImageView
    private lateinit var mTitle : GBTextView
    private lateinit var mDescription : GBTextView
    private lateinit var mButton : GBButtonIcon

    init {
        arguments?.let { recoverBundle(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Attaches this screen's layout to the content area that the superclass set up, so the ids
        // looked up in onViewCreated can be found there.
        inflater.inflate(LAYOUT_ID, contentView, true)
        showBackButton(false)
        showMenuButton(false)
        showHomeButton(false)
        mNavbar.removeRightButtons()
        mNavbar.setTitle(Languages.getProfileV3LinksPush(), true)
        val backButton = CommonNavbarButton.createBackButton(context, mSectionId)
        // This back button finishes the whole host activity rather than only removing this
        // fragment.
        mNavbar.addLeftButton(backButton) {
            activity?.finish()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mContainer = view.findViewById(R.id.push_disabled_container)
        mIcon = view.findViewById(R.id.push_disabled_icon)
        mTitle = view.findViewById(R.id.push_disabled_title)
        mDescription = view.findViewById(R.id.push_disabled_description)
        mButton = view.findViewById(R.id.push_disabled_btn)

        initViews()
    }

    private fun initViews(){
        // Every colour, font, icon and button style here comes from Settings for mSectionId, so
        // different sections can give this screen a different look.
        mContainer.setBackgroundColor(Settings.getGbsettingsSectionsPushEmptyScreensListBackgroundColor(mSectionId))
        mIcon.setImageBitmap(
                UiUtils.generateSettingsImageBitmap(Settings.getGbsettingsSectionsPushEmptyScreenPushDisableIcon(mSectionId).image,
                        Settings.getGbsettingsSectionsPushEmptyScreenPushDisableIcon(mSectionId).color)
        )
        mTitle.setGBSettingsFont(Settings.getGbsettingsSectionsPushEmptyScreenTitlefont(mSectionId))
        mTitle.text = Languages.getProfileV3PushDisabledTitle()
        mDescription.setGBSettingsFont(Settings.getGbsettingsSectionsPushEmptyScreenTextfont(mSectionId))
        mDescription.text = Languages.getProfileV3PushDisabledSubtitle()
        val activatePushButtonSettings: GBSettingsButton = Settings.getGbsettingsSectionsPushEmptyScreenActivatePushButton(mSectionId)
        val helper = GBButtonGlobalStyleHelper.startHelperButton(mButton)
        helper.styleButtonWithLevel(1, activatePushButtonSettings)
        mButton.setText(Languages.getProfileV3PushDisabledButtonTitle())
        // Opens the system notification settings of this app
        mButton.setOnClickListener {
            // The action and extra key are written as literal strings. The extra names this app's
            // package so the settings screen opens for it, and FLAG_ACTIVITY_NEW_TASK starts that
            // screen in its own task.
            val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("android.provider.extra.APP_PACKAGE", GBApplication.getAppContext().packageName)
            startActivity(intent)
        }
    }

    override fun isNavbarCollapsed(): Boolean {
        // Always reports the navbar as collapsed for this screen.
        return true
    }


    companion object {
        /**
         * Get a new instance of the fragment
         */
        fun newInstance(sectionId: String) = PushDisabledV3Fragment().apply {
                        arguments = Bundle().apply {
                            // The section id is stored under the key "sectionId" so the fragment
                            // can read it back from its arguments.
                            putString("sectionId", sectionId)
                        }
                    }
    }
}
