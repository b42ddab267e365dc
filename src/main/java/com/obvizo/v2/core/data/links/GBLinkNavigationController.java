package com.obvizo.v2.core.data.links;

import android.content.Context;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.GBLinkNavigation;

/**
 * Opens a link of the settings: its section when it names one, else its address.
 */
public class GBLinkNavigationController {

    public static void openLinkNavigation(Context context, GBLinkNavigation link, boolean fromMenu) {
        if (link == null) {
            return;
        }
        if (Utils.isStringValid(link.getSectionid())) {
            GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(context, link.getUrl(), null), link.getSectionid(), null);
        } else {
            GBLinksManager.instance().processLink(context, link.getUrl(), null);
        }
    }
}
