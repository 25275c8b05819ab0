package com.zalroria.tasker.services

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.zalroria.tasker.App
import com.zalroria.tasker.Dao.NotificationData
import com.zalroria.tasker.Dao.Trigger
import com.zalroria.tasker.Dao.Trigger.TriggerType
import com.zalroria.tasker.ui.DashboardActivity
import com.zalroria.tasker.utils.NotificationParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Applies App.listNotifyTrigger to every posted notification. A trigger matches when its filter
 * text is contained in the notification's title or text (case-sensitive; an empty filter matches
 * every notification).
 */
class NotificationService : NotificationListenerService() {

    companion object {
        /**
         * Opens the system screen where the user grants this app notification access.
         */
        fun enableNotificationListenerService(activity: Activity) {
            activity.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
        }
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val data = NotificationParser.parse(sbn.notification, sbn.packageName, this)
        if (data.isEmpty) return
        for (trigger in App.listNotifyTrigger) {
            if (!matches(trigger, data)) continue
            when (trigger.trigger_type) {
                TriggerType.AutoRemove.type -> cancelNotification(sbn.key)
                // Action triggers are stored with type 1 by NotifyScenesActivity.
                1 -> {
                    val action = App.actionDao.getById(trigger.action_id)
                    if (action != null) DashboardActivity.runAction(this, action)
                }
                TriggerType.MiHome.type -> {
                    if (!inValidTime(trigger.validTime)) continue
                }
            }
            // "default" is the icon list's "no icon" entry, as for scenes and pushes.
            if (trigger.iconName != "" && trigger.iconName != "default") {
                App.iconSet = trigger.iconName
                App.currentText = trigger.trigger_name
                ModesService.updateIcon(this, trigger.iconName, trigger.trigger_name)
            }
        }
    }

    private fun matches(trigger: Trigger, data: NotificationData): Boolean {
        return data.title.contains(trigger.text) || data.text.contains(trigger.text)
    }

    /**
     * validTime is "" (always) or "HH:mm|HH:mm", both ends included; a start later than the end
     * is a window across midnight.
     */
    private fun inValidTime(validTime: String): Boolean {
        if (validTime == "") return true
        val parts = validTime.split("|")
        if (parts.size != 2) return true
        val now = SimpleDateFormat("HH:mm", Locale.US).format(Date())
        val start = parts[0]
        val end = parts[1]
        return if (start <= end) now >= start && now <= end else now >= start || now <= end
    }
}
