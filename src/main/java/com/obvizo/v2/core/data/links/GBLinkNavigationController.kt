package com.obvizo.v2.core.data.links

import android.content.Context
import android.content.Intent
import com.obvizo.v2.core.common.activities.RootActivity
import com.obvizo.v2.core.common.fragments.NotFoundFragment
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory
import com.obvizo.v2.core.common.utils.Utils
import com.obvizo.v2.classicV3.core.users.data.ClassicUserAuthenticationManager
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.IDataManager
import com.obvizo.v2.core.data.links.GBLinkScheme.GBLinkType
import com.obvizo.v2.core.data.models.GBLinkNavigation
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.roots.BrowsingSettings
import com.obvizo.v2.core.users.data.GBApiUserHelper
import com.obvizo.v2.core.users.data.GBApiUserManager
import com.obvizo.v2.core.roots.activities.AbsBrowsingRootActivity
import com.obvizo.v2.core.users.activities.GBLoginActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.ModuleType
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager

/**
 * Opens where a settings link leads: a section, a web address, or an action of the app (login,
 * logout); and the screen of an in-app link (openLinkScheme).
 */
object GBLinkNavigationController {

    /**
     * The extra of a root's intent holding an in-app link: the page of a plugin section's deep view
     * (read by its CustomClassicFragment), or the item or not-found link that the root opens over itself.
     */
    const val EXTRA_LINK_SCHEME = "EXTRA_LINK_SCHEME"

    /**
     * Opens the screen of an in-app link (GBLinksManager.translateLink), met in the app or opened
     * from outside: the item's detail among its section's items, the not-found page and the plugin
     * page over a root (the context's, or a root opened with the link), the root's home, the login,
     * the logout, the subscription landing page, the restore, the push and coupon screens, else
     * the link's section.
     */
    @JvmStatic
    fun openLinkScheme(context: Context, linkScheme: GBLinkScheme) {
        val sectionId = linkScheme.sectionId
        val classicV3 = if (GBClassicV3ModuleManager.isModuleActivated) GBClassicV3ModuleManager.getBridgeImplementation() else null
        when (linkScheme.type) {
            GBLinkType.ITEM_BY_ID, GBLinkType.ITEM_BY_URL, GBLinkType.NOT_FOUND -> when {
                context !is RootActivity -> openRoot(context, null, linkScheme)
                linkScheme.type == GBLinkType.NOT_FOUND -> context.pushFragment(sectionId, NotFoundFragment.newInstance(sectionId), 0, 0, 0, 0)
                else -> openItemDetail(context, linkScheme)
            }
            GBLinkType.PLUGIN_DEEP_VIEW -> openRoot(context, sectionId, linkScheme)
            GBLinkType.HOME -> NavigationAndDetailsFactory.getNavigationIntent(context, null)?.let { context.startActivity(it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)) }
            GBLinkType.ACTION_LOGIN -> GBLoginActivity.startActivity(Utils.getActivityFromContext(context), AbsBrowsingRootActivity.REQUEST_LOGIN, false)
            GBLinkType.ACTION_LOGOUT -> logOut(context)
            GBLinkType.ACTION_SUBSCRIBE -> classicV3?.getSubscriptionsManager()?.initSubscriptionNavigation(context, false)
            GBLinkType.ACTION_RESTORE -> classicV3?.getSubscriptionsManager()?.queryPurchases()
            // The push screens of a profile section are the classic V3 module's
            GBLinkType.SCREEN_PUSH_HISTORY -> classicV3?.getClassicV3NavigationController()?.openPushHistoryActivity(context, sectionId)
            GBLinkType.SCREEN_PUSH_SETTINGS -> classicV3?.getClassicV3NavigationController()?.openPushSettingsActivity(context, sectionId)
            GBLinkType.SCREEN_COUPON_HISTORY -> CouponingHistoricalActivity.startActivity(context, sectionId)
            GBLinkType.SCREEN_SAVED_COUPONS -> CouponingFavoritesSavedActivity.startActivity(context, sectionId)
            // A link of no section (a commerce product) opens the root
            else -> if (sectionId == null) openRoot(context, null, null)
                else GBLinksManager.instance().navigateToSection(GBLinkContextBundle.createSectionContext(context, linkScheme.scheme, null), sectionId, linkScheme.categoryIndexString)
        }
    }

    /**
     * Logs the user out of the user API of the settings' login type.
     */
    private fun logOut(context: Context) {
        if (GBApiUserHelper.isClassicV3) ClassicUserAuthenticationManager.doLogout()
        else GBApiUserManager.instance().doLogout(context, null)
    }

    /**
     * Opens the navigation root on the section, with the link that it opens over itself.
     */
    private fun openRoot(context: Context, sectionId: String?, linkScheme: GBLinkScheme?) {
        NavigationAndDetailsFactory.getNavigationIntent(context, null)?.let {
            context.startActivity(it.putExtra("sectionId", sectionId).putExtra(EXTRA_LINK_SCHEME, linkScheme))
        }
    }

    /**
     * Opens the detail screen of the link's item (its id, or its front office page) among the
     * items of its section, loaded page after page until it comes.
     */
    private fun openItemDetail(root: RootActivity, linkScheme: GBLinkScheme) {
        val sectionId = linkScheme.sectionId
        val items = ArrayList<GBItem>()
        DataManager.instance().getItems(object : IDataManager.ItemsListener {
            override fun itemsRetrieved(itemsContainer: IDataManager.ItemsContainer) {
                items.addAll(itemsContainer.items)
                val position = items.indexOfFirst { it.id == linkScheme.itemId || it.url == linkScheme.url }
                val intent = if (position < 0) null else when (Settings.getGbsettingsSectionsType(sectionId)) {
                    ModuleType.ARTICLE -> NavigationAndDetailsFactory.createArticleDetailIntent(sectionId, items, position, root, -1)
                    ModuleType.VIDEO -> NavigationAndDetailsFactory.createVideoDetailIntent(sectionId, items, position, root)
                    ModuleType.SOUND -> NavigationAndDetailsFactory.createSoundDetailIntent(sectionId, items, position, root, null, 0)
                    ModuleType.MAP -> NavigationAndDetailsFactory.createMapDetailIntent(sectionId, items, position, root)
                    else -> null
                }
                when {
                    intent != null -> root.startActivity(intent)
                    position < 0 && itemsContainer.nextPage != null -> DataManager.instance().getItems(this, itemsContainer.nextPage, sectionId, -1, null, true, true, true, false, false)
                    // An item without a detail screen, or one the section doesn't have: the section
                    else -> root.openSection(sectionId)
                }
            }

            override fun itemsNotRetrieved() {
            }
        }, sectionId, -1, true)
    }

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
            GBLinkNavigation.GBLinkNavigationType.LOGOUT -> logOut(context)
            // A link without a type opens its section when it names one, else its address
            null -> if (!linkNavigation?.sectionid.isNullOrEmpty()) openSectionNavigation(context, linkNavigation?.sectionid)
                else if (linkNavigation != null) GBLinksManager.instance().processLink(context, linkNavigation.url, null)
        }
    }
}
