/*
 * Renders one subscription product card: its background, shadow, title, description and action
 * button. The constructors only inflate the layout, so callers must call initUI before the card
 * shows content; the lateinit fields are assigned there, and reading them earlier throws. initUI
 * first maps the store product id to a settings id through the app info products. It then reads
 * every per-product value with that id, chooses the background and shadow from the configured
 * shape, and optionally sets the card width for horizontal display.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.common.views.GBTextView
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreSelector
import com.obvizo.v2.core.data.models.GBAppInfoProduct
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants

class ProductSubscriptionView: RelativeLayout {
    /**
     * Corner radius in dp for the ROUND shape, converted to pixels when the background is built.
     */
    private val ROUND_CORNER_RADIUS = 12;

    lateinit var mViewContainer: RelativeLayout
    lateinit var mProductContainer: RelativeLayout
    lateinit var mTitle: GBTextView
    lateinit var mDescription: GBTextView
    lateinit var mButton: GBButtonIcon

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.product_subscription_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.product_subscription_view, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.product_subscription_view, this, true)
    }

    fun initUI(productStoreId: String, isHorizontalDisplay: Boolean) {
        // If app info has a product entry for this id with a productSettingsId, settings are read
        // with that id instead. For example, if products["monthly"] has productSettingsId "sub_a",
        // every lookup below uses "sub_a". A null state, a missing entry or a null
        // productSettingsId keeps the store id.
        var storeId = productStoreId
        val appInfo = (ClassicAppInfoStoreManagement.getSelectorStore() as ClassicAppInfoStoreSelector).getStateData()
        (appInfo?.appInfo?.products?.get(storeId) as GBAppInfoProduct?)?.let { appInfoProduct ->
            appInfoProduct.productSettingsId?.let {
                storeId = it
            }
        }

        // The views are looked up again on every initUI call, so calling it a second time restyles
        // the same card.
        mViewContainer = findViewById<RelativeLayout>(R.id.view_container)
        mProductContainer = findViewById<RelativeLayout>(R.id.view_product_container)
        mTitle = findViewById<GBTextView>(R.id.view_title)
        mDescription = findViewById<GBTextView>(R.id.view_description)
        mButton = findViewById(R.id.view_action_button)

        // background
        val backgroundColor: Int = Settings.getGbsettingsSubscriptionsBackgroundColor(storeId)
        val colorGradient: GBSettingsGradient = Settings.getGbsettingsSubscriptionsBackgroundColorGradient(storeId)
        val shape = Settings.getGbsettingsSubscriptionShape()
        val shapeType = Settings.getSubscriptionShape(shape)
        // SHARP uses a rectangle with radius 0, ROUND uses the same helper with 12dp corners, and
        // ROUNDED uses a separate helper. Any other shape leaves the inflated background
        // unchanged.
        when(shapeType) {
            SettingsConstants.SubscriptionShape.SHARP -> {
                mProductContainer.background =
                    UiUtils.generateRectangleGradientBackground(colorGradient, backgroundColor, 0)
            }

            SettingsConstants.SubscriptionShape.ROUNDED -> {
                mProductContainer.background =
                    UiUtils.generateRoundedGradientBackground(colorGradient, backgroundColor)
            }

            SettingsConstants.SubscriptionShape.ROUND -> {
                mProductContainer.background =
                    UiUtils.generateRectangleGradientBackground(colorGradient, backgroundColor,
                        UiUtils.convertDpToPixel(ROUND_CORNER_RADIUS))
            }

            else -> {}
        }

        val shadowEnabled: Boolean = Settings.getGbsettingsSubscriptionShadowEnabled()
        // The shadow goes on the outer container and matches the inner shape. With shadows
        // disabled, the outer background is removed entirely. With shadows enabled and an unknown
        // shape, it is left as inflated.
        if (shadowEnabled) {
            when(shapeType) {
                SettingsConstants.SubscriptionShape.SHARP -> {
                    mViewContainer.setBackgroundResource(R.drawable.shadow_sharp)
                }

                SettingsConstants.SubscriptionShape.ROUNDED -> {
                    mViewContainer.setBackgroundResource(R.drawable.shadow_rounded)
                }

                SettingsConstants.SubscriptionShape.ROUND -> {
                    mViewContainer.setBackgroundResource(R.drawable.shadow_round)
                }

                else -> {}
            }
        } else {
            mViewContainer.background = null
        }

        // title
        mTitle.setGBSettingsFont(Settings.getGbsettingsSubscriptionsTitleFont(storeId))
        mTitle.text = Settings.getGbsettingsSubscriptionsSubscriptionContentTitle(storeId)

        // description
        mDescription.setGBSettingsFont(Settings.getGbsettingsSubscriptionsTextFont(storeId))
        mDescription.text = Settings.getGbsettingsSubscriptionsSubscriptionContentDescription(storeId)

        // button
        mButton.styleButtonWithLevel(1, Settings.getGbsettingsSubscriptionsActionButton(storeId))
        mButton.setText(Settings.getGbsettingsSubscriptionsSubscriptionContentActionButtonTitle(storeId))

        if (isHorizontalDisplay) {
            // In horizontal display the card takes 90% of the screen width
            val size = UiUtils.getScreenDimensions(context)
            // For example, a screen 1080 px wide gives a width of 972 px. The safe call skips the
            // width change when the container has no layout params yet.
            var width = (size.x * 0.90).toInt()
            mViewContainer.layoutParams?.width = width
        }
    }
}
