package com.obvizo.v2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obvizo.thisisanfield1.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app as the launcher does: the launcher activity that the manifest names, with the
 * launcher's intent.
 */
object AppLauncher {

    /**
     * @param grantLocation whether the user allowed the app to use the location before (else the
     * splash screen asks for it and waits for the answer)
     */
    fun launch(grantLocation: Boolean = true): Activity {
        val app = RuntimeEnvironment.getApplication()
        if (grantLocation) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(launcher, intent).setup().get()
    }

    /**
     * Runs the main looper while the app's background work (HTTP calls to the backend stand-in)
     * goes on, until the condition holds.
     */
    fun runUntil(condition: () -> Boolean) {
        repeat(400) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(25)
        }
        fail("The app did not get there")
    }

    /**
     * @return the screen the launched activity forwarded to, once it did
     */
    fun nextScreen(from: Activity): Intent {
        var next: Intent? = null
        runUntil {
            next = shadowOf(from).nextStartedActivity
            next != null
        }
        return next!!
    }

    /**
     * Taps the mosaic root's tile of that title, scrolled to it first as a user would.
     */
    fun tapTile(root: Activity, title: String) {
        val list = root.findViewById<RecyclerView>(R.id.mosaic_root_list)
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            ShadowLooper.idleMainLooper()
            val tile = list.findViewHolderForAdapterPosition(position)?.itemView ?: continue
            if (tile.findViewById<TextView>(R.id.mosaic_section_title).text.toString() == title) {
                tile.performClick()
                ShadowLooper.idleMainLooper()
                return
            }
        }
        fail("No tile $title")
    }
}
