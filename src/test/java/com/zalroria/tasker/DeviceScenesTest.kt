/*
 * ScreenDriver collects the clicks these tests need. ScenesScreen holds one set of tests that runs
 * twice, once per subclass, on the status screen and on the action screen over the same scenes
 * table. Each test checks the table through scenes() and the screen through its rows. The status
 * flag picks which of the two screens should list a given row.
 */
package com.zalroria.tasker

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.LocalNotify
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.ui.DeviceActionsManage
import com.zalroria.tasker.ui.DeviceStatusManage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Drives a screen as a user does: toolbar, dialog fields and buttons, list rows. */
abstract class ScreenDriver {
    fun open(c: Class<out Activity>): Activity = Robolectric.buildActivity(c).setup().get()
    fun tool(a: Activity, id: Int) { a.findViewById<MaterialToolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0); idle() }
    /**
     * Autocomplete fields are set with filtering off, so no suggestion popup opens.
     */
    fun type(id: Int, text: String, d: Dialog = dialog()) = d.findViewById<TextView>(id).let {
        if (it is AutoCompleteTextView) it.setText(text, false) else it.setText(text)
    }
    fun ok(d: Dialog = dialog()) { (d as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); idle() }
    fun rows(a: Activity, id: Int = R.id.recycler_view_list) = rows(a.findViewById<RecyclerView>(id))
    /**
     * Row text is "title|subtitle".
     */
    fun text(row: View) = row.findViewById<TextView>(R.id.textView).text.toString() + "|" + row.findViewById<TextView>(R.id.textView1).text
}

/** Both scene screens: a scene with an icon other than "default" is a status, else an action. */
abstract class ScenesScreen(private val screen: Class<out Activity>, private val status: Boolean) : ScreenDriver() {
    private fun scenes() = App.scenesDao.all.map { "${it.scenes_name}:${it.iconSet}:${it.scenes_actions}" }
    /**
     * The drawable's source resource id, compared with the img_* ids.
     */
    private fun icon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.icon_view).drawable).createdFromResId
    private fun boxes() = rows(dialog().findViewById<RecyclerView>(R.id.recycler_view)).map { it.findViewById<CheckBox>(R.id.check_box) }
    /**
     * "Home" gets a non-default icon only on the status screen, so it is listed on whichever
     * screen is under test.
     */
    private fun openWithRow(): Activity {
        App.scenesDao.insert(Scenes("Home", "[]").apply { if (status) iconSet = "home" })
        return open(screen)
    }

    @Test
    fun addStatusNeedsAnIconOtherThanDefault() {
        val a = open(screen)
        tool(a, R.id.action_add_status)
        val add = dialog()
        type(R.id.text_scenes_name, "Working")
        type(R.id.actionListTextList, "default")
        ok()
        assertEquals("Please select the status icon", message())
        assertEquals(listOf<String>(), scenes())
        type(R.id.actionListTextList, "work", add)
        ok(add)
        assertEquals(listOf("Working:work:[]"), scenes())
        assertEquals(if (status) listOf(R.drawable.img_work) else listOf(), rows(a).map(::icon))
    }

    @Test
    fun addDeviceAction() {
        val a = open(screen)
        tool(a, R.id.action_add_device_action)
        type(R.id.text_scenes_name, "Leave")
        ok()
        assertEquals(listOf("Leave:default:[]"), scenes())
        assertEquals(if (status) listOf() else listOf("Leave|"), rows(a).map(::text))
    }

    @Test
    fun selectActions() {
        App.actionDao.insert(Action("", "http://127.0.0.1/", Action.ActionType.HTTP.type, "Ping", ""))
        App.localNotifyDao.insert(LocalNotify("Alarm", "Wake up"))
        App.listAction = App.actionDao.all
        App.listLocalNotify = App.localNotifyDao.all
        val a = openWithRow()
        menu(rows(a).single(), "Select Action")
        assertEquals(listOf("Ping", "Alarm"), boxes().map { it.text.toString() })
        boxes()[1].performClick()
        ok()
        assertEquals("""["{\"name\":\"Alarm\",\"type\":5,\"id\":1}"]""", App.scenesDao.all.single().scenes_actions)
        assertEquals("Home|Alarm", text(rows(a).single()))
    }

    @Test
    fun setModeIconMakesAStatus() {
        val a = openWithRow()
        menu(rows(a).single(), "Set Mode Icon")
        type(R.id.actionListTextList, "car")
        ok()
        assertEquals(listOf("Home:car:[]"), scenes())
        assertEquals(if (status) listOf(R.drawable.img_car) else listOf(), rows(a).map(::icon))
    }

    @Test
    fun delete() {
        val a = openWithRow()
        menu(rows(a).single(), "Delete")
        assertEquals(listOf<String>(), scenes())
        assertEquals(0, rows(a).size)
    }

    @Test
    fun noteDialogs() {
        val a = open(screen)
        tool(a, R.id.action_note_device_status)
        assertTrue(message().startsWith("A device state is"))
        tool(a, R.id.action_note_device_action)
        assertTrue(message().startsWith("Device actions are similar"))
    }

    @Test
    fun selectionSurvivesRowsRebinding() {
        App.actionDao.insert(Action("", "http://127.0.0.1/", Action.ActionType.HTTP.type, "Ping", ""))
        App.actionDao.insert(Action("", "http://127.0.0.1/", Action.ActionType.HTTP.type, "Pong", ""))
        App.listAction = App.actionDao.all
        App.scenesDao.insert(Scenes("Home", """["{\"name\":\"Ping\"}"]""").apply { if (status) iconSet = "home" })
        val a = open(screen)
        menu(rows(a).single(), "Select Action")
        boxes().forEach { it.performClick() }
        dialog().findViewById<RecyclerView>(R.id.recycler_view).adapter!!.notifyDataSetChanged()
        assertEquals(listOf(false, true), boxes().map { it.isChecked })
        ok()
        assertEquals("""["{\"name\":\"Pong\",\"type\":2,\"id\":0}"]""", App.scenesDao.all.single().scenes_actions)
    }
}

@RunWith(RobolectricTestRunner::class)
class DeviceStatusTest : ScenesScreen(DeviceStatusManage::class.java, true)

@RunWith(RobolectricTestRunner::class)
class DeviceActionsTest : ScenesScreen(DeviceActionsManage::class.java, false)
