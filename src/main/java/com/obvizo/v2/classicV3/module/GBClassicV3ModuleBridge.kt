/*
 * Gives the classic V3 module's parts to the rest of the app through IClassicV3ModuleInterface.
 * Each bridge builds its user manager, login, content manager, fragment factory, navigation
 * controller and widget factory once, and each getter hands back that same instance. The
 * subscriptions manager reads the V3 user store's selector store on each call, so it reports the
 * user's subscriptions as they are at that moment.
 */
package com.obvizo.v2.classicV3.module

import android.content.Context
import androidx.lifecycle.LiveData
import com.obvizo.v2.GBApplication
import com.obvizo.v2.classicV3.core.subscriptions.GBSubscriptionManager
import com.obvizo.v2.classicV3.core.subscriptions.subscriptionlandingpage.activities.SubscriptionLandingPageActivity
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3ContentManager
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3FragmentFactory
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3NavigationController
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserLogin
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserManager
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3WidgetFactoryModule
import com.obvizo.v2.modules.IWidgetsFactoryModule
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ContentManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3FragmentFactory
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3NavigationController
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3SubscriptionsManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserLogin
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserManager

/**
 * Bridge of the classic V3 module, loaded by class name by GBClassicV3ModuleManager: hands out the
 * module's implementations.
 */
class GBClassicV3ModuleBridge : IClassicV3ModuleInterface {

    /**
     * Created with the bridge and kept for its lifetime; getClassicV3UserManager returns this same
     * object.
     */
    private val mUserManager = GBClassicV3UserManager()

    private val mUserLogin = GBClassicV3UserLogin()

    private val mContentManager = GBClassicV3ContentManager()

    private val mFragmentFactory = GBClassicV3FragmentFactory()

    private val mNavigationController = GBClassicV3NavigationController()

    private val mWidgetFactory = GBClassicV3WidgetFactoryModule()

    /**
     * Each property below asks UserV3StoreManagement for the selector store again and keeps no
     * copy of its own.
     */
    private val mSubscriptionsManager = object : IClassicV3SubscriptionsManager {
        override val isUserSubscribed: Boolean
            get() = UserV3StoreManagement.getSelectorStore().isUserSubscribed()

        // When the live data has no value yet, callers get a new empty list rather than null.
        override val userSubscriptions: ArrayList<String>
            get() = UserV3StoreManagement.getSelectorStore().selectorGetUserSubscriptions().value ?: arrayListOf()

        // The same live data the snapshot above reads, for callers that must follow changes to the
        // subscriptions.
        override val userSubscriptionsLiveData: LiveData<ArrayList<String>>
            get() = UserV3StoreManagement.getSelectorStore().selectorGetUserSubscriptions()

        // The landing page always opens with navigateToProfile false, whatever
        // showCurrentSubscription says.
        override fun initSubscriptionNavigation(context: Context, showCurrentSubscription: Boolean) =
            SubscriptionLandingPageActivity.startActivity(context, false)

        // Starts the restore of purchases with the application context, so no activity is needed.
        override fun queryPurchases() = GBSubscriptionManager.initRestoreProcess(GBApplication.getAppContext())
    }

    override fun getClassicV3UserManager(): IClassicV3UserManager = mUserManager

    override fun getSubscriptionsManager(): IClassicV3SubscriptionsManager = mSubscriptionsManager

    override fun getClassicV3UserLogin(): IClassicV3UserLogin = mUserLogin

    override fun getContentManager(): IClassicV3ContentManager = mContentManager

    override fun getFragmentFactory(): IClassicV3FragmentFactory = mFragmentFactory

    override fun getClassicV3NavigationController(): IClassicV3NavigationController = mNavigationController

    override fun getWidgetFactory(): IWidgetsFactoryModule = mWidgetFactory
}
