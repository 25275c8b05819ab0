package com.zalroria.tasker

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// What the screen tests share: the paused main looper, waits for background work, dialogs, lists
// and context menus.

fun idle() = shadowOf(Looper.getMainLooper()).idle()
/** Waits up to 10 s for work on other threads (hlibs Web, Thread {}), running the main looper meanwhile. */
fun waitFor(what: String = "condition", cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!cond()) { assertTrue("timed out: $what", System.currentTimeMillis() < end); Thread.sleep(20); idle() }
}
fun dialog() = ShadowDialog.getLatestDialog()
fun ok() { dialog().findViewById<Button>(android.R.id.button1).performClick(); idle() }
fun message() = dialog()?.findViewById<TextView>(android.R.id.message)?.text.toString()
fun type(id: Int, text: String) = dialog().findViewById<EditText>(id).setText(text)
fun edit(v: View = dialog().window!!.decorView): EditText? =
    v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
fun rows(rv: RecyclerView): List<View> {
    rv.measure(1000 or View.MeasureSpec.EXACTLY, 3000 or View.MeasureSpec.EXACTLY); rv.layout(0, 0, 1000, 3000)
    return (0 until rv.childCount).map { rv.getChildAt(it) }
}
fun texts(rv: RecyclerView, id: Int = R.id.textView) = rows(rv).map { it.findViewById<TextView>(id).text.toString() }
fun row(rv: RecyclerView, text: String) = rows(rv).first { it.findViewById<TextView>(R.id.textView).text == text }
/** Long-presses the row, then picks the context-menu item with this title. */
fun menu(row: View, title: String) {
    row.performLongClick(); idle()
    val list = (dialog() as android.app.AlertDialog).listView
    list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }, 0); idle()
}
