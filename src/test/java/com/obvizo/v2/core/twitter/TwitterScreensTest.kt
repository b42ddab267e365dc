/*
 * Robolectric tests that start the stub backend from reset data, leave the tweets section as the
 * root's only target with a chosen template, tap its tile, and wait for the list fragment inside
 * the Twitter pager to hold two rows. Each test then reads the cover cell, found in the list's
 * view by its own id, and the tweet rows of the recycler. The "twitter_list_banner" template gives
 * a photo fragment with bio, banner and Follow button. The "twitter_list_profile" template gives a
 * banner fragment whose bio and banner are gone.
 */
package com.obvizo.v2.core.twitter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.AppLauncher
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment
import com.obvizo.v2.core.couponing.newRunOfTheApp
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import com.obvizo.v2.core.twitter.list.fragments.TwitterListBannerFragment
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPagerFragment
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPhotoFragment
import com.obvizo.v2.core.twitter.list.views.TwitterListBannerCoverCell
import com.obvizo.v2.core.twitter.list.views.TwitterListPhotoCoverCell
import com.obvizo.v2.data.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The Twitter section as the program opens it from the root's tile: the account's cover over
 * its tweets from the backend, in the template of the settings.
 */
@RunWith(RobolectricTestRunner::class)
class TwitterScreensTest {

    @Before
    fun startBackend() {
        Backend.start()
        Backend.data().reset()
        newRunOfTheApp()
    }

    /**
     * Opens the Twitter tile with the section's [template], and waits for its two tweets.
     */
    private fun openTweets(template: String): Pair<MosaicRootBrowsingActivity, AbsBaseListFragment> {
        // The launch runs with the settings unchanged; they are edited after it and before the
        // root activity is built from the intent of the screen that follows the launch.
        val next = AppLauncher.nextScreen(AppLauncher.launch())
        (Settings.getDocument().at("/gbsettings/root/targets") as ArrayNode).removeAll().add("tweets")
        (Settings.getDocument().at("/gbsettings/sections/tweets") as ObjectNode).put("template", template)
        // setup() takes the activity through create, start and resume, and the looper is idled so
        // the mosaic list lays out its tile.
        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        // With "tweets" as the only target, child 0 of the mosaic list is the Twitter tile.
        root.findViewById<RecyclerView>(R.id.mosaic_root_list).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        // The click puts the pager in the root's container, and the list is one of the pager's
        // child fragments, looked up by its base type because the template decides its subclass.
        val pager = root.supportFragmentManager.findFragmentById(R.id.root_fragment_container) as TwitterListPagerFragment
        var list: AbsBaseListFragment? = null
        // The check looks the list up again on each pass, since the child fragment may not exist
        // yet on the first ones.
        AppLauncher.runUntil {
            list = pager.childFragmentManager.fragments.filterIsInstance<AbsBaseListFragment>().firstOrNull()
            // While the fragment, its recycler or its adapter is missing, the safe-call chain
            // gives null, which is not equal to 2, so the check stays false.
            list?.recyclerView?.adapter?.itemCount == 2
        }
        // One more idle lets the two rows be bound before the tests read the recycler's children.
        ShadowLooper.idleMainLooper()
        // The wait only ends once list is set, so the !! cannot meet null here.
        return root to list!!
    }

    /**
     * Reads the text of the TextView with that id under this view, as a String.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun photoListShowsTheCoverWithTheBioAndATweetOpensItsPage() {
        val (root, list) = openTweets("twitter_list_banner")
        assertTrue(list is TwitterListPhotoFragment)
        val cover = list.view!!.findViewById<TwitterListPhotoCoverCell>(R.id.list_banner_cell)
        assertEquals("The Club", cover.text(R.id.tvTwitterCoverName))
        assertEquals("The club's news, from the training ground to the stadium.", cover.text(R.id.tvTwitterCoverBio))
        // Only the start of the counts line is pinned: "1200 Tweets" followed by two spaces.
        assertTrue(cover.text(R.id.tvTwitterCoverCounts).startsWith("1200 Tweets  "))
        assertEquals(View.VISIBLE, cover.findViewById<View>(R.id.ivTwitterCoverBanner).visibility)
        assertEquals("Follow", cover.text(R.id.btnTwitterCoverFollow))
        // The cover is not one of the recycler's children, so child 0 is the first tweet.
        val row = list.recyclerView.getChildAt(0)
        assertEquals("Matchday! Kick-off at 3pm.", row.text(R.id.tvTwitterTweetText))

        // The row's click starts a VIEW intent on the tweet's status page, which the shadow
        // records without opening it.
        row.performClick()
        val page = shadowOf(root).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://twitter.com/theclub/status/1", page.dataString)
    }

    @Test
    fun profileListShowsTheBannerWithoutTheBio() {
        val (_, list) = openTweets("twitter_list_profile")
        assertTrue(list is TwitterListBannerFragment)
        val cover = list.view!!.findViewById<TwitterListBannerCoverCell>(R.id.list_banner_cell)
        assertEquals("The Club", cover.text(R.id.tvTwitterCoverName))
        // The profile template hides the bio and the banner with GONE.
        assertEquals(View.GONE, cover.findViewById<View>(R.id.tvTwitterCoverBio).visibility)
        assertEquals(View.GONE, cover.findViewById<View>(R.id.ivTwitterCoverBanner).visibility)
        // Child 1 is the second of the two tweets.
        assertEquals("The squad trained this morning.", list.recyclerView.getChildAt(1).text(R.id.tvTwitterTweetText))
    }
}
