/*
 * Checks DataManager's content paths against the Backend. Before each test, init is called and the
 * test waits for onInitDone. Item pages are requested through getItems with a Result listener, and
 * load waits until either callback fires. Pages are followed by their nextPage paths, and one call
 * shows a subsection's own items. The last flag decides between an answer from the page cache and
 * a fresh load. A failed load must leave both caches intact. Favourites are read back through a
 * new DataManager. Other checks cover item image loading, the in-memory image cache's size limit,
 * stored plugin answers and what the content models parse from JSON.
 */
package com.obvizo.v2.core.data.content

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.obvizo.stubs.backend.Backend
import com.obvizo.v2.AppLauncher
import com.fasterxml.jackson.databind.node.ArrayNode
import com.obvizo.v2.core.data.images.cache.GBImageCache
import com.obvizo.v2.core.data.images.models.GBImageData
import com.obvizo.v2.core.data.models.content.GBArticle
import com.obvizo.v2.core.data.models.content.GBComment
import com.obvizo.v2.core.data.models.content.GBItem
import com.obvizo.v2.core.data.models.content.GBMaps
import com.obvizo.v2.core.data.models.content.GBTwitterPageInfos
import com.obvizo.v2.core.data.models.content.GBVideo
import com.obvizo.v2.core.data.models.couponing.GBCoupon
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Robolectric's runner gives Bitmap, ImageView and org.json their working Android behaviour on the
 * JVM.
 */
@RunWith(RobolectricTestRunner::class)
class DataManagerContentTest {

    /** What a list screen is given by getItems: the page, or null for itemsNotRetrieved */
    private class Result : IDataManager.ItemsListener {
        /**
         * done is set by both callbacks, so a failed load also ends the wait. On failure container
         * stays null.
         */
        var done = false
        var container: IDataManager.ItemsContainer? = null
        override fun itemsRetrieved(itemsContainer: IDataManager.ItemsContainer) {
            container = itemsContainer
            done = true
        }

        override fun itemsNotRetrieved() {
            done = true
        }
    }

    /**
     * Calls DataManager.instance() on each access rather than holding one instance.
     */
    private val data get() = DataManager.instance()

    @Before
    fun initData() {
        Backend.start()
        // onInitDone marks init as done whether or not it succeeded, so a failed init does not
        // hang the wait. A failed init would instead show up as failed loads.
        var initDone = false
        data.init(object : IDataManager.InitListener {
            override fun onInitDone(hasSucceeded: Boolean) {
                initDone = true
            }

            override fun onInitProgress(percentage: Int) {}
        })
        AppLauncher.runUntil { initDone }
    }

    @After
    fun resetBackend() {
        // The backend is started again because the backend error test stops it.
        Backend.start()
        Backend.data().reset()
    }

    private fun load(request: (IDataManager.ItemsListener) -> Unit): IDataManager.ItemsContainer? {
        val result = Result()
        request(result)
        AppLauncher.runUntil { result.done }
        return result.container
    }

    /**
     * Throws for a null page, as a failed load gives.
     */
    private fun ids(container: IDataManager.ItemsContainer?) = container!!.items.map { it.id }

    @Test
    fun firstPageOfASectionWithItsNextPage() {
        // "news" with -1 asks for the whole section. With false as the last flag, the page is
        // loaded from the backend.
        val page = load { data.getItems(it, "news", -1, false) }
        assertEquals(listOf("a1", "a2", "a3"), ids(page))
        // nextPage is the backend path for page 2 of the same feed.
        assertEquals("/apiv3/content/items/?feed=news&page=2", page!!.nextPage)
        // Loading a page also puts its items in the cache by id.
        assertEquals("Pre-season squad named", (data.getItemByIdInCache("a1") as GBArticle).title)
    }

    @Test
    fun nextPagesGiveTheFollowingItemsUntilTheLast() {
        val first = load { data.getItems(it, "news", -1, false) }
        // The longer getItems overload takes the page path from the previous container.
        val second = load { data.getItems(it, first!!.nextPage, "news", -1, null, false, true, true, false, false) }
        assertEquals(listOf("a4", "a5", "a6"), ids(second))
        val last = load { data.getItems(it, second!!.nextPage, "news", -1, null, false, true, true, false, false) }
        assertEquals(listOf("a7"), ids(last))
        // Seven items, three per page, come as pages of 3, 3 and 1. The last page has no nextPage.
        assertNull(last!!.nextPage)
    }

    @Test
    fun subsectionGivesItsOwnItems() {
        // Subsection index 1 gives a2, a4 and a6 in a single page, and the container reports that
        // index back.
        val transfers = load { data.getItems(it, "news", 1, false) }
        assertEquals(listOf("a2", "a4", "a6"), ids(transfers))
        assertEquals(1, transfers!!.subsectionIndex)
        assertNull(transfers.nextPage)
    }

    @Test
    fun firstLoadAnswersFromThePageCacheAndRefreshLoadsAgain() {
        load { data.getItems(it, "podcasts", -1, false) }
        (Backend.data().feed("podcasts")!!.get("items") as ArrayNode).remove(0)
        // With true the cached page still starts with p1. The following load with false starts
        // with p2.
        assertEquals("p1", ids(load { data.getItems(it, "podcasts", -1, true) })[0])
        assertEquals("p2", ids(load { data.getItems(it, "podcasts", -1, false) })[0])
    }

    @Test
    fun backendErrorCallsItemsNotRetrievedAndKeepsTheCache() {
        val page = load { data.getItems(it, "news", -1, false) }
        val cached = data.getItemByIdInCache("a1")
        Backend.stop()
        // With the backend stopped, both the first page and a next page call itemsNotRetrieved, so
        // load gives null.
        assertNull(load { data.getItems(it, "news", -1, false) })
        assertNull(load { data.getItems(it, page!!.nextPage, "news", -1, null, false, true, true, false, false) })
        // The failures replaced nothing: the cached item, and the page given with true, are the
        // same objects as before.
        assertSame(cached, data.getItemByIdInCache("a1"))
        assertSame(page, load { data.getItems(it, "news", -1, true) })
    }

    @Test
    fun favouritesAreKeptOnTheDevice() {
        val article = load { data.getItems(it, "news", -1, false) }!!.items[0]
        data.addFavorite(article, "news")
        // A new DataManager, not the shared one, reads the favourite back, so favourites outlive
        // the instance. The map goes from each item to its section name.
        val favorites: Map<GBItem, String> = DataManager().favorites
        val favorite = favorites.keys.single()
        assertEquals("Pre-season squad named", favorite.title)
        assertEquals("Staff writer", (favorite as GBArticle).author)
        assertEquals("news", favorites[favorite])
        data.deleteFavorite(article)
        assertEquals(0, DataManager().favorites.size)
    }

    @Test
    fun itemImageIsShownOrTheDefaultStays() {
        val context = RuntimeEnvironment.getApplication()
        // The default bitmap is compared by identity, so the checks can tell whether it was
        // replaced.
        val default = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val outcomes = mutableListOf<String>()
        val listener = object : DataManager.OnLoadItemImageListener {
            override fun onImageLoadedSuccess() { outcomes.add("shown") }
            override fun onImageLoadedFailed() { outcomes.add("failed") }
        }
        val shown = ImageView(context)
        // Waiting for the first outcome before the second load fixes the order of outcomes. The
        // two calls differ only in their sixth argument, and the call with it true ends with its
        // view GONE on failure.
        data.loadItemImage("/media/icons/news.png", shown, default, true, true, false, listener)
        AppLauncher.runUntil { outcomes.size == 1 }
        val missing = ImageView(context)
        data.loadItemImage("/media/icons/none.png", missing, default, true, true, true, listener)
        AppLauncher.runUntil { outcomes.size == 2 }
        assertEquals(listOf("shown", "failed"), outcomes)
        // A successful load replaces the default bitmap, while a failed one keeps the same default
        // instance.
        assertNotSame(default, (shown.drawable as BitmapDrawable).bitmap)
        assertSame(default, (missing.drawable as BitmapDrawable).bitmap)
        assertEquals(View.GONE, missing.visibility)
    }

    @Test
    fun imagesInMemoryAreKeptUpToTheCachesSizeInKilobytes() {
        val cache = GBImageCache(GBImageCache.ImageCacheParams())
        fun image() = GBImageData().apply { mBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888) }
        // A 1000 by 1000 ARGB_8888 bitmap takes 4 bytes a pixel, or 4,000,000 bytes. Two of them
        // come to about 7812 KB.
        cache.addImageDataToCache("a", image(), false)
        cache.addImageDataToCache("b", image(), false)
        // Two bitmaps of about 3900 KB don't fit in the default 5120 KB: the older one goes
        assertNull(cache.getImageDataFromCache("a", 0, 0, false))
        assertNotNull(cache.getImageDataFromCache("b", 0, 0, false))
    }

    @Test
    fun pluginRequestAnswersAreKept() {
        // Answers are stored by URL, and a URL with no stored answer gives null.
        data.savePluginDataRequest("{\"score\":2}", "https://plugin.example/score")
        assertEquals("{\"score\":2}", data.getPluginDataRequest("https://plugin.example/score"))
        assertNull(data.getPluginDataRequest("https://plugin.example/other"))
    }

    @Test
    fun modelsParseTheFieldsTheScreensRead() {
        // The infos line of a section without its own template is the app's: the date as [DATETXT2]
        val article = GBArticle(JSONObject("""{"id":"a","type":"article","title":"T","date":"2025-12-20T09:30:00+0000",
            "summary":"One two three four","author":"Ann","authorAvatarUrl":"/av.png","largeThumbnail":"/l.png",
            "nbcomments":3,"commentsEnabled":true,"commentsUrl":"/c","availableForSubscription":true,"fullVersion":false}"""))
        // With a limit of 9, "One two three four" becomes "One two...", so the cut does not split
        // "three". [TITLE] and [AUTHOR] are replaced by the model's fields.
        assertEquals(listOf("Ann", "/av.png", "/l.png", "One two...", article.replaceTagsInString("[DATETXT2]"), "T by Ann"),
            listOf(article.author, article.authorAvatarUrl, article.largeThumbnail, article.getSummaryWithCesure(9),
                article.formatSubtitle("news"), article.replaceTagsInString("[TITLE] by [AUTHOR]")))
        assertEquals(listOf(3, true, true, false), listOf(article.nbComments, article.isCommentsEnabled, article.isAvailableForSubscription, article.isFullVersion))
        val video = GBVideo(JSONObject("""{"id":"v","url":"/v.mp4","length":125}"""))
        // A length of 125 seconds shows as 02:05. A video without a fullVersion field reads as
        // full.
        assertEquals(listOf("/v.mp4", "02:05", true), listOf(video.url, video.duration, video.isFullVersion))
        val place = GBMaps(JSONObject("""{"id":"m","address":"Stadium Road","images":[{"id":"i","url":"/i.png"}]}"""))
        // A place's subtitle is its address. Its distance string is empty when no distance is
        // known.
        assertEquals(listOf("Stadium Road", "", "/i.png"), listOf(place.formatSubtitle("news"), place.distanceString, place.images[0].url))
        val coupon = GBCoupon(JSONObject("""{"title":"T","shopName":"Shop","validationProcessMode":"promo_code",
            "location":{"lat":53.43,"lng":-2.96},"infos":"Until\nSunday"}"""))
        // "promo_code" maps to PROMO_CODE. distanceMeters is -1 with no distance computed. The
        // line break in infos becomes a space in the detail infos.
        assertEquals(listOf<Any>(GBCoupon.ValidationProcessModeType.PROMO_CODE, 53.43, -1, "Until Sunday", "T at Shop"),
            listOf(coupon.validationProcessModeType, coupon.location.lat, coupon.distanceMeters, coupon.generateDetailInfos(true), coupon.getInfosText("[TITLE] at [SHOP_NAME]", true)))
        val gift = GBGiftDetail(JSONObject("""{"id":"g","reward":{"reward":"Scarf","willExpireAt":"2026-01-01","iconColored":true}}"""))
        // The gift's reward fields are read from the nested "reward" object.
        assertEquals(listOf<Any>("g", "Scarf", "2026-01-01", true), listOf(gift.id, gift.reward.reward, gift.reward.willExpireAt, gift.reward.isIconColored))
        val account = GBTwitterPageInfos(JSONObject("""{"fullName":"Club","screenName":"club","nbTweets":"120"}"""))
        // nbTweets stays the string "120", and the absent nbFollowers reads as null.
        assertEquals(listOf("Club", "club", "120", null), listOf(account.fullName, account.screenName, account.nbTweets, account.nbFollowers))
        val comment = GBComment(JSONObject("""{"author":"Bob","content":"Great","date":"2025-12-20T09:30:00Z"}"""))
        // The comment's date is kept as the raw string, not parsed.
        assertEquals(listOf("Bob", "Great", "2025-12-20T09:30:00Z"), listOf(comment.author, comment.content, comment.date))
    }
}
