package com.obvizo.v2

import android.Manifest
import android.app.Activity
import android.content.Intent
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
}
