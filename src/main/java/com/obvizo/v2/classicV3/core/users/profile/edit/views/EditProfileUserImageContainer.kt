/*
 * Shows the stored user's avatar on a profile-edit screen, with a button whose label reads as
 * upload or change photo. The constructors only inflate the layout, and initUI binds the lateinit
 * views and fills them, so initUI must run before any other method here. setupUserAvatar picks one
 * of four displays: a remote picture loaded by GBImageLoader, the configured default icon, the
 * user's initials, or a bare colored oval. A loader listener paints the icon background when the
 * load ends on default data. setAvatarBitmap later swaps in a bitmap supplied from outside.
 */
package com.obvizo.v2.classicV3.core.users.profile.edit.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.RoundedImageView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class EditProfileUserImageContainer : RelativeLayout {

    private lateinit var mAvatarImageView: RoundedImageView
    private lateinit var mAvatarTextView: GBTextView
    private lateinit var mChangeButton: GBButtonIcon
    /**
     * Section key passed to every Settings lookup for icon, colors and button style; set by initUI
     * and read by setupUserAvatar.
     */
    private var mSectionId: String? = null

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot true makes the layout's views children of this container,
        // which is what lets initUI find them with findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_user_image_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_user_image_container, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        LayoutInflater.from(getContext()).inflate(R.layout.edit_profile_user_image_container, this, true)
    }

    /**
     * Stores sectionId and binds the views before calling setupUserAvatar, because that method
     * reads mSectionId and writes to all three views.
     */
    fun initUI(sectionId: String?) {
        mSectionId = sectionId
        mAvatarImageView = findViewById(R.id.edit_profile_image_avatar)
        mAvatarTextView = findViewById(R.id.edit_profile_avatar_text)
        mChangeButton = findViewById(R.id.edit_profile_change_btn)
        setupUserAvatar()
        mAvatarImageView.setImageRadius(1f)
        val buttonStyle = Settings.getGbsettingsSectionsProfileEditionUploadPhotoButton(sectionId)
        val styleHelper = GBButtonGlobalStyleHelper.startHelperButton(mChangeButton)
        styleHelper.styleButtonWithLevel(3, buttonStyle)
        (findViewById(R.id.view_separator) as FrameLayout).setBackgroundColor(Settings.getGbsettingsSeparatorcolor())
        UiUtils.increaseTouchArea(mChangeButton)
    }

    /**
     * Both getters throw UninitializedPropertyAccessException if called before initUI, since the
     * fields are lateinit.
     */
    fun getUploadButton() = mChangeButton

    fun getAvatarImage() = mAvatarImageView

    private fun setupUserAvatar() {
        val user = UserV3StoreManagement.getSelectorStore().user
        // Null when there is no stored user or no picture, which skips the remote-load branch
        // below.
        val url = user?.picture?.getMediaUrl(SettingsConstants.ThumbFormat.PORTRAIT, CommonConstants.ImageSize.QUARTERSCREEN_WIDTH)
        // A colored icon is used as it is; otherwise the icon bitmap is tinted with the configured
        // icon color. The result can still be null, which the second branch checks.
        val defaultPictureBitmap = if (Settings.getGbsettingsSectionsProfileIcon(mSectionId).image.isColored) {
            DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsProfileIcon(mSectionId).image.imageUrl)
        } else {
            UiUtils.createColoredBitmap(DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsProfileIcon(mSectionId).image.imageUrl), Settings.getGbsettingsSectionsProfileIcon(mSectionId).color)
        }
        val backgroundColor = Settings.getGbsettingsSectionsProfileIconBackgroundColor(mSectionId)
        val backgroundGradient = Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(mSectionId)

        val avatarButton = Settings.getGbsettingsSectionsLoginbutton(mSectionId)
        val user2 = UserV3StoreManagement.getSelectorStore().user
        // Initials need both names; one missing name rules out the initials branch.
        val hasInitials = Utils.isStringNonNull(user2?.firstName) && Utils.isStringNonNull(user2?.lastName)

        // Only the default-icon branch sets a custom background again; the remote branch relies on
        // the listener for it.
        mAvatarImageView.setCustomBackground(null)

        // Branches are checked in order. A user with a picture URL gets the photo even with names
        // set. Without a URL, a non-null icon bitmap wins over initials, so initials show only
        // when no icon bitmap could be built.
        if (Utils.isStringNonNull(url)) {
            val loader = GBImageLoader.init()
            loader.url(url)
            loader.defaultBitmap(defaultPictureBitmap)
            loader.addImagePlugin(FadeDisplayImagePlugin())
            loader.useCache()
            loader.displayInto(mAvatarImageView)
            // The listener is attached before loadImage, so it is in place when the load reports
            // its result.
            loader.listener(getAvatarListener(backgroundColor, backgroundGradient))
            loader.loadImage()
            showAvatarWithThumb(true)
            // A remote picture exists, so the button offers to change it; every other branch
            // offers an upload.
            mChangeButton.setText(Languages.getProfileV3EditChangePhoto())
        } else if (defaultPictureBitmap != null) {
            mAvatarImageView.setImageBitmap(defaultPictureBitmap)
            val background = UiUtils.generateOvalGradientOrPlainBackground(backgroundGradient, backgroundColor)
            mAvatarImageView.setCustomBackground(background)
            showAvatarWithThumb(true)
            mChangeButton.setText(Languages.getProfileV3EditUploadPhoto())
        } else if (hasInitials) {
            val user1 = UserV3StoreManagement.getSelectorStore().user
            // Takes the first character of each name, e.g. "Ada" and "Lovelace" give 'A' and 'L',
            // joined into "AL" below.
            val firstName = user1?.firstName?.get(0)
            val lastName = UserV3StoreManagement.getSelectorStore().user?.lastName?.get(0)
            // Initials are null only when the first name's character is null.
            val initials = if (firstName != null) firstName.toString() + lastName.toString() else null
            val background = UiUtils.generateOvalGradientOrPlainBackground(backgroundGradient, backgroundColor)
            mAvatarTextView.background = background
            // The initials reuse the login button's title color.
            mAvatarTextView.setTextColor(avatarButton.titleColor)
            mAvatarTextView.text = initials
            showAvatarWithThumb(false)
            mChangeButton.setText(Languages.getProfileV3EditUploadPhoto())
        } else {
            mAvatarImageView.setImageBitmap(null)
            val background = UiUtils.generateOvalGradientOrPlainBackground(backgroundGradient, backgroundColor)
            // Sets the plain view background, not the custom background used in the default-icon
            // branch, and leaves the image empty.
            mAvatarImageView.background = background
            showAvatarWithThumb(true)
            mChangeButton.setText(Languages.getProfileV3EditUploadPhoto())
        }
    }

    fun setAvatarBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the current display untouched.
        if (bitmap == null) return

        // Clears any icon oval so it does not sit behind the new picture; the button switches to
        // change photo.
        mAvatarImageView.setCustomBackground(null)
        mAvatarImageView.setImageBitmap(bitmap)
        mChangeButton.setText(Languages.getProfileV3EditChangePhoto())
        showAvatarWithThumb(true)
    }

    fun showAvatarWithThumb(showAvatar: Boolean) {
        // Exactly one of the image view and the initials text is visible; the other is GONE, so it
        // takes no layout space.
        if (showAvatar) {
            mAvatarTextView.visibility = View.GONE
            mAvatarImageView.visibility = View.VISIBLE
        } else {
            mAvatarImageView.visibility = View.GONE
            mAvatarTextView.visibility = View.VISIBLE
        }
    }


    private fun getAvatarListener(defaultIconBackgroundColor: Int, defaultIconBackgroundGradient: GBSettingsGradient): ImageFileListener {
        // The start event is ignored; success and failure both go to the same handler, which acts
        // only on default data.
        return object : ImageFileListener {
            override fun onImageFileLoadStarted() {}
            override fun onImageFileLoadSuccess(response: GBImageResponse) = applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
            override fun onImageFileLoadFailed(response: GBImageResponse) = applyDefaultAvatarBackground(response, defaultIconBackgroundColor, defaultIconBackgroundGradient)
        }
    }

    // Puts the icon background behind the avatar when the loader fell back to the default bitmap
    private fun applyDefaultAvatarBackground(response: GBImageResponse, defaultIconBackgroundColor: Int, defaultIconBackgroundGradient: GBSettingsGradient?) {
        val imageData = response.imageData
        // For a real image nothing is painted, so the background cleared in setupUserAvatar stays
        // empty.
        if (imageData != null && imageData.mIsDefaultData) {
            val background = UiUtils.generateOvalGradientOrPlainBackground(defaultIconBackgroundGradient, defaultIconBackgroundColor)
            mAvatarImageView.setBackground(background)
        }
    }
}
