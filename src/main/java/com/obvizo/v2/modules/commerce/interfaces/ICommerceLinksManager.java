package com.obvizo.v2.modules.commerce.interfaces;

import android.content.Context;

/**
 * Opens the shop's own legal pages.
 */
public interface ICommerceLinksManager {

    void getLinkFromTos(Context context);

    void getLinkFromPrivacy(Context context);
}
