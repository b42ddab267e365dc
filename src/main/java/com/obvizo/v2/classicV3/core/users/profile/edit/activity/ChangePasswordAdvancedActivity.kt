/*
 * Shows a screen where a signed-in user changes their password. It styles the background, navbar
 * and three password fields from section-specific settings, then checks the input locally before
 * passing it to the authentication manager. onCreate must bind the four views before setupFields
 * runs, because those fields are lateinit. The screen does not close when the save button is
 * pressed. It watches the user store's action stream and finishes only when a successful
 * change-password API response is dispatched. The lifecycle hooks keep an application-wide counter
 * in step with stats tracking.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.views.GBUserV3ProfileField
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class ChangePasswordAdvancedActivity : FragmentActivity() {

    private val ID = R.layout.change_password_advanced_activity
    private val SECTION_ID_KEY = "sectionId"

    private lateinit var currentPasswordEditText: GBUserV3ProfileField
    private lateinit var newPasswordEditText: GBUserV3ProfileField
    private lateinit var confirmPasswordEditText: GBUserV3ProfileField
    private lateinit var saveButton: GBButtonIcon

    /**
     * Read from the launching intent in onCreate and passed to every Settings and navbar lookup;
     * it is null when the caller supplied no section id.
     */
    private var mSectionId: String? = null

    /**
     * Puts sectionId under SECTION_ID_KEY, the same key onCreate reads back. The custom transition
     * is applied only when the context is an Activity, because overridePendingTransition exists
     * only there.
     */
    fun startActivity(context: Context, sectionId: String?) {
        val intent = Intent(context, ChangePasswordAdvancedActivity::class.java)
        intent.putExtra(SECTION_ID_KEY, sectionId)
        context.startActivity(intent)
        if (context is Activity) {
            context.overridePendingTransition(2130772018, 2130772017)
        }
    }

    /**
     * Both the navbar close button and a successful save end here, so they share the same exit
     * animation, which is set after super.finish().
     */
    override fun finish() {
        super.finish()
        this.overridePendingTransition(0, 2130772029)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)
        mSectionId = intent.getStringExtra(SECTION_ID_KEY)
        val backgroundColor =
            Settings.getGbsettingsLoginBackgroundcolor()
        // A stored colour of 0 is treated as unset and replaced by white. Any other value, for
        // example an opaque red, is used as it is, so fully transparent black can never be chosen.
        val backgroundColors =
            if (backgroundColor == 0) Color.WHITE else backgroundColor

        val mainBackground =
            findViewById<ImageView>(R.id.change_password_main_background)
        // The settings image is drawn as the ImageView content, above the gradient or colour that
        // is set as its background.
        mainBackground.setImageDrawable(
            DataManager.instance().getSettingsDrawable(
                Settings.getGbsettingsLoginEffectbackgroundimageImageurl()
            )
        )
        mainBackground.background = UiUtils.getGradientOrColorDrawable(
            Settings.getGbsettingsLoginBackgroundcolorgradient(),
            backgroundColors
        )


        val scrollView: ObservableScrollView =
            findViewById(R.id.change_password_scroll_view)
        scrollView.setBackgroundColor(
            Settings.getGbsettingsSectionsProfileEditionListBackgroundColor(
                mSectionId
            )
        )

        setupNavbar()

        val container: LinearLayout = findViewById(R.id.change_password_container)
        // The cast requires the container's parent in the layout to be a FrameLayout, otherwise it
        // throws ClassCastException. The top margin equals the collapsed navbar height, so the
        // first field starts below the navbar instead of beneath it.
        var params = container.layoutParams
        (params as FrameLayout.LayoutParams).topMargin =
            NavbarUtils.getCollapsedNavbarHeight(mSectionId)

        currentPasswordEditText = findViewById(R.id.current_password_edit)
        newPasswordEditText = findViewById(R.id.new_password_edit)
        confirmPasswordEditText = findViewById(R.id.confirm_password_edit)
        saveButton = findViewById(R.id.save_button)

        setupFields()
    }

    private fun setupFields() {

        val rtl = Settings.getGbsettingsSectionsIsrtl(mSectionId)
        val iapSettingsField =
            Settings.getGbsettingsSectionsProfileEditionFieldIAP(mSectionId)

        // All three fields use the same field settings and RTL flag, and each gets masked password
        // input.
        currentPasswordEditText.initField(iapSettingsField, true)
        currentPasswordEditText.setLabel(Languages.getProfileV3EditCurrentPassword())
        currentPasswordEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        currentPasswordEditText.setRTL(rtl)

        newPasswordEditText.initField(iapSettingsField, true)
        newPasswordEditText.setLabel(Languages.getProfileV3EditNewPassword())
        newPasswordEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        newPasswordEditText.setRTL(rtl)

        confirmPasswordEditText.initField(iapSettingsField, true)
        confirmPasswordEditText.setLabel(Languages.getProfileV3EditPasswordConfirm())
        confirmPasswordEditText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        confirmPasswordEditText.setRTL(rtl)

        val saveButtonSettings =
            Settings.getGbsettingsSectionsProfileEditionSaveButton(mSectionId)
        val buttonHelper =
            GBButtonGlobalStyleHelper.startHelperButton(saveButton)
        buttonHelper.styleButtonWithLevel(
            1,
            saveButtonSettings
        )
        saveButton.setText(Languages.getProfileV3EditSave())
        saveButton.setOnClickListener {
            startSave()
        }

        // The observer is bound to this activity's lifecycle. Failed responses and responses to
        // other request types are ignored, so the form stays open for another attempt.
        UserV3StoreManagement.onActionDispatched()
            .observe(this@ChangePasswordAdvancedActivity, Observer { action ->
                if (action is Actions.OnAPIResponse) {
                    if (action.apiRequestType == APIRequestType.ChangePassword && action.requestSuccess) {
                        finish()
                    }
                }
            })
    }

    /**
     * Only the current and new passwords are sent with the user id. The confirmation field matters
     * only to the comparison in areFieldsValid.
     */
    private fun startSave() {
        if (areFieldsValid()) {
            val user =
                UserV3StoreManagement.getSelectorStore().user!!
            val userId = user.id
            ClassicUserAuthenticationManager.doChangePassword(
                currentPasswordEditText.getFieldData()!!,
                newPasswordEditText.getFieldData()!!,
                userId!!
            )
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one error is animated at a
     * time. New password "pass word1" or "pass:word1" gets the whitespace message. "abc1234" has 7
     * characters and gets the length error for 8. A value equal to the current password gets the
     * must-differ error. A mismatch with the confirmation marks the confirm field instead.
     */
    private fun areFieldsValid(): Boolean {
        if (!currentPasswordEditText.isFieldValid) {
            val errorMessage = Languages.getProfileV3EditFieldRequiredError()
            currentPasswordEditText.animateFieldError(errorMessage)
        } else if (!newPasswordEditText.isFieldValid) {
            val errorMessage = Languages.getProfileV3EditFieldRequiredError()
            newPasswordEditText.animateFieldError(errorMessage)
        } else if (!confirmPasswordEditText.isFieldValid) {
            val errorMessage = Languages.getProfileV3EditFieldRequiredError()
            confirmPasswordEditText.animateFieldError(errorMessage)
        } else if (Utils.containsWhiteSpace(newPasswordEditText.getFieldData()) || newPasswordEditText.getFieldData()!!.contains(
                ":"
            )
        ) {
            val errorMessage = Languages.getLoginV3WhitespacesError()
            newPasswordEditText.animateFieldError(errorMessage)
        } else if (newPasswordEditText.getFieldData()!!.length < 8) {
            val errorMessage: String =
                Languages.getProfileV3PasswordLengthError(8)
            newPasswordEditText.animateFieldError(errorMessage)
        } else if (newPasswordEditText.getFieldData() == currentPasswordEditText.getFieldData()) {
            val errorMessage =
                Languages.getProfileV3PasswordsMustBeDifferent()
            newPasswordEditText.animateFieldError(errorMessage)
        } else if (newPasswordEditText.getFieldData() != confirmPasswordEditText.getFieldData()) {
            val errorMessage =
                Languages.getProfileV3PasswordsDoNotMatch()
            confirmPasswordEditText.animateFieldError(errorMessage)
        } else {
            return true
        }
        return false
    }

    /**
     * Builds the navbar into navbar_container with a localized title and a close button that calls
     * finish(). The scroll helper is attached to the same scroll view that onCreate colours, with
     * an animation threshold of 0, so the navbar reacts to the form's scrolling.
     */
    private fun setupNavbar() {
        val navbar = NavbarUtils.generateNavbar(
            this,
            mSectionId,
            -1,
            true,
            false,
            findViewById(R.id.navbar_container)
        )
        navbar.setTitle(Languages.getProfileV3EditPasswordTitle(), true)
        val closeButton = CommonNavbarButton.createCloseButton(this, mSectionId)
        closeButton.setContentDescription(Languages.getProfileV3AccessibilityClosePasswordEditScreen())
        navbar.addLeftButton(closeButton) { finish() }
        val helper = NavbarScrollHelper.Builder(navbar)
        val scrollView: ObservableScrollView =
            findViewById(R.id.change_password_scroll_view)
        helper.setScrollView(scrollView)
        helper.setAnimThreshold(0)
        helper.build()
    }

    override fun onStart() {
        super.onStart()
        // This increment is paired with the decrement in onStop. Tracking is started only when it
        // is not already running, so a second started activity does not restart it.
        GBApplication.incrementCounter()
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {
        // The page view is recorded on every resume, including a return to this screen from the
        // background.
        StatsManager.getInstance().trackPageView("UserProfileEdition")
        FacebookManager.getInstance().activateInstallTracker(this)
        super.onResume()
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        // Global tracking stops only when the shared counter is back at 0, meaning no counted
        // activity is still started. The extern stats for this activity stop on every onStop.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }
}
