/*
 * Splits the classic V3 module into separately fetched managers for user session, subscriptions,
 * login, restricted content, screens and navigation, plus the module's home widgets factory; the
 * bridge that GBClassicV3ModuleManager loads implements it.
 */
package com.obvizo.v2.modules.classicV3.interfaces;

import com.obvizo.v2.modules.IWidgetsFactoryModule;

/**
 * What the core app asks of the classic V3 module.
 */
public interface IClassicV3ModuleInterface {

    IClassicV3UserManager getClassicV3UserManager();

    IClassicV3SubscriptionsManager getSubscriptionsManager();

    IClassicV3UserLogin getClassicV3UserLogin();

    IClassicV3ContentManager getContentManager();

    IClassicV3FragmentFactory getFragmentFactory();

    IClassicV3NavigationController getClassicV3NavigationController();

    IWidgetsFactoryModule getWidgetFactory();
}
