/*
 * Tests the quick-message list screen. Before each test an HTTP action "Web" is stored, and a
 * message "Hello" for id 42 is added through the add dialog. The provider in this file stands in
 * for the receiving app: it records each Uri passed to getType, so the output of the Test menu
 * item can be read back.
 */
package com.zalroria.tasker

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.ui.Foxgram
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

/** The quick-message app's provider, which takes the message in the Uri it is asked about. */
class FoxgramProvider : ContentProvider() {
    override fun getType(uri: Uri): String? { asked += uri.toString(); return null }
    override fun onCreate() = true; override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(u: Uri, v: ContentValues?) = null; override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    // Shared across tests through the companion object, so each test that reads it clears it
    // first.
    companion object { val asked = mutableListOf<String>() }
}

@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class FoxgramTest {
    private lateinit var a: Foxgram
    private val list get() = a.findViewById<RecyclerView>(R.id.recycler_view_list)

    @Before fun open() {
        App.actionDao.insert(Action("", "http://h", Action.ActionType.HTTP.type, "Web", ""))
        App.listAction = App.actionDao.all
        a = Robolectric.buildActivity(Foxgram::class.java).setup().get()
        a.findViewById<android.view.View>(R.id.fab).performClick(); idle()
        type(R.id.editTextActionName, "Hello"); type(R.id.editTextId, "42"); type(R.id.editTextMessage, "hi there"); ok()
    }

    @Test fun addShowsOnlyQuickMessages() {
        // Only the type-1 action is listed, as its name and "id > message". The HTTP action is not
        // listed.
        assertEquals(listOf("Hello", "42 > hi there"), texts(list) + texts(list, R.id.textView1))
        assertEquals(Action("42", "hi there", 1, "Hello", ""), App.actionDao.all.single { it.action_type == 1 })
    }

    @Test fun testSendsMessageToProvider() {
        FoxgramProvider.asked.clear()
        Robolectric.setupContentProvider(FoxgramProvider::class.java, "zalroria.foxgram.send")
        menu(row(list, "Hello"), "Test")
        // The message object goes into the query after the provider authority, unencoded.
        assertEquals(listOf("content://zalroria.foxgram.send?{id:42,data:\"hi there\"}"), FoxgramProvider.asked)
    }

    @Test fun delete() {
        // Only the message is removed; "Web" stays in the table.
        menu(row(list, "Hello"), "Delete")
        assertEquals(listOf("Web"), texts(list) + App.actionDao.all.map { it.action_name })
    }

    @Test fun testSendsMessageWithHashPercentAndQuotesWhole() {
        FoxgramProvider.asked.clear()
        Robolectric.setupContentProvider(FoxgramProvider::class.java, "zalroria.foxgram.send")
        a.findViewById<android.view.View>(R.id.fab).performClick(); idle()
        type(R.id.editTextActionName, "Odd"); type(R.id.editTextId, "7"); type(R.id.editTextMessage, "50% off #1 & \"more\""); ok()
        menu(row(list, "Odd"), "Test")
        // The parsed query gives back the message as typed: "#" stays inside it instead of
        // starting a fragment, and "%" and the inner quotes are unchanged.
        assertEquals("{id:7,data:\"50% off #1 & \"more\"\"}", Uri.parse(FoxgramProvider.asked.single()).query)
    }
}
