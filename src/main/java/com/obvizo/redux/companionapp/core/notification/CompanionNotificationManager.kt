/*
 * Posts and removes a single notification that opens CompanionAppActivity when tapped. The
 * constructor gets the system NotificationManager and, on Android 8.0 and up, registers the
 * channel that notifications post to, so the channel exists before generateNotification is called.
 * generateNotification builds a fresh builder each time and posts under a fixed id, so repeated
 * calls replace the same notification, and dismissNotification removes it.
 */
package com.obvizo.redux.companionapp.core.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.obvizo.redux.R
import com.obvizo.redux.companionapp.core.main.activity.CompanionAppActivity

class CompanionNotificationManager(private val mContext : Context) {

    private val COMPANION_NOTIFICATION_CHANNEL = "companion_channel"
    private val COMPANION_NOTIFICATION_CHANNEL_NAME = "companion_channel_name"

    private val COMPANION_NOTIFICATION_TITLE = "GBeedux Enabled"
    private val COMPANION_NOTIFICATION_CONTENT = "Click to open the companion app"

    /**
     * Shared by notify and cancel. Posting again with this id updates the existing notification
     * instead of adding a new one.
     */
    private val NOTIFICATION_ID = 200

    lateinit var mNotificationBuilder : NotificationCompat.Builder
    private lateinit var mNotificationManager : NotificationManager

    init {
        mNotificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = COMPANION_NOTIFICATION_CHANNEL
            val description = COMPANION_NOTIFICATION_CHANNEL_NAME
            val importance = NotificationManager.IMPORTANCE_HIGH
            // The channel id doubles as the user-visible name. Registering an existing id again
            // does not change that channel's importance.
            val channel =
                NotificationChannel(COMPANION_NOTIFICATION_CHANNEL, name, importance)
            channel.description = description
            mNotificationManager.createNotificationChannel(channel)
        }
    }

    fun generateNotification() {
        val notificationIntent = Intent(mContext, CompanionAppActivity::class.java)
        // From Android 12, every PendingIntent must state its mutability. Immutable is enough here
        // because nothing fills in the intent later.
        val pendingIntentFlag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0
        // Request code 0 with an equal intent means repeated calls get the same PendingIntent
        // back.
        val contentIntent =
            PendingIntent.getActivity(
                mContext,
                0,
                notificationIntent,
                pendingIntentFlag
            )

        // Replaced on every call. Because this field is public lateinit, reading it before the
        // first call throws.
        mNotificationBuilder =
            NotificationCompat.Builder(
                mContext,
                COMPANION_NOTIFICATION_CHANNEL
            )
        mNotificationBuilder.setSmallIcon(R.drawable.ic_adb_24px)
            .setWhen(System.currentTimeMillis())
            .setContentTitle(COMPANION_NOTIFICATION_TITLE)
            .setContentText(COMPANION_NOTIFICATION_CONTENT)
            .setContentIntent(contentIntent)

        mNotificationManager.notify(NOTIFICATION_ID, mNotificationBuilder.build())
    }

    fun dismissNotification() {
        mNotificationManager.cancel(NOTIFICATION_ID)
    }
}
