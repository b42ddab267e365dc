/*
 * Shows a full-screen page of subscription products, styled from Settings, and closes itself once
 * a purchase succeeds. onCreate binds the views, applies the background and status bar colors,
 * then observes two LiveData values on GBSubscriptionManager: the purchase flow state, which
 * finishes the page on SUCCESS, and the subscription details, which rebuild the product list.
 * loadAppSubscriptions is called between the two observers. Whether to open the profile section is
 * recorded when a purchase succeeds and acted on only in onDestroy, after the page has closed.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBRecyclerView
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.models.PurchaseFlowState
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.adapters.SubscriptionsProductsAdapter
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.FooterSubscriptionView
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBImageView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.links.GBLinkNavigationController
import com.obvizo.v2.data.Settings

class SubscriptionLandingPageActivity : FragmentActivity() {

    private val ID = R.layout.subscription_landing_page_activity
    private lateinit var mBackgroundView: GBImageView
    private lateinit var mCloseIcon: GBImageView
    private lateinit var mSubsRecyclerView: GBRecyclerView
    private lateinit var mFooterSubscriptionView: FooterSubscriptionView
    private lateinit var mSubscriptionsProductsAdapter: SubscriptionsProductsAdapter
    /**
     * Set only when a purchase succeeds; onDestroy reads it to decide whether to open the profile
     * section.
     */
    private var mNavigateToProfile = false

    companion object {
        val NAVIGATE_TO_PROFILE = "NAVIGATE_TO_PROFILE"

        /**
         * The custom transition is applied only when the context is an Activity, because
         * overridePendingTransition exists only on Activity.
         */
        fun startActivity(context: Context, navigateToProfile: Boolean) {
            val intent = Intent(context, SubscriptionLandingPageActivity::class.java).apply {
                putExtra(NAVIGATE_TO_PROFILE, navigateToProfile)
            }
            context.startActivity(intent)
            if (context is Activity) {
                // Enter/exit transition animation resources
                context.overridePendingTransition(2130772018, 2130772017)
            }
        }
    }

    /**
     * Overriding finish gives the close icon and a successful purchase the same exit animation.
     */
    override fun finish() {
        super.finish()
        // Exit transition animation resource
        overridePendingTransition(0, 2130772029)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ID)
        mBackgroundView = findViewById(R.id.landing_page_background)
        mCloseIcon = findViewById(R.id.landing_page_close_icon)
        mSubsRecyclerView = findViewById(R.id.subscriptions_recycler_view)
        mFooterSubscriptionView = findViewById(R.id.landing_page_footer_view)

        mBackgroundView.setImageDrawable(
            DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSubscriptionBackgroundImageUrl())
        )
        mBackgroundView.background = UiUtils.getGradientOrColorDrawable(
            Settings.getGbsettingsSubscriptionBackgroundColorGradient(),
            Settings.getGbsettingsSubscriptionBackgroundColor()
        )

        setStatusBarColor()

        mCloseIcon.setColorFilter(Settings.getGbsettingsSubscriptionCloseIconColor())
        mCloseIcon.setOnClickListener {
            finish()
        }

        GBSubscriptionManager.apply {
            // A success of an earlier flow (a subscribed user's login) is not this page's
            mOnPurchaseFlowStateLive.value = PurchaseFlowState.UNKNOWN
            // Because the activity is the lifecycle owner, updates stop once it is destroyed. Any
            // state other than UNKNOWN is reset to UNKNOWN after it is handled, so each state is
            // acted on once. A non-SUCCESS state only resets and leaves the page open.
            mOnPurchaseFlowStateLive.observe(this@SubscriptionLandingPageActivity) { appState ->
                if (appState != PurchaseFlowState.UNKNOWN) {
                    if (appState == PurchaseFlowState.SUCCESS) {
                        val bundle = intent.extras
                        // A missing extra defaults to true, so a launch without the flag still
                        // opens the profile after a purchase. The value is stored here and not
                        // used yet, because the navigation happens in onDestroy.
                        mNavigateToProfile = bundle?.getBoolean(NAVIGATE_TO_PROFILE, true)!!
                        finish()
                    }
                    mOnPurchaseFlowStateLive.value = PurchaseFlowState.UNKNOWN
                }
            }

            // Loading is requested after the state observer is attached, and the resulting list
            // arrives through mSubscriptionsDetailsLive below.
            loadAppSubscriptions()

            // Each new list value builds a new adapter, which replaces the previous one on the
            // recycler view.
            mSubscriptionsDetailsLive.observe(this@SubscriptionLandingPageActivity) { appSubs ->
                displaySubscriptionList(appSubs)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mNavigateToProfile) {
            // Navigation starts from whichever activity is in the foreground, because this one is
            // already being destroyed.
            GBLinkNavigationController.openSectionNavigation(GBApplication.getForegroundActivity(), Settings.getProfileSectionId())
        }
    }

    private fun displaySubscriptionList(subscriptions: ArrayList<GBSkuDetails>) {
        // With fewer than three products, for example two, the list is vertical with side margins.
        // With three or more, it is horizontal with no padding.
        if (subscriptions.size < 3) {
            val configs: GBBaseAdapterConfigs = GBBaseAdapterConfigs.Builder().apply {
                setLayoutManagerOrientation(GBBaseAdapterConfigs.VERTICAL)
            }.build()

            mSubscriptionsProductsAdapter = SubscriptionsProductsAdapter(this, configs)

            mSubsRecyclerView.setPadding(
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_page_common_margin),
                0,
                GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_page_common_margin),
                0
            )
            // Only the vertical layout turns off nested scrolling with its parent.
            mSubsRecyclerView.isNestedScrollingEnabled = false
        } else {
            val configs: GBBaseAdapterConfigs = GBBaseAdapterConfigs.Builder().apply {
                setLayoutManagerOrientation(GBBaseAdapterConfigs.HORIZONTAL)
            }.build()

            mSubscriptionsProductsAdapter = SubscriptionsProductsAdapter(this, configs)
            mSubsRecyclerView.setPadding(0, 0, 0, 0)
        }

        mSubsRecyclerView.apply {
            setGBAdapter(mSubscriptionsProductsAdapter)
        }

        val subscriptionShadow = Settings.getGbsettingsSubscriptionShadowEnabled()
        // When the shadow is enabled, the footer's top margin from the layout is set to zero.
        if (subscriptionShadow) {
            (mFooterSubscriptionView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = 0
            }
        }

        // The data is added only after the adapter has been attached to the recycler view.
        mSubscriptionsProductsAdapter.addListData(subscriptions, true)
    }

    private fun setStatusBarColor() {
        // Set StatusBar color only on Lollipop and above
        if (Utils.hasLollipop_API21()) {
            val guideColorDefault = Settings.getGbsettingsSubscriptionBackgroundColor()
            // A color of 0 or white leaves the system status bar color unchanged. Otherwise,
            // Color.rgb keeps the red, green and blue channels and sets alpha to 255, so the bar
            // is opaque. For example, 0x80FF0000 becomes 0xFFFF0000.
            if (guideColorDefault != 0 && guideColorDefault != Color.WHITE) {
                val statusBarColor = Color.rgb(Color.red(guideColorDefault), Color.green(guideColorDefault), Color.blue(guideColorDefault))
                window.statusBarColor = statusBarColor
            }
        }
    }
}
