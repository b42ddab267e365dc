package com.obvizo.v2.classicV3.core.widgets.promo.loader;

import android.content.Context;
import android.view.View;

import com.obvizo.v2.classicV3.core.users.utils.NavigationV3Utils;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

/**
 * Loader of the subscription promo banner (widget type 21, template 2): one item of type 95 for a
 * user without a subscription, which opens the subscription landing page when tapped; none for a
 * subscribed user (the home reloads its widgets when the user's subscriptions change).
 */
public class WidgetLoaderPromoSubscription extends WidgetLoader {

    public static final int ITEM_PROMO_BANNER_SUBSCRIPTION = 95;

    public WidgetLoaderPromoSubscription(Context context, String widgetId, WidgetLoaderListener listener) {
        super(context, widgetId, listener);
    }

    @Override
    public void buildGBWidgetItems() {
        mWidgetItems.clear();
        if (!GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager().isUserSubscribed()) {
            mWidgetItems.add(new GBWidgetItem.Builder(mWidgetId, ITEM_PROMO_BANNER_SUBSCRIPTION)
                    .setSpanWidth(1f)
                    .setParentWidgetSectionId(mParentSectionWidgetId)
                    .setShouldBeginUnderNavbar(isUnderNavbarEnabled(0))
                    .setShoulApplyMarginTop(true)
                    .setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavigationV3Utils.INSTANCE.initSubscriptionNavigation(mContext, false);
                        }
                    })
                    .build());
        }
        notifyDataRefreshed();
    }
}
