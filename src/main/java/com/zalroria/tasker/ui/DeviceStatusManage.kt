/*
 * Lists the stored device statuses and actions as cards and lets the user add them, delete them,
 * pick their icons, attach actions to them, and restore statuses from a cloud backup. The DAO in
 * App.scenesDao holds the data. Every change writes to it and then calls reloadList, which reads
 * the status list back into App.listScenes and copies it into the card adapter. A long press on a
 * card stores that scene in currentItem, and the context menu handlers and dialogs act on it. The
 * restore runs on its own thread and calls reloadList only after the stored scenes are replaced.
 */
package com.zalroria.tasker.ui

import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.ActivityStatusManageBinding
import com.zalroria.tasker.databinding.DialogAddDeviceActionBinding
import com.zalroria.tasker.databinding.DialogAddIconBinding
import com.zalroria.tasker.databinding.DialogAddStatusBinding
import com.zalroria.tasker.databinding.DialogSelectActionBinding
import huynguyen.hlibs.android.HContext
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import huynguyen.hlibs.android.systems.Encrypt
import huynguyen.hlibs.java.JSON
import org.json.JSONArray
import org.json.JSONObject

/**
 * The activity is also the context menu listener that the card bind lambda registers on each card
 * view.
 */
class DeviceStatusManage : HActivity(), View.OnCreateContextMenuListener {
    lateinit var configManage: ConfigManage
    private lateinit var bindingLayout: ActivityStatusManageBinding
    lateinit var cardViewAddaptor: LazyCardViewAdapter<Scenes>
    /**
     * Holds the scene of the last long-pressed card. It stays null until the first long press, and
     * the context menu handlers do nothing while it is null.
     */
    var currentItem: Scenes? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityStatusManageBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)

        configManage = ConfigManage(this)

        bindingLayout.toolbar.setNavigationOnClickListener {
            finish()
        }

        // The lambda returns true for every item, so it consumes the click even when no branch
        // matches the id.
        bindingLayout.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // The restore runs only after the user confirms, and it then works off the main
                // thread.
                R.id.action_restore -> InputDialog.Confirm(
                    this@DeviceStatusManage,
                    "Restore data from Cloud",
                    "Restore data will delete all current setting on this device, for safe Action will not restore. Do you want continue."
                ) { this.doRestoreScenes() }
                R.id.action_add_status -> showAddStatusDiag()
                R.id.action_add_device_action -> showAddActionDiag()
                R.id.action_note_device_status -> InputDialog.Show(
                    this@DeviceStatusManage,
                    getString(R.string.device_status),
                    getString(R.string.device_state_is_a_state_for_example_working_driving)
                )
                R.id.action_note_device_action -> InputDialog.Show(
                    this@DeviceStatusManage,
                    getString(R.string.device_action),
                    getString(R.string.device_actions_similar_to_device_states_however_you_will_not_be_able_to_set_the_status_icon)
                )
            }
            true
        }

        // Runs for each bound row. The scene is stored in the view tag so the long-click listener
        // can read it back without looking up its position.
        cardViewAddaptor = LazyCardViewAdapter(R.layout.item_scenes, { view, scenes ->
            view.findViewById<TextView>(R.id.textView).text = scenes.scenes_name
            view.findViewById<TextView>(R.id.textView1).text =
                getActionsNameFromJSON(scenes.scenes_actions)
            val icon = view.findViewById<ImageView>(R.id.icon_view)
            icon.setImageDrawable(HContext.DrawableCompat(this, getIconByName(scenes.iconSet)))

            view.tag = scenes
            // Returning false leaves the long press unconsumed, so the view goes on to show its
            // context menu. By then currentItem already holds this card's scene.
            view.setOnLongClickListener { itemView ->
                currentItem = itemView.tag as Scenes
                false
            }
            view.setOnCreateContextMenuListener(this)
        })

        bindingLayout.recyclerViewList.layoutManager = LinearLayoutManager(this)
        bindingLayout.recyclerViewList.adapter = cardViewAddaptor

        // Fills the list from the DAO when the activity starts.
        reloadList()
    }

    /**
     * Posts the sync token and the package name as a JSON body and parses the reply in stages.
     * Each failed stage shows a toast and ends the thread before any stored scene is touched.
     */
    private fun doRestoreScenes() {
        Thread {
            val web = Web()
            val params = JSONObject()
            params.put("token", configManage.syncToken)
            params.put("app", packageName)
            val response =
                web.JSONSync("https://cloud-backup.example/download", params.toString())
            // An empty reply ends the restore silently, with no toast.
            if (response == "") return@Thread

            // The response's "data" field is itself a JSON string. Its inner object holds the
            // payload under "data" and the change token under "change". A reply of another form
            // ends the restore here with a toast.
            val data = try {
                JSONObject(JSONObject(response).getString("data"))
            } catch (ex: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }
            // With a sync password set, the payload is hex-encoded ciphertext
            val strData = if (configManage.encPassword != "") {
                try {
                    String(
                        Encrypt.decrypt(
                            configManage.encPassword, data.getString("data").hexToByteArray()
                        ), Charsets.UTF_8
                    )
                } catch (ex: Exception) {
                    Ui.showUiToast(this, "Can't decrypt data. Maybe invalid password!")
                    return@Thread
                }
            } else {
                // Without a password, a reply that lacks the inner "data" yields "".
                // JSONObject("") then throws, so the restore stops at the next step with the
                // sync-password toast.
                data.optString("data")
            }

            val jsonObject = try {
                JSONObject(strData)
            } catch (ex: Exception) {
                // Also reached when an unencrypted payload is not a JSON object, for example an
                // encrypted backup read while no password is set here.
                Ui.showUiToast(this, "Invalid sync password, please setup sync password!")
                return@Thread
            }
            val sceneItems = ArrayList<Scenes>()
            val changeToken = try {
                val scenes = jsonObject.getJSONArray("scenes")
                for (i in 0..<scenes.length()) {
                    val item = scenes.getJSONObject(i)
                    // Only the name and the icon come from the backup. Each restored scene starts
                    // with the empty action list "[]", which matches the confirm dialog's warning
                    // that actions are not restored.
                    val sceneItem = Scenes(item.getString("scenes_name"), "[]")
                    sceneItem.iconSet = item.getString("iconSet")
                    sceneItems.add(sceneItem)
                }
                // The change token comes from the outer decoded object, not from the decrypted
                // payload.
                data.getLong("change")
            } catch (ex: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }
            // Deletion happens only after download, decryption, parsing and reading "scenes",
            // every scene and "change" have all succeeded, so those early exits leave the stored
            // scenes untouched.
            App.scenesDao.deleteAll()
            sceneItems.forEach { App.scenesDao.insert(it) }

            // The token is stored only after all restored scenes have been inserted.
            configManage.updateChangeToken(changeToken)

            Ui.showUiToast(this, "Restore Scenes from cloud success!")
            Ui.r { reloadList() }
        }.start()
    }

    /**
     * Expects a JSON array whose elements are strings that each hold a JSON object with a "name"
     * key, the format that showAddSelectActionDiag saves. Example: two elements whose names are
     * Wifi and Sound give "Wifi,Sound". Both "" and "[]" give "". Malformed JSON or a missing name
     * throws.
     */
    fun getActionsNameFromJSON(json: String): String {
        if (json == "") return ""
        val data = JSONArray(json)
        var result = ""
        for (i in 0..<data.length()) {
            result += JSONObject(data.getString(i)).getString("name") + ","
        }
        // Drops the trailing comma that the loop appends after the last name.
        if (result.length > 0) return result.substring(0, result.length - 1)
        return ""
    }

    /**
     * Builds the new-status dialog. Picking an icon from the dropdown previews it at once. The
     * last lambda checks the input before it inserts the scene.
     */
    private fun showAddStatusDiag() {
        val binding = DialogAddStatusBinding.inflate(
            this.layoutInflater
        )

        (binding.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(iconNames.toTypedArray())
        binding.actionListTextList.setOnItemClickListener { _, _, _, _ ->
            binding.iconView.setImageDrawable(
                HContext.DrawableCompat(
                    this,
                    getIconByName(binding.actionListTextList.text.toString())
                )
            )
        }
        DialogBuilder.Build(
            this,
            { diag ->
                diag.setView(binding.root)
                diag.setPositiveButton("Ok", null)
                diag.setNegativeButton("Cancel", null)
            },
            { dialogInterface -> },
            { dialogInterface ->
                val iconSelected = binding.actionListTextList.text.toString()
                // "default" is the first entry of iconNames, so choosing it counts the same as
                // choosing nothing. The lambda returns false after showing the hint.
                if (iconSelected == "default" || iconSelected == "") {
                    InputDialog.Show(this, "Info", "Please select the status icon")
                    return@Build false
                }
                // The name is not checked, so an empty name is stored as entered.
                val sceneItem = Scenes(binding.textScenesName.text.toString(), "[]")
                sceneItem.iconSet = iconSelected
                App.scenesDao.insert(sceneItem)
                App.listScenes = App.scenesDao.all
                reloadList()
                true
            })
    }

    /**
     * Unlike a status, an action is inserted with only a name and the action list "[]". No icon is
     * asked for and nothing is checked.
     */
    private fun showAddActionDiag() {
        val binding = DialogAddDeviceActionBinding.inflate(
            this.layoutInflater
        )

        DialogBuilder.Build(
            this,
            { diag ->
                diag.setView(binding.root)
                diag.setPositiveButton("Ok", null)
                diag.setNegativeButton("Cancel", null)
            },
            { dialogInterface -> },
            { dialogInterface ->
                App.scenesDao.insert(Scenes(binding.textScenesName.text.toString(), "[]"))
                App.listScenes = App.scenesDao.allStatus
                reloadList()
                true
            })
    }

    /**
     * Replaces the whole adapter dataset with the DAO's status list and notifies a full change.
     * Any App.listScenes assignment made just before it is overwritten here.
     */
    fun reloadList() {
        App.listScenes = App.scenesDao.allStatus

        cardViewAddaptor.mDataset.clear()
        cardViewAddaptor.mDataset.addAll(App.listScenes)
        cardViewAddaptor.notifyDataSetChanged()
    }

    /**
     * onContextItemSelected matches items by title, so these titles must stay identical to the
     * strings compared there.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (menu != null) {
            menu.add("Rename")
            menu.add("Select Action")
            menu.add("Set Mode Icon")
            menu.add(getString(R.string.notification_switch))
            menu.add("Delete")
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (currentItem != null) {
            if (item.title == "Delete") {
                // Deletes the long-pressed scene and then refreshes the list from the DAO.
                App.scenesDao.delete(currentItem!!)
                App.listScenes = App.scenesDao.all
                reloadList()
            } else if (item.title == "Select Action") {
                showAddSelectActionDiag()
            } else if (item.title == "Set Mode Icon") {
                showModeIconsDialog()
            } else if (item.title == getString(R.string.notification_switch)) {
            }
        }
        // Every title falls through to the superclass result, even after it was handled above.
        return super.onContextItemSelected(item)
    }

    /**
     * Lets the user change the icon of the long-pressed scene. The dialog has only an Ok button.
     * The chosen name is stored as typed, and getIconByName later maps names it does not know to
     * the default image.
     */
    private fun showModeIconsDialog() {
        val binding = DialogAddIconBinding.inflate(
            this.layoutInflater
        )

        (binding.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(iconNames.toTypedArray())
        binding.actionListTextList.setOnItemClickListener { _, _, _, _ ->
            binding.iconView.setImageDrawable(
                HContext.DrawableCompat(
                    this,
                    getIconByName(binding.actionListTextList.text.toString())
                )
            )
        }

        DialogBuilder.Build(
            this,
            { diag ->
                diag.setView(binding.root)
                diag.setPositiveButton("Ok", null)
            },
            { dialogInterface -> },
            { dialogInterface ->
                App.scenesDao.updateIcon(
                    currentItem!!._id ?: 0,
                    binding.actionListTextList.text.toString()
                )
                // Re-reads the DAO so the card shows the new icon.
                reloadList()
                true
            })
    }

    /**
     * The selection list is shared by the row checkboxes and the save lambda. Rows add or remove
     * actions as they are ticked, and Ok writes out whatever the list then holds.
     */
    private fun showAddSelectActionDiag() {
        val selectedActionName: MutableList<Action> = ArrayList()
        val binding = DialogSelectActionBinding.inflate(this.layoutInflater)

        // Parsed before the dialog opens, so a scene whose scenes_actions is not a JSON array
        // throws here.
        val currentActionName = JSONArray(currentItem!!.scenes_actions)

        DialogBuilder.Build(
            this, { diag ->
                diag.setView(binding.root)
                diag.setPositiveButton("Ok", null)
                diag.setNegativeButton("Cancel", null)
            }, { dialogInterface ->
                val adapter = LazyCardViewAdapter<Action>(R.layout.item_action_picker, { view, _, action ->
                    val checkBox =
                        view.findViewById<CheckBox>(R.id.check_box)
                    checkBox.text = action.action_name
                    checkBox.tag = action

                    // A rebound row shows the current selection. The listener a recycled view
                    // still holds is dropped first, so setting the check does not change it.
                    checkBox.setOnCheckedChangeListener(null)
                    checkBox.isChecked = selectedActionName.contains(action)

                    checkBox.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            selectedActionName.add(checkBox.tag as Action)
                        } else {
                            selectedActionName.remove(checkBox.tag as Action)
                        }
                    }
                })
                // The candidates are the app's actions followed by one action built from each
                // local notification.
                adapter.mDataset.addAll(App.listAction)
                adapter.mDataset.addAll(localNotifyAction)
                // The selection starts from the scene's saved actions, matched by action name.
                adapter.mDataset.filterTo(selectedActionName) { JSON.containInArray(currentActionName, it.action_name) }
                binding.recyclerView.adapter = adapter
            }) { dialogInterface ->
            val result = JSONArray()
            // Each chosen action is saved as the string form of an object with name, type and id.
            // Example: one action named Wifi gives an array holding the single string of that
            // object, which getActionsNameFromJSON shows as "Wifi".
            for (action in selectedActionName) {
                val actionJ = JSONObject()
                actionJ.put("name", action.action_name)
                actionJ.put("type", action.action_type)
                actionJ.put("id", action.itemId)
                result.put(actionJ.toString())
            }
            // Updates the in-memory scene as well as the stored row, which is looked up by its id,
            // or 0 when the id is null.
            currentItem!!.scenes_actions = result.toString()
            App.scenesDao.update(result.toString(), currentItem!!._id ?: 0)
            App.listScenes = App.scenesDao.all
            reloadList()
            true
        }
    }

    /**
     * Builds a new list on each read, so the items are fresh Action objects from
     * App.listLocalNotify every time.
     */
    val localNotifyAction: MutableList<Action>
        get() {
            val result = ArrayList<Action>()
            for (notify in App.listLocalNotify) result.add(Action.fromLocalNotify(notify))
            return result
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true without inflating anything, so no options menu items are added from here.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    companion object {
        /**
         * Maps an icon name to its drawable with an exact, case-sensitive match. Example: "go out"
         * gives img_goout, while "aod", "default" and "" all fall through to img_default.
         */
        fun getIconByName(name: String): Int {
            when (name) {
                "nextweek" -> return R.drawable.img_next
                "chair" -> return R.drawable.img_chair
                "car" -> return R.drawable.img_car
                "work" -> return R.drawable.img_work
                "arrive" -> return R.drawable.img_arrive
                "running" -> return R.drawable.img_running
                "develop" -> return R.drawable.img_develop
                "book" -> return R.drawable.img_book
                "tv" -> return R.drawable.img_tv
                "night" -> return R.drawable.img_night
                "go out" -> return R.drawable.img_goout
                "smart display" -> return R.drawable.img_with_laptop
                "game" -> return R.drawable.img_game
                "bright" -> return R.drawable.img_bright
                "turbo" -> return R.drawable.img_turbo
                "stay" -> return R.drawable.img_stay
                "bike" -> return R.drawable.img_bike
                "storm" -> return R.drawable.img_storm
                "start" -> return R.drawable.img_start
                "AOD" -> return R.drawable.img_side_mode
                "dining" -> return R.drawable.img_dining
                "cooking" -> return R.drawable.img_cooking
                "coffee" -> return R.drawable.img_coffee
                "meeting" -> return R.drawable.img_meeting
                "home" -> return R.drawable.img_home
                "goodmood" -> return R.drawable.img_goodmood
                "airport" -> return R.drawable.img_airport
                else -> return R.drawable.img_default
            }
        }


        /**
         * Returns a new list on each access for the icon dropdowns. Every name except "default"
         * has a matching case in getIconByName, and "default" falls through to the default image.
         */
        val iconNames: MutableList<String>
            get() {
                return mutableListOf(
                    "default",
                    "home",
                    "work",
                    "running",
                    "car",
                    "bike",
                    "airport",
                    "coffee",
                    "meeting",
                    "tv",
                    "storm",
                    "arrive",
                    "turbo",
                    "start",
                    "stay",
                    "goodmood",
                    "AOD",
                    "smart display",
                    "dining",
                    "develop",
                    "cooking",
                    "nextweek",
                    "go out",
                    "night",
                    "bright",
                    "game",
                    "book",
                    "chair"
                )
            }
    }
}
