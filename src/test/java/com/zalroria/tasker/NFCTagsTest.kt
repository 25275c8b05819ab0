/*
 * Checks the NFC tag screen against two tags inserted into App.tagsDao before the activity is
 * built, so it lists them at creation. Long-press menu actions copy, rename, assign a scene or
 * delete. After each action the test compares the shown rows with what the DAO holds.
 */
package com.zalroria.tasker

import android.content.ClipboardManager
import androidx.recyclerview.widget.RecyclerView
import com.zalroria.tasker.Dao.*
import com.zalroria.tasker.ui.NFCTags
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class NFCTagsTest {
    private lateinit var a: NFCTags
    private val list get() = a.findViewById<RecyclerView>(R.id.recycler_view_list)

    @Before fun open() {
        App.tagsDao.insert(Tags("04:A1", "Door", ""))
        App.tagsDao.insert(Tags("04:B2", "Desk", ""))
        a = Robolectric.buildActivity(NFCTags::class.java).setup().get()
    }

    @Test fun listsTagsAndCopiesId() {
        // Names sit in textView and ids in textView1, both in insertion order.
        assertEquals(listOf("Door", "Desk", "04:A1", "04:B2"), texts(list) + texts(list, R.id.textView1))
        menu(row(list, "Desk"), "Copy id")
        assertEquals("04:B2", a.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
    }

    @Test fun renameIgnoresEmptyNameThenRenames() {
        menu(row(list, "Door"), "Rename")
        // An empty name is ignored, and the tag keeps "Door".
        edit()!!.setText(""); ok()
        assertEquals(listOf("Door", "Desk"), App.tagsDao.all.map { it.tag_name })
        menu(row(list, "Door"), "Rename")
        edit()!!.setText("Front door"); ok()
        assertEquals(listOf("Front door", "Desk"), texts(list))
    }

    @Test fun setScene() {
        App.scenesDao.insert(Scenes("Night", "[]"))
        // App.listScenes is reloaded so it holds the new scene before the menu opens.
        App.listScenes = App.scenesDao.all
        menu(row(list, "Desk"), "Set Scenes")
        // The picker holds a single row, the only scene; tapping it assigns that scene with no
        // ok().
        rows(dialog().findViewById(R.id.recycler_view)).single().performClick(); idle()
        // textView2 shows each tag's scene: none for Door and "Night" for Desk, which is also the
        // stored tag_actions.
        assertEquals(listOf("", "Night", "Night"), texts(list, R.id.textView2) + App.tagsDao.getTag("04:B2").tag_actions)
    }

    @Test fun delete() {
        menu(row(list, "Door"), "Delete")
        assertEquals(listOf("Desk", "04:B2"), texts(list) + App.tagsDao.all.map { it.tag_id })
    }

    @Test fun fabAddsHttpActionAsWritten() {
        a.findViewById<android.view.View>(R.id.fab).performClick(); idle()
        // The floating button opens a dialog with the HTTP action fields; the new action is stored
        // while the tag list stays as it was.
        type(R.id.editTextName, "Bell"); type(R.id.editTextUrl, "http://h/bell"); ok()
        assertEquals(Action("", "http://h/bell", 2, "Bell", ""), App.actionDao.all.single())
        assertEquals(listOf("Door", "Desk"), texts(list))
    }
}
