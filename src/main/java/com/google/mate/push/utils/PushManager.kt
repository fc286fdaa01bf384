/*
 * Creates the notification channel, under CHANNEL_ID, that push notifications are posted to.
 */
package com.google.mate.push.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

object PushManager {
    //推送消息所用的通知渠道
    const val CHANNEL_ID = "push"
    private val activityRef = WeakRef<Activity>()
    private var activity by activityRef

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun setup(activity: Activity) {
        // Channels exist only from Android 8.0 (API 26); below that nothing is created. The
        // channel takes the app's label as its name, and creating it again with the same ID adds
        // no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                activity.applicationInfo.loadLabel(activity.packageManager),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            activity.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }
}
