package com.obvizo.v2.classicV3.core.users.utils

import android.content.Context
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity

/**
 * Opens the classic V3 screens that the profile links lead to.
 */
object NavigationV3Utils {

    /**
     * Opens the subscription landing page; with navigateToProfile, the profile section opens
     * once a subscription is bought.
     */
    fun initSubscriptionNavigation(context: Context, navigateToProfile: Boolean) {
        SubscriptionLandingPageActivity.startActivity(context, navigateToProfile)
    }
}
