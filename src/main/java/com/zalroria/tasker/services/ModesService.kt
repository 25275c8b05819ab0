/*
 * Keeps an ongoing, minimum-priority notification whose small icon and title show the current
 * mode. The icon and text are persisted in the default SharedPreferences under "update-icon" and
 * "currentText". onCreate loads those values, registers two channels and enters the foreground
 * with notification ID 1. onStartCommand handles RELOAD_CONFIG and UPDATE_ICON intents, and on
 * every start it re-arms a repeating 60 s alarm that restarts the service with ACTION_REFRESH.
 * Other components send UPDATE_ICON intents through the companion updateIcon. sendDataBroadcast
 * and sendEventBroadcast emit ACT_MSG broadcasts carrying event and data extras.
 */
package com.zalroria.tasker.services

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import com.zalroria.tasker.ui.DashboardActivity
import com.zalroria.tasker.ui.DeviceStatusManage
import huynguyen.hlibs.android.HContext
import huynguyen.hlibs.android.systems.Systems
import java.util.Locale

class ModesService : android.app.Service() {
    /**
     * Only RELOAD_CONFIG and UPDATE_ICON get their own branch in onStartCommand. UPDATE_ICON's
     * string also serves as the intent extra key and the preference key for the icon.
     */
    enum class ACTIONS(val action: String) {
        RELOAD_CONFIG("RELOAD_CONFIG"),
        UPDATE_ICON("update-icon"),
        QUERY_ALL_DEVICES("QUERY_ALL_DEVICES"),
        STOP_QUERY_DEVICES("STOP_QUERY_DEVICES"),
        ACTION_REFRESH("ACTION_REFRESH"),
    }

    companion object {
        const val ACT_MSG = "act_msg"
        const val CONF_CURRENT_TEXT = "currentText"
        const val EVENT_DATA_RECEIVED = "data-received"
        const val EXT_DATA = "ext_data"
        const val EXT_EVENT = "ext_event"

        /**
         * Packs the icon under the UPDATE_ICON key and the text under CONF_CURRENT_TEXT, which
         * onStartCommand reads back in its UPDATE_ICON branch.
         */
        fun updateIcon(context: Context, icon: String, text: String) {
            val intent = Intent(context, ModesService::class.java)
            intent.action = ACTIONS.UPDATE_ICON.action
            intent.putExtra(ACTIONS.UPDATE_ICON.action, icon)
            intent.putExtra(CONF_CURRENT_TEXT, text)
            HContext.startBackgroudService(context, intent)
        }
    }

    private var mPreSchemeUpdate: Int = 0
    /**
     * Milliseconds, used as both the first alarm delay and the repeat interval.
     */
    private val TIME_OUT = 60000
    /**
     * Set by loadConfigs in onCreate before any read. currentText is also overwritten by each
     * UPDATE_ICON start.
     */
    lateinit var currentIcon : String
    lateinit var currentText : String
    val CHANNEL_SERVICE = "ble_connect_channel_01"
    /**
     * NotificationChannel needs API 26, and onCreate calls this only under that check.
     */
    fun buildNotifyChannel() {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            CHANNEL_SERVICE,
            "Modes",
            NotificationManager.IMPORTANCE_MIN
        )
        notificationManager.createNotificationChannel(channel)

        val firebaseChannel = NotificationChannel(
            packageName,
            "Firebase Push",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(firebaseChannel)
    }

    fun loadConfigs() {
        val shared = PreferenceManager.getDefaultSharedPreferences(this)
        // The elvis fallbacks satisfy getString's nullable return type; an absent key already
        // yields the given default.
        currentIcon = shared.getString(ACTIONS.UPDATE_ICON.action, "default") ?: "default"
        currentText = shared.getString(CONF_CURRENT_TEXT, "Mode") ?: "Mode"
    }

    /**
     * When the system restarts the service with a null intent, neither branch matches and only the
     * alarm is re-armed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when(intent?.action) {
            ACTIONS.RELOAD_CONFIG.action -> {
                loadConfigs()
            }
            ACTIONS.UPDATE_ICON.action -> {
                // The intent cannot be null here because its action matched.
                val icon = intent!!.getStringExtra(ACTIONS.UPDATE_ICON.action)
                val text = intent.getStringExtra(CONF_CURRENT_TEXT) ?: "Mode"
                // Persisting before redrawing lets a later onCreate or RELOAD_CONFIG restore the
                // same mode. A null icon stored with putString removes the key, so later loads
                // fall back to "default".
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(ACTIONS.UPDATE_ICON.action, icon).putString(CONF_CURRENT_TEXT, text).apply()
                currentText = text
                setIcon(icon ?: "default")
            }
        }
        // This also runs for ACTION_REFRESH starts from the alarm itself. Each call uses the same
        // request code and intent, so setRepeating replaces the existing alarm rather than adding
        // another.
        schemeUpdate()
        return super.onStartCommand(intent, flags, startId)
    }

    private fun setIcon(icon: String) {
        val intent = Intent(this, DashboardActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val flag = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flag)

        // Capitalizes the first character only, for example "mode" becomes "Mode".
        val text = currentText.replaceFirstChar {
            it.titlecase(Locale.getDefault())
        }

        val builder = NotificationCompat.Builder(this, CHANNEL_SERVICE).setTicker(null)
            .setContentTitle(text).setPriority(NotificationCompat.PRIORITY_MIN)
            .setOngoing(true).setSmallIcon(DeviceStatusManage.getIconByName(icon))
            .setContentIntent(pendingIntent).setCategory(NotificationCompat.CATEGORY_SERVICE)
        val notification = builder.build()
        val nm = NotificationManagerCompat.from(this)
        // ID 1 is the foreground notification's ID, so this replaces its content rather than
        // adding a second notification.
        nm.notify(1, notification)
    }

    private fun schemeUpdate() {
        val timeoutIntent = Intent(this, ModesService::class.java)
        timeoutIntent.action = ACTIONS.ACTION_REFRESH.action
        val flag = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val timeoutPendingIntent =
            PendingIntent.getService(this, 0, timeoutIntent, flag)
        val alarmManager =
            getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC does not wake the device. With the clock at T, the alarm fires at T+60000 and then
        // every 60000 ms.
        val nextAlarmTime = System.currentTimeMillis() + TIME_OUT
        mPreSchemeUpdate = Systems.getIntTimeSpan()
        alarmManager.setRepeating(AlarmManager.RTC, nextAlarmTime, TIME_OUT.toLong(), timeoutPendingIntent)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate() {
        val intent = Intent(this, DashboardActivity::class.java)
        // NEW_TASK is required to start an activity from a service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val flag = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, flag)

        super.onCreate()
        loadConfigs()
        // Below API 26, no channel is created and no foreground notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotifyChannel()
            val text = currentText.replaceFirstChar {
                it.titlecase(Locale.getDefault())
            }
            val builder = NotificationCompat.Builder(this, CHANNEL_SERVICE)
                .setTicker(null).setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true).setContentTitle(text)
                .setSmallIcon(DeviceStatusManage.getIconByName(currentIcon))
                .setContentIntent(pendingIntent).setCategory(NotificationCompat.CATEGORY_SERVICE)
            val notification = builder.build()
            val nm = NotificationManagerCompat.from(this)
            // The same notification is used for startForeground and notify, both under ID 1.
            HContext.startForeground(this, 1, notification)
            nm.notify(1, notification)
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null
    /**
     * The event extra is always EVENT_DATA_RECEIVED, whereas sendEventBroadcast takes the caller's
     * event.
     */
    fun sendDataBroadcast(data: String) {
        val intent = Intent(ACT_MSG)
        intent.putExtra(EXT_EVENT, EVENT_DATA_RECEIVED)
        intent.putExtra(EXT_DATA, data)
        sendBroadcast(intent)
    }

    fun sendEventBroadcast(event: String, data: String) {
        val intent = Intent(ACT_MSG)
        intent.putExtra(EXT_EVENT, event)
        intent.putExtra(EXT_DATA, data)
        sendBroadcast(intent)
    }
}
