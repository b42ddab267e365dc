package com.obvizo.v2.modules.commerce.interfaces;

import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.users.data.GBApiUserManager;

/**
 * What the core app asks of the commerce module.
 */
public interface ICommerceModuleInterface {

    void initCommerceModule();

    /**
     * Reminds the user of the bag's items, over the activity, when the app comes back
     */
    void initBagReminder(android.app.Activity activity);

    /**
     * @return the user manager of the commerce (customer) accounts
     */
    GBApiUserManager generateAPIUserManager();

    ICommerceUtils getCommerceUtils();

    ICommerceLinksManager getCommerceLinksManager();

    /**
     * @return the link to a page of the customer's account (itemId), on the given link
     */
    GBLinkScheme generateCommerceProfileDetailsScheme(GBLinkScheme linkScheme, String itemId);

    /**
     * @return the loader of the commerce widgets of a home section
     */
    ICommerceWidgetsModule getCommerceWidgetsModule();
}
