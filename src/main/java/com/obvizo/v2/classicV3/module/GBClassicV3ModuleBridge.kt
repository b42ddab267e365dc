package com.obvizo.v2.classicV3.module

import androidx.lifecycle.LiveData
import com.obvizo.v2.classicV3.core.users.data.store.UserV3StoreManagement
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserLogin
import com.obvizo.v2.classicV3.module.implementations.GBClassicV3UserManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3SubscriptionsManager
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserLogin
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3UserManager

/**
 * Bridge of the classic V3 module, loaded by class name by GBClassicV3ModuleManager: hands out the
 * module's implementations.
 */
class GBClassicV3ModuleBridge : IClassicV3ModuleInterface {

    private val mUserManager = GBClassicV3UserManager()

    private val mUserLogin = GBClassicV3UserLogin()

    private val mSubscriptionsManager = object : IClassicV3SubscriptionsManager {
        override fun isUserSubscribed(): Boolean = UserV3StoreManagement.getSelectorStore().isUserSubscribed()

        override fun getUserSubscriptions(): ArrayList<String> =
            UserV3StoreManagement.getSelectorStore().selectorGetUserSubscriptions().value ?: arrayListOf()

        override fun getUserSubscriptionsLiveData(): LiveData<ArrayList<String>> =
            UserV3StoreManagement.getSelectorStore().selectorGetUserSubscriptions()
    }

    override fun getClassicV3UserManager(): IClassicV3UserManager = mUserManager

    override fun getSubscriptionsManager(): IClassicV3SubscriptionsManager = mSubscriptionsManager

    override fun getClassicV3UserLogin(): IClassicV3UserLogin = mUserLogin
}
