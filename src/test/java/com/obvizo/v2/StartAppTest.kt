package com.obvizo.v2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.stubs.backend.Backend
import com.obvizo.thisisanfield1.R
import com.obvizo.v2.core.roots.activities.MosaicRootBrowsingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the program: the launcher activity, with the backend stand-in running, through the splash
 * screen to the navigation root. It prints what the screens show.
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {

    @Test
    fun launcherGoesThroughTheSplashScreenToTheRootShowingTheSettingsSections() {
        Backend.start()
        Backend.data().reset()

        val splash = AppLauncher.launch()
        println("Launcher: ${splash.javaClass.simpleName}")
        val next = AppLauncher.nextScreen(splash)
        assertTrue(splash.isFinishing)
        assertEquals(MosaicRootBrowsingActivity::class.java.name, next.component!!.className)

        val root = Robolectric.buildActivity(MosaicRootBrowsingActivity::class.java, next).setup().get()
        ShadowLooper.idleMainLooper()
        val list = root.findViewById<RecyclerView>(R.id.mosaic_root_list)
        val tiles = (0 until list.childCount).map { list.getChildAt(it) }
        println("Root: ${root.javaClass.simpleName}")
        tiles.forEach {
            val hasIcon = it.findViewById<ImageView>(R.id.mosaic_section_icon).visibility == View.VISIBLE
            println("  section tile: ${it.findViewById<TextView>(R.id.mosaic_section_title).text}" + if (hasIcon) " (with its icon)" else "")
        }
        assertEquals(listOf("News", "Podcasts", "Radio", "Saved", "Search", "Places", "Videos"), tiles.map { it.findViewById<TextView>(R.id.mosaic_section_title).text.toString() }.take(7))
        assertTrue(tiles.all { it.findViewById<ImageView>(R.id.mosaic_section_icon).drawable != null })
    }
}
