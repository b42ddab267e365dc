package com.obvizo.v2.core.data.links

import android.content.Context
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.core.data.models.GBLinkNavigation
import com.obvizo.v2.core.roots.BrowsingSettings
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager

/**
 * Opens where a settings link leads: a section, a web address, or an action of the app (login,
 * logout).
 */
object GBLinkNavigationController {

    /**
     * Opens the section as a section link does: over the root that the context belongs to, or
     * the root on that section.
     */
    @JvmStatic
    fun openSectionNavigation(context: Context?, sectionId: String?) {
        if (context == null || sectionId.isNullOrEmpty()) return
        val activity = Utils.getActivityFromContext(context) ?: context
        val url = GBLinkScheme().generateSectionScheme(sectionId).scheme
        GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(activity, url, null), sectionId, null)
    }

    /**
     * Opens the first section of the root, as after the account is deleted.
     */
    @JvmStatic
    fun openLinkFirstSection(context: Context, isFromRoot: Boolean) =
        openSectionNavigation(context, BrowsingSettings.getRootFirstSectionSectionId())

    @JvmStatic
    fun openLinkNavigation(context: Context, linkNavigation: GBLinkNavigation?, isFromRoot: Boolean) {
        when (linkNavigation?.type) {
            GBLinkNavigation.GBLinkNavigationType.SECTION -> openSectionNavigation(context, linkNavigation.sectionid)
            GBLinkNavigation.GBLinkNavigationType.URL -> GBLinksManager.instance().processLink(context, linkNavigation.url, null)
            GBLinkNavigation.GBLinkNavigationType.LOGIN -> if (GBClassicV3ModuleManager.isModuleActivated) {
                GBClassicV3ModuleManager.getBridgeImplementation().getClassicV3UserLogin().openLoginView(context, "")
            }
            GBLinkNavigation.GBLinkNavigationType.LOGOUT -> if (GBApiUserHelper.isClassicV3) ClassicUserAuthenticationManager.doLogout()
                else GBApiUserManager.instance().doLogout(context, null)
            // A link without a type opens its section when it names one, else its address
            null -> if (!linkNavigation?.sectionid.isNullOrEmpty()) openSectionNavigation(context, linkNavigation?.sectionid)
                else if (linkNavigation != null) GBLinksManager.instance().processLink(context, linkNavigation.url, null)
        }
    }
}
