/*
 * Binds one GBSkuDetails to a ProductSubscriptionView card in the subscription landing list.
 * initCell prepares the view once from the product id and orientation when the cell is created.
 * refreshCell then runs for each binding. It fills the title and description from per-product
 * settings with tokens replaced from the SKU, and wires the button to start the purchase. It also
 * sets spacing according to the card's position and whether the list is horizontal.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.indicators

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.obvizo.recyclerindicator.BaseUIParameters
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.recyclerindicator.GBRecyclerViewHolder
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator
import com.obvizo.thisisanfield1.GBClassicV3Module.R
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.views.ProductSubscriptionView
import com.obvizo.v2.classicV3.core.subscriptions.utils.SubscriptionTokenUtils
import com.obvizo.v2.core.common.utils.ui.UiUtils
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings

class SubscriptionProductIndicator(dataObject: GBSkuDetails, private val isHorizontalDisplay: Boolean) : GBRecyclerViewIndicator<ProductSubscriptionView, GBSkuDetails, BaseUIParameters>(
        dataObject) {

    /**
     * A card is styled with its own product's settings when its cell is created, so no other
     * product's card may reuse it.
     */
    override fun isViewAllowedReuse(): Boolean {
        return false
    }

    override fun getViewCell(context: Context?, parent: ViewGroup?): ProductSubscriptionView {
        // The context is force-unwrapped, so a null context from the caller throws.
        return ProductSubscriptionView(context!!)
    }

    override fun initCell(
            gbRecyclerViewHolder: GBRecyclerViewHolder<ProductSubscriptionView>?,
            uiParameters: BaseUIParameters?
    ) {
        // This runs only when the cell is created, so the product and orientation set here stay
        // with the view for its lifetime.
        gbRecyclerViewHolder?.view?.initUI(objectData.productId, isHorizontalDisplay)
    }

    override fun refreshCell(
            viewHolder: GBRecyclerViewHolder<ProductSubscriptionView>?,
            adapter: GBBaseRecyclerAdapter<*>?,
            uiParameters: BaseUIParameters?,
            position: Int,
            columnPosition: Int
    ) {
        val view = viewHolder?.view

        // Resolves this product's settings id. If the product is missing from app info or has no
        // settings id, an empty string is used for the title and description lookups.
        val productSettingsId = if (ClassicAppInfoStoreManagement.stateData!!.appInfo!!.products[objectData.productId] != null &&
                ClassicAppInfoStoreManagement.stateData!!.appInfo!!.products[objectData.productId]!!.productSettingsId != null) {
            ClassicAppInfoStoreManagement.stateData!!.appInfo!!.products[objectData.productId]!!.productSettingsId!!
        } else ""

        // The title template is read from settings for this settings id, and its tokens are filled
        // from the SKU details.
        view?.mTitle?.text =
                SubscriptionTokenUtils.replaceTokenInSubscriptionString(
                        Settings.getGbsettingsSubscriptionsSubscriptionContentTitle(productSettingsId),
                        objectData)

        view?.mDescription?.text =
                SubscriptionTokenUtils.replaceTokenInSubscriptionString(
                        Settings.getGbsettingsSubscriptionsSubscriptionContentDescription(productSettingsId),
                        objectData)

        // Each refresh replaces the previous listener; the click starts the subscription flow for
        // this card's product id.
        view?.mButton?.setOnClickListener {
            GBSubscriptionManager.initSubscriptionProcess(view?.context!!, objectData.productId)
        }

        // In a vertical list the first card gets no extra spacing, and each later card gets 5dp of
        // top padding.
        if (!isHorizontalDisplay) {
            if (position > 0) {
                view?.setPadding(
                        0,
                        UiUtils.convertDpToPixel(5.0f),
                        0,
                        0
                )

                if (!Settings.getGbsettingsSubscriptionShadowEnabled()) {
                    // This cast requires the container's layout params to be
                    // RelativeLayout.LayoutParams; a null view or container, or another params
                    // type, throws.
                    val params = view?.mViewContainer?.layoutParams as RelativeLayout.LayoutParams
                    params.topMargin = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_small_padding)
                }
            }
        } else {
            // In a horizontal list only the first card gets the common margin as left padding.
            // Later cards have their container's left padding set to zero, and its other sides are
            // kept.
            val margin = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.landing_page_common_margin)
            if (position == 0) {
                view?.setPadding(margin, 0, 0, 0)
            } else {
                view?.mViewContainer?.let { container ->
                    container.setPadding(
                            0,
                            container.paddingTop,
                            container.paddingRight,
                            container.paddingBottom
                    )
                }
            }
        }
    }

    /**
     * A fresh default BaseUIParameters is returned on every call, whatever the sectionId.
     */
    override fun getUIParameters(sectionId: String?): BaseUIParameters {
        return BaseUIParameters()
    }
}
