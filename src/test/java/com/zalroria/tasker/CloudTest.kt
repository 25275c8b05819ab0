/*
 * Tests the sync screens against a TestCloud that every test creates first: login and account
 * switches, push registration and the devices list, backup and restore through each data screen,
 * the password sheet, and server failures. Activities run under Robolectric. Helpers wait with
 * waitFor and confirm dialogs with ok(). post and cloudData read and write the cloud store
 * directly, so a test can seed it or check what the app uploaded. restoreEach is the shared
 * restore check that most backup tests end with.
 */
package com.zalroria.tasker

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.appbar.MaterialToolbar
import com.zalroria.tasker.Dao.*
import com.zalroria.tasker.ui.*
import com.zalroria.tasker.ui.SettingUi.DeviceSettings
import huynguyen.hlibs.android.Web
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
import org.robolectric.shadows.ShadowToast

/**
 * One restore target: the activity, the toolbar item that starts its restore, and a function that
 * renders the restored table as strings for comparison.
 */
private typealias Screen = Triple<Class<out Activity>, Int, () -> List<String>>

@RunWith(RobolectricTestRunner::class)
class CloudTest {
    /** Another app on the device sharing its sync key. */
    class KeyProvider : ContentProvider() {
        /**
         * Every query returns one row with a single "key" column holding "shared-key". The write
         * methods change nothing.
         */
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("key")).apply { addRow(arrayOf("shared-key")) }
        override fun getType(u: Uri): String? = null
        override fun insert(u: Uri, v: ContentValues?): Uri? = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val config = ConfigManage(app)
    private lateinit var cloud: TestCloud
    // Shared by three screens because all three restore into the scenes table.
    private val scenes = { App.scenesDao.all.map { "${it.scenes_name} ${it.iconSet}" } }
    // The first two screens restore from action_restore_from_cloud and the rest from
    // action_restore. Each row function prints the fields a backup carries, so a lost field shows
    // up as a string mismatch.
    private val screens: List<Screen> = listOf(
        Triple(HttpAction::class.java, R.id.action_restore_from_cloud) { App.actionDao.all.map { "${it.action_name} ${it.message} ${it.http_token}" } },
        Triple(NFCTags::class.java, R.id.action_restore_from_cloud) { App.tagsDao.all.map { "${it.tag_id} ${it.tag_name} ${it.tag_actions}" } },
        Triple(LocalNotifyActivity::class.java, R.id.action_restore) { App.localNotifyDao.all.map { "${it.notifyTitle} ${it.notifyText} ${it.autoRemove} ${it.notifyIcon}" } },
        Triple(NotifyScenesActivity::class.java, R.id.action_restore) { App.triggerDao.getAll().map { "${it.trigger_name} ${it.text} ${it.action_id} ${it.validTime} ${it.iconName}" } },
        Triple(DeviceStatusManage::class.java, R.id.action_restore, scenes),
        Triple(DeviceActionsManage::class.java, R.id.action_restore, scenes),
        Triple(WOLComputerManage::class.java, R.id.action_restore, scenes))

    // All sync switches start off and the change token starts at 0, which is the value the backup
    // tests compare against the cloud's "change" stamp.
    @Before fun reset() {
        config.updateStatusSync(false); config.updateNotifySync(false); config.updateAltWakeLock(false)
        config.updateSwipeSync(false); config.updateChangeToken(0)
    }

    // The isInitialized check keeps teardown from throwing when a test fails before it assigns
    // cloud.
    @After fun stop() { if (::cloud.isInitialized) cloud.close() }

    // Waits until a dialog is showing, presses its positive button, then idles so the click's work
    // finishes before the caller goes on.
    private fun ok() {
        waitFor("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle()
    }
    // Sends the sync token, an entry name and optional data, and parses the reply as JSON. The
    // name picks the entry: the package name for backups, or the tokens entry for devices.
    private fun post(path: String, name: String, data: String? = null) = JSONObject(Web().JSONSync("https://appdata.example/$path",
        JSONObject().put("token", config.syncToken).put("app", name).put("data", data).toString()))
    private fun cloudData(name: String = app.packageName) = post("download", name).getString("data")
    // Returns only once the main layout is visible. That layout stays GONE when login is refused.
    private fun sync() = Robolectric.buildActivity(SyncSettings::class.java).setup().get()
        .also { s -> waitFor("login") { s.binding.mainLayout.visibility == View.VISIBLE } }
    private fun sheet(s: SyncSettings): View {
        s.binding.btnEncryptPassword.performClick(); idle()
        return s.supportFragmentManager.findFragmentByTag("EncryptPassword")!!.requireView()
    }
    // When cloudNewer is set, a second dialog asks about the newer cloud copy and is also
    // confirmed. The method returns when the progress bar is gone.
    private fun backup(s: SyncSettings, cloudNewer: Boolean = false) {
        s.binding.btnBackup.performClick(); ok()
        if (cloudNewer) ok()
        waitFor("uploaded") { s.binding.progressBar.visibility == View.GONE }
    }
    private fun seed() {
        App.actionDao.insert(Action("u1", "http://127.0.0.1/lamp", Action.ActionType.HTTP.type, "Lamp", "tk"))
        App.tagsDao.insert(Tags("04A1", "Door", "Work"))
        App.localNotifyDao.insert(LocalNotify("Hello", "World").apply { autoRemove = false; notifyIcon = "bell" })
        App.scenesDao.insert(Scenes("Work", "[]").apply { iconSet = "work" })
        App.triggerDao.insert(Trigger(Trigger.TriggerType.MiHome.type, "Mi", "door open", 3).apply { validTime = "08:00|09:00"; iconName = "home" })
    }
    /** Each screen's restore in turn, on a device whose rows differ from the backup's. */
    private fun restoreEach(expected: List<List<String>>?, toast: String? = null, list: List<Screen> = screens) {
        // Each pass clears every table and inserts one "Local" row per table, so restored rows
        // differ from leftovers. The rows for screen i must equal expected[i]. A null expected
        // means the restore must change nothing, so the rows are checked against the snapshot
        // taken before it. The toast is reset first, so the wait ends on this screen's toast.
        list.forEachIndexed { i, (screen, item, rows) ->
            App.db.clearAllTables()
            App.actionDao.insert(Action("", "x", Action.ActionType.HTTP.type, "Local", "")); App.tagsDao.insert(Tags("x", "Local", ""))
            App.localNotifyDao.insert(LocalNotify("Local", "x")); App.scenesDao.insert(Scenes("Local", "")); App.triggerDao.insert(Trigger(Trigger.TriggerType.AutoRemove.type, "Local", "x", 0))
            val local = rows()
            val a = Robolectric.buildActivity(screen).setup().get()
            ShadowToast.reset()
            a.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0); idle()
            if (ShadowDialog.getLatestDialog()?.isShowing == true) ok()
            waitFor(screen.simpleName) { ShadowToast.shownToastCount() > 0 }
            assertEquals(screen.simpleName, expected?.get(i) ?: local, rows())
            if (toast != null) assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
    }

    // With loggedIn false, the screen finishes by itself and its main layout stays hidden.
    @Test fun refusedLoginClosesSyncScreen() {
        cloud = TestCloud(app, loggedIn = false)
        val s = Robolectric.buildActivity(SyncSettings::class.java).setup().get()
        waitFor("closed") { s.isFinishing }
        assertEquals(View.GONE, s.binding.mainLayout.visibility)
    }

    // Each switch writes its flag to ConfigManage. Logout finishes the screen and turns swipe sync
    // off.
    @Test fun loginShowsAccountSwitchesPersistDevicesOpensLogoutCloses() {
        cloud = TestCloud(app)
        val s = sync()
        assertEquals("Tester tester@example.com", "${s.binding.textName.text} ${s.binding.textEmail.text}")
        listOf(s.binding.swichToggleSync, s.binding.swichShowNotify, s.binding.swichAltWakeLock).forEach { it.performClick() }
        assertTrue(config.swipeSync && config.notifySync && config.altWakeLock)
        s.binding.btnDevices.performClick()
        assertEquals(DeviceSettings::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
        s.binding.btnLogout.performClick()
        waitFor("logout") { s.isFinishing }
        assertFalse(config.swipeSync)
    }

    // The tokens entry starts with one other device. Enabling push adds this device under
    // preFirebaseToken, with both device-name fields.
    @Test fun pushRegistersDeviceThenDevicesListRefreshesAndDeletesOthersOnly() {
        cloud = TestCloud(app)
        val tokens = "${app.packageName}_firebase_tokens"
        val other = { id: String -> JSONObject().put("device_id", id).put("device_name", "Name $id") }
        post("upload", tokens, JSONObject().put("t-pc", other("pc")).toString())
        val s = sync()
        s.binding.swichPush.performClick()
        waitFor("registered") { JSONObject(cloudData(tokens)).length() == 2 && s.binding.progressBar.visibility == View.GONE }
        val mine = JSONObject(cloudData(tokens)).getJSONObject(ConfigManage.preFirebaseToken)
        assertEquals("${config.deviceName} ${ConfigManage.deviceName}", "${mine["device_id"]} ${mine["device_name"]}")
        assertTrue(config.statusSync)
        s.binding.swichPush.performClick()
        // Turning push off also clears the status, notify and wake-lock flags and disables the two
        // switches that depend on it.
        assertFalse(config.statusSync || config.notifySync || config.altWakeLock || s.binding.swichShowNotify.isEnabled || s.binding.swichAltWakeLock.isEnabled)

        val d = Robolectric.buildActivity(DeviceSettings::class.java).setup().get()
        waitFor("listed") { d.devicesAdapter.itemCount == 2 && !d.layoutBinding.swipeRefresh.isRefreshing }
        // Rows are split by their textView1 text. The row that shows this device's name is
        // disabled, and a long press on it opens no delete dialog.
        val (me, pc) = rows(d.layoutBinding.recyclerView).partition { it.findViewById<TextView>(R.id.textView1).text == config.deviceName }
        assertFalse(me.single().isEnabled)
        me.single().performLongClick(); idle()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals("Name pc", pc.single().findViewById<TextView>(R.id.textView).text.toString())
        pc.single().performLongClick(); ok()
        waitFor("deleted") { d.devicesAdapter.itemCount == 1 && !d.layoutBinding.swipeRefresh.isRefreshing }
        assertEquals(setOf(ConfigManage.preFirebaseToken), JSONObject(cloudData(tokens)).keys().asSequence().toSet())

        post("upload", tokens, JSONObject(cloudData(tokens)).put("t-tab", other("tab")).toString())
        // The private mListener field is read by reflection so the test can run the refresh that a
        // pull gesture would trigger.
        val swipe = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (swipe.get(d.layoutBinding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("refreshed") { d.devicesAdapter.itemCount == 2 }
    }

    // The cloud copy is stamped one day ahead (86,400,000 ms), so the backup asks first. The
    // upload stores the local change token. A restore with the token reset to 0 rebuilds every
    // screen and sets the token back to the stored value.
    @Test fun plainBackupAsksWhenCloudIsNewerAndRestoresThroughEveryScreen() {
        cloud = TestCloud(app); seed()
        val backup = screens.map { it.third() }
        post("upload", app.packageName, JSONObject().put("change", System.currentTimeMillis() + 86_400_000).put("data", "{}").toString())
        backup(sync(), cloudNewer = true)
        val stored = JSONObject(cloudData())
        assertEquals(config.changeToken, stored.getLong("change"))
        assertEquals("Lamp", JSONObject(stored.getString("data")).getJSONArray("httpApis").getJSONObject(0)["action_name"])
        config.updateChangeToken(0)
        restoreEach(backup)
        assertEquals(stored.getLong("change"), config.changeToken)
    }

    // Import replaces "old" with "shared-key". Once a password is set, the uploaded data is a hex
    // string of at least 64 characters instead of JSON, and every screen still restores.
    @Test fun passwordSheetImportsSharedKeyAndEncryptedBackupRestoresThroughEveryScreen() {
        cloud = TestCloud(app); seed()
        val backup = screens.map { it.third() }
        Robolectric.setupContentProvider(KeyProvider::class.java, "com.zalroria.keysharing")
        config.encPassword = "old"
        val s = sync()
        val v = sheet(s)
        val field = v.findViewById<EditText>(R.id.textPassword)
        assertEquals("old", field.text.toString())
        v.findViewById<View>(R.id.btn_import).performClick()
        assertEquals("shared-key", field.text.toString())
        v.findViewById<View>(R.id.btn_save).performClick(); idle()
        assertEquals("shared-key", config.encPassword)
        backup(s)
        assertTrue(JSONObject(cloudData()).getString("data").matches(Regex("[0-9a-f]{64,}")))
        restoreEach(backup)
    }

    // Without a key provider, the import button is hidden. After a backup under "right", a wrong
    // password keeps every screen's rows. An empty password is checked only on the first screen.
    @Test fun wrongOrMissingPasswordLeavesLocalRowsAndSaysSo() {
        cloud = TestCloud(app); seed()
        val s = sync()
        val v = sheet(s)
        assertEquals(View.GONE, v.findViewById<View>(R.id.btn_import).visibility)
        v.findViewById<EditText>(R.id.textPassword).setText("right")
        v.findViewById<View>(R.id.btn_save).performClick(); idle()
        backup(s)
        config.encPassword = "wrong"
        restoreEach(null, "Can't decrypt data. Maybe invalid password!")
        config.encPassword = ""
        restoreEach(null, "Invalid sync password, please setup sync password!", screens.take(1))
    }

    // The sheet comes back from the fragment manager after recreate(), and saving from that
    // instance still writes the password.
    @Test fun passwordSheetRecreatedByTheFrameworkStillSaves() {
        cloud = TestCloud(app)
        val c = Robolectric.buildActivity(SyncSettings::class.java).setup()
        waitFor("login") { c.get().binding.mainLayout.visibility == View.VISIBLE }
        sheet(c.get())
        c.recreate(); idle()
        val v = c.get().supportFragmentManager.findFragmentByTag("EncryptPassword")!!.requireView()
        v.findViewById<EditText>(R.id.textPassword).setText("rotated")
        v.findViewById<View>(R.id.btn_save).performClick(); idle()
        assertEquals("rotated", config.encPassword)
    }

    /** Sends the cloud hosts to a loopback port where nothing listens, as when the server is down. */
    private fun serverDown() = System.setProperty("tasker.sync.url", "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}")

    // A copy that is one minute old is still newer than a change token of 0, so a second dialog
    // asks. The server goes down between the two dialogs, so only the upload fails.
    @Test fun backupAsksWhenAnotherDeviceUploadedSinceLastSyncAndSaysWhenUploadFails() {
        cloud = TestCloud(app)
        post("upload", app.packageName, JSONObject().put("change", System.currentTimeMillis() - 60_000).put("data", "{}").toString())
        val s = sync()
        s.binding.btnBackup.performClick(); ok()
        waitFor("cloud newer asked") { ShadowDialog.getLatestDialog()?.isShowing == true }
        serverDown(); ShadowToast.reset()
        ok()
        waitFor("upload done") { s.binding.progressBar.visibility == View.GONE }
        assertEquals("Backup failed!", ShadowToast.getTextOfLatestToast())
    }

    // After the failed push, a newly opened sync screen finishes by itself.
    @Test fun serverDownStopsPushRegistrationWithMessageAndClosesSyncScreen() {
        cloud = TestCloud(app)
        val s = sync()
        serverDown(); ShadowToast.reset()
        s.binding.swichPush.performClick()
        waitFor("push stopped") { s.binding.progressBar.visibility == View.GONE }
        assertEquals("No internet or server maintenance.", ShadowToast.getTextOfLatestToast())
        val closed = Robolectric.buildActivity(SyncSettings::class.java).setup().get()
        waitFor("closed") { closed.isFinishing }
    }

    // Both the delete and updateList fail against the unreachable server. The list keeps its one
    // row and stops refreshing.
    @Test fun serverDownKeepsDevicesListOnDeleteAndRefreshWithMessage() {
        cloud = TestCloud(app)
        post("upload", "${app.packageName}_firebase_tokens", JSONObject().put("t-pc", JSONObject().put("device_id", "pc").put("device_name", "Name pc")).toString())
        val d = Robolectric.buildActivity(DeviceSettings::class.java).setup().get()
        waitFor("listed") { d.devicesAdapter.itemCount == 1 && !d.layoutBinding.swipeRefresh.isRefreshing }
        serverDown(); ShadowToast.reset()
        row(d.layoutBinding.recyclerView, "Name pc").performLongClick(); ok()
        waitFor("delete stopped") { ShadowToast.shownToastCount() > 0 }
        assertEquals("No internet or server maintenance.", ShadowToast.getTextOfLatestToast())
        d.updateList()
        waitFor("refresh stopped") { !d.layoutBinding.swipeRefresh.isRefreshing }
        assertEquals(1, d.devicesAdapter.itemCount)
    }

    @Test fun restoreBeforeAnyBackupLeavesLocalRowsAndSaysSo() {
        cloud = TestCloud(app)
        restoreEach(null, "Can't read data from cloud!")
    }

    // One field is removed from the first entry of each list, keyed by list name, and the result
    // is uploaded again. Every screen then keeps its local rows instead of restoring.
    @Test fun backupWhoseEntryLacksAFieldLeavesLocalRowsAndSaysSo() {
        cloud = TestCloud(app); seed()
        backup(sync())
        val stored = JSONObject(cloudData())
        val data = JSONObject(stored.getString("data"))
        mapOf("httpApis" to "itemId", "nfcTags" to "tag_actions", "local_notify" to "notifyIcon", "triggers" to "iconName", "scenes" to "iconSet")
            .forEach { (list, field) -> data.getJSONArray(list).getJSONObject(0).remove(field) }
        post("upload", app.packageName, stored.put("data", data.toString()).toString())
        restoreEach(null, "Can't read data from cloud!")
    }
}
