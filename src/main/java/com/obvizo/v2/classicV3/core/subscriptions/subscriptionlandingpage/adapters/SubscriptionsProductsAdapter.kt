/*
 * Turns a list of SKU details into subscription product cards for a one-column grid and hands them
 * to the base adapter. addListData wraps each product in a SubscriptionProductIndicator and flags
 * it as horizontal when the layout orientation is horizontal. When a subscription order is
 * configured in settings, that order decides which products appear and in what sequence. Otherwise
 * the incoming order is kept.
 */
package com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.adapters

import android.content.Context

import androidx.recyclerview.widget.RecyclerView
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.classicV3.core.subscriptions.models.GBSkuDetails
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.indicators.SubscriptionProductIndicator
import com.obvizo.v2.core.data.appinfo.store.ClassicAppInfoStoreManagement
import com.obvizo.v2.data.Settings

class SubscriptionsProductsAdapter(c: Context, adapterConfigs: GBBaseAdapterConfigs) : GBBaseRecyclerAdapter<GBSkuDetails>(c, adapterConfigs) {

    /**
     * One column, so the grid shows a single card per row.
     */
    override fun getGBColumnsCount(): Int {
        return 1
    }

    override fun getLayoutManagerType(): GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType {
        return GBBaseRecyclerAdapter.GBRecyclerLayoutManagerType.GRID_LAYOUT
    }

    override fun addListData(
            listData: List<GBSkuDetails>?,
            cleanListBefore: Boolean
    ) {
        val indicators = ArrayList<SubscriptionProductIndicator>()

        val subOrder = Settings.getGbsettingsSubscriptionOrder()

        if (listData != null) {
            // With no configured order, every product is shown, in the order it arrived.
            if (subOrder == null || subOrder.isEmpty()) {
                for (product in listData) {
                    indicators.add(
                            SubscriptionProductIndicator(
                                    product,
                                    adapterConfigs.layoutManagerOrientation == RecyclerView.HORIZONTAL
                            )
                    )
                }
            } else {
                // Each order entry picks the first SKU whose product's productSettingsId equals
                // it. SKUs matching no entry are dropped, and a repeated entry adds the same SKU
                // twice. Example: order ["b","a"] with products A(a) and B(b) gives B, then A.
                for (i in subOrder.indices) {
                    val orderId = subOrder[i]

                    // on va chercher le bon skuDetail
                    for (skuDetail in listData) {
                        // The !! on stateData and appInfo throws if app info is not loaded when
                        // this ordered path runs.
                        if (ClassicAppInfoStoreManagement.stateData!!.appInfo!!.products[skuDetail.productId]?.productSettingsId != null) {
                            val id = ClassicAppInfoStoreManagement.stateData!!.appInfo!!.products[skuDetail.productId]?.productSettingsId

                            if (id == orderId) {
                                indicators.add(
                                        SubscriptionProductIndicator(
                                                skuDetail,
                                                adapterConfigs.layoutManagerOrientation == RecyclerView.HORIZONTAL
                                        )
                                )
                                // Stopping at the first match keeps each order entry to at most
                                // one card.
                                break
                            }
                        }
                    }
                }
            }
        }

        // A null listData still passes an empty list here, so with cleanListBefore set the
        // displayed list is cleared.
        addGBListIndicators(indicators, cleanListBefore)
    }
}
