/*
 * Shows the stored scenes returned by scenesDao.allActions as cards and lets the user add, delete,
 * re-icon and attach actions to them. A long press records the pressed row's Scenes in currentItem
 * before its context menu opens, and every context menu handler then works on that item. Each
 * change writes through App.scenesDao and then calls reloadList, which re-reads the rows, stores
 * them in App.listScenes and rebuilds the adapter. A cloud restore runs on a background thread: it
 * downloads the data, decrypts it when a password is set, replaces all scene rows, saves the
 * server's change stamp and reloads the list.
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
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.ActivityDeviceActionManageBinding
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

class DeviceActionsManage: HActivity() , View.OnCreateContextMenuListener {

    private lateinit var bindingLayout: ActivityDeviceActionManageBinding
    /**
     * Set by a row's long-click listener and read by the context menu handlers and dialogs; it is
     * null until the first long press and is not cleared afterwards.
     */
    var currentItem: Scenes? = null
    /**
     * Its mDataset is cleared and refilled in full by reloadList.
     */
    lateinit var cardViewAddaptor: LazyCardViewAdapter<Scenes>
    /**
     * Supplies syncToken and encPassword for the restore, and receives the server's change stamp
     * after the restore.
     */
    lateinit var configManage: ConfigManage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityDeviceActionManageBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        configManage = ConfigManage(this)
        bindingLayout.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Returns true for every item, so each toolbar click counts as handled even when no branch
        // matches.
        bindingLayout.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_restore -> {
                    InputDialog.Confirm(this,"Restore data from Cloud",
                        "Restore data will delete all current setting on this device, for safe Action will not restore. Do you want continue.") {
                        doRestoreScenes()
                    }
                }
                R.id.action_add_status -> {
                    showAddStatusDiag()
                }
                R.id.action_add_device_action -> {
                    showAddActionDiag()
                }
                R.id.action_note_device_status -> {
                    InputDialog.Show(this, getString(R.string.device_status), getString(R.string.device_state_is_a_state_for_example_working_driving))
                }
                R.id.action_note_device_action -> {
                    InputDialog.Show(this, getString(R.string.device_action), getString(R.string.device_actions_similar_to_device_states_however_you_will_not_be_able_to_set_the_status_icon))
                }
            }
            true
        }
        // Each card shows the scene name, the comma-joined action names parsed from
        // scenes_actions, and the drawable mapped from iconSet; the item goes into the view's tag
        // so the long-click listener can read it back.
        cardViewAddaptor = LazyCardViewAdapter(R.layout.item_scenes) { v, item ->
            v.findViewById<TextView>(R.id.textView).text = item.scenes_name
            v.findViewById<TextView>(R.id.textView1).text = getActionsNameFromJSON(item.scenes_actions)
            v.findViewById<ImageView>(R.id.icon_view).setImageDrawable(HContext.DrawableCompat(this, getIconByName(item.iconSet)))
            v.tag = item
            // Returning false leaves the long click unconsumed, so the context menu registered
            // below still opens after currentItem has been set.
            v.setOnLongClickListener {
                currentItem = it.tag as Scenes
                false
            }
            v.setOnCreateContextMenuListener(this)
        }
        bindingLayout.recyclerViewList.layoutManager = LinearLayoutManager(this)
        bindingLayout.recyclerViewList.adapter = cardViewAddaptor
        reloadList()
    }

    private fun doRestoreScenes() {

        Thread {

            // The request body carries the sync token and this app's package name; an empty reply
            // ends the thread with no message and no change to local data.
            val web = Web()
            val data = JSONObject()
            data.put("token", configManage.syncToken)
            data.put("app", packageName)
            val s = web.JSONSync("https://sync-data.example/download", data.toString())
            if(s == "") return@Thread

            // A reply of another form than {"data": "<json>"} toasts and leaves local data.
            val jObject = try {
                val response = JSONObject(s)
                JSONObject(response.getString("data"))
            } catch (e: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }

            // With a non-empty encPassword, the inner "data" value is read as hex, turned into
            // bytes and decrypted; otherwise it is used as plain JSON text, and optString gives an
            // empty string when the key is missing, which then fails to parse below.
            val data_value = if(configManage.encPassword != "") {
                try {
                    String(Encrypt.decrypt(configManage.encPassword, jObject.getString("data").hexToByteArray()))
                } catch (ex: Exception) {
                    Ui.showUiToast(this, "Can't decrypt data. Maybe invalid password!")
                    return@Thread
                }
            } else {
                jObject.optString("data")
            }

            val objectData = try {
                JSONObject(data_value)
            } catch (e: Exception) {
                Ui.showUiToast(this, "Invalid sync password, please setup sync password!")
                return@Thread
            }

            // Every scene and the server's "change" stamp are read before any rows are deleted;
            // the stamp is saved only after all inserts.
            val scenes = ArrayList<Scenes>()
            val updateTime = try {
                val jsonArray = objectData.getJSONArray("scenes")

                val total = jsonArray.length()

                // Only names and icons are restored; actions start out empty
                for (i in 0 until total) {
                    val obj = jsonArray.getJSONObject(i)
                    scenes.add(Scenes(obj.getString("scenes_name"), "[]").apply {
                        iconSet = obj.getString("iconSet")
                    })
                }
                // The stamp comes from the outer object jObject, not from the decrypted
                // objectData, so it can be read even when the payload is encrypted.
                jObject.getLong("change")
            } catch (e: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }

            // Local rows are removed only after every scene above has parsed, so a malformed reply
            // leaves the existing scenes in place.
            App.scenesDao.deleteAll()
            scenes.forEach { App.scenesDao.insert(it) }

            configManage.updateChangeToken(updateTime)

            Ui.showUiToast(this, "Restore Scenes from cloud success!")

            Ui.r {
                reloadList()
            }


        }.start()
    }

    /**
     * Each array element is itself a JSON string holding an object, the form
     * showAddSelectActionDiag writes, and its "name" values are joined with commas. For example,
     * two elements named Wifi and Sound give "Wifi,Sound"; "[]" and "" both give "".
     */
    fun getActionsNameFromJSON(json: String) : String {
        if(json == "")  return ""
        var listName = ""
        val jsonArray = JSONArray(json)
        for (i in 0 until jsonArray.length()) {
            val jsonObject = JSONObject(jsonArray.getString(i))
            listName += "${jsonObject.getString("name")},"
        }
        return if(listName.isNotEmpty()) {
            // Drops the trailing comma added after the last name.
            listName.substring(0, listName.length -1)
        }else listName
    }

    /**
     * Lists the icon names from DeviceStatusManage and previews the chosen one. The last lambda
     * returns false while the field is blank or "default" and returns true once a scene with that
     * icon has been inserted.
     */
    private fun showAddStatusDiag() {
        val binding = DialogAddStatusBinding.inflate(layoutInflater)
        val icons = DeviceStatusManage.iconNames
        (binding.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(icons.toTypedArray())
        binding.actionListTextList.setOnItemClickListener { _, _, _, _ ->
            binding.iconView.setImageDrawable(HContext.DrawableCompat(this, DeviceStatusManage.getIconByName(binding.actionListTextList.text.toString())))
        }
        DialogBuilder.Build(this, { builder: AlertDialog.Builder ->
            builder.setView(binding.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton("Cancel", null)
        }, { dialogInterface -> }, { dialogInterface ->
            if(binding.actionListTextList.text.toString() == "default" || binding.actionListTextList.text.toString() == "") {
                InputDialog.Show(this, "Info", "Please select the status icon")
                false
            } else {
                App.scenesDao.insert(Scenes(binding.textScenesName.text.toString(), "[]").apply {
                    iconSet = binding.actionListTextList.text.toString()
                })
                // reloadList then overwrites App.listScenes with allActions.
                App.listScenes = App.scenesDao.all
                reloadList()
                true
            }
        })
    }

    /**
     * Inserts a scene with only a name and an empty action list; iconSet is not set here.
     */
    private fun showAddActionDiag() {
        val binding = DialogAddDeviceActionBinding.inflate(layoutInflater)
        DialogBuilder.Build(this, { builder: AlertDialog.Builder ->
            builder.setView(binding.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton("Cancel", null)
        }, { dialogInterface -> }, { dialogInterface ->
            App.scenesDao.insert(Scenes(binding.textScenesName.text.toString(), "[]"))
            App.listScenes = App.scenesDao.allActions
            reloadList()
            true
        })
    }

    /**
     * Is the single refresh path: App.listScenes and the adapter always end up holding allActions,
     * followed by a full notifyDataSetChanged.
     */
    fun reloadList() {
        App.listScenes = App.scenesDao.allActions
        cardViewAddaptor.mDataset.clear()
        cardViewAddaptor.mDataset.addAll(App.listScenes)
        cardViewAddaptor.notifyDataSetChanged()

    }

    /**
     * Inflates nothing; the toolbar clicks are handled by the listener set in onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        return true
    }

    /**
     * Items are added by title only, and onContextItemSelected matches on those exact strings, so
     * the two places must be changed together.
     */
    override fun onCreateContextMenu(menu: ContextMenu?, v: View?, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu?.apply {
            add("Rename")
            add("Select Action")
            add("Set Mode Icon")
            add(getString(R.string.notification_switch))
            add("Delete")
        }
    }

    /**
     * Acts only when a long press has set currentItem; each branch is picked by comparing the
     * item's title.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if(currentItem != null) {
            if(item.title == "Delete") {
                App.scenesDao.delete(currentItem!!)
                App.listScenes = App.scenesDao.all
                reloadList()
            } else if(item.title == "Select Action") {
                showAddSelectActionDiag()
            } else if(item.title == "Set Mode Icon") {
                showModeIconsDialog()
            } else if(item.title == getString(R.string.notification_switch)) {

            }
        }
        return super.onContextItemSelected(item)
    }

    /**
     * Saves the field's text as the icon name even when it was typed rather than picked;
     * getIconByName shows img_default for any name it does not know. A missing _id is written as
     * 0.
     */
    private fun showModeIconsDialog() {
        val binding = DialogAddIconBinding.inflate(layoutInflater)
        val icons = getIconNames()
        (binding.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(icons.toTypedArray())
        binding.actionListTextList.setOnItemClickListener { _, _, _, _ ->
            binding.iconView.setImageDrawable(HContext.DrawableCompat(this, getIconByName(binding.actionListTextList.text.toString())))
        }
        DialogBuilder.Build(this, { builder: AlertDialog.Builder ->
            builder.setView(binding.root)
            builder.setPositiveButton("Ok", null)
        }, { dialogInterface -> }, { dialogInterface ->
            App.scenesDao.updateIcon(currentItem!!._id ?: 0, binding.actionListTextList.text.toString())
            reloadList()
            true
        })
    }

    private fun showAddSelectActionDiag() {
        // Starts from the items already in the scene's stored actions, and then is adjusted by
        // checkbox toggles.
        val selected = ArrayList<Action>()
        val binding = DialogSelectActionBinding.inflate(layoutInflater)
        // This is a snapshot of the stored actions, used only to preset the selection.
        val jsonArray = JSONArray(currentItem!!.scenes_actions)
        DialogBuilder.Build(this, { builder: AlertDialog.Builder ->
            builder.setView(binding.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton("Cancel", null)
        }, { dialogInterface ->
            val adapter = LazyCardViewAdapter<Action>(R.layout.item_action_picker){ v, _, item ->
                val checkBox = v.findViewById<CheckBox>(R.id.check_box)
                checkBox.text = item.action_name
                checkBox.tag = item
                // A rebound row shows the current selection; the listener a recycled view still
                // holds is dropped first, so setting the check does not change it.
                checkBox.setOnCheckedChangeListener(null)
                checkBox.isChecked = selected.contains(item)
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    val actionItem = checkBox.tag as Action
                    if (isChecked) {
                        selected.add(actionItem)
                    } else {
                        selected.remove(actionItem)
                    }
                }
            }
            // Global actions come first, followed by one entry per local notification.
            adapter.mDataset.addAll(App.listAction)
            adapter.mDataset.addAll(getLocalNotifyAction())
            // Copies into selected each listed action for which JSON.containInArray finds its name
            // in the stored array; this runs before the adapter is attached, so the first binding
            // already shows the preset checks.
            adapter.mDataset.filterTo(selected) { JSON.containInArray(jsonArray, it.action_name) }
            binding.recyclerView.adapter = adapter
        }, { dialogInterface ->
            val jsonArray = JSONArray()
            for(action in selected) {
                val data = JSONObject()
                data.put("name", action.action_name)
                data.put("type", action.action_type)
                data.put("id", action.itemId)
                jsonArray.put(data.toString())
            }
            // The in-memory item and the database row are both updated, so a second open of this
            // dialog before the reload presets from the new list.
            currentItem!!.scenes_actions = jsonArray.toString()
            App.scenesDao.update(jsonArray.toString(), currentItem!!._id ?: 0)
            App.listScenes = App.scenesDao.all
            reloadList()
            true
        })
    }

    /**
     * Wraps each local notification with Action.fromLocalNotify and keeps the order of
     * App.listLocalNotify.
     */
    fun getLocalNotifyAction() : List<Action> {
        val notifyActions = ArrayList<Action>()
        for (notify in App.listLocalNotify) {
            notifyActions.add(Action.fromLocalNotify(notify))
        }
        return notifyActions
    }
    /**
     * Has no cases, so every item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {

        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Maps an icon name to a drawable id with exact, case-sensitive matches, for example "go
         * out" gives img_goout. "default" and any unknown name give img_default.
         */
        fun getIconByName(name: String) : Int {
            return when(name) {
                "home" -> R.drawable.img_home
                "arrive" -> R.drawable.img_arrive
                "airport" -> R.drawable.img_airport
                "bright" -> R.drawable.img_bright
                "car" -> R.drawable.img_car
                "coffee" -> R.drawable.img_coffee
                "book" -> R.drawable.img_book
                "chair" -> R.drawable.img_chair
                "dining" -> R.drawable.img_dining
                "game" -> R.drawable.img_game
                "go out" -> R.drawable.img_goout
                "night" -> R.drawable.img_night
                "running" -> R.drawable.img_running
                "storm" -> R.drawable.img_storm
                "stay" -> R.drawable.img_stay
                "smart display" -> R.drawable.img_with_laptop
                "meeting" -> R.drawable.img_meeting
                "work" -> R.drawable.img_work
                "nextweek" -> R.drawable.img_next
                "cooking" -> R.drawable.img_cooking
                "develop" -> R.drawable.img_develop
                "bike" -> R.drawable.img_bike
                "turbo" -> R.drawable.img_turbo
                "tv" -> R.drawable.img_tv
                "start" -> R.drawable.img_start
                "goodmood" -> R.drawable.img_goodmood
                "AOD" -> R.drawable.img_side_mode
                else -> R.drawable.img_default
            }
        }

        /**
         * Returns a new list of 28 names on each call; every name except "default" has its own
         * case in getIconByName.
         */
        fun getIconNames(): List<String> {
            return mutableListOf("default", "home", "work","running","car","bike","airport",
                "coffee", "meeting", "tv", "storm", "arrive", "turbo", "start", "stay", "goodmood", "AOD",
                "smart display", "dining", "develop", "cooking", "nextweek", "go out", "night", "bright",
                "game", "book", "chair")
        }
    }
}
