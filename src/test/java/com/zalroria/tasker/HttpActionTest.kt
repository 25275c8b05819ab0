/*
 * Drives the HTTP action list screen through its toolbar, add dialog and long-press menus,
 * checking both the visible rows and what App.actionDao stores. Each test builds a fresh activity
 * and adds rows through the add helper. It then opens row menus and confirms dialogs with the
 * shared helpers, which idle the paused main looper after every tap. Network and file work runs
 * off the main thread, so results are awaited with waitFor. The request test answers from a local
 * HttpServer bound to an ephemeral loopback port.
 */
package com.zalroria.tasker

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.sun.net.httpserver.HttpServer
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.ui.*
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HttpActionTest {
    private lateinit var a: HttpAction

    @Before fun open() { a = Robolectric.buildActivity(HttpAction::class.java).setup().get() }
    /**
     * Runs the toolbar item as if tapped, then idles the main looper so the dialog or activity
     * start it posts is there for the next step.
     */
    private fun tool(id: Int) { a.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0); idle() }
    /**
     * The token defaults to empty, and an action added without one is stored with an empty token
     * field.
     */
    private fun add(name: String, url: String, token: String = "") {
        tool(R.id.action_add)
        type(R.id.editTextName, name); type(R.id.editTextUrl, url); type(R.id.editTextBearer, token); ok()
    }
    private val list get() = a.findViewById<RecyclerView>(R.id.recycler_view_list)

    @Test fun addDuplicateRenameDelete() {
        add("Lamp", "http://h/on", "t1")
        // Besides the typed name, URL and token, the stored record carries an empty first field
        // and type 2.
        assertEquals(Action("", "http://h/on", 2, "Lamp", "t1"), App.actionDao.all.single())
        menu(row(list, "Lamp"), "Duplicate")
        type(R.id.editTextName, "Lamp 2"); ok()
        assertEquals(listOf("Lamp", "Lamp 2"), texts(list))
        menu(row(list, "Lamp 2"), "Rename")
        // The rename dialog's field is found as the first EditText in its window, so no view id is
        // needed.
        edit()!!.setText("Fan"); ok()
        // Only the copy is renamed; both rows keep the same URL and their order in the list.
        assertEquals(listOf("Lamp http://h/on", "Fan http://h/on"), App.actionDao.all.map { "${it.action_name} ${it.message}" })
        // Delete takes effect at once, with no confirming ok().
        menu(row(list, "Lamp"), "Delete")
        assertEquals(listOf("Fan"), texts(list))
    }

    @Test fun testCallsUrlWithTokenAndShowsResult() {
        var auth: String? = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler saves the Authorization header the app sends, then answers with "pong",
        // whose four bytes match the declared length 4.
        server.createContext("/") { ex -> auth = ex.requestHeaders.getFirst("Authorization")
            ex.sendResponseHeaders(200, 4); ex.responseBody.use { it.write("pong".toByteArray()) } }
        server.start()
        try {
            add("Ping", "http://127.0.0.1:${server.address.port}/ping", "secret")
            // Test asks for confirmation first; the response body then appears as the message of
            // the latest dialog.
            menu(row(list, "Ping"), "Test"); ok()
            waitFor { message() == "pong" }
            // The stored token "secret" travels as a Bearer header.
            assertEquals("Bearer secret", auth)
        } finally { server.stop(0) }
    }

    @Test fun copyMessageAndAddShortcut() {
        add("Door", "http://h/door")
        menu(row(list, "Door"), "Copy message")
        assertEquals("http://h/door", (a.getSystemService(ClipboardManager::class.java)).primaryClip!!.getItemAt(0).text)
        menu(row(list, "Door"), "Add shortcut")
        // Exactly one shortcut is pinned; its intent opens DashboardActivity with type "http" and
        // the URL as its message extra.
        val s = a.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        val i = s.intent!!
        assertEquals(listOf("Door", DashboardActivity::class.java.name, Intent.ACTION_MAIN, "http", "http://h/door"),
            listOf(s.shortLabel, i.component!!.className, i.action, i.getStringExtra("type"), i.getStringExtra("message")))
    }

    private fun pick(item: Int, file: File) {
        tool(item)
        // Replays the picker's reply: the started intent is handed back with RESULT_OK and the
        // temp file's Uri, as if the user had chosen that file.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))); idle()
    }

    @Test fun exportThenImportAndClearAll() {
        add("Gate", "http://h/gate", "g")
        val file = File.createTempFile("http", ".json").apply { deleteOnExit() }
        pick(R.id.action_export, file)
        waitFor { message() == "File HttpTaskExport.json export success!" }
        // The file holds only name, URL and token for each action; the expected text escapes each
        // slash as \/, so it must match byte for byte.
        assertEquals("""[{"action_name":"Gate","message":"http:\/\/h\/gate","http_token":"g"}]""", file.readText())
        tool(R.id.action_clear_all); ok()
        // Clearing runs in the background, so the wait covers both the list and the database.
        waitFor { texts(list).isEmpty() && App.actionDao.all.isEmpty() }
        pick(R.id.action_import, file)
        waitFor { message() == "File import success! Total: 1." }
        assertEquals(listOf("Gate"), texts(list))
        assertEquals(Action("", "http://h/gate", 2, "Gate", "g"), App.actionDao.all.single())
    }

    @Test fun importSkipsEntriesThatAreNotObjects() {
        val file = File.createTempFile("http", ".json").apply { deleteOnExit(); writeText("""[{"action_name":"Only"}, 5, "x"]""") }
        pick(R.id.action_import, file)
        waitFor { message() == "File import success! Total: 1." }
        // Only the object entry is imported; its missing fields come back as empty strings, with
        // type 2 as for a typed action.
        assertEquals(Action("", "", 2, "Only", ""), App.actionDao.all.single())
    }

    @Test fun importOfAFileThatIsNotAListSaysSo() {
        val file = File.createTempFile("http", ".json").apply { deleteOnExit(); writeText("""{"action_name":"Only"}""") }
        pick(R.id.action_import, file)
        // This failure is reported as a toast rather than a dialog, so the wait is on the toast
        // count.
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals("File import failed! It is not a JSON list.", ShadowToast.getTextOfLatestToast())
    }
}
