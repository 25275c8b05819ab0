/*
 * Adds and deletes local notification rules on their screen, checking the RecyclerView rows and
 * App.localNotifyDao after each dialog. The add helper taps the floating button, fills title and
 * text, and sets the auto-remove box before pressing ok.
 */
package com.zalroria.tasker

import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.zalroria.tasker.ui.LocalNotifyActivity
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class LocalNotifyTest {
    private lateinit var a: LocalNotifyActivity
    private val list get() = a.findViewById<RecyclerView>(R.id.recycler)

    @Before fun open() { a = Robolectric.buildActivity(LocalNotifyActivity::class.java).setup().get() }
    private fun add(title: String, text: String, autoRemove: Boolean) {
        a.findViewById<android.view.View>(R.id.fab).performClick(); idle()
        type(R.id.text_notify_title, title); type(R.id.text_notify_text, text)
        dialog().findViewById<CheckBox>(R.id.checkbox_autoremove).isChecked = autoRemove; ok()
    }

    @Test fun addNeedsTitleAndTextAndKeepsAutoRemove() {
        add("", "Body", true)
        // An empty title leaves the dialog open and stores nothing; the typed text and checked box
        // remain, so adding the title alone then completes "Door".
        assertTrue(dialog().isShowing && App.localNotifyDao.all.isEmpty())
        type(R.id.text_notify_title, "Door"); ok()
        add("Bell", "Ring", false)
        assertEquals(listOf("Bell false", "Door true"), App.localNotifyDao.all.map { "${it.notifyTitle} ${it.autoRemove}" }.sorted())
        // The second text line shows the body prefixed "[A]" when auto-remove is set and "[]"
        // otherwise.
        assertEquals(listOf("[A]Body", "[]Ring"), texts(list, R.id.textView1).sorted())
    }

    @Test fun delete() {
        add("Door", "Open", true); add("Bell", "Ring", true)
        menu(row(list, "Door"), "Delete")
        // The deleted row leaves both the list and the table.
        assertEquals(listOf("Bell", "Bell"), texts(list) + App.localNotifyDao.all.map { it.notifyTitle })
    }
}
