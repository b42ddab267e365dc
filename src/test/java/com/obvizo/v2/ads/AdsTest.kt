/*
 * Tests the ads module by editing the settings document in memory after a launch and then
 * resetting the module, which reads the strategy again. The edited document then drives the
 * banners, the interstitials, the app-open ad, the launch ad screen and the consent form.
 * DataManager's private static instance is cleared through reflection whenever a test needs a
 * fresh launch to load the settings again. FullScreenAd's shown count persists across tests, so
 * each test reads a baseline first. The find helper searches view trees by class.
 */
package com.obvizo.v2.ads

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenAd
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.CommonConstants
import com.obvizo.v2.GBApplication
import com.obvizo.v2.ads.core.AdInterstitialActivity
import com.obvizo.v2.ads.core.AdsStrategy
import com.obvizo.v2.ads.core.widgets.data.GBWidgetAds
import com.obvizo.v2.core.home.fragments.HomeListFragment
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem
import com.obvizo.v2.core.common.views.GBAdBannerContainerView
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.roots.activities.TabBarRootBrowsingActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.data.SettingsConstants.AdType
import com.obvizo.v2.modules.ads.AdsModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The ads module as the app runs it: started at launch from the settings' strategy, the sections'
 * banners, the interstitial on section opens, the app-open ad, the launch ad screen and the consent
 * form. The ad networks are the stand-ins of stubs/android.
 */
@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * A getter, because a launch replaces the settings document; launchWith detects exactly that
     * change through identity.
     */
    private val gbsettings: ObjectNode get() = Settings.getDocument().get("gbsettings") as ObjectNode

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        // Clearing the singleton makes the next launch build a new DataManager.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // A module activated by an earlier test is reset so that its state does not carry over.
        if (AdsModuleManager.getInstance().isModuleActivated) {
            AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        }
    }

    /**
     * Gives the strategy's items the banner ids that the shipped settings leave out, and reads it
     * again.
     */
    private fun withBanners() {
        // The first two strategy items are ADMOB and DFP, as the first test checks. The strategy
        // needs at least two items here.
        val strategy = gbsettings.get("ads").get("strategy")
        (strategy.get(0) as ObjectNode).put("publisherId", "admob-banner")
        (strategy.get(1) as ObjectNode).put("listPublisherId", "dfp-banner")
        // The reset makes the module read the edited strategy.
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
    }

    /**
     * Launches the app with [settings] changed in the settings it loads, before the launch goes on.
     */
    private fun launchWith(settings: () -> Unit): android.app.Activity {
        // The current document, kept to detect by identity when a new one has been read.
        val before = Settings.getDocument()
        val dataManager = DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }
        dataManager.set(null, null)
        val splash = AppLauncher.launch()
        // The settings are read in the background once the update check is done (the main thread
        // then makes the DataManager); the launch goes on on the main thread once they are read
        var waits = 0
        // Waits up to 400 rounds of 25 ms. The counter is shared with the next loop, so the two
        // waits together last at most 800 rounds, and a timeout does not fail the test.
        while (dataManager.get(null) == null && waits++ < 400) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(25)
        }
        // The main looper is not run here, so the launch cannot go on past the read while the edit
        // is still to be made.
        while (Settings.getDocument() === before && waits++ < 800) {
            Thread.sleep(25)
        }
        // The edit goes into the newly read document before the main thread uses it.
        settings()
        return splash
    }

    private fun root(next: android.content.Intent) =
        Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get().also { ShadowLooper.idleMainLooper() }

    /**
     * The position is a child index, so the tile must be laid out on screen.
     */
    private fun MosaicRootBrowsingActivity.openTile(position: Int) {
        findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(position).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Depth-first search that returns the first view of the given type, the starting view
     * included.
     */
    private fun View.find(type: Class<*>): View? = when {
        type.isInstance(this) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type) }
        else -> null
    }

    @Test
    fun launchStartsTheModuleFromTheStrategyAndASectionShowsItsBanner() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        assertTrue(AdsModuleManager.getInstance().isModuleActivated)
        // The strategy is read at launch from the settings, with one item per entry in their
        // order.
        assertEquals(listOf(AdType.ADMOB, AdType.DFP), AdsStrategy.getInstance().strategyAdItems.map { it.type })
        // The banner IDs are set after the launch, and the module reads them again before the root
        // is built.
        withBanners()
        val root = root(next)

        root.openTile(0)
        val banner = root.window.decorView.find(GBAdBannerContainerView::class.java) as GBAdBannerContainerView
        // Waits until the banner has loaded an ad. Its first child is then the AdView with the ID
        // of the strategy's first item.
        AppLauncher.runUntil { banner.isAdInitialized }
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("admob-banner", (banner.getChildAt(0) as AdView).adUnitId)
        // The search section's screen loads its banner too
        root.supportFragmentManager.popBackStackImmediate()
        // Tile 4 is the search section in these tests.
        root.openTile(4)
        val search = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireView()
        AppLauncher.runUntil { (search.find(GBAdBannerContainerView::class.java) as GBAdBannerContainerView).isAdInitialized }

        // Resetting the module clears the strategy: it is read again from the settings
        gbsettings.with("ads").putArray("strategy").addObject().put("type", "dfp").put("listPublisherId", "other")
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        assertEquals(listOf(AdType.DFP), AdsStrategy.getInstance().strategyAdItems.map { it.type })
    }

    @Test
    fun bannerFallsToTheNextProviderAndTheSectionWithoutAdsHasNone() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        gbsettings.with("sections").with("bookmarks").put("adsDisabled", true)
        withBanners()
        // No AdMob banner: the next item of the strategy gives it
        (gbsettings.get("ads").get("strategy").get(0) as ObjectNode).put("publisherId", "")
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        val root = root(next)

        root.openTile(0)
        val banner = root.window.decorView.find(GBAdBannerContainerView::class.java) as GBAdBannerContainerView
        AppLauncher.runUntil { banner.isAdInitialized }
        assertEquals("dfp-banner", (banner.getChildAt(0) as AdView).adUnitId)

        root.supportFragmentManager.popBackStackImmediate()
        // Tile 3 is the section marked adsDisabled above.
        root.openTile(3)
        val saved = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!.requireView()
        // Twenty rounds give any ad the time to load before the check that none was added.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        assertNull(saved.find(AdView::class.java))
    }

    @Test
    fun internalAdsComeFromTheirCampaignAndAResetClearsThem() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        // A strategy with only an internal item tied to the house campaign.
        gbsettings.with("ads").putArray("strategy").addObject().put("type", "internal").put("idCamp", "house")
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        val root = root(next)

        root.openTile(0)
        val banner = root.window.decorView.find(GBAdBannerContainerView::class.java) as GBAdBannerContainerView
        AppLauncher.runUntil { banner.isAdInitialized }
        // An internal banner is an image rather than a network AdView.
        assertTrue(banner.getChildAt(0) is ImageView)
        val campaign = AdsStrategy.getInstance().strategyAdItems[0] as InternalAdItem
        // The campaign's image URLs come from the backend's data for that campaign.
        assertEquals(listOf("/media/icons/news.png"), campaign.bannerImageUrl)
        assertEquals(listOf("/media/icons/podcasts.png"), campaign.splashImageUrl)

        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        // A reset drops the campaign's preloaded data.
        assertFalse((AdsStrategy.getInstance().strategyAdItems[0] as InternalAdItem).isPreloadedData)
    }

    @Test
    fun homeAdWidgetShowsTheAdOfItsNetwork() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        // Adds a widget with these settings and appends it to the home's widget targets, so the
        // home list includes it.
        val widget = gbsettings.with("widgets").putObject("home_ad").put("type", 11)
        widget.putObject("campain").apply { putObject("android").put("type", 2).put("format", 2); putObject("idAsExternal").put("adNetwork", 2) }
        gbsettings.with("sections").with("home").withArray("widgetTargets").add("home_ad")
        val root = root(next)
        AppLauncher.tapTile(root, "Home")
        val home = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as HomeListFragment
        val adapter = home.requireView().findViewById<RecyclerView>(R.id.list).adapter as GBBaseRecyclerAdapter<*>
        var ad: GBWidgetAds? = null
        AppLauncher.runUntil {
            // The list fills in the background, so the adapter's items are scanned until one is a
            // GBWidgetAds.
            ad = (0 until adapter.gbItemsCount).map { adapter.getGBRecycleViewIndicator(it).objectData }.filterIsInstance<GBWidgetAds>().firstOrNull()
            ad != null
        }
        // The rectangle format of the widget's network (AdMob), with the home's ad id
        assertEquals("admob-home", (ad!!.adView as AdView).adUnitId)
        // The widget's format gives the medium rectangle size.
        assertEquals(AdSize.MEDIUM_RECTANGLE, (ad!!.adView as AdView).adSize)
    }

    @Test
    fun interstitialShowsAfterTheConfiguredNumberOfSectionOpens() {
        val root = root(AppLauncher.nextScreen(AppLauncher.launch()))
        gbsettings.with("sections").with("bookmarks").put("adsInterstitialDisabled", true)
        // The shown count is global, so only the change from this baseline counts.
        val shown = FullScreenAd.getShownCount()

        // The count starts at the delay (3): the first open shows the preloaded interstitial
        root.openTile(4)
        assertEquals(shown + 1, FullScreenAd.getShownCount())
        // Opens of a section without interstitials do not count
        repeat(3) { root.openTile(3) }
        // After a show the count starts again: these are the first and second counted opens.
        root.openTile(4)
        root.openTile(4)
        assertEquals(shown + 1, FullScreenAd.getShownCount())
        // The third counted open after a show shows the next one, loaded again after the show
        root.openTile(4)
        assertEquals(shown + 2, FullScreenAd.getShownCount())
    }

    @Test
    fun sectionsOpenedFromATabBarCountTowardsTheInterstitial() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        // A tab-bar root whose tabs 0, 1 and 2 are news, bookmarks and podcasts.
        gbsettings.with("root").put("type", "tabbar").putArray("targets").add("news").add("bookmarks").add("podcasts")
        gbsettings.with("sections").with("bookmarks").put("adsInterstitialDisabled", true)
        val shown = FullScreenAd.getShownCount()
        val root = Robolectric.buildActivity(TabBarRootBrowsingActivity::class.java, next).setup().get()
        val tabs = root.findViewById<ViewGroup>(R.id.tabbar_root_tabs)
        // The first section, shown at start, is not counted; the first tab tap shows the interstitial
        assertEquals(shown, FullScreenAd.getShownCount())
        tabs.getChildAt(2).performClick()
        assertEquals(shown + 1, FullScreenAd.getShownCount())
        // Tab 1 (bookmarks) does not count. Tabs 0 and 2 are the first and second counted opens,
        // and the next tap on tab 0 is the third.
        repeat(3) { tabs.getChildAt(1).performClick() }
        tabs.getChildAt(0).performClick()
        tabs.getChildAt(2).performClick()
        assertEquals(shown + 1, FullScreenAd.getShownCount())
        tabs.getChildAt(0).performClick()
        assertEquals(shown + 2, FullScreenAd.getShownCount())
    }

    @Test
    fun appOpenAdIsFetchedAtAFirstLaunchAndShownAtTheNext() {
        AppLauncher.nextScreen(AppLauncher.launch())
        // The strategy, read again, gets an app-open ad; the next launches keep it
        (gbsettings.get("ads").get("strategy").get(0) as ObjectNode).put("openPublisherId", "admob-app-open")
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        AdsStrategy.getInstance()
        val shown = FullScreenAd.getShownCount()
        val dataManager = DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }
        // The DataManager is cleared so the next launch goes through the whole start again.
        dataManager.set(null, null)
        AppLauncher.nextScreen(AppLauncher.launch())
        assertEquals(shown, FullScreenAd.getShownCount())
        val appOpenAd = AdsModuleManager.getInstance().bridgeImplementation.appOpenAdManagerInstance
        // The launch after the ID was added fetches the ad without showing it.
        assertFalse(appOpenAd.openAdShownAtLaunch!!)

        dataManager.set(null, null)
        AppLauncher.nextScreen(AppLauncher.launch())
        // The launch after that shows the fetched ad: one more show.
        assertEquals(shown + 1, FullScreenAd.getShownCount())
        // Told to the home, which then leaves out its ads widget
        assertTrue(appOpenAd.openAdShownAtLaunch!!)
    }

    @Test
    fun launchAdScreenClosesIntoTheRatingPopup() {
        // A start count of 2 before the launch, so this launch moves it to 3, the last step before
        // the wrap in AppStartTest's cycle.
        GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.APP_START_SHARED_PREFERENCES, 0)
            .edit().putInt("GB_START_COUNT", 2).commit()
        val splash = launchWith { gbsettings.put("interstitialAtLaunch", true) }
        // The splash starts two screens. single also checks that exactly one of them is the ad
        // screen.
        val started = listOf(AppLauncher.nextScreen(splash), AppLauncher.nextScreen(splash))
        val adIntent = started.single { it.component!!.className == AdInterstitialActivity::class.java.name }

        val shown = FullScreenAd.getShownCount()
        val adScreen = Robolectric.buildActivity(AdInterstitialActivity::class.java, adIntent).setup().get()
        // The ad screen shows its interstitial and then the rating popup.
        AppLauncher.runUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(shown + 1, FullScreenAd.getShownCount())
        val like = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Do you like the app?", shadowOf(like).message)
        // Yes on the first question leads to the rating question.
        like.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val rate = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Would you rate it in the store?", shadowOf(rate).message)
        rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        ShadowLooper.idleMainLooper()
        // The neutral answer closes the popup and finishes the ad screen.
        assertTrue(adScreen.isFinishing)
    }

    @Test
    fun consentFormIsAskedOverTheRootWhenTheSettingsEnableIt() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        gbsettings.with("tcForm").put("enabled", false)
        // With the form disabled, building the root shows no dialog.
        root(next)
        assertNull(ShadowDialog.getLatestDialog())

        gbsettings.with("tcForm").put("enabled", true)
        root(next)
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Consent", shadowOf(form).message)
        // Accepting records the consent.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The reset clears the latest dialog, so the null below means that no new one was shown.
        ShadowDialog.reset()
        // Once given, the consent is not asked again
        root(next)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
