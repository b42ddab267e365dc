/*
 * Builds the profile header and the list of links shown to a user who is not logged in, styled per
 * section through Settings lookups keyed by sectionId. A constructor only inflates the layout, and
 * initUI must then be called to bind the child views, style the banner, avatar, sign-up text and
 * login button, and observe the user's subscription state. Each time that state emits, the link
 * container is emptied and initProfileCells rebuilds the cells in a fixed order. addSeparator
 * appends divider lines to that same container between groups of cells.
 */
package com.obvizo.v2.classicV3.core.users.profile.views

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.lifecycle.LifecycleOwner

import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.policy.activities.RootPrivacyV3Activity
import com.obvizo.v2.classicV3.core.settings.activities.SettingsListV3Activity
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.users.data.store.UserV3AppStoreSelector
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.core.users.login.activies.ProfileLoginV3Activity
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
import com.obvizo.v2.core.data.languages.Languages
import com.obvizo.v2.data.Settings

class ProfileListAdvancedNotLoggedView : RelativeLayout {

    /**
     * These lateinit fields are assigned only in initUI, so calling initProfileCells or
     * addSeparator before initUI throws UninitializedPropertyAccessException when
     * mButtonsContainer is read.
     */
    private lateinit var mBannerContainer : LinearLayout
    private lateinit var mProfileAvatarImage : RoundedImageView
    private lateinit var mSubscribedLabel : FrameLayout
    private lateinit var mSubscribedLabelText : GBTextView
    private lateinit var mButtonsContainer : LinearLayout

    private lateinit var mSignUpTextView : GBTextView
    private lateinit var mLoginButton : GBButtonIcon

    /**
     * Every constructor inflates the same layout with attachToRoot set to true, so the layout's
     * children become children of this RelativeLayout; the returned view is not used.
     */
    constructor(context: Context?) : super(context) {
        val view = LayoutInflater.from(this.context).inflate(R.layout.profile_list_advanced_not_logged_view, this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(this.context).inflate(R.layout.profile_list_advanced_not_logged_view, this, true)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(this.context).inflate(R.layout.profile_list_advanced_not_logged_view, this, true)
    }

    /**
     * Must run once after construction, and the view's context must be a LifecycleOwner, because
     * the observe call casts it and would throw ClassCastException otherwise.
     */
    fun initUI(sectionId: String) {
        mBannerContainer = findViewById(R.id.profile_banner_container)
        mProfileAvatarImage = findViewById(R.id.profile_avatar)
        mSubscribedLabel = findViewById(R.id.view_subscribed_label)
        mSubscribedLabelText = findViewById(R.id.view_subscribed_label_text)
        mButtonsContainer = findViewById(R.id.profile_buttons_container)

        mSignUpTextView = findViewById(R.id.profile_signup_text)
        mLoginButton = findViewById(R.id.profile_login_btn)

        // Style Banner
        mBannerContainer.setBackgroundColor(Settings.getGbsettingsSectionsBannerbackgroundcolor(sectionId))

        // Setup button sign-in
        val loginButtonStyle = Settings.getGbsettingsSectionsLoginbutton(sectionId)
        // The avatar image comes from the section's profile icon setting, fetched as a bitmap
        // through DataManager by its image URL.
        val profileIcon = Settings.getGbsettingsSectionsProfileIcon(sectionId)
        var profileBitmap: Bitmap? = null
        // A colored icon is shown as fetched; any other icon is tinted with profileIcon.color by
        // UiUtils.createColoredBitmap before it is displayed.
        if (profileIcon.image.isColored()) {
            profileBitmap = DataManager.instance().getSettingsBitmap(profileIcon.image.imageUrl)
        } else {
            val originalBitmap: Bitmap? =
                DataManager.instance().getSettingsBitmap(profileIcon.image.imageUrl)
            profileBitmap = UiUtils.createColoredBitmap(originalBitmap, profileIcon.color)
        }
        // When profileBitmap is null, setImageBitmap is skipped and the avatar keeps the image it
        // already had.
        profileBitmap?.let { bitmap ->
            mProfileAvatarImage.setImageBitmap(bitmap)
        }
        // The gradient setting supplies the start color and the plain background setting supplies
        // the end color, and UiUtils builds either an oval gradient or a plain oval from the two.
        val startColor = Settings.getGbsettingsSectionsProfileIconBackgroundColorGradient(sectionId)
        val endColor = Settings.getGbsettingsSectionsProfileIconBackgroundColor(sectionId)
        mProfileAvatarImage.setCustomBackground(UiUtils.generateOvalGradientOrPlainBackground(startColor,endColor))
        mProfileAvatarImage.setImageRadius(1f)

        // Setup signup text
        mSignUpTextView.setGBSettingsFont(Settings.getGbsettingsSectionsBannerTextFont(sectionId))
        mSignUpTextView.text = Languages.getProfileV3BannerUnregisteredSubtitle()

        // The login button receives the section's login button style at level 1 through the global
        // style helper, and then its localized title.
        val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(mLoginButton)
        buttonHelper.styleButtonWithLevel(1, loginButtonStyle)
        mLoginButton.setText(Languages.getProfileV3BannerUnregisteredButtonTitle())
        // A click opens the login screen for this same section id.
        mLoginButton.setOnClickListener{
            ProfileLoginV3Activity().startActivity(context, sectionId)
        }


        // Setup Subscribe label
        mSubscribedLabelText.background = UiUtils.createRoundedBackground(
            Settings.getGbsettingsSectionsSubscribedLabelBackgroundColor(sectionId),
            0,
            true
        )
        mSubscribedLabelText.setGBSettingsFont(Settings.getGbsettingsSectionsSubscribedLabelFont(sectionId))
        mSubscribedLabelText.text = Languages.getProfileV3BannerSubscribedLabel()

        // Observe the user's subscription state
        (UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).selectorIsUserSubscribed().observe(context as LifecycleOwner) { isUserSubscribed: Boolean ->
            mButtonsContainer.removeAllViews()
            // The container is cleared before rebuilding, so each new subscription state replaces
            // the cells instead of stacking a second copy of them below the first.
            initProfileCells(sectionId)
            // The label is visible only when the user is subscribed and app info reports in-app
            // purchase as enabled; when the state data or appInfo is null, the comparison with
            // true fails and the label is GONE.
            mSubscribedLabel.visibility = if (isUserSubscribed && (ClassicAppInfoStoreManagement.getSelectorStore() as ClassicAppInfoStoreSelector).getStateData()?.appInfo?.inAppPurchaseEnabled == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Appends cells in this order: subscribe, restore and a separator when the user has no
     * subscriptions and purchases are enabled, then contact and share when their settings allow,
     * then terms, privacy, a separator and settings. Font, background and RTL flag are read once
     * and shared by every cell.
     */
    fun initProfileCells(sectionId: String) {
        val background = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId)
        val font = Settings.getGbsettingsSectionsTitlefont(sectionId)
        val isRtl = Settings.getGbsettingsSectionsIsrtl(sectionId)

        // The same pixel margin is passed as both the top and the bottom margin of each separator.
        val margin = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.profile_advanced_links_separator_margin)


        // suscription management
        if ((UserV3StoreManagement.getSelectorStore() as UserV3AppStoreSelector).userSubscriptions!!.size == 0 && (ClassicAppInfoStoreManagement.getSelectorStore() as ClassicAppInfoStoreSelector).getStateData()?.appInfo?.inAppPurchaseEnabled == true) {
            // userSubscriptions must be non-null at this point because of the !! operator; an
            // empty list together with purchases enabled adds the subscribe and restore cells.
            val subscribeCell = ProfileListCell(context).apply {
                initUI(Languages.getProfileV3LinksSubscribe(), font, background, isRtl = isRtl)
                val icon = Settings.getGbsettingsSectionsSubscribeIcon(sectionId)
                setIcon(icon)
                setOnClickListener {
                    NavigationV3Utils.initSubscriptionNavigation(context, false)
                }
            }
            mButtonsContainer.addView(subscribeCell)

            // Restore starts GBSubscriptionManager's restore process, letting a user who already
            // paid regain access without subscribing again.
            val restoreCell = ProfileListCell(context).apply {
                initUI(Languages.getProfileV3LinksRestore(), font, background, isRtl = isRtl)
                val icon = Settings.getGbsettingsSectionsRestoreIcon(sectionId)
                setIcon(icon)
                setOnClickListener {
                    GBSubscriptionManager.initRestoreProcess(context)
                }
            }
            mButtonsContainer.addView(restoreCell)

            // This separator closes the subscription group, so it is added only when that group is
            // shown.
            addSeparator(margin, margin)
        }

        // contact
        val mailAdress = ClassicAppInfoStoreManagement.getSelectorStore().appInfoEmail

        // Contact is shown only when the section enables it and the app info email passes
        // Utils.isStringNonNull; the click passes two empty strings and that address to
        // IntentUtils.sendMail.
        if (Settings.getGbsettingsSectionsDisplaycontact(sectionId) && Utils.isStringNonNull(mailAdress) ) {
            val contactCell = ProfileListCell(context).apply {
                initUI(Languages.getProfileV3LinksContact(), font, background, isRtl = isRtl)
                val icon = Settings.getGbsettingsSectionsContactIcon(sectionId)
                setIcon(icon)
                setOnClickListener {
                    IntentUtils.sendMail(context, "", "", mailAdress)
                }
            }
            mButtonsContainer.addView(contactCell)
        }

        // share
        if (Settings.getGbsettingsSectionsDisplayShare(sectionId)) {
            val shareCell = ProfileListCell(context).apply {
                initUI(Languages.getProfileV3LinksShare(), font, background, isRtl = isRtl)
                val icon = Settings.getGbsettingsSectionsShareIcon(sectionId)
                setIcon(icon)
                setOnClickListener {
                    // The share action sends the app's store URL as plain text, and createChooser
                    // lets the user pick the app that receives it.
                    val i = Intent(Intent.ACTION_SEND)
                    i.type = "text/plain"
                    i.putExtra(Intent.EXTRA_TEXT, Utils.getAppUrlInStore())
                    context.startActivity(Intent.createChooser(i, "Share with : "))
                }
            }
            mButtonsContainer.addView(shareCell)
        }


        // terms
        val termsCell = ProfileListCell(context).apply {
            initUI(Languages.getProfileV3LinksTos(), font, background, isRtl = isRtl)
            val icon = Settings.getGbsettingsSectionsTermsIcon(sectionId)
            setIcon(icon)
            setOnClickListener {
                // Terms and privacy open the same activity and differ only in the
                // PolicyV3FragmentType they pass, TOS here and PRIVACY below.
                RootPrivacyV3Activity().startActivity(context, RootPrivacyV3Activity.PolicyV3FragmentType.TOS, false, true)
            }
        }
        mButtonsContainer.addView(termsCell)

        // privacy
        val privacyCell = ProfileListCell(context).apply {
            initUI(Languages.getProfileV3LinksPrivacy(), font, background, isRtl = isRtl)
            val icon = Settings.getGbsettingsSectionsPrivacyIcon(sectionId)
            setIcon(icon)
            setOnClickListener {
                RootPrivacyV3Activity().startActivity(context, RootPrivacyV3Activity.PolicyV3FragmentType.PRIVACY, false, true)
            }
        }
        mButtonsContainer.addView(privacyCell)

        // Separates the policy links from the settings cell; unlike the first separator, this one
        // is always added.
        addSeparator(margin, margin)

        // settings
        val settingsCell = ProfileListCell(context).apply {
            initUI(Languages.getProfileV3LinksSettings(), font, background, isRtl = isRtl)
            val icon = Settings.getGbsettingsSectionsSettingsIcon(sectionId)
            setIcon(icon)
            setOnClickListener {
                SettingsListV3Activity.startActivity(context, sectionId)
            }
        }
        mButtonsContainer.addView(settingsCell)
    }

    /**
     * Adds a full-width divider whose height comes from a dimension resource and whose color comes
     * from the global separator setting. Because it is appended to the end of mButtonsContainer,
     * its position depends on the order in which cells are added.
     */
    fun addSeparator(marginTop: Int, marginBottom: Int) {
        val height = resources.getDimensionPixelSize(R.dimen.profile_advanced_links_separator_size)
        val layoutParamsSeparator = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height
        )
        layoutParamsSeparator.topMargin = marginTop
        layoutParamsSeparator.bottomMargin = marginBottom

        val separator = GBSeparator(context).apply {
            setColor(Settings.getGbsettingsSeparatorcolor())
        }
        mButtonsContainer.addView(separator, layoutParamsSeparator)
    }

}
