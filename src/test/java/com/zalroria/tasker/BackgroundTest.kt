/*
 * Robolectric tests for the app's background parts. They cover NotificationService applying
 * Triggers to posted notifications, ModesService's ongoing notification, saved prefs and refresh
 * alarm, the boot broadcast, FirebaseReceiver mode pushes with and without notify sync, and
 * TileManage. Before each test the mode globals and the list of started services are reset, so
 * modeStarted and the App.iconSet checks see only what that test caused. Posted notifications are
 * read from the shadow NotificationManager.
 */
package com.zalroria.tasker

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Typeface
import android.os.Looper
import android.os.Process
import android.service.notification.StatusBarNotification
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.LocalNotify
import com.zalroria.tasker.Dao.Trigger
import com.zalroria.tasker.services.FirebaseReceiver
import com.zalroria.tasker.services.ModesService
import com.zalroria.tasker.services.NotificationService
import com.zalroria.tasker.services.TileManage
import com.zalroria.tasker.ui.DeviceStatusManage
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val nm = app.getSystemService(NotificationManager::class.java)
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    @Before
    fun reset() {
        // Each test starts from mode "default"/"Mode", so checks on iconSet and currentText
        // reflect only that test.
        App.iconSet = "default"
        App.currentText = "Mode"
        shadowOf(app).clearStartedServices()
    }

    /** The ModesService start asked for since the last call: (icon, text), or null. */
    private fun modeStarted(): Pair<String?, String?>? {
        // Each call takes one recorded start, so two calls in a row see two different starts.
        val intent = shadowOf(app).nextStartedService ?: return null
        assertEquals(ModesService::class.java.name, intent.component!!.className)
        return intent.getStringExtra("update-icon") to intent.getStringExtra("currentText")
    }

    /**
     * Titles of the notifications this app posted, such as the LocalNotify a trigger runs.
     */
    private fun titles() = shadowOf(nm).allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }

    @Test
    fun postedNotificationsApplyTheTriggers() {
        App.localNotifyDao.insert(LocalNotify("Door", "someone is there"))
        // A NOTIFY Action whose itemId points at the "Door" LocalNotify, which the type-1 trigger
        // below runs.
        App.actionDao.insert(Action("", "", Action.ActionType.NOTIFY.type, "door notify", null).apply { itemId = App.localNotifyDao.all[0].id })
        val hm = SimpleDateFormat("HH:mm", Locale.US)
        // before is one hour ago and after is one hour ahead, so "Home" uses a window around now
        // and "Night" uses the reverse window.
        val before = hm.format(Date(System.currentTimeMillis() - 3600_000))
        val after = hm.format(Date(System.currentTimeMillis() + 3600_000))
        App.triggerDao.insertAll(
            Trigger(Trigger.TriggerType.AutoRemove.type, "Auto 0", "spam", 0),
            Trigger(1, "Door", "door", App.actionDao.getActionByName("door notify")!!._id!!),
            Trigger(Trigger.TriggerType.MiHome.type, "Home", "bell", 0).apply { validTime = "$before|$after"; iconName = "home" },
            Trigger(Trigger.TriggerType.MiHome.type, "Night", "gong", 0).apply { validTime = "$after|$before"; iconName = "car" },
            Trigger(Trigger.TriggerType.AutoRemove.type, "Work", "meeting", 0).apply { iconName = "work" },
        )
        // Reloads the triggers so the service sees the rows just inserted.
        App.updateTriggers()
        val service = Robolectric.buildService(NotificationService::class.java).create().get()
        fun post(title: CharSequence, text: String) {
            val n = Notification.Builder(app, "c").setContentTitle(title).setContentText(text).build()
            // The tag is the title text and the id is the title length. The last assert reads the
            // tags back to see which notifications stayed.
            val sbn = StatusBarNotification("other.app", "other.app", title.length, "$title", 0, 0, n, Process.myUserHandle(), null, 0)
            shadowOf(service).addActiveNotification(sbn)
            service.onNotificationPosted(sbn)
        }

        post("Offer", "big spam here")
        // The notification containing "spam" is removed.
        assertTrue(service.activeNotifications.isEmpty())
        // The title is a SpannableString with a bold span, and it is still matched and removed.
        post(SpannableString("Bold spam").apply { setSpan(StyleSpan(Typeface.BOLD), 0, 4, 0) }, "")
        assertTrue(service.activeNotifications.isEmpty())
        post("Front door", "opened")
        // The "door" trigger posts the LocalNotify titled "Door" and does not start a mode.
        assertEquals(listOf("Door"), titles())
        assertNull(modeStarted())
        post("Ring", "bell pressed")
        // "bell" falls inside Home's window, so ModesService starts with the trigger's iconName
        // and name.
        assertEquals("home" to "Home", modeStarted())
        post("Sound", "gong")
        // "gong" falls outside Night's window, so no mode starts.
        assertNull(modeStarted())
        post("Today's meeting", "")
        // The AutoRemove trigger with an iconName both sets the mode and removes the notification.
        assertEquals("work" to "Work", modeStarted())
        assertEquals("work" to "Work", App.iconSet to App.currentText)

        post("Hello", "nothing to see")
        assertNull(modeStarted())
        assertEquals(listOf("Door"), titles())
        // Only the notifications that no removing trigger matched remain.
        assertEquals(setOf("Front door", "Ring", "Sound", "Hello"), service.activeNotifications.map { it.tag }.toSet())
    }

    @Test
    fun modesServiceShowsUpdatesAndReloadsTheMode() {
        // The prefs are written before create, so the service shows the saved mode, with its first
        // letter capitalised in the title.
        prefs.edit().putString("update-icon", "work").putString("currentText", "work mode").commit()
        Robolectric.buildService(ModesService::class.java).create()
        val first = shadowOf(nm).getNotification(1)
        assertEquals("Work mode", first.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertTrue(first.flags and Notification.FLAG_ONGOING_EVENT != 0)

        ModesService.updateIcon(app, "car", "driving")
        // The start intent recorded by updateIcon is delivered to a new service through
        // startCommand.
        val controller = Robolectric.buildService(ModesService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val shown = shadowOf(nm).getNotification(1)
        assertEquals("Driving", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(DeviceStatusManage.getIconByName("car"), shown.smallIcon.resId)
        // The new mode is written back to prefs.
        assertEquals("car" to "driving", prefs.getString("update-icon", "") to prefs.getString("currentText", ""))

        prefs.edit().putString("currentText", "resting").commit()
        // RELOAD_CONFIG makes the running service read currentText from prefs again.
        controller.withIntent(Intent(app, ModesService::class.java).setAction("RELOAD_CONFIG")).startCommand(0, 2)
        assertEquals("resting", controller.get().currentText)

        // Exactly one alarm is scheduled: RTC, repeating every 60 seconds, firing ACTION_REFRESH.
        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        assertEquals(AlarmManager.RTC to 60000L, alarm.type to alarm.interval)
        assertEquals("ACTION_REFRESH", shadowOf(alarm.operation).savedIntent.action)
    }

    @Test
    fun bootStartsModesService() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // The boot receiver starts ModesService without mode extras.
        assertEquals(null to null, modeStarted())
    }

    private fun push(type: String, text: String) {
        // The push carries a type, the icon set "car" and the mode text.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("type", type).putExtra("iconSet", "car").putExtra("text", text)
        Robolectric.buildService(FirebaseReceiver::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun modePushWithNotifySyncPostsAndClears() {
        ConfigManage(app).updateNotifySync(true)
        push("1", "Driving")
        assertEquals("car" to "Driving", App.iconSet to App.currentText)
        assertEquals("car" to "Driving", modeStarted())
        val posted = shadowOf(nm).allNotifications.single()
        assertEquals("[Driving]Mode change from another device", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        Thread.sleep(2000) // the receiver ages its notifications by the wall clock, which Robolectric leaves running
        // Running the main looper past two seconds lets the receiver's delayed clear remove the
        // notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }

    @Test
    fun modePushWithoutNotifySyncOnlySetsTheMode() {
        ConfigManage(app).updateNotifySync(false)
        // A push of type "2" leaves the mode unchanged. Only type "1" sets it.
        push("2", "Other")
        assertEquals("default" to "Mode", App.iconSet to App.currentText)
        push("1", "Driving")
        assertEquals("car" to "Driving", App.iconSet to App.currentText)
        assertEquals("car" to "Driving", modeStarted())
        // With notify sync off, the mode changes but nothing is posted.
        assertTrue(shadowOf(nm).allNotifications.isEmpty())
    }

    @Test
    fun tileShowsTheMode() {
        App.iconSet = "car"
        App.currentText = "Driving"
        val tile = Robolectric.buildService(TileManage::class.java).create().get()
        // onStartListening is called directly. It is the same path requestListeningState leads to.
        tile.onStartListening()
        assertEquals("Driving", tile.qsTile.label)
        assertEquals(DeviceStatusManage.getIconByName("car"), tile.qsTile.icon.resId)
    }
}
