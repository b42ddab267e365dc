/*
 * Hosts the advanced profile editing screen. onCreate reads the section id from the launching
 * intent, styles the background from settings, and builds the image, fields and account containers
 * under a navbar that has close and save buttons. Saving validates the fields and sends them
 * through the authentication manager, and the screen closes only when the user store reports a
 * successful details update. The upload button either asks for storage and camera permissions or
 * opens a pick-or-capture chooser; the chosen photo is previewed as the avatar and uploaded.
 * mCameraPhotoUri carries the photo Uri from the chooser call to its result, and the lifecycle
 * callbacks keep stats tracking in step with an application-wide counter.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.APIRequestType
import com.obvizo.v2.classicV3.core.users.data.store.Actions
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.utils.AvatarImageHandler
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileAccountSettingsContainer
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileUserFieldsContainer
import com.obvizo.v2.classicV3.core.users.profile.edit.views.EditProfileUserImageContainer
import com.obvizo.v2.core.common.navbar.NavbarSettings
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.PermissionsUtils
import com.obvizo.v2.core.common.utils.network.GBFileToUpload
import com.obvizo.v2.core.common.utils.ui.ImageUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.ObservableScrollView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.sharing.FacebookManager
import com.obvizo.v2.core.data.stats.StatsManager
import com.obvizo.v2.data.Settings

class EditAdvancedProfileActivity : FragmentActivity() {

    /**
     * Holds the Uri returned when the chooser is opened, so a camera capture whose result intent
     * carries no data can still be found. A gallery pick replaces it, and it is cleared after
     * every activity result.
     */
    private var mCameraPhotoUri: Uri? = null

    private val ID = R.layout.edit_advanced_profile_activity

    /**
     * The same key is written by startActivity and read in onCreate, so changing one without the
     * other leaves mSectionId null.
     */
    private val SECTION_ID_KEY = "sectionId"

    /**
     * May be null. It is passed as-is to every settings, navbar and container call, so the whole
     * screen is styled per section.
     */
    private var mSectionId: String? = null

    private lateinit var mProfileImageContainer: EditProfileUserImageContainer
    private lateinit var mFieldsContainer: EditProfileUserFieldsContainer
    private lateinit var mProfileAccountContainer: EditProfileAccountSettingsContainer

    /**
     * The transition override needs an Activity. With any other Context the screen opens with the
     * default animation.
     */
    fun startActivity(context: Context, sectionId: String?) {
        val intent = Intent(context, EditAdvancedProfileActivity::class.java)
        intent.putExtra(SECTION_ID_KEY, sectionId)
        context.startActivity(intent)

        if (context is Activity) {
            context.overridePendingTransition(
                R.anim.anim_activity_from_right_to_left_slide,
                R.anim.anim_activity_from_right_to_left_still
            )
        }
    }

    /**
     * Runs on every close, including the close button and the successful-save observer, so the
     * exit slide is always applied after super.finish().
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(0, R.anim.anim_activity_from_left_to_right_slide)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ID)

        mSectionId = intent.getStringExtra(SECTION_ID_KEY)

        var bgColor = Settings.getGbsettingsLoginBackgroundcolor()
        // A stored colour of 0 is treated as unset and replaced with white before it is given to
        // the gradient helper.
        bgColor = if (bgColor == 0) Color.WHITE else bgColor

        val view = findViewById<ImageView>(R.id.edit_profile_main_background)
        view.setImageDrawable(
            DataManager.instance()
                .getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl())
        )
        view.setBackground(
            UiUtils.getGradientOrColorDrawable(
                Settings.getGbsettingsLoginBackgroundcolorgradient(),
                bgColor
            )
        )

        findViewById<ObservableScrollView>(R.id.edit_profile_scroll_view)
            .setBackgroundColor(
                Settings.getGbsettingsSectionsProfileEditionListBackgroundColor(
                    mSectionId
                )
            )

        // set navbar
        setupNavbar()

        // set content padding
        val mainContainer = findViewById<LinearLayout>(R.id.edit_profile_container)
        // The top padding equals the collapsed navbar height, so the first container starts below
        // the navbar rather than under it.
        mainContainer.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0)

        // profile image container
        mProfileImageContainer = findViewById(R.id.edit_profile_image_container)
        // initUI must run before getUploadButton, and the cast assumes that button is a
        // LinearLayout.
        mProfileImageContainer.initUI(mSectionId)
        val uploadBtn = mProfileImageContainer.getUploadButton() as LinearLayout
        uploadBtn.setOnClickListener {
            startUploadPhotoFlow()
        }

        // profile fields container
        mFieldsContainer = findViewById(R.id.edit_profile_fields_container)
        mFieldsContainer.initUI(mSectionId)

        // account settings
        mProfileAccountContainer = findViewById(R.id.edit_profile_account_container)
        mProfileAccountContainer.initUI(mSectionId)

        // register to observer
        UserV3StoreManagement.onActionDispatched().observe(this, { store ->

            when (store) {

                is Actions.OnAPIResponse -> {

                    if (store.apiRequestType == APIRequestType.UpdatedUserDetails) {

                        if (store.requestSuccess) {
                            finish()
                        }
                    }
                }
            }
        })
    }

    private fun setupNavbar() {

        // generate
        val navbar = NavbarUtils.generateNavbar(
            this, mSectionId,
            -1, true, false,
            findViewById<ViewGroup>(R.id.navbar_container)
        )
        // Called from onCreate before the containers are set up. It needs the navbar_container and
        // scroll view that setContentView has already inflated.
        navbar.setTitle(Languages.getProfileV3EditYourProfile(), true)

        // add the close button
        val backBtn = CommonNavbarButton.createCloseButton(this, mSectionId)
        backBtn.contentDescription = Languages.getProfileV3AccessibilityEditClose()
        navbar.addLeftButton(backBtn) { finish() }

        // add save button
        val saveTxt = Languages.getProfileV3EditSave()
        val saveBtn = CommonNavbarButton(this)
        saveBtn.initUI(
            saveTxt,
            NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(mSectionId),
            null
        )
        // The save runs before the keyboard is hidden. Because startSaveProcess returns early on
        // an invalid form, the keyboard is hidden in both cases.
        navbar.addRightButton(saveBtn) {
            startSaveProcess()

            // close keyboard
            UiUtils.hideSoftKeyboard(this)
        }

        // add srollview
        val sb = NavbarScrollHelper.Builder(navbar)
        sb.setScrollView(findViewById<ObservableScrollView>(R.id.edit_profile_scroll_view))
        // The scroll helper is tied to the same scroll view whose background onCreate sets, so
        // navbar animation follows the form's scrolling.
        sb.setAnimThreshold(0)
        sb.build()
    }

    private fun startSaveProcess() {

        // An invalid form only shows field errors and sends nothing. Success is reported later
        // through the store observer in onCreate, not by this call.
        if (!mFieldsContainer.isFormValid()) {
            mFieldsContainer.displayFieldError()
            return
        }

        ClassicUserAuthenticationManager.doUpdateUserDetails(mFieldsContainer.getFieldsAsjsonObject())
    }

    private fun startUploadPhotoFlow() {

        // Both permissions must already be granted to open the chooser directly. Request code 1001
        // must match the check in onActivityResult.
        val havePermissions =
            PermissionsUtils.isStoragePermissionGranted() && PermissionsUtils.isCameraPermissionGranted()
        if (havePermissions) {
            mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(this, 1001)
        } else {

            // Only the missing permissions are requested. For example, if storage is granted but
            // the camera is not, the array holds just CAMERA.
            val permissionsList = mutableListOf<String>()
            if (!PermissionsUtils.isStoragePermissionGranted()) permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE")
            if (!PermissionsUtils.isCameraPermissionGranted()) permissionsList.add("android.permission.CAMERA")

            PermissionsUtils.requestMultiplePermissionFromActivity(this, permissionsList.toTypedArray())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any other request code skips all handling but still clears mCameraPhotoUri below.
        if (requestCode == 1001) {

            when (resultCode) {
                RESULT_OK -> {

                    // A null intent, or an intent without data, is taken as a camera capture into
                    // mCameraPhotoUri, which is then added to the gallery. If no Uri was kept, the
                    // user gets a toast, yet the code still goes on to the bitmap step.
                    if (data == null) {

                        if (mCameraPhotoUri != null) {
                            ImageUtils.addMediaToGallery(this, mCameraPhotoUri!!)
                        } else {
                            Toast.makeText(
                                this,
                                Languages.getSomethingWrongHappened(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else if (data.data == null) {

                        if (mCameraPhotoUri != null) {
                            ImageUtils.addMediaToGallery(this, mCameraPhotoUri!!)
                        } else {
                            Toast.makeText(
                                this,
                                Languages.getSomethingWrongHappened(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // A returned data Uri is taken as a gallery pick, and it replaces the
                        // camera Uri for both preview and upload.
                        mCameraPhotoUri = data.data
                    }

                    // The size is set on AvatarImageHandler before getPhotoBitmap, using the same
                    // dimension for width and height.
                    AvatarImageHandler.setImageSize(
                        resources.getDimensionPixelSize(R.dimen.edit_profile_advanced_avatar_size),
                        resources.getDimensionPixelSize(R.dimen.edit_profile_advanced_avatar_size)
                    )
                    val photoBitmap = AvatarImageHandler.getPhotoBitmap(mCameraPhotoUri, this)
                    mProfileImageContainer.setAvatarBitmap(photoBitmap)

                    // Upload is attempted only with a Uri in hand. Any exception while building or
                    // sending the file shows a toast, but the preview set above stays.
                    if (mCameraPhotoUri != null) {

                        // When the photo can't be read for upload, the avatar preview stays updated
                        // and the user is told something went wrong.
                        try {
                            val file = GBFileToUpload(mCameraPhotoUri)
                            ClassicUserAuthenticationManager.doUpdatePhoto(file)

                        } catch (e: Exception) {
                            Toast.makeText(
                                this,
                                Languages.getSomethingWrongHappened(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
                // A cancelled chooser does nothing here, and the Uri is still cleared below.
                RESULT_CANCELED -> {
                }
                else -> Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show()
            }
        }
        // Cleared after every result, so a later result with no data and no fresh chooser call
        // falls into the toast branch rather than reusing an old Uri.
        mCameraPhotoUri = null
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {

        // Only storage is checked here, so a request where storage is granted but camera was
        // refused still opens the chooser when the request code is MULTIPLE_PERMISSIONS_REQUEST
        // (the one startUploadPhotoFlow asks with). Any other request code falls through to the
        // default handling.
        if (!PermissionsUtils.isStoragePermissionGranted()) {
            PermissionsUtils.showToastForStoragePermission()
        } else if (requestCode == PermissionsUtils.MULTIPLE_PERMISSIONS_REQUEST) {
            // gallery permission granted
            mCameraPhotoUri = IntentUtils.startGetPickOrCapturePhotoChooser(this, 1001)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /*****************************/
    /** Stats tracking          **/
    /*****************************/

    override fun onStart() {
        super.onStart()
        // Increments the shared counter that onStop decrements. The two must stay paired, or the
        // background check in onStop will be off.
        GBApplication.incrementCounter()

        // Tracking is started only if it is not already running, so moving between screens does
        // not restart it.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking()
        }
        StatsManager.getInstance().startTrackingExternStats(this)
    }

    override fun onResume() {

        // Recorded on every resume, so returning from the chooser or the permission dialog logs
        // another page view.
        StatsManager.getInstance().trackPageView("UserProfileEdition")
        FacebookManager.getInstance().activateInstallTracker(this)

        super.onResume()
    }

    override fun onStop() {
        GBApplication.decrementCounter()
        // Tracking stops only when the counter drops to 0, meaning no counted activity is still
        // started.
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking()
        }
        StatsManager.getInstance().stopTrackingExternStats(this)
        super.onStop()
    }
}
