/*
 * Exercises the notification trigger screen: adding action, helper and auto-remove triggers,
 * setting an icon, deleting, and restoring triggers from a local sync server. Triggers are
 * compared three ways: as stored rows in App.triggerDao, as the in-memory App.listNotifyTrigger
 * and as list row text. Time ranges are entered through MaterialTimePicker fragments driven by the
 * pick helper. The cloud test first uploads a backup so the restore has something to fetch.
 */
package com.zalroria.tasker

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.timepicker.MaterialTimePicker
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Trigger
import com.zalroria.tasker.ui.NotifyScenesActivity
import huynguyen.hlibs.android.Web
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotifyScenesTest : ScreenDriver() {
    /**
     * Joins each stored trigger's fields with ':'. Since validTime holds ':' itself, "5:MiHome
     * Action 2:door:0:07:05|22:30:" reads as type 5, filter door, action 0, range 07:05|22:30 and
     * no icon.
     */
    private fun triggers() = App.triggerDao.getAll().map { "${it.trigger_type}:${it.trigger_name}:${it.text}:${it.action_id}:${it.validTime}:${it.iconName}" }
    private fun shown(a: Activity) = rows(a, R.id.recycler_view).map(::text)
    private fun screen() = open(NotifyScenesActivity::class.java)
    private fun openWithRow(): Activity {
        // Stored with no action (id 0); the expected strings below show it as type 6.
        App.triggerDao.insert(Trigger(Trigger.TriggerType.AutoRemove.type, "Ads", "promo", 0))
        return screen()
    }

    // Taps the time button, sets the picker, presses its OK.
    private fun pick(a: Activity, d: Dialog, button: Int, hour: Int, minute: Int) {
        d.findViewById<View>(button).performClick(); idle()
        // The time picker is shown as a fragment, so the newest fragment in the manager is the one
        // just opened.
        val picker = (a as AppCompatActivity).supportFragmentManager.fragments.last() as MaterialTimePicker
        picker.hour = hour
        picker.minute = minute
        picker.requireView().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick(); idle()
    }

    @Test
    fun addActionTrigger() {
        // The action must exist first so the dialog can pick it by name and the trigger can store
        // its id.
        App.actionDao.insert(Action("", "http://127.0.0.1/", Action.ActionType.HTTP.type, "Ping", ""))
        val a = screen()
        tool(a, R.id.action_add)
        type(R.id.editTextName, "Mail")
        type(R.id.actionListTextList, "Ping")
        type(R.id.editTextFilter, "inbox")
        ok()
        // Stored as type 1 with Ping's id, while validTime and icon stay empty.
        assertEquals(listOf("1:Mail:inbox:${App.actionDao.getActionByName("Ping")!!._id}::"), triggers())
        assertEquals(listOf("Mail|Action: \"Ping\" when inbox"), shown(a))
    }

    @Test
    fun addHelperNeedsBothTimesOrNeither() {
        val a = screen()
        tool(a, R.id.action_add_helper)
        val add = dialog()
        type(R.id.actionListTextList, "MiHome Action 2")
        type(R.id.editTextFilter, "door")
        pick(a, add, R.id.button_start_time, 7, 5)
        // With only a start time, this ok is refused with a toast, the same dialog stays open and
        // nothing is stored; the end time is then added to that dialog before the second ok.
        ok(add)
        assertEquals("Please select end time.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), triggers())
        pick(a, add, R.id.button_end_time, 22, 30)
        ok(add)
        tool(a, R.id.action_add_helper)
        type(R.id.actionListTextList, "MiHome Action 3")
        ok()
        // Picker values are zero-padded as HH:mm, so 7 and 5 become 07:05; the helper added
        // without times or filter stores both fields empty.
        assertEquals(listOf("5:MiHome Action 2:door:0:07:05|22:30:", "5:MiHome Action 3::0::"), triggers())
        assertEquals(listOf("MiHome Action 2|door->07:05|22:30", "MiHome Action 3|->"), shown(a))
    }

    @Test
    fun addAutoRemoveUnnamedIsAutoN() {
        val a = openWithRow()
        tool(a, R.id.action_auto_remove)
        type(R.id.editTextFilter, "sale")
        ok()
        // The unnamed trigger becomes "Auto 1" and is stored as type 6 beside the existing row.
        assertEquals(listOf("6:Ads:promo:0::", "6:Auto 1:sale:0::"), triggers())
        assertEquals(listOf("Ads|promo->", "Auto 1|sale->"), shown(a))
        assertEquals(2, App.listNotifyTrigger.size)
    }

    @Test
    fun setIcon() {
        val a = openWithRow()
        menu(rows(a, R.id.recycler_view).single(), "Set Icon")
        type(R.id.actionListTextList, "night")
        ok()
        assertEquals(listOf("6:Ads:promo:0::night"), triggers())
        // The icon name reaches both the table and the in-memory list.
        assertEquals("night", App.listNotifyTrigger.single().iconName)
    }

    @Test
    fun delete() {
        val a = openWithRow()
        menu(rows(a, R.id.recycler_view).single(), "Delete")
        assertEquals(listOf<String>(), triggers())
        assertEquals(0, shown(a).size + App.listNotifyTrigger.size)
    }

    @Test
    fun triggerWhoseActionWasDeletedShowsItsOwnName() {
        // Action id 99 matches no stored action, so the row quotes an empty action name.
        App.triggerDao.insert(Trigger(1, "Mail", "inbox", 99))
        assertEquals(listOf("Mail|Action: \"\" when inbox"), shown(screen()))
    }

    @Test
    fun restoreFromCloudUpdatesActiveTriggers() {
        val a = openWithRow()
        TestCloud(a).use {
            // The backup payload is a trigger list under "triggers", later sent as a string nested
            // inside data.
            val triggers = """{"triggers":[{"trigger_type":6,"trigger_name":"Spam","text":"win","action_id":0,"validTime":"","iconName":""}]}"""
            // Uploaded under this device's sync token and package name, with change 1, before the
            // restore is started.
            Web().JSONSync("https://appdata.example/upload", JSONObject().put("token", ConfigManage(a).syncToken).put("app", a.packageName)
                .put("data", JSONObject().put("change", 1).put("data", triggers).toString()).toString())
            tool(a, R.id.action_restore)
            ok()
            // Restore replaces the active triggers: "Ads" is gone and only "Spam" remains.
            waitFor("active triggers") { App.listNotifyTrigger.map { it.trigger_name } == listOf("Spam") }
        }
    }
}
