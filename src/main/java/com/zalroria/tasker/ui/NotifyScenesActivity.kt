/*
 * Shows the stored notification triggers as cards and lets the user add, delete, re-icon or
 * cloud-restore them. Three dialogs add triggers: one linked to a saved action, a helper trigger
 * with an optional time window, and an auto-remove trigger. A long-press records the pressed
 * trigger in currentItem, and the context-menu handlers then act on it. Each change path writes
 * through App.triggerDao, refreshes App.listTrigger, calls App.updateTriggers and then
 * reloadCardView. Restore downloads and parses the cloud payload on a background thread before
 * replacing the local triggers.
 */
package com.zalroria.tasker.ui

import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.Trigger
import com.zalroria.tasker.Dao.Trigger.TriggerType
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.ActivityNotifyTaskBinding
import com.zalroria.tasker.databinding.DialogAddActionBinding
import com.zalroria.tasker.databinding.DialogAddAutoRemoveBinding
import com.zalroria.tasker.databinding.DialogAddHelperBinding
import com.zalroria.tasker.databinding.DialogAddIconBinding
import huynguyen.hlibs.android.HContext
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import huynguyen.hlibs.android.systems.Encrypt
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registered as the context-menu listener of each card, so both context-menu callbacks below serve
 * every card in the list.
 */
class NotifyScenesActivity : AppCompatActivity(), View.OnCreateContextMenuListener {
    /**
     * Supplies the sync token, encryption password and change token that doRestoreTriggers reads
     * and updates.
     */
    lateinit var configManage: ConfigManage
    /**
     * Its mDataset is cleared and refilled wholesale by reloadCardView rather than edited item by
     * item.
     */
    lateinit var cardviewAdaptor: LazyCardViewAdapter<Trigger>
    private lateinit var bindingLayout: ActivityNotifyTaskBinding
    /**
     * Null until the first long-press, and kept after Delete or Set Icon, so it can still point at
     * a trigger that has already been deleted.
     */
    var currentItem: Trigger? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityNotifyTaskBinding.inflate(layoutInflater)
        configManage = ConfigManage(this)

        setContentView(bindingLayout.root)
        bindingLayout.toolbar.setNavigationOnClickListener { finish() }
        bindingLayout.toolbar.title = "Notification"
        // Returns true for any id, including ones not matched below, so no toolbar item click is
        // passed on.
        bindingLayout.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_add -> {
                    showAddActionDialog()
                }
                R.id.action_add_helper -> {
                    showAddHelperDialog()
                }
                R.id.action_auto_remove -> {
                    showAddAutoRemoveDialog()
                }
                R.id.action_restore -> {
                    // The confirm dialog stands between the menu item and the destructive restore,
                    // which deletes all local triggers.
                    InputDialog.Confirm(
                        this,
                        "Restore triggers from Cloud",
                        "Restore data will delete all current setting on this device. Do you want continue."
                    ) {
                        doRestoreTriggers()
                    }
                }

            }
            return@setOnMenuItemClickListener true
        }
        bindingLayout.recyclerView.layoutManager = LinearLayoutManager(this)
        cardviewAdaptor =
            LazyCardViewAdapter(huynguyen.hlibs.R.layout.hn_lazy_cardview) { view, data ->
                view.tag = data
                view.setOnLongClickListener {
                    currentItem = it.tag as Trigger
                    // Returning false leaves the long click unconsumed, so the view goes on to
                    // open the context menu registered on the next line.
                    return@setOnLongClickListener false
                }
                view.setOnCreateContextMenuListener(this)
                // An action_id of 0 marks a trigger with no linked action; such cards show filter
                // text and window instead, e.g. "door->08:00|17:00", or "door->" when validTime is
                // empty.
                if (data.action_id != 0) {
                    // A linked action that has since been deleted shows with an empty name.
                    val action = App.actionDao.getById(data.action_id)

                    view.findViewById<TextView>(R.id.textView).text = data.trigger_name
                    view.findViewById<TextView>(R.id.textView1).text =
                        "Action: \"" + (action?.action_name ?: "") + "\" when " + data.text
                } else {
                    view.findViewById<TextView>(R.id.textView).text = data.trigger_name
                    view.findViewById<TextView>(R.id.textView1).text = data.text + "->" + data.validTime
                }
            }
        bindingLayout.recyclerView.adapter = cardviewAdaptor

        reloadCardView()
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun doRestoreTriggers() {
        // Network, decryption and database work all run on this thread; the toasts go through
        // Ui.showUiToast from here.
        Thread {
            val web = Web()
            val jsonParam = JSONObject()
            jsonParam.put("token", configManage.syncToken)
            jsonParam.put("app", packageName)

            val response = web.JSONSync("https://appdata.example/download", jsonParam.toString())
            // An empty response ends the restore silently, with no toast and no local change.
            if (response == "") return@Thread
            // The response's "data" field is itself a JSON string holding a further "data" payload
            // and the "change" token. A reply of another form toasts and leaves local triggers.
            val json = try {
                JSONObject(JSONObject(response).getString("data"))
            } catch (e: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }
            // With a sync password set, the payload is hex-encoded encrypted bytes
            val data = if (configManage.encPassword != "") {
                try {
                    String(
                        Encrypt.decrypt(
                            configManage.encPassword,
                            json.getString("data").hexToByteArray()
                        )
                    )
                } catch (e: Exception) {
                    Ui.showUiToast(this, "Can't decrypt data. Maybe invalid password!")
                    return@Thread
                }
            } else {
                // Without a password the payload is read as plain text; a missing field gives an
                // empty string, which fails to parse just below and shows the password toast.
                json.optString("data")
            }
            val jsonData = try {
                // A wrong password can decrypt to bytes that are not JSON, which is why this
                // failure mentions the sync password.
                JSONObject(data)
            } catch (e: Exception) {
                Ui.showUiToast(this, "Invalid sync password, please setup sync password!")
                return@Thread
            }

            // Both keys and every trigger are read before deleteAll, so a payload that lacks any
            // of them stops here and the local triggers stay as they were.
            val triggers = ArrayList<Trigger>()
            val nextChangeToken = try {
                val jsonTriggers: JSONArray = jsonData.getJSONArray("triggers")
                for (i in 0 until jsonTriggers.length()) {
                    val triggerJson = jsonTriggers.getJSONObject(i)
                    triggers.add(
                        Trigger(
                            triggerJson.getInt("trigger_type"),
                            triggerJson.getString("trigger_name"),
                            triggerJson.getString("text"),
                            triggerJson.getInt("action_id")
                        ).also {
                            it.validTime = triggerJson.getString("validTime")
                            it.iconName = triggerJson.getString("iconName")
                        }
                    )
                }
                // The change token comes from the outer object, while the triggers come from the
                // inner payload.
                json.getLong("change")
            } catch (e: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }

            // Triggers are inserted in payload order with their validTime and iconName; trigger
            // ids are not taken from the payload.
            App.triggerDao.deleteAll()
            triggers.forEach { App.triggerDao.insert(it) }
            // The change token is stored only after all triggers have been written.
            configManage.updateChangeToken(nextChangeToken)
            Ui.showUiToast(this, "Restore Triggers from cloud success!")
            Ui.r {
                // The active trigger list is reloaded too, as after every other change here.
                App.updateTriggers()
                reloadCardView()
            }
        }.start()
    }

    fun reloadCardView() {
        // Reads the triggers from the DAO again even when the caller has just set App.listTrigger,
        // so the list always matches the database.
        App.listTrigger = App.triggerDao.getAll()

        cardviewAdaptor.mDataset.clear()
        cardviewAdaptor.mDataset.addAll(App.listTrigger)
        cardviewAdaptor.notifyDataSetChanged()
    }

    fun showAddAutoRemoveDialog() {
        val binding = DialogAddAutoRemoveBinding.inflate(layoutInflater)
        DialogBuilder.Build(this, {
            it.setView(binding.root)
            it.setPositiveButton("Save", null)
        }, {
            it.setCanceledOnTouchOutside(false)
        }, {
            var name = binding.editTextTriggerName.text.toString()
            // An empty name defaults to a count-based one, e.g. three existing triggers give "Auto
            // 3"; after deletions such names can repeat.
            if (name == "") {
                name = "Auto ${App.listTrigger.size}"
            }
            // Saved with action id 0 and no validTime set here, so its card takes the unlinked
            // layout.
            App.triggerDao.insert(
                Trigger(
                    TriggerType.AutoRemove.type,
                    name,
                    binding.editTextFilter.text.toString(),
                    0
                )
            )
            App.listTrigger = App.triggerDao.getAll()
            App.updateTriggers()
            reloadCardView()
            true
        })
    }

    fun showAddHelperDialog() {
        val binding = DialogAddHelperBinding.inflate(layoutInflater)

        // A fixed set of names; the chosen text becomes the trigger_name of a MiHome-type trigger.
        val actionList = mutableListOf("MiHome Action 1", "MiHome Action 2", "MiHome Action 3", "MiHome Action 4", "MiHome Action 5", "MiHome Action 6", "MiHome Action 7", "MiHome Action 8", "MiHome Action 9")

        (binding.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(actionList.toTypedArray())

        // The button text doubles as the stored value: "--:--" means unset, and cancelling the
        // picker resets it to that.
        binding.buttonStartTime.setOnClickListener {
            val mTimePicker: MaterialTimePicker =
                MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_24H).setInputMode(
                    MaterialTimePicker.INPUT_MODE_KEYBOARD
                ).setTitleText("Set start time").build()
            mTimePicker.addOnNegativeButtonClickListener {
                binding.buttonStartTime.text = "--:--"
            }
            mTimePicker.addOnPositiveButtonClickListener {
                // Zero-padded 24-hour form, e.g. hour 7 and minute 5 give "07:05".
                binding.buttonStartTime.text =
                    String.format("%02d", mTimePicker.hour) + ":" + String.format(
                        "%02d",
                        mTimePicker.minute
                    )
            }

            mTimePicker.show(supportFragmentManager, null)
        }

        binding.buttonEndTime.setOnClickListener {
            val mTimePicker: MaterialTimePicker =
                MaterialTimePicker.Builder().setTimeFormat(TimeFormat.CLOCK_24H).setInputMode(
                    MaterialTimePicker.INPUT_MODE_KEYBOARD
                ).setTitleText("Set end time").build()
            mTimePicker.addOnNegativeButtonClickListener {
                binding.buttonEndTime.text = "--:--"
            }
            mTimePicker.addOnPositiveButtonClickListener {
                binding.buttonEndTime.text =
                    String.format("%02d", mTimePicker.hour) + ":" + String.format(
                        "%02d",
                        mTimePicker.minute
                    )
            }

            mTimePicker.show(supportFragmentManager, null)
        }

        DialogBuilder.Build(this, {
            it.setView(binding.root)
            it.setPositiveButton("Ok", null)
        }, {
            it.setCanceledOnTouchOutside(false)
        }, {
            val startTime = binding.buttonStartTime.text.toString()
            val endTime = binding.buttonEndTime.text.toString()
            // Start and end must be both set or both unset; a half-set window shows a toast and
            // returns false.
            if (startTime == "--:--" && endTime != "--:--") {
                Ui.showToast(this, "Please select start time.")
                return@Build false
            }
            if (startTime != "--:--" && endTime == "--:--") {
                Ui.showToast(this, "Please select end time.")
                return@Build false
            }

            // An empty action choice returns false without a toast.
            if (binding.actionListTextList.text.toString() == "") return@Build false

            val trigger = Trigger(
                TriggerType.MiHome.type,
                binding.actionListTextList.text.toString(),
                binding.editTextFilter.text.toString(),
                0
            )

            // No window stores an empty validTime; otherwise "start|end", e.g. "22:00|06:00", with
            // no check that start comes before end.
            if (startTime == "--:--" && endTime == "--:--") {
                trigger.validTime = ""
            } else {
                trigger.validTime = "$startTime|$endTime"
            }
            App.triggerDao.insert(trigger)
            App.listTrigger = App.triggerDao.getAll()
            App.updateTriggers()
            reloadCardView()
            true
        })
    }

    fun showAddActionDialog() {
        val binding = DialogAddActionBinding.inflate(layoutInflater)
        // Only "Notify" is offered, and the value picked here is not read when the trigger is
        // saved.
        val actionList = arrayOf("Notify")
        (binding.customerTextView as MaterialAutoCompleteTextView).setSimpleItems(actionList)

        val actions = mutableListOf<String>()
        for (item in App.actionDao.all) {
            actions.add(item.action_name)
        }

        (binding.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(
            actions.toTypedArray()
        )
        DialogBuilder.Build(this, {
            it.setView(binding.root)
            it.setPositiveButton("Ok", null)
        }, {
        }, {
            // The action is looked up by the name typed or picked; an unknown or empty name falls
            // back to action id 1, and the trigger type is fixed at 1.
            var actionId = App.actionDao.getActionByName(
                binding.actionListText.editText!!.text.toString()
            )?._id
            if (actionId == null) {
                actionId = 1
            }
            App.triggerDao.insert(
                Trigger(
                    1,
                    binding.editTextName.text.toString(),
                    binding.editTextFilter.text.toString(),
                    actionId
                )
            )

            App.listTrigger = App.triggerDao.getAll()
            App.updateTriggers()
            reloadCardView()
            true
        })
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // Both items are added each time a menu opens; onContextItemSelected matches them by
        // title, so the strings must stay the same in both places.
        menu?.add("Delete")
        menu?.add("Set Icon")
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Both branches check currentItem, so a menu shown before any long-press does nothing.
        if (item.title == "Delete") {
            if (currentItem != null) {
                App.triggerDao.delete(currentItem!!)
                App.listTrigger = App.triggerDao.getAll()
                App.updateTriggers()
                reloadCardView()
            }
        } else if (item.title == "Set Icon") {
            if (currentItem != null) {
                showModeIconsDialog()
            }
        }
        // Returns whatever the base class returns, even when an item was handled here.
        return super.onContextItemSelected(item)
    }

    private fun showModeIconsDialog() {
        val modeIcon = DialogAddIconBinding.inflate(layoutInflater)

        // Icon names come from DeviceStatusManage, and picking one shows a preview through
        // getIconByName.
        val actionList = DeviceStatusManage.iconNames
        (modeIcon.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(
            actionList.toTypedArray()
        )

        modeIcon.actionListTextList.setOnItemClickListener { _, _, _, _ ->
            modeIcon.iconView.setImageDrawable(
                HContext.DrawableCompat(
                    this,
                    DeviceStatusManage.getIconByName(modeIcon.actionListTextList.text.toString())
                )
            )
        }

        DialogBuilder.Build(this, {
            it.setView(modeIcon.root)
            it.setPositiveButton("Ok", null)
        }, {
        }, {
            // A trigger with a null _id updates id 0; the icon name is stored as the field's
            // current text, which need not be one of the listed names.
            App.triggerDao.updateIcon(
                currentItem!!._id ?: 0,
                modeIcon.actionListTextList.text.toString()
            )

            App.listTrigger = App.triggerDao.getAll()
            App.updateTriggers()
            reloadCardView()
            true
        })
    }

    /**
     * Opens HttpAction or NFCTags for the matching ids; any other id goes straight to the base
     * class, whose result is returned in all cases.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_http_api -> {
                startActivity(
                    Intent(
                        this, HttpAction::class.java
                    )
                )
            }

            R.id.action_nfc_tags -> {
                startActivity(
                    Intent(
                        this, NFCTags::class.java
                    )
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
