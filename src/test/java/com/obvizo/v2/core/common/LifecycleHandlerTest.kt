package com.obvizo.v2.core.common

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.gms.ads.FullScreenAd
import com.obvizo.stubs.backend.Backend
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.GBApplication
import com.obvizo.v2.ads.core.AdsStrategy
import com.obvizo.v2.core.common.activities.SplashscreenActivity
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.data.Settings
import com.obvizo.v2.modules.ads.AdsModuleManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app's lifecycle handler, as GBApplication registers it: the foreground activity, the
 * app's return to the foreground, and the app-open ad asked on that return.
 */
@RunWith(RobolectricTestRunner::class)
class LifecycleHandlerTest {

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    private val strategy get() = (Settings.getDocument().get("gbsettings") as ObjectNode).get("ads").get("strategy").get(0) as ObjectNode

    /**
     * The next tests find the app in the background, its app-open ad closed and gone from the
     * settings.
     */
    @After
    fun leaveNoAppOpenAd() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        strategy.remove("openPublisherId")
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
    }

    /**
     * On a device each run of the app is a new process; Robolectric keeps the process lifecycle
     * (a singleton of the library) from one test to the next: it starts again here, with this run's
     * application and its handler, as in a new process.
     */
    private fun newProcess() {
        val owner = ProcessLifecycleOwner.get()
        val type = ProcessLifecycleOwner::class.java
        type.getDeclaredField("mRegistry").apply { isAccessible = true }.set(owner, LifecycleRegistry(owner))
        type.getDeclaredField("mStartedCounter").apply { isAccessible = true }.setInt(owner, 0)
        type.getDeclaredField("mResumedCounter").apply { isAccessible = true }.setInt(owner, 0)
        type.getDeclaredField("mPauseSent").apply { isAccessible = true }.setBoolean(owner, true)
        type.getDeclaredField("mStopSent").apply { isAccessible = true }.setBoolean(owner, true)
        type.getDeclaredMethod("attach", Context::class.java).apply { isAccessible = true }.invoke(owner, RuntimeEnvironment.getApplication())
        owner.lifecycle.addObserver(GBApplication::class.java.getDeclaredField("mLifecycleHandler").apply { isAccessible = true }.get(null) as LifecycleObserver)
    }

    @Test
    fun handlerFollowsTheForegroundAndAsksTheAppOpenAdOnReturn() {
        // A first run loads the settings; the strategy then gets an app-open ad
        AppLauncher.nextScreen(AppLauncher.launch())
        strategy.put("openPublisherId", "admob-app-open")
        AdsModuleManager.getInstance().bridgeImplementation.resetModule()
        AdsStrategy.getInstance()
        newProcess()
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // The launcher's screen, then the root it opens; the launcher's screen ends
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashscreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        val rootController = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, AppLauncher.nextScreen(splash.get())).setup()
        splash.pause().stop().destroy()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertSame(rootController.get(), GBApplication.getForegroundActivity())
        assertEquals(false, GBApplication.getDidAppEnterForeground().value)
        val shown = FullScreenAd.getShownCount()

        // The app goes to the background: no ad
        rootController.pause().stop()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(false, GBApplication.getDidAppEnterForeground().value)
        assertEquals(shown, FullScreenAd.getShownCount())

        // It comes back: it has just entered the foreground until its screen resumes, and the
        // app-open ad shows
        rootController.restart()
        assertEquals(true, GBApplication.getDidAppEnterForeground().value)
        assertEquals(shown + 1, FullScreenAd.getShownCount())
        rootController.resume()
        assertEquals(false, GBApplication.getDidAppEnterForeground().value)
        rootController.pause().stop()
    }
}
