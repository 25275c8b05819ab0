/*
 * Drives the dashboard activity against a local HTTP server on a free loopback port. The server
 * logs each request as "path Authorization" into hits and answers "ok" with status 200, or 500 for
 * /fail. Items are added through the add dialog and run by tapping rows or by launch intents
 * (run-task id, HTTP shortcut, NFC tag). Results are checked in hits, posted notifications,
 * started mode-service intents and App.iconSet. Before each test, confirmation and close-when-done
 * are switched off and the icon set is "default", so each test opts in itself.
 */
package com.zalroria.tasker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Dashboard
import com.zalroria.tasker.Dao.LocalNotify
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.Dao.Tags
import com.zalroria.tasker.services.ModesService
import com.zalroria.tasker.ui.*
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A concurrent list, because the handler appends on the server's thread while the test thread
     * reads.
     */
    private val hits = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            hits.add("${ex.requestURI.path} ${ex.requestHeaders.getFirst("Authorization")}")
            // The declared length 2 matches the two bytes of "ok".
            ex.sendResponseHeaders(if (ex.requestURI.path == "/fail") 500 else 200, 2)
            ex.responseBody.use { it.write("ok".toByteArray()) }
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}"

    @Before fun reset() {
        ConfigManage(app).setConfirmAction(false)
        ConfigManage(app).setCloseWhenDone(false)
        App.iconSet = "default"
    }

    @After fun stop() = server.stop(0)

    private fun open(intent: Intent? = null) = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()

    /**
     * The list is laid out at a fixed 1000x2000 so the row at position i has a view holder. Before
     * layout the lookup finds none.
     */
    private fun row(a: DashboardActivity, i: Int) = a.findViewById<RecyclerView>(R.id.recycler_view).run {
        idle(); measure(exactly(1000), exactly(2000)); layout(0, 0, 1000, 2000); findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun exactly(n: Int) = android.view.View.MeasureSpec.makeMeasureSpec(n, android.view.View.MeasureSpec.EXACTLY)

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun shown(text: String) = dialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text == text

    /**
     * setText with filtering off fires no selection, so the type field's item-click listener is
     * called by hand before the action is set. The dialog is returned so a caller can see whether
     * it stayed open.
     */
    private fun addItem(a: DashboardActivity, type: String, action: String): AlertDialog {
        a.findViewById<android.view.View>(R.id.fab).performClick()
        val d = dialog()!!
        val typeView = d.findViewById<AutoCompleteTextView>(R.id.customerTextView)!!
        typeView.setText(type, false)
        typeView.onItemClickListener.onItemClick(null, typeView, 0, 0)
        d.findViewById<AutoCompleteTextView>(R.id.actionListTextList)!!.setText(action, false)
        d.findViewById<AutoCompleteTextView>(R.id.iconTextView)!!.setText("home", false)
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        return d
    }

    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /**
     * The sequence ends when nextStartedService returns null on an empty queue. Each call consumes
     * the intents it reads.
     */
    private fun modeUpdates() = generateSequence { shadowOf(app).nextStartedService }
        .filter { it.action == ModesService.ACTIONS.UPDATE_ICON.action }.toList()

    /**
     * Reads the row back by name, so the returned action carries its database id.
     */
    private fun insertAction(a: Action) = a.also { App.actionDao.insert(it) }.let { App.actionDao.getActionByName(it.action_name)!! }

    /**
     * The scene's actions are a JSON array of strings, each one an action object. The notify entry
     * (type 5) points at the stored notification's id, and the HTTP entry (type 2) names "Lamp"
     * with id 0.
     */
    private fun insertScene(): Scenes {
        val n = LocalNotify("Hello", "from scene").also { App.localNotifyDao.insert(it) }
        App.listLocalNotify = App.localNotifyDao.all
        insertAction(Action("", "$url/scene", Action.ActionType.HTTP.type, "Lamp", "t2"))
        val acts = JSONArray().put(JSONObject().put("name", "Hello").put("type", 5).put("id", App.listLocalNotify[0].id).toString())
            .put(JSONObject().put("name", "Lamp").put("type", 2).put("id", 0).toString()).toString()
        App.scenesDao.insert(Scenes("Work", acts).apply { iconSet = "work" })
        return App.scenesDao.getScenes("Work")
    }

    private fun assertSceneRan() {
        waitFor { hits.contains("/scene Bearer t2") }
        assertEquals("Hello", shadowOf(notifications().single()).contentTitle)
        val mode = modeUpdates().single()
        assertEquals("work", mode.getStringExtra("update-icon"))
        assertEquals("Work", mode.getStringExtra("currentText"))
    }

    /**
     * "Nothing" matches no action, so the dialog stays open with a prompt and nothing is saved.
     * The saved item holds the action's id and type 2. A tap sends the token as a Bearer header
     * and shows the reply body.
     */
    @Test fun addHttpItemThroughDialogAndRunItWithToken() {
        val http = insertAction(Action("", "$url/lights", Action.ActionType.HTTP.type, "Lights", "secret"))
        val a = open()
        assertTrue(addItem(a, "HTTP", "Nothing").isShowing)
        assertTrue(App.dashboardDao.all.isEmpty() && shown("Please select the type and the action"))
        addItem(a, "HTTP", "Lights")
        val item = App.dashboardDao.all.single()
        assertEquals(listOf("Lights", http._id, 2, "home"), listOf(item.dashboard_name, item.action_id, item.dashboard_action_type, item.iconName))
        row(a, 0).performClick()
        waitFor { hits.contains("/lights Bearer secret") && shown("ok") }
        assertFalse(a.isFinishing)
    }

    @Test fun sceneItemRunsItsActionsAndSetsMode() {
        val scene = insertScene()
        val a = open()
        addItem(a, "SCENES", "Work")
        assertEquals(scene._id, App.dashboardDao.all.single().action_id)
        row(a, 0).performClick()
        assertSceneRan()
        assertEquals("work", App.iconSet)
    }

    @Test fun deleteItemFromContextMenu() {
        App.dashboardDao.insert(Dashboard("A", "", 1, Action.ActionType.NOTIFY.type))
        val a = open()
        menu(row(a, 0), "Delete")
        assertTrue(App.dashboardDao.all.isEmpty())
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    @Test fun menuOpensEveryScreen() {
        val a = open()
        mapOf(R.id.action_http_api to HttpAction::class, R.id.action_nfc_tags to NFCTags::class,
            R.id.action_local_notify to LocalNotifyActivity::class, R.id.action_scenes to DeviceStatusManage::class,
            R.id.action_device_action to DeviceActionsManage::class, R.id.action_task to NotifyScenesActivity::class,
            R.id.action_computer to WOLComputerManage::class, R.id.action_settings to Settings::class,
            R.id.action_cloud to SyncSettings::class).forEach { (id, screen) ->
            assertTrue(shadowOf(a).clickMenuItem(id))
            assertEquals(screen.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }

    /**
     * With confirmation on, a tap only opens a dialog. The notification is posted after the
     * positive button, and close-when-done then finishes the activity.
     */
    @Test fun confirmAsksFirstAndCloseWhenDoneFinishes() {
        ConfigManage(app).setConfirmAction(true)
        ConfigManage(app).setCloseWhenDone(true)
        App.localNotifyDao.insert(LocalNotify("Door", "open"))
        App.dashboardDao.insert(Dashboard("Door", "", App.localNotifyDao.all[0].id, Action.ActionType.NOTIFY.type))
        val a = open()
        row(a, 0).performClick()
        idle()
        assertTrue(notifications().isEmpty() && !a.isFinishing)
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Door", shadowOf(notifications().single()).contentTitle)
        assertTrue(a.isFinishing)
    }

    /**
     * A wake-on-LAN packet here is six 0xFF bytes plus the MAC repeated 16 times, 102 bytes in
     * all, and both ports must receive it. The 5 s timeout makes a missing packet fail instead of
     * block.
     */
    @Test fun runTaskIntentSendsWakeOnLanToPorts9And7() {
        // Binding ports below 1024 needs root (the test machines run as root).
        val sockets = listOf(9, 7).map { DatagramSocket(it, InetAddress.getByName("127.0.0.1")).apply { soTimeout = 5000 } }
        try {
            val wol = Action.WOLComputer("pc", "01:02:03:04:05:AB", "127.0.0.1")
            val act = insertAction(Action("", wol.toJSONObject().toString(), 7, "WOL pc", ""))
            App.dashboardDao.insert(Dashboard("WOL pc", "", act._id!!, Action.ActionType.WOL.type))
            open(Intent(App.ACTION_RUN_TASK).putExtra("id", "${App.dashboardDao.all[0]._id}"))
            val expected = ByteArray(6) { -1 } + (1..16).flatMap { listOf<Byte>(1, 2, 3, 4, 5, 0xAB.toByte()) }
            for (s in sockets) {
                val p = DatagramPacket(ByteArray(200), 200).also { s.receive(it) }
                assertArrayEquals(expected, p.data.copyOf(p.length))
            }
        } finally { sockets.forEach { it.close() } }
    }

    /**
     * A default-icon scene sends no icon update, and id 999 matches no item. Neither launch posts
     * anything.
     */
    @Test fun defaultIconSceneKeepsModeAndUnknownTaskIdRunsNothing() {
        App.scenesDao.insert(Scenes("Quiet", "[]"))
        App.dashboardDao.insert(Dashboard("Quiet", "", App.scenesDao.getScenes("Quiet")._id!!, 6))
        open(Intent(App.ACTION_RUN_TASK).putExtra("id", "${App.dashboardDao.all[0]._id}"))
        open(Intent(App.ACTION_RUN_TASK).putExtra("id", "999"))
        assertTrue(modeUpdates().isEmpty() && notifications().isEmpty())
        assertEquals("default", App.iconSet)
    }

    /**
     * The 500 status still shows the body in the dialog. The shortcut sends no Authorization
     * header (null in hits) and adds no dashboard item.
     */
    @Test fun httpShortcutIntentCallsItsUrl() {
        open(Intent(Intent.ACTION_MAIN).putExtra("type", "http").putExtra("message", "$url/fail"))
        waitFor { hits.contains("/fail null") && shown("Server return: ok") }
        assertEquals(0, App.dashboardDao.all.size)
    }

    /**
     * Tag bytes become lowercase hex, two digits per byte. {10, 11} gives "0a0b", a known tag
     * bound to Work, so the scene runs. {1, 2, -1} gives "0102ff", which is unknown, so it is
     * stored and the tags screen lists two tags.
     */
    @Test fun nfcKnownTagRunsSceneUnknownTagIsAdded() {
        insertScene()
        App.tagsDao.insert(Tags("0a0b", "Desk", "Work"))
        open(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(10, 11)))
        assertSceneRan()
        open(Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(1, 2, -1)))
        assertEquals(listOf("0a0b", "0102ff"), App.tagsDao.all.map { it.tag_id })
        val tags = Robolectric.buildActivity(NFCTags::class.java).setup().get()
        assertEquals(2, tags.cardViewAddaptor.mDataset.size)
    }
}
