/*
 * A custom RelativeLayout that shows a signed-in user's profile banner and, beneath it, a vertical
 * list of action cells, all styled from per-section settings. Each constructor only inflates the
 * layout. initUI must then be called with a section id to bind the child views, apply the styling
 * and observe three pieces of store data, using the host context as the LifecycleOwner. When
 * subscription state emits, the list is cleared and rebuilt through initProfileCells. The user
 * data fills in the name and email, and the avatar data chooses between a remote image, a default
 * bitmap, initials or a bare coloured oval. addSeparator, showLogoutDialog and the image listener
 * are helpers used by those paths.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.profile.edit.activity.EditAdvancedProfileActivity
import com.obvizo.v2.classicV3.core.users.push.activities.PushListV3Activity
import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils
import com.obvizo.v2.core.common.utils.IntentUtils
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBSeparator
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.RoundedImageView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreSelector
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.images.GBImageLoader
import com.obvizo.v2.core.data.images.ImageFileListener
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

/**
 * Every child-view field is lateinit and assigned only in initUI, so touching any of them, for
 * example through initProfileCells or showAvatarWithThumb, before initUI has run throws
 * UninitializedPropertyAccessException.
 */
class ProfileListAdvancedLoggedView : RelativeLayout {

    private lateinit var mBannerContainer: LinearLayout
    private lateinit var mProfileAvatarImage: RoundedImageView
    private lateinit var mProfileAvatarText: GBTextView
    private lateinit var mUserName: GBTextView
    private lateinit var mEmail: GBTextView
    private lateinit var mEditProfileButton: GBButtonIcon
    private lateinit var mSubscribedLabel: FrameLayout
    private lateinit var mSubscribedLabelText: GBTextView
    private lateinit var mButtonsContainer: LinearLayout

    /**
     * Inflating with attachToRoot set to true puts the layout's contents inside this view.
     * Children are not looked up here, which is why every constructor needs a later initUI call.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(
            R.layout.profile_list_advanced_logged_view,
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.profile_list_advanced_logged_view,
            this,
            true
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.profile_list_advanced_logged_view,
            this,
            true
        )
    }

    /**
     * The context must implement LifecycleOwner, or each of the three `as LifecycleOwner` casts
     * below throws ClassCastException. Each call registers a new set of observers, so calling it
     * again on the same view makes every emission run that many times.
     */
    fun initUI(sectionId: String) {

        mBannerContainer = findViewById(R.id.profile_banner_container)
        mProfileAvatarImage = findViewById(R.id.profile_avatar)
        mProfileAvatarText = findViewById(R.id.profile_avatar_text)
        mUserName = findViewById(R.id.profile_username)
        mEmail = findViewById(R.id.profile_email)
        mSubscribedLabel = findViewById(R.id.view_subscribed_label)
        mSubscribedLabelText = findViewById(R.id.view_subscribed_label_text)
        mEditProfileButton = findViewById(R.id.profile_edit_btn)
        mButtonsContainer = findViewById(R.id.profile_buttons_container)

        // The banner colour, title font and subtitle font are all read for the given section, so
        // the same view class can look different in each section.
        mBannerContainer.setBackgroundColor(Settings.getGbsettingsSectionsBannerbackgroundcolor(sectionId))

        //Avatar
        mProfileAvatarImage.setImageRadius(1f)

        //Username
        mUserName.setGBSettingsFont(Settings.getGbsettingsSectionsBannertitlefont(sectionId))

        //Email
        mEmail.setGBSettingsFont(Settings.getGbsettingsSectionsBannersubtitlefont(sectionId))

        //Edit button
        val gbsettingsEdit = Settings.getGbsettingsSectionsEditbutton(sectionId)
        // The shared button helper styles the edit button from the section's edit-button settings
        // at the fixed level passed here, and the label and padding are then set on top of that
        // styling.
        val editProfileButtonStyleManager = GBButtonGlobalStyleHelper
            .startHelperButton(mEditProfileButton)
        editProfileButtonStyleManager.styleButtonWithLevel(
            3,
            gbsettingsEdit
        )

        mEditProfileButton.setText(Languages.getProfileV3BannerRegisteredEdit())
        val padding = UiUtils.convertDpToPixel(5f)
        mEditProfileButton.setPadding(padding, padding, padding, padding)
        // The click builds an EditAdvancedProfileActivity instance only to call its startActivity
        // helper, which receives this view's context and the section id.
        mEditProfileButton.setOnClickListener {
            val intent = EditAdvancedProfileActivity()
            intent.startActivity(
                context,
                sectionId
            )
        }

        //Subscribed label
        mSubscribedLabel.background = UiUtils.createRoundedBackground(
            Settings.getGbsettingsSectionsSubscribedLabelBackgroundColor(
                sectionId
            ),
            0,
            true
        )
        // The badge's font, background and text are set once here, and the subscription observer
        // below only toggles its visibility.
        mSubscribedLabelText.setGBSettingsFont(
            Settings.getGbsettingsSectionsSubscribedLabelFont(
                sectionId
            )
        )

        mSubscribedLabelText.text = Languages.getProfileV3BannerSubscribedLabel()


        // Each emission first empties the cell container and then rebuilds it, so repeated
        // emissions never stack duplicate cells. The rebuild also picks up the current
        // subscription list, which decides whether the subscribe and restore cells appear.
        val userStateData = UserV3StoreManagement.selectorStore.selectorIsUserSubscribed()
        userStateData.observe(context as LifecycleOwner, Observer { state ->

            mButtonsContainer.removeAllViews()
            initProfileCells(sectionId)

            // The badge shows only when the state is exactly true and the app info reports in-app
            // purchases enabled. A null state, missing app info or a false flag all give GONE; for
            // example, state true with purchases disabled hides the badge.
            val visibility=if (state==true && ClassicAppInfoStoreManagement.selectorStore.getStateData()?.appInfo?.inAppPurchaseEnabled==true)
                View.VISIBLE else View.GONE
            mSubscribedLabel.visibility=visibility
        })

        // The name and email views are each hidden when the user is null or the value fails
        // Utils.isStringNonNull. Visibility is reset on every emission, so a later user without an
        // email hides a field that was shown before.
        val userData = UserV3StoreManagement.selectorStore.selectorUser()
        userData.observe(context as LifecycleOwner, Observer { user ->
            val firstname = user?.getDisplayName()
            val email = user?.email
            if (Utils.isStringNonNull(firstname)) {
                val backgroundPath = firstname
                mUserName.visibility = VISIBLE
                mUserName.text = backgroundPath
            } else {
                mUserName.visibility = GONE
            }
            if (Utils.isStringNonNull(email)) {
                mEmail.text = email
                mEmail.visibility = VISIBLE
            } else {
                mEmail.visibility = GONE
            }
        })


        // This runs on each avatar emission. It recomputes the default artwork and colours from
        // the section settings every time and then picks exactly one of four display branches.
        val userAvatarData = UserV3StoreManagement.selectorStore.selectorUserAvatar()
        userAvatarData.observe(context as LifecycleOwner, Observer { avatar ->

            val avatarUrl = avatar?.getMediaUrl(
                SettingsConstants.ThumbFormat.PORTRAIT,
                CommonConstants.ImageSize.QUARTERSCREEN_WIDTH
            )
            val defaultData = Settings.getGbsettingsSectionsProfileIcon(sectionId)
            // A default icon marked as coloured is used as is. Otherwise the same settings bitmap
            // is tinted with the configured colour through UiUtils.createColoredBitmap.
            val defaultAvatar = if (defaultData.image.isColored) DataManager.instance()
                .getSettingsBitmap(defaultData.image.imageUrl) else UiUtils.createColoredBitmap(
                DataManager.instance().getSettingsBitmap(defaultData.image.imageUrl),
                defaultData.color
            )
            val defaultIconBackgroundColor =
                Settings.getGbsettingsSectionsProfileIconBackgroundColor(sectionId)
            val defaultIconBackgroundGradient =
                Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(sectionId)
            val gbsettingsLogin = Settings.getGbsettingsSectionsLoginbutton(sectionId)

            // Whether initials can be shown is read from the store's current user, not from the
            // avatar value this observer received.
            val gbClassicUser = UserV3StoreManagement.selectorStore.user
            val shouldDisplayText = Utils.isStringNonNull(gbClassicUser?.firstName) &&
                Utils.isStringNonNull(UserV3StoreManagement.selectorStore.user?.lastName)

            // The avatar view is reused across emissions, so the background left by an earlier
            // branch has to be cleared before a new one is chosen.
            mProfileAvatarImage.setCustomBackground(null) //Resets the avatar by removing any previous background
            // The branches are tried in this order: avatar URL, then default bitmap, then
            // initials, then a bare oval. For example, with no URL, no default bitmap and a user
            // named "Ada" "Lovelace", the third branch shows the text "AL" on the oval background.
            if (Utils.isStringNonNull(avatarUrl)) {
                val loader = GBImageLoader.init()
                loader.url(avatarUrl)
                loader.defaultBitmap(defaultAvatar)
                loader.addImagePlugin(FadeDisplayImagePlugin())
                loader.useCache()
                loader.displayInto(mProfileAvatarImage)
                // The listener and every other option are applied before loadImage starts the
                // request. The image view is made visible at once, without waiting for the load to
                // finish.
                loader.listener(getAvatarListener(defaultIconBackgroundColor, defaultIconBackgroundGradient))
                loader.loadImage()
                showAvatarWithThumb(true)
            } else if (defaultAvatar != null) {
                mProfileAvatarImage.setImageBitmap(defaultAvatar)
                mProfileAvatarImage.setCustomBackground(
                    UiUtils.generateOvalGradientOrPlainBackground(
                        defaultIconBackgroundGradient,
                        defaultIconBackgroundColor
                    )
                )
                showAvatarWithThumb(true)
            } else if (shouldDisplayText) {
                // Initials: first letter of the first name followed by the first letter of the last name
                val initials = UserV3StoreManagement.selectorStore.user?.firstName?.let { firstName ->
                    "${firstName[0]}${UserV3StoreManagement.selectorStore.user?.lastName?.get(0)}"
                }
                // In the initials case the oval goes behind the text view, and the text takes the
                // login button's title colour.
                mProfileAvatarText.background = UiUtils.generateOvalGradientOrPlainBackground(
                    defaultIconBackgroundGradient,
                    defaultIconBackgroundColor
                )
                mProfileAvatarText.setTextColor(gbsettingsLogin.titleColor)
                mProfileAvatarText.text = initials
                showAvatarWithThumb(false)
            } else {
                // The final branch clears any earlier bitmap and leaves only the gradient or plain
                // oval as the image view's background.
                mProfileAvatarImage.setImageBitmap(null)
                mProfileAvatarImage.background = UiUtils.generateOvalGradientOrPlainBackground(
                    defaultIconBackgroundGradient,
                    defaultIconBackgroundColor
                )
                showAvatarWithThumb(true)
            }
        })



    }

    /**
     * Exactly one of the two avatar views is visible after each call: true shows the image view
     * and hides the initials text, and false does the reverse.
     */
    fun showAvatarWithThumb(showAvatar: Boolean) {
        if (showAvatar) {
            mProfileAvatarText.visibility = GONE
            mProfileAvatarImage.visibility = VISIBLE
        } else {
            mProfileAvatarImage.visibility = GONE
            mProfileAvatarText.visibility = VISIBLE
        }

    }

    /**
     * Appends cells to the container in a fixed order: push, subscribe and restore, contact,
     * share, terms, privacy, settings, then logout. It never clears the container itself, which is
     * why the subscription observer calls removeAllViews first. Separators are placed by call
     * order, because addSeparator always appends to the end.
     */
    fun initProfileCells(sectionId: String) {

        val gbsettingsList = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId)
        val gbsettingsFont = Settings.getGbsettingsSectionsTitlefont(sectionId)
        // This section setting is passed unchanged as the last argument of every cell's initUI.
        val isRestricted = Settings.getGbsettingsSectionsIsrtl(sectionId)

        // One dimension is used for the push cell's top margin and for the top and bottom margins
        // of most separators.
        val separatorTopMargin = GBApplication.getAppResources()
            .getDimensionPixelSize(R.dimen.profile_advanced_links_separator_margin)

        //Push notifications
        if (Settings.getGbsettingsSectionsdisplayPush(sectionId)) {
            ProfileListCell(context).let {
                it.initUI(
                    Languages.getProfileV3LinksPush(), gbsettingsFont, gbsettingsList,
                    null, isRestricted
                )
                it.setIcon(Settings.getGbsettingsSectionsPushIcon(sectionId))
                it.setOnClickListener {
                    PushListV3Activity.startActivity(context,sectionId)
                }
                // Only the push cell gets explicit layout params with a top margin. The other
                // cells are added with the container's default params.
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = separatorTopMargin
                it.layoutParams = params
                mButtonsContainer.addView(it)

                //Add separator
                addSeparator(separatorTopMargin, separatorTopMargin)
            }
        }

        // The `!!` makes this throw NullPointerException if the store holds no subscription list,
        // so the list must already be loaded when the subscription observer fires.
        val subscriptions = UserV3StoreManagement.selectorStore.userSubscriptions!!
        //Subscription
        if (subscriptions.size == 0 && ClassicAppInfoStoreManagement.selectorStore.getStateData()?.appInfo?.inAppPurchaseEnabled == true) {
            //Subscribe
            ProfileListCell(context).let {
                // The subscribe and restore cells appear together, followed by one separator, only
                // when the user has zero subscriptions and in-app purchases are enabled.
                it.initUI(
                    Languages.getProfileV3LinksSubscribe(), gbsettingsFont, gbsettingsList,
                    null, isRestricted
                )
                it.setIcon(Settings.getGbsettingsSectionsSubscribeIcon(sectionId))

                it.setOnClickListener {
                    NavigationV3Utils.initSubscriptionNavigation(context, false)
                }
                mButtonsContainer.addView(it)
            }

            //Restore
            ProfileListCell(context).let {
                it.initUI(
                    Languages.getProfileV3LinksRestore(), gbsettingsFont, gbsettingsList,
                    null, isRestricted
                )
                it.setIcon(Settings.getGbsettingsSectionsRestoreIcon(sectionId))

                it.setOnClickListener {
                    GBSubscriptionManager.initRestoreProcess(context)
                }
                mButtonsContainer.addView(it)
            }

            //Add separator
            addSeparator(separatorTopMargin, separatorTopMargin)
        }

        //Contact us
        val appInfoEmail: String? =
            ClassicAppInfoStoreManagement.selectorStore.appInfoEmail
        // The contact cell requires both the section flag and an app email that passes
        // Utils.isStringNonNull. The click sends to that captured email, with empty strings for
        // the other two arguments.
        val displayContactUs = Settings.getGbsettingsSectionsDisplaycontact(sectionId) &&
            Utils.isStringNonNull(appInfoEmail)

        if (displayContactUs) {
            ProfileListCell(context).let {
                it.initUI(
                    Languages.getProfileV3LinksContact(), gbsettingsFont,
                    gbsettingsList, null, isRestricted
                )
                it.setIcon(Settings.getGbsettingsSectionsContactIcon(sectionId))

                it.setOnClickListener {
                    IntentUtils.sendMail(this@ProfileListAdvancedLoggedView.context, "", "", appInfoEmail)
                }
                mButtonsContainer.addView(it)
            }
        }

        //Share
        if (Settings.getGbsettingsSectionsDisplayShare(sectionId)) {
            ProfileListCell(context).let {
                it.initUI(
                    Languages.getProfileV3LinksShare(), gbsettingsFont,
                    gbsettingsList, null, isRestricted
                )
                it.setIcon(Settings.getGbsettingsSectionsShareIcon(sectionId))

                it.setOnClickListener {
                    // Sharing sends a plain-text ACTION_SEND with the store URL from
                    // Utils.getAppUrlInStore, shown through a system chooser with a fixed title.
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, Utils.getAppUrlInStore())
                    this@ProfileListAdvancedLoggedView.context.startActivity(
                        Intent.createChooser(
                            sharingIntent,
                            "Share with : "
                        )
                    )
                }
                mButtonsContainer.addView(it)
            }
        }

        //TOS
        ProfileListCell(context).let {
            it.initUI(
                Languages.getProfileV3LinksTos(), gbsettingsFont, gbsettingsList,
                null, isRestricted
            )
            it.setIcon(Settings.getGbsettingsSectionsTermsIcon(sectionId))

            it.setOnClickListener {
                // The terms and privacy cells open the same activity helper, differing only in the
                // fragment type. Both pass the same two boolean flags.
                RootPrivacyV3Activity().startActivity(
                    context,
                    RootPrivacyV3Activity.PolicyV3FragmentType.TOS,
                    false,
                    true
                )
            }
            mButtonsContainer.addView(it)
        }

        //Privacy
        ProfileListCell(context).let {
            it.initUI(
                Languages.getProfileV3LinksPrivacy(), gbsettingsFont, gbsettingsList,
                null, isRestricted
            )
            it.setIcon(Settings.getGbsettingsSectionsPrivacyIcon(sectionId))

            it.setOnClickListener {
                RootPrivacyV3Activity().startActivity(
                    context,
                    RootPrivacyV3Activity.PolicyV3FragmentType.PRIVACY,
                    false,
                    true
                )
            }
            mButtonsContainer.addView(it)
            // This separator closes the legal group, and the settings cell after it opens the next
            // group.
            addSeparator(separatorTopMargin, separatorTopMargin)
        }

        //Settings
        ProfileListCell(context).let {
            it.initUI(
                Languages.getProfileV3LinksSettings(), gbsettingsFont,
                gbsettingsList, null, isRestricted
            )
            it.setIcon(Settings.getGbsettingsSectionsSettingsIcon(sectionId))

            it.setOnClickListener {
                SettingsListV3Activity.startActivity(context, sectionId)
            }
            mButtonsContainer.addView(it)

            //Add separator
            addSeparator(separatorTopMargin,0)
        }

        //Logout
        val gbsettingsTextColor = Settings.getGbsettingsSectionsLogoutButtonColor(sectionId)
        // Logout is the only cell with its own background colour and gradient, and its icon tint
        // and title colour both come from the logout colour setting.
        ProfileListCell(context).let {
            it.initUI(
                Languages.getProfileV3LinksLogout(),
                gbsettingsFont,
                Settings.getGbsettingsSectionsLogoutButtonBackgroundColor(sectionId),
                Settings.getGbsettingsSectionsLogoutButtonBackgroundColorGradient(sectionId),
                isRestricted
            )
            it.setIcon(Settings.getGbsettingsSectionsLogoutIcon(sectionId), gbsettingsTextColor)
            it.setTitleColor(gbsettingsTextColor)
            it.setOnClickListener {
                // Logging out is never done directly from the cell. The user must confirm it in
                // the dialog first.
                showLogoutDialog()
            }
            mButtonsContainer.addView(it)
        }
    }


    /**
     * Adds a full-width rule whose height comes from a dimension resource and whose colour is the
     * global separator colour, not a per-section one. It is appended at the current end of the
     * container.
     */
    fun addSeparator(topMargin: Int, bottomMargin: Int) {

        val separatorHeight = resources
            .getDimensionPixelSize(R.dimen.profile_advanced_links_separator_size)
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, separatorHeight)
        params.topMargin = topMargin
        params.bottomMargin = bottomMargin
        val separator = GBSeparator(context)
        val separatorColor = Settings.getGbsettingsSeparatorcolor()
        separator.setColor(separatorColor)
        mButtonsContainer.addView(separator, params)
    }

    /**
     * Choosing yes calls ClassicUserAuthenticationManager.doLogout and then dismisses the dialog.
     * Choosing no only dismisses it. This view changes nothing directly either way.
     */
    fun showLogoutDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(Languages.getLogout())
        builder.setPositiveButton(
            Languages.getYes()
        ) { dialog, _ ->
            ClassicUserAuthenticationManager.doLogout()
            dialog.dismiss()
        }

        builder.setNegativeButton(
            Languages.getNo()
        ) { dialog, _ -> dialog.dismiss() }
        builder.show()
    }

    /**
     * Load start is ignored. Success and failure both go to applyDefaultAvatarBackground with the
     * colours captured when the load began, so both outcomes are handled the same way.
     */
    private fun getAvatarListener(
        defaultIconBackgroundColor: Int,
        defaultIconBackgroundGradient: GBSettingsGradient
    ): ImageFileListener {
        return object : ImageFileListener {
            override fun onImageFileLoadStarted() {
            }

            override fun onImageFileLoadSuccess(response: GBImageResponse) {
                applyDefaultAvatarBackground(
                    response,
                    defaultIconBackgroundColor,
                    defaultIconBackgroundGradient
                )
            }

            override fun onImageFileLoadFailed(response: GBImageResponse) {
                applyDefaultAvatarBackground(
                    response,
                    defaultIconBackgroundColor,
                    defaultIconBackgroundGradient
                )
            }
        }
    }

    /**
     * The oval background is applied only when the response's image data is flagged as default
     * data. For a real photo, the background cleared earlier by setCustomBackground(null) stays
     * empty, and a null imageData also leaves it unchanged.
     */
    private fun applyDefaultAvatarBackground(
        response: GBImageResponse,
        defaultIconBackgroundColor: Int,
        defaultIconBackgroundGradient: GBSettingsGradient
    ) {
        if (response.imageData?.mIsDefaultData == true) {
            mProfileAvatarImage.background = UiUtils.generateOvalGradientOrPlainBackground(
                defaultIconBackgroundGradient,
                defaultIconBackgroundColor
            )
        }
    }
}
