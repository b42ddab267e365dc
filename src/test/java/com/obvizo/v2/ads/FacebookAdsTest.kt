package com.obvizo.v2.ads

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.ads.NativeAd
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.ad.admob.module.facebookmediation.GBFacebookMediationModuleManager
import com.obvizo.v2.ad.facebook.core.FacebookNativeAdsManager
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity
import com.obvizo.v2.core.articles.list.fragments.ArticleBaseListFragment
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.ads.AdsModuleManager
import com.obvizo.v2.modules.ads.data.GBNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The Facebook ads modules as the app runs them: the mediation module started with the AdMob ads,
 * and the native ad of an article list. The Audience Network SDK is the real one: under Robolectric
 * its code (a DEX it loads) cannot run, so its start fails and it fills no ad; the test then gives
 * the list's ad manager an ad as the SDK does when it fills one.
 */
@RunWith(RobolectricTestRunner::class)
class FacebookAdsTest {

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        if (AdsModuleManager.getInstance().isModuleActivated) {
            AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        }
    }

    /**
     * Runs the main looper with its clock (the SDK answers after a delay) until the condition holds.
     */
    private fun runUntil(condition: () -> Boolean) = AppLauncher.runUntil {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        condition()
    }

    @Test
    fun mediationModuleIsActivatedAndStartsTheAudienceNetworkWithTheAdmobAds() {
        AppLauncher.nextScreen(AppLauncher.launch())
        assertTrue(GBFacebookMediationModuleManager.getInstance().isModuleActivated)
        // The SDK was started: it cannot load its code here, answers so at its first start in the
        // JVM (FacebookAudienceManager logs it) and runs in its fallback mode from then on
        runUntil { DynamicLoaderFactory.isFallbackMode() }
    }

    @Test
    fun nativeAdTakesItsPlaceInTheListAndTheArticleAfterItStillOpens() {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        val gbsettings = Settings.getDocument().get("gbsettings") as ObjectNode
        (gbsettings.get("ads").get("strategy") as com.fasterxml.jackson.databind.node.ArrayNode).addObject()
            .put("type", "facebook").put("placementId", "fb-news").put("index", 1)
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        AppLauncher.tapTile(root, "News")
        var list: ArticleBaseListFragment? = null
        AppLauncher.runUntil {
            list = root.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ArticleBaseListFragment>().firstOrNull { it.userVisibleHint && it.recyclerView.adapter?.itemCount == 3 }
            list != null
        }
        // The SDK reports no fill: the list keeps its articles alone
        runUntil { ShadowLog.getLogsForTag("FacebookNativeAdsManager").isNotEmpty() }
        assertEquals(3, list!!.recyclerView.adapter!!.itemCount)
        val manager = ArticleBaseListFragment::class.java.getDeclaredField("bannerManager").apply { isAccessible = true }.get(list)
        (manager as FacebookNativeAdsManager).onAdLoaded(NativeAd(root, "fb-news"))
        ShadowLooper.idleMainLooper()

        val recycler = list!!.recyclerView
        val adapter = recycler.adapter as GBBaseRecyclerAdapter<*>
        assertEquals(4, adapter.gbItemsCount)
        assertTrue(adapter.getGBRecycleViewIndicator(1).objectData is GBNativeAd)
        // A tap on the ad's row opens no article
        recycler.scrollToPosition(1)
        ShadowLooper.idleMainLooper()
        recycler.layoutManager!!.findViewByPosition(1)!!.performClick()
        assertNull(shadowOf(root).nextStartedActivity)
        // The row after the ad opens its own article
        recycler.scrollToPosition(2)
        ShadowLooper.idleMainLooper()
        val row = recycler.layoutManager!!.findViewByPosition(2)!!
        assertEquals("Academy side reach final", row.findViewById<TextView>(R.id.view_title).text.toString())
        row.performClick()
        val intent = shadowOf(root).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val detail = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<ArticleDetailClassicActivity>, intent).setup().get()
        val pager = detail.findViewById<ViewPager>(R.id.article_detail_pager)
        assertEquals(1, pager.currentItem)
        val position = ViewPager.LayoutParams::class.java.getDeclaredField("position").apply { isAccessible = true }
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { position.getInt(it.layoutParams) == pager.currentItem }
        assertEquals("Academy side reach final", page.findViewById<TextView>(R.id.article_detail_title).text.toString())
    }
}
