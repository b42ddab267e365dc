/*
 * Drives the web sections end to end under Robolectric: each test launches the app, builds the
 * root activity, taps a tile and takes the fragment shown in the root container. The URL each web
 * view holds when its fragment's view is created is recorded by a fragment lifecycle callback. The
 * page's bridge is reached in two ways: by invoking the JavaScript interface registered as
 * "Android" reflectively, or by handing a link to the web view client. After either, the main
 * looper is idled so posted work runs. The fragment answers the page by loading "javascript:"
 * URLs, so answers are read back as the web view's last loaded URL, and links that leave the page
 * are checked through the root's next started activity.
 */
package com.obvizo.v2.core.html

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.webkit.WebView
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.music.MusicService
import androidx.media.MediaBrowserServiceCompat
import com.obvizo.v2.core.data.content.DataManager
import com.obvizo.v2.core.data.content.PluginFilesManager
import com.obvizo.v2.core.html.fragments.CustomClassicFragment
import com.obvizo.v2.core.html.fragments.CustomShopUrlClassicFragment
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.data.links.GBLinksManager
import com.obvizo.v2.data.Settings
import com.fasterxml.jackson.databind.node.ObjectNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * The web sections as the program opens them: the Fan zone plugin section (its page, and the
 * bridge that its JavaScript calls: "Android.post(...)" and the "obvizo://" links that the page's
 * web view client interprets) and the Shop web section.
 */
@RunWith(RobolectricTestRunner::class)
class WebSectionsTest {

    /**
     * Assigned by openTile and read by started() and the tests, so every test must open a tile
     * first or the lateinit access throws.
     */
    private lateinit var root: MosaicRootBrowsingActivity
    /**
     * Filled by the callback that openTile registers; JUnit 4 makes a new test instance per test,
     * so the map starts empty in each test.
     */
    private val loadedPages = mutableMapOf<Fragment, String>()

    @Before
    fun startBackend() {
        Backend.start()
        // Clears the backend's data so one test's stored entries, storage items or posts are not
        // seen by the next.
        Backend.data().reset()
        // The field is private and static (hence the null receiver), so reflection is needed to
        // null it; this drops the instance an earlier test left behind.
        DataManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        // The plugin screen connects to the music service, as the system binds it on a device
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        // Registers this service's binder for that component name, so a bindService call from the
        // app for MusicService is answered with it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MusicService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
    }

    /**
     * The order of steps matters: settings() runs after launch() but before the root activity is
     * built, so changes it makes to the Settings document are in place when the root and its
     * sections are created.
     */
    private fun openTile(title: String, settings: () -> Unit = {}): Any {
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        settings()
        root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        // Lets the root's posted setup work finish before the tile is tapped.
        ShadowLooper.idleMainLooper()
        // The page that each web screen loads, before its lifecycle calls to the page
        root.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                // Views without custom_webview are skipped, so only web screens get an entry;
                // recording at this point keeps the page URL before later javascript: loads
                // replace lastLoadedUrl.
                v.findViewById<WebView>(R.id.custom_webview)?.let { loadedPages[f] = shadowOf(it).lastLoadedUrl }
            }
        }, true)
        // The callback above is registered recursively (true), so it also sees nested fragments
        // created by this tap.
        AppLauncher.tapTile(root, title)
        // Fails with a NullPointerException when the tap put no fragment in the root container.
        return root.supportFragmentManager.findFragmentById(R.id.root_fragment_container)!!
    }

    /**
     * Throws ClassCastException if the tile opens any other fragment type.
     */
    private fun openFanZone() = openTile("Fan zone") as CustomClassicFragment

    /**
     * Looked up on each access; requireView throws once the fragment has no view.
     */
    private val CustomClassicFragment.webView get() = requireView().findViewById<WebView>(R.id.custom_webview)

    /**
     * Shows the page's own URL until the fragment makes its first javascript: call, then the
     * latest such call.
     */
    private val CustomClassicFragment.lastJs: String get() = shadowOf(webView).lastLoadedUrl

    /** Calls the page's bridge as its JavaScript does: Android.post(url, params). */
    private fun CustomClassicFragment.post(url: String, params: String?) {
        // The interface's class is not visible to the test, so post(String, String) is found by
        // reflection; params may be null, as some bridge calls send no body.
        val bridge = shadowOf(webView).getJavascriptInterface("Android")
        bridge.javaClass.getMethod("post", String::class.java, String::class.java).invoke(bridge, url, params)
        ShadowLooper.idleMainLooper()
    }

    /** Follows a link of the page, as the web view asks its client. */
    private fun CustomClassicFragment.follow(url: String): Boolean {
        // True means the client took the link over and the web view does not load it.
        val handled = shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
        ShadowLooper.idleMainLooper()
        return handled
    }

    /**
     * Polls for answers that arrive from other threads: up to 400 rounds with 25 ms sleeps, about
     * 10 s in all. Each round idles the main looper first, so results posted back to it reach the
     * page. With the default empty part only the prefix matters, since every string contains "".
     */
    private fun CustomClassicFragment.awaitJs(prefix: String, part: String = ""): String {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (lastJs.startsWith(prefix) && lastJs.contains(part)) return lastJs
            Thread.sleep(25)
        }
        throw AssertionError("Last call to the page: $lastJs")
    }

    /**
     * Registers an activity with a filter for the action, the default category and, when given,
     * the scheme or MIME type, so intents of that kind resolve in the package manager; each call
     * adds one more filter to the same component.
     */
    private fun canView(scheme: String? = null, type: String? = null, action: String = Intent.ACTION_VIEW) {
        val component = ComponentName("viewer", "Viewer")
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        pm.addActivityIfNotPresent(component)
        pm.addIntentFilterForActivity(component, IntentFilter(action).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            scheme?.let { addDataScheme(it) }
            type?.let { addDataType(it) }
        })
    }

    /**
     * Each call consumes one started intent; the non-null return type makes it fail when nothing
     * was started.
     */
    private fun started(): Intent = shadowOf(root).nextStartedActivity

    @Test
    fun pluginSectionLoadsItsPageWithTheAppScripts() {
        val plugin = openFanZone()
        val pageUrl = PluginFilesManager.getInstance().getPluginsBaseUrl("fanzone") + "/index.html"
        assertEquals(pageUrl, loadedPages[plugin])
        // Reads the served page with the app's scripts inserted: user info naming the android
        // platform, and a _GB object that ends with the plugin name before the head closes.
        val html = PluginFilesManager.getInstance().getHTML("/plugins/fanzone/index.html", false)
        assertTrue(html.contains("<script>var gbUserInfo = { platform:'android'"))
        assertTrue(html.contains("<script>javascript: _GB =") && html.contains("fanzone\"};</script></head>"))

        // Finishing the page shows the web view and hides the loading or error image.
        shadowOf(plugin.webView).webViewClient.onPageFinished(plugin.webView, pageUrl)
        assertEquals(View.VISIBLE, plugin.webView.visibility)
        assertEquals(View.INVISIBLE, plugin.requireView().findViewById<View>(R.id.custom_loading_or_error_image).visibility)
    }

    @Test
    fun customSectionShowsTheHtmlOfItsSectionUrl() {
        // Rewriting the fanzone section as type custom with a sectionUrl makes the same tile load
        // that URL's HTML as data.
        val custom = openTile("Fan zone") {
            (Settings.getDocument().at("/gbsettings/sections/fanzone") as ObjectNode).put("type", "custom").put("sectionUrl", "/web/shop.html")
        } as CustomClassicFragment
        val page = shadowOf(custom.webView).lastLoadDataWithBaseURL
        // The HTML goes in through loadDataWithBaseURL with the app base URL, not through loadUrl,
        // so relative links resolve against the app's base.
        assertEquals(GBLinksManager.getAppBaseURL(), page.baseUrl)
        assertTrue(page.data.contains("<h1>Club shop</h1>"))
    }

    @Test
    fun navigationBridgePushesModalsAndGoesBack() {
        val plugin = openFanZone()
        // A push link opens the plugin's named page in a new CustomClassicFragment, which then
        // fills the root container.
        assertTrue(plugin.follow("obvizo://navigate.push?page=guestbook"))
        val pushed = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as CustomClassicFragment
        assertTrue(loadedPages[pushed]!!.endsWith("/plugins/fanzone/guestbook.html"))

        // Back returns the container to the plugin fragment that made the push.
        pushed.post("obvizo://navigate.back", null)
        assertEquals(plugin, root.supportFragmentManager.findFragmentById(R.id.root_fragment_container))

        plugin.post("obvizo://navigate.modal?page=guestbook", "{\"from\":\"home\"}")
        val modal = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as CustomClassicFragment
        // The JSON body of a modal post reaches the new fragment unchanged, as its "postParams"
        // string argument.
        assertEquals("{\"from\":\"home\"}", modal.requireArguments().getString("postParams"))
        assertEquals(2, root.supportFragmentManager.backStackEntryCount)

        // A section that the page creates from a params file of the plugin
        modal.follow("obvizo://createsection?params=guestbook.params&type=plugin&template=")
        val created = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as CustomClassicFragment
        assertTrue(loadedPages[created]!!.endsWith("/plugins/fanzone/guestbook.html"))
        // The created section adds one back stack entry to the 2 counted after the modal.
        assertEquals(3, root.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun httpBridgeGetsAndPostsToTheBackendAndAnswersThroughTheCallbacks() {
        val plugin = openFanZone()
        val url = "http://127.0.0.1:18087/plugin-api/guestbook"
        // The gbrequest body names the URL, method and callback names; a successful GET answers
        // gbCallback with the success name and the response, which includes the stored guestbook
        // entry.
        plugin.post("obvizo://gbrequest", "{\"url\":\"$url\",\"method\":\"GET\",\"successCallback\":\"ok\",\"errorCallback\":\"ko\"}")
        // Awaited rather than read at once, because the answer arrives after the request finishes
        // on another thread.
        assertTrue(plugin.awaitJs("javascript: gbCallback('ok',[").contains("What a match!"))

        plugin.post("obvizo://gbrequest", "{\"url\":\"$url\",\"method\":\"POST\",\"params\":{\"name\":\"Cy\",\"message\":\"Up the reds\"},\"successCallback\":\"ok\",\"errorCallback\":\"ko\"}")
        // A POST with name and message is echoed back under "entry" in the success callback.
        plugin.awaitJs("javascript: gbCallback('ok',[", "\"entry\":{\"name\":\"Cy\",\"message\":\"Up the reds\"}")

        plugin.post("obvizo://gbrequest", "{\"url\":\"$url\",\"method\":\"POST\",\"params\":{\"name\":\"Cy\"},\"successCallback\":\"ok\",\"errorCallback\":\"ko\"}")
        // Without a message the backend refuses the POST, and the error callback gets the status
        // code, 400, followed by the response body.
        assertEquals("javascript: gbCallback('ko',[400, {\"stat\":\"fail\"}]);", plugin.awaitJs("javascript: gbCallback('ko'"))

        // The legacy request: POST, then GET without and with the cache
        val encoded = URLEncoder.encode(url, "UTF-8")
        // The legacy form takes the URL-encoded target, a tag and a method in the query, and the
        // JSON body as params; the tag comes back as the callback's first argument.
        plugin.post("obvizo://request?url=$encoded&tag=t1&method=POST", "{\"name\":\"Di\",\"message\":\"Hello\"}")
        assertTrue(plugin.awaitJs("javascript:gbRequestDidSuccess('t1'").contains("Di"))
        // cache=NO fetches again and now sees the entry posted with tag t1.
        assertTrue(plugin.follow("obvizo://request?url=$encoded&tag=t2&cache=NO"))
        assertTrue(plugin.awaitJs("javascript:gbRequestDidSuccess('t2'").contains("Di"))
        assertTrue(plugin.follow("obvizo://request?url=$encoded&tag=t3&cache=YES"))
        // No wait is needed: with cache=YES the answer is already there when follow returns,
        // through the WithCache callback.
        assertTrue(plugin.lastJs.startsWith("javascript:gbRequestDidSuccessWithCache('t3'"))
    }

    @Test
    fun storageBridgeSetsGetsListsRemovesAndClears() {
        val plugin = openFanZone()
        plugin.post("obvizo://gbsetstorageitem", "{\"key\":\"team\",\"item\":\"reds\"}")
        plugin.post("obvizo://gbsetstorageitem", "{\"key\":\"seat\",\"item\":\"B12\"}")
        plugin.post("obvizo://gbgetstorageitem", "{\"key\":\"team\",\"callback\":\"cb\"}")
        // Getting a key answers the named callback with the stored item inside a quoted array.
        assertEquals("javascript: gbCallback('cb',['reds']);", plugin.lastJs)
        plugin.post("obvizo://gbgetstoragekeys", "{\"callback\":\"cb\"}")
        // Key order is not fixed, so the keys between the quotes are compared as a set.
        assertEquals(setOf("team", "seat"), plugin.lastJs.substringAfter("['").substringBefore("']").split(",").toSet())
        plugin.post("obvizo://gbremovestorageitem", "{\"key\":\"team\"}")
        plugin.post("obvizo://gbgetstoragekeys", "{\"callback\":\"cb\"}")
        assertEquals("javascript: gbCallback('cb',['seat']);", plugin.lastJs)
        plugin.post("obvizo://gbclearstorage", null)
        plugin.post("obvizo://gbgetstoragekeys", "{\"callback\":\"cb\"}")
        // After clearing, the callback is called with an empty argument list.
        assertEquals("javascript: gbCallback('cb',);", plugin.lastJs)

        plugin.follow("obvizo://setpreference?key=score&value=3")
        plugin.follow("obvizo://getpreference?key=score")
        // Preference calls are links, not posts, and the stored value comes back quoted, as a
        // string.
        assertEquals("javascript:gbDidSuccessGetPreference('score', '3');", plugin.lastJs)
    }

    @Test
    fun mediaBridgeReturnsThePickedPhotoOrTheCancel() {
        val plugin = openFanZone()
        plugin.follow("obvizo://getmedia?type=photo&source=library")
        val chooser = started()
        assertEquals("image/*", (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.type)

        // Request code 1 with a bitmap in the "data" extra is sent back encoded in the success
        // callback.
        plugin.onActivityResult(1, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        assertTrue(plugin.lastJs.startsWith("javascript:gbDidSuccessGetMedia('/9j/"))

        plugin.onActivityResult(1, Activity.RESULT_CANCELED, null)
        // A cancelled result answers the fail callback with a fixed message.
        assertEquals("javascript:gbDidFailGetMedia('Operation cancelled by the user');", plugin.lastJs)

        // An <input type=file> of the page
        var picked: Array<Uri>? = null
        // The page's file input goes through the chrome client; the lambda is the callback that
        // receives the picked URIs.
        shadowOf(plugin.webView).webChromeClient.onShowFileChooser(plugin.webView, { picked = it }, null)
        assertEquals(Intent.ACTION_CHOOSER, started().action)
        // The same request code 1 now delivers the picked URI to the file input's callback, not to
        // the media bridge.
        plugin.onActivityResult(1, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/doc/7")))
        assertEquals(listOf(Uri.parse("content://media/doc/7")), picked!!.toList())
    }

    @Test
    fun locationBridgeAnswersTheLocationOrItsTimeout() {
        val plugin = openFanZone()
        val locationManager = root.getSystemService(LocationManager::class.java)
        // The GPS provider must be enabled for the request to get a fix from it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        plugin.follow("obvizo://getlocation")
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 53.43; longitude = -2.96 })
        ShadowLooper.idleMainLooper()
        // The simulated fix is answered with latitude and longitude as strings.
        assertEquals("javascript:gbDidSuccessGetLocation('53.43', '-2.96');", plugin.lastJs)

        plugin.follow("obvizo://getlocation")
        // Advancing the main looper's clock by 11 seconds with no fix makes the pending request
        // give up and answer failure with 'null'.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS)
        assertEquals("javascript:gbDidFailGetLocation('null');", plugin.lastJs)
    }

    @Test
    fun deviceAndUserBridgeCallsAnswerAndAuthenticateShowsTheLoginView() {
        val plugin = openFanZone()
        plugin.follow("obvizo://getreachability")
        // Reachability is answered as one of the digits 0, 1 or 2.
        assertTrue(plugin.lastJs.matches(Regex("javascript:gbDidSuccessGetReachability\\('[012]'\\);")))
        plugin.follow("obvizo://getuser")
        // With no user stored, getuser fails with an empty argument.
        assertEquals("javascript:gbDidFailGetUser('');", plugin.lastJs)

        // Only the listed services get login buttons, so the twitter one stays hidden; skip=yes
        // makes the skip button act on the login view.
        plugin.follow("obvizo://authenticate?services=facebook&skip=yes")
        val login = plugin.requireView().findViewById<View>(R.id.comments_loginview)
        assertEquals(View.VISIBLE, login.visibility)
        assertEquals(View.GONE, plugin.requireView().findViewById<View>(R.id.comments_login_twitter).visibility)
        plugin.requireView().findViewById<View>(R.id.comments_login_skip).performClick()
        assertEquals(View.GONE, login.visibility)
    }

    @Test
    fun outboundLinksOpenExternalIntentAndPdfTargets() {
        val plugin = openFanZone()
        canView(scheme = "https")
        // The url parameter is URL-decoded before a view intent is started for it.
        plugin.follow("obvizo://openExternal?url=https%3A%2F%2Fexample.org%2Ftickets")
        assertEquals("https://example.org/tickets", started().dataString)

        plugin.follow("mailto:club@example.org?subject=Hi")
        // Mail links go out through a chooser, and the wrapped intent's address gains an empty
        // body parameter.
        assertEquals("mailto:club@example.org?subject=Hi&body=", started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)

        plugin.follow("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;S.browser_fallback_url=https%3A%2F%2Fexample.org%2Fscanner;end")
        // With no activity for the intent's scheme, its browser_fallback_url is opened instead.
        assertEquals("https://example.org/scanner", started().dataString)

        canView(type = "application/pdf")
        // A PDF among the plugin's files is handed to a viewer instead of loading in the web view,
        // once canView makes application/pdf resolvable.
        assertTrue(plugin.follow(PluginFilesManager.getInstance().getPluginsBaseUrl("fanzone") + "/guide.pdf"))
        val pdf = started()
        assertEquals("application/pdf", pdf.type)
        // The viewer receives a content URI under the plugin files authority with the plugin path
        // kept.
        assertEquals("content://com.obvizo.thisisanfield1.pluginfiles/plugins/fanzone/guide.pdf", pdf.dataString)
    }

    @Test
    fun shopSectionLoadsItsUrlAndHandsMediaAndExternalLinksOn() {
        val shop = openTile("Shop") as CustomShopUrlClassicFragment
        val webView = shop.requireView().findViewById<WebView>(R.id.custom_webview)
        // Unlike the plugin section, the shop loads its section URL directly from the backend.
        assertEquals("http://127.0.0.1:18087/web/shop.html", loadedPages[shop])
        val client = shadowOf(webView).webViewClient

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:18087/web/anthem.mp3"))
        val audio = started()
        assertEquals(Intent.ACTION_VIEW, audio.action)
        assertEquals("audio/*", audio.type)

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/shirts"))
        assertEquals("https://example.org/shirts", started().dataString)
        // The address is handed on as it is, its plus sign kept
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/shirts?q=red+shirts"))
        assertEquals("https://example.org/shirts?q=red+shirts", started().dataString)

        // The shop wraps mail links in a chooser too: ACTION_SENDTO with an empty body parameter
        // added.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:shop@example.org?subject=Order"))
        val mail = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:shop@example.org?subject=Order&body=", mail.dataString)

        // A dial handler for tel: is registered first, so the phone link resolves to an activity.
        canView(scheme = "tel", action = Intent.ACTION_DIAL)
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+441510000042"))
        assertEquals("tel:+441510000042", started().dataString)
    }
}
