/*
 * Builds a restricted-content panel from a bundled layout and styles and wires it from Settings
 * values. Each constructor inflates the layout into this RelativeLayout and caches its scroll
 * view, container, title, subtitle and two buttons. initUI must be called after construction. It
 * picks the background corner radius from the configured shape and sets the texts and fonts. It
 * shows the subscription button only when the app info store reports in-app purchase as enabled,
 * and it shows or hides the login button as the user's login state changes.
 * getRestrictedContentContainer lets other code fill or pad the inner container.
 */
package com.obvizo.v2.core.restricted.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.RestrictedContentShape
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager

class RestrictedContentView : RelativeLayout {

    // Views
    private var mRestrictedContentScrollView: ScrollView
    private var mRestrictedContentContainer: LinearLayout
    private var mRestrictedContentTitle: GBTextView
    private var mRestrictedContentSubTitle: GBTextView
    private var mSubscriptionButton: GBButtonIcon
    private var mLoginButton: GBButtonIcon

    /**
     * Log tag used when styling a button throws.
     */
    private val TAG = RestrictedContentView::class.java.simpleName

    /**
     * Every constructor inflates the same layout with attachToRoot true, so the inflated views
     * become children of this view and findViewById can resolve them; the fields are non-null
     * vars, so each constructor must assign all of them.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.restricted_content_view, this, true)

        mRestrictedContentScrollView = findViewById(R.id.view_restricted_content_scroll_view)
        mRestrictedContentContainer = findViewById(R.id.view_restricted_content_container)
        mRestrictedContentTitle = findViewById(R.id.view_restricted_content_title)
        mRestrictedContentSubTitle = findViewById(R.id.view_restricted_content_subtitle)
        mSubscriptionButton = findViewById(R.id.view_restricted_content_subscription_btn)
        mLoginButton = findViewById(R.id.view_restricted_content_login_btn)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.restricted_content_view, this, true)

        mRestrictedContentScrollView = findViewById(R.id.view_restricted_content_scroll_view)
        mRestrictedContentContainer = findViewById(R.id.view_restricted_content_container)
        mRestrictedContentTitle = findViewById(R.id.view_restricted_content_title)
        mRestrictedContentSubTitle = findViewById(R.id.view_restricted_content_subtitle)
        mSubscriptionButton = findViewById(R.id.view_restricted_content_subscription_btn)
        mLoginButton = findViewById(R.id.view_restricted_content_login_btn)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.restricted_content_view, this, true)

        mRestrictedContentScrollView = findViewById(R.id.view_restricted_content_scroll_view)
        mRestrictedContentContainer = findViewById(R.id.view_restricted_content_container)
        mRestrictedContentTitle = findViewById(R.id.view_restricted_content_title)
        mRestrictedContentSubTitle = findViewById(R.id.view_restricted_content_subtitle)
        mSubscriptionButton = findViewById(R.id.view_restricted_content_subscription_btn)
        mLoginButton = findViewById(R.id.view_restricted_content_login_btn)
    }

    /**
     * The body runs with the scroll view as receiver, so unqualified background and
     * isVerticalScrollBarEnabled apply to the scroll view, while this@RestrictedContentView is
     * needed for this view's context and resources; sectionId is only passed on to the login view.
     */
    fun initUI(sectionId: String) = with(mRestrictedContentScrollView) {

        // The shape setting decides the corner radius: SHARP gives 0 dp, ROUNDED 4 dp, ROUND 12 dp
        // and CUSTOM the configured radius, each converted to pixels. For example, ROUNDED on a 2x
        // density screen gives 8 px corners, with the gradient and base colours passed alongside.
        when (Settings.getRestrictedContentShape(Settings.getGbsettingsRestrictedContentShape())) {
            RestrictedContentShape.SHARP -> {
                background = UiUtils.generateRectangleGradientBackground(Settings.getGbsettingsRestrictedContentBackgroundColorGradient(), Settings.getGbsettingsRestrictedContentBackgroundColor(), UiUtils.convertDpToPixel(0f))
            }

            RestrictedContentShape.ROUNDED -> {
                background = UiUtils.generateRectangleGradientBackground(Settings.getGbsettingsRestrictedContentBackgroundColorGradient(), Settings.getGbsettingsRestrictedContentBackgroundColor(), UiUtils.convertDpToPixel(4f))
            }

            RestrictedContentShape.ROUND -> {
                background = UiUtils.generateRectangleGradientBackground(Settings.getGbsettingsRestrictedContentBackgroundColorGradient(), Settings.getGbsettingsRestrictedContentBackgroundColor(), UiUtils.convertDpToPixel(12f))
            }

            RestrictedContentShape.CUSTOM -> {
                background = UiUtils.generateRectangleGradientBackground(Settings.getGbsettingsRestrictedContentBackgroundColorGradient(), Settings.getGbsettingsRestrictedContentBackgroundColor(), UiUtils.convertDpToPixel(Settings.getGbsettingsRestrictedContentRadius()))
            }
        }

        isVerticalScrollBarEnabled = false

        mRestrictedContentTitle.setGBSettingsFont(Settings.getGbsettingsRestrictedContentTitleFont())
        mRestrictedContentTitle.text = Settings.getGbsettingsRestrictedContentTitleText()

        mRestrictedContentSubTitle.setGBSettingsFont(Settings.getGbsettingsRestrictedContentSubtitleFont())
        mRestrictedContentSubTitle.text = Settings.getGbsettingsRestrictedContentSubtitleText()

        // A styling failure is logged and swallowed so that the texts, listeners and visibility
        // below are still set; the subscription button gets style level 1.
        try {
            val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(mSubscriptionButton)
            buttonHelper.styleButtonWithLevel(1, Settings.getGbsettingsRestrictedContentSubscriptionButton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }

        // The flag is read from the store twice. The first read rules out null so that the second
        // can use !!. A missing state, app info or flag hides the button, just as false does.
        if (ClassicAppInfoStoreManagement.selectorStore.getStateData()?.appInfo?.inAppPurchaseEnabled != null && ClassicAppInfoStoreManagement.selectorStore.getStateData()?.appInfo?.inAppPurchaseEnabled!!) {
            mSubscriptionButton.visibility = View.VISIBLE
            // The click does nothing unless the classic V3 module is activated; otherwise it opens
            // subscription navigation without showing the current subscription.
            mSubscriptionButton.setOnClickListener {
                if (GBClassicV3ModuleManager.isModuleActivated) {
                    GBClassicV3ModuleManager.getBridgeImplementation().subscriptionsManager.initSubscriptionNavigation(this@RestrictedContentView.context, showCurrentSubscription = false)
                }
            }
        } else {
            mSubscriptionButton.visibility = View.GONE
        }

        // The login click is likewise ignored when the module is not activated; otherwise it opens
        // the login view for this section.
        mLoginButton.setOnClickListener {

            if (GBClassicV3ModuleManager.isModuleActivated) {
                GBClassicV3ModuleManager.getBridgeImplementation().getClassicV3UserLogin().openLoginView(this@RestrictedContentView.context, sectionId)
            }
        }

        // The login button gets style level 2, with the same log-and-continue handling as above.
        try {
            val buttonHelper = GBButtonGlobalStyleHelper.startHelperButton(mLoginButton)
            buttonHelper.styleButtonWithLevel(2, Settings.getGbsettingsRestrictedContentLoginButton())
        } catch (e: Exception) {
            GBLog.e(TAG, e.message)
        }

        // This height is set after styling, so it replaces any height the style applied to the
        // layout params.
        val params = mLoginButton.layoutParams
        params.height = this@RestrictedContentView.resources.getDimensionPixelSize(R.dimen.gbbutton_lvl1_min_height)
        mLoginButton.layoutParams = params


        // The view's context must be a LifecycleOwner, such as an activity, or this cast throws.
        // The observer stays registered until that owner is destroyed, so each further initUI call
        // adds another one. LiveData delivers an already-set value once the owner is active, so
        // the login button's visibility is set as soon as the screen starts.
        GBClassicV3ModuleManager.getBridgeImplementation().classicV3UserManager.userLoggedInLiveData.observe(this@RestrictedContentView.context as LifecycleOwner, Observer { isLogged ->

            if (isLogged) {
                mLoginButton.visibility = View.GONE
            } else {
                mLoginButton.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Exposes the inner LinearLayout so that callers can add content or change its padding, as
     * RestrictedObstrusiveView does.
     */
    fun getRestrictedContentContainer() = mRestrictedContentContainer
}
