/*
 * Handles Firebase pushes whose "type" equals the MODE push type. Each one stores the icon set and
 * text in App, asks ModesService to redraw its ongoing notification, and asks the quick-settings
 * tile to refresh. When notifySync is on, it may also wake the screen and then posts a short-lived
 * notification. Each posted notification ID is recorded with its post time in notifications. A
 * main-thread callback 2.1 s later runs clearExpiredNotify, which cancels and removes entries at
 * least 2 s old. configManage is set in onCreate, and again in onMessageReceived if it is still
 * unset.
 */
package com.zalroria.tasker.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.service.quicksettings.TileService
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalroria.tasker.App
import com.zalroria.tasker.App.Companion.PushType
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.ui.DashboardActivity
import com.zalroria.tasker.ui.DeviceStatusManage
import java.util.concurrent.ConcurrentHashMap

class FirebaseReceiver : FirebaseMessagingService() {
    lateinit var configManage: ConfigManage
    // Pushes are handled on a worker thread while clearExpiredNotify walks the map on the main one.
    var notifications: ConcurrentHashMap<Int, Long> = ConcurrentHashMap()
    /**
     * Incremented after every post, so successive pushes get IDs 800, 801, 802 and never replace
     * one another.
     */
    private var notificationID = 800
    /**
     * An explicit iterator lets entries be removed during the walk; the ConcurrentHashMap iterator
     * does not throw if a push adds an entry meanwhile. For example, an entry posted at 10000 ms
     * and checked at 12100 ms is 2100 ms old, which is at least 2000, so it is cancelled and
     * removed.
     */
    fun clearExpiredNotify() {
        val each = notifications.entries.iterator()
        while (each.hasNext()) {
            val entry = each.next()
            if (System.currentTimeMillis() - entry.value >= 2000) {
                NotificationManagerCompat.from(this).cancel(entry.key)
                each.remove()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        configManage = ConfigManage(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.e(packageName, remoteMessage.data.toString())
        // isInitialized avoids UninitializedPropertyAccessException if a message is handled before
        // onCreate assigned configManage.
        if (!this::configManage.isInitialized) {
            configManage = ConfigManage(this)
        }

        // After being logged, messages with no type, or with any type other than MODE, are
        // ignored.
        if (remoteMessage.data["type"] != null) {
            if (remoteMessage.data["type"] == PushType.MODE.type) {
                // Missing fields fall back to "default" and "Mode", the same defaults ModesService
                // uses when loading its preferences.
                val iconSet = remoteMessage.data["iconSet"] ?: "default"
                val text = remoteMessage.data["text"] ?: "Mode"
                updateModeIcons(iconSet, text)
                if (configManage.notifySync) {
                    // ACQUIRE_CAUSES_WAKEUP with SCREEN_BRIGHT_WAKE_LOCK turns the screen on. The
                    // 20000 ms timeout makes the lock lapse by itself after 20 s.
                    if (configManage.altWakeLock) {
                        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
                        val wakeLock: PowerManager.WakeLock = powerManager.newWakeLock(
                            PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "$packageName::FirebaseReceiver Wakelock"
                        )
                        wakeLock.acquire(20000L)
                    }

                    sendNotification(iconSet, text)
                }
            }
        }
    }

    /**
     * The App fields are always updated. For the "default" icon set, ModesService and the tile are
     * left as they are.
     */
    private fun updateModeIcons(iconSet: String, text: String) {
        App.iconSet = iconSet
        App.currentText = text
        if (iconSet != "default") {
            ModesService.updateIcon(this, iconSet, text)
            // TileService.requestListeningState exists only from API 24 (N) onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                TileService.requestListeningState(
                    this,
                    ComponentName(this, TileManage::class.java)
                )
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d(packageName, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }
    private fun sendRegistrationToServer(token: String?) {
    }

    private fun sendNotification(iconSet: String, text: String) {
        val intent = Intent(this, DashboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // With request code 0 and the same intent for every push, each notification's tap target
        // is the same one-shot PendingIntent.
        val flag =
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_MUTABLE
        val pendingIntent =
            PendingIntent.getActivity(this, 0, intent, flag)
        val channelId = packageName

        val defaultSoundUri = RingtoneManager
            .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(DeviceStatusManage.getIconByName(iconSet))
                .setContentTitle(text)
                .setContentText("[$text]Mode change from another device")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel ID is the package name, the same ID ModesService registers as "Firebase
            // Push". Creating an existing channel again does not duplicate it.
            val channel = NotificationChannel(channelId,
                "Notification",
                NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(notificationID, notificationBuilder.build())
        // The time is recorded before the delayed cleanup is scheduled. The 2100 ms delay exceeds
        // the 2000 ms threshold, so this entry has expired by the time its own callback runs.
        notifications[notificationID] = System.currentTimeMillis()
        Handler(Looper.getMainLooper()).postDelayed({
            clearExpiredNotify()
        }, 2100)
        notificationID += 1
    }
}
