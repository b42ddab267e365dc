/*
 * Shows the account settings part of profile editing, with a reset-password button and a
 * delete-account button. After construction, initUI must be called with a section id, which styles
 * the views from that section's settings and localized strings and stores the id for the click
 * handlers. Reset opens the password activity. Delete asks for confirmation, sends the delete
 * request, and then watches the user store's dispatched actions for the response. It navigates
 * away only when that response reports success.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.ChangePasswordAdvancedActivity
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.viewgroups.GBLinearLayout
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.data.Settings

class EditProfileAccountSettingsContainer : RelativeLayout{

    /**
     * Set only by initUI, and read again by the click handlers to pass the section on.
     */
    private var mSectionId: String? = null

    constructor(context: Context):super(context){
        // Every constructor inflates the same layout and attaches it to this view, so the child
        // views exist before initUI looks them up.
        LayoutInflater.from(context).inflate(R.layout.edit_profile_account_settings_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.edit_profile_account_settings_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.edit_profile_account_settings_container, this, true)
    }

    fun initUI(sectionId: String?) {
        mSectionId = sectionId

        // The RTL flag is read per section and applied to the container's children.
        val isRTL = Settings.getGbsettingsSectionsIsrtl(sectionId)

        findViewById<GBLinearLayout>(R.id.edit_account_container).setIsRtl(isRTL)

        findViewById<GBTextView>(R.id.tv_password).apply {
            setGBSettingsFont(Settings.getGbsettingsSectionsProfileEditionTitleFont(mSectionId))
            text = Languages.getProfileV3EditPassword()
        }

        findViewById<GBButtonIcon>(R.id.reset_password_btn).apply {

            val buttonSettings = Settings.getGbsettingsSectionsProfileEditionPasswordButton(mSectionId)
            val helper = GBButtonGlobalStyleHelper.startHelperButton(this)
            helper.styleButtonWithLevel(
                3,
                buttonSettings
            )

            // A 5dp padding converted to pixels is applied equally on all four sides of the reset
            // button.
            val haloThickness = UiUtils.convertDpToPixel(5.0f)

            setPadding(haloThickness, haloThickness, haloThickness, haloThickness)

            setText(Languages.getProfileV3ResetPassword())

            setOnClickListener { onResetPasswordClick(it) }
        }

        findViewById<FrameLayout>(R.id.view_separator).setBackgroundColor(Settings.getGbsettingsSeparatorcolor())

        findViewById<GBButtonIcon>(R.id.delete_account_btn).apply {

            val buttonSettings = Settings.getGbsettingsSectionsProfileEditionDeleteAccountButton(mSectionId)
            val helper = GBButtonGlobalStyleHelper.startHelperButton(this)
            helper.styleButtonWithLevel(
                3,
                buttonSettings
            )

            // The delete button gets a larger touch area here instead of the padding used for the
            // reset button.
            UiUtils.increaseTouchArea(this)

            setText(Languages.getProfileV3EditDeleteAccount())

            setOnClickListener { onDeleteAccountClick(it) }
        }
    }

    private fun onResetPasswordClick(view: View) {
        ChangePasswordAdvancedActivity().startActivity(context, mSectionId)
    }

    private fun onDeleteAccountClick(view: View) {
        showDeleteAccountDialog()
    }

    private fun showDeleteAccountDialog() {
        AlertDialog.Builder(context).apply {
            setTitle(Languages.getProfileV3EditDeleteAccountConfirmTitle())
            setMessage(Languages.getProfileV3EditDeleteAccountConfirmSubtitle())
            setPositiveButton(Languages.getProfileV3EditDeleteAccountConfirmOk()) { dialog, which ->
                onDeleteAccountConfirmed(dialog, which)
            }
            // Cancel only closes the dialog, and no request is sent.
            setNegativeButton(Languages.getProfileV3EditDeleteAccountConfirmCancel()) { dialog, _ -> dialog.dismiss() }
            show()
        }
    }

    private fun onDeleteAccountConfirmed(dialog: DialogInterface, which: Int) {

        // The response is not returned here; it arrives later as an action from the user store.
        ClassicUserAuthenticationManager.doDelete()

        // Wait for the delete request's response before leaving the profile
        UserV3StoreManagement
            .onActionDispatched()
            .observe(context as LifecycleOwner,  { action ->
                if (action is Actions.OnAPIResponse && action.apiRequestType == APIRequestType.DeleteAccount) {

                    if (action.requestSuccess) {
                        // Success leaves the profile by opening the first section.
                        GBLinkNavigationController.openLinkFirstSection(context, false)
                    }

                    // The dialog closes after both success and failure, so a failed delete leaves
                    // the user on this screen.
                    dialog.dismiss()
                }
            })
    }
}
