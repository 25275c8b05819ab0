/*
 * Shows the stored Wake-on-LAN actions as cards and keeps that list in step with App.actionDao.
 * onCreate builds the adapter and wires the toolbar, and reloadList refills the cards after every
 * add, delete, icon change or restore. A long press records the card's Action in currentItem, and
 * the context-menu delete then acts on it. A tap sends a wake packet built from the card's stored
 * message. Cloud restore runs on its own thread, replaces every stored scene and hands the list
 * refresh to Ui.r.
 */
package com.zalroria.tasker.ui

import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.ActivityWolComputerManageBinding
import com.zalroria.tasker.databinding.DialogAddIconBinding
import com.zalroria.tasker.databinding.DialogAddWolComputerBinding
import huynguyen.hlibs.android.HContext
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import huynguyen.hlibs.android.systems.Encrypt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OnCreateContextMenuListener so that each card can register this activity to build its
 * long-press menu.
 */
class WOLComputerManage : HActivity(), View.OnCreateContextMenuListener {
    /**
     * Assigned in onCreate, so calling reloadList before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cardViewAddaptor: LazyCardViewAdapter<Action>
    private lateinit var bindingLayout: ActivityWolComputerManageBinding
    /**
     * Source of the sync token, the sync password and the stored change token used by
     * doRestoreScenes.
     */
    lateinit var configManage: ConfigManage
    /**
     * Inflates nothing; the toolbar items are handled by the listener set in onCreate.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * With only an else branch, every item goes straight to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Joins the "name" of each array element with commas, e.g. [{"name":"a"},{"name":"b"}] gives
     * "a,b". An empty string or "[]" gives "". Each element is read back as text and parsed again,
     * and a missing "name" throws JSONException.
     */
    @Throws(JSONException::class)
    fun getActionsNameFromJSON(json: String): String {
        var result = ""
        if (json == "") return ""
        val actionJSON = JSONArray(json)
        for (i in 0 until actionJSON.length()) {
            val action = JSONObject(actionJSON.getString(i))
            val actionName = action.getString("name")
            result += "$actionName,"
        }
        // Drops the trailing comma left by the loop.
        if (result.isNotEmpty()) return result.substring(0, result.length - 1)
        return result
    }

    /**
     * Replaces the whole dataset with a fresh DAO read and redraws every card, so edits elsewhere
     * show up without tracking positions.
     */
    fun reloadList() {
        cardViewAddaptor.mDataset.clear()
        cardViewAddaptor.mDataset.addAll(App.actionDao.getAllWOLAction())
        cardViewAddaptor.notifyDataSetChanged()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // The title is matched by text in onContextItemSelected, so both strings must stay equal.
        menu?.add("Delete")
    }

    /**
     * Set by the card long-click listener before the context menu opens, and never cleared, so it
     * keeps the last card pressed.
     */
    var currentItem: Action? = null
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (currentItem != null) {
            if (item.title == "Delete") {
                App.actionDao.delete(currentItem!!)
                reloadList()
            }
        }
        // Returns the superclass result even after a delete.
        return super.onContextItemSelected(item)
    }

    /**
     * Lets the user pick an icon name from a dropdown and preview it. On confirm it stores the
     * name for currentItem's id (0 when the id is null), and it throws if no card was
     * long-pressed.
     */
    private fun showModeIconsDialog() {
        val dialogLayout = DialogAddIconBinding.inflate(
            layoutInflater
        )

        // iconNames builds a new list on each read.
        val listName = iconNames
        (dialogLayout.actionListTextList as MaterialAutoCompleteTextView).setSimpleItems(listName.toTypedArray())
        // Looks the icon up again from the field text on every pick; an unknown name shows the
        // default drawable.
        dialogLayout.actionListTextList.setOnItemClickListener { _, _, _, _ ->
            dialogLayout.iconView.setImageDrawable(
                HContext.DrawableCompat(
                    this,
                    getIconByName(dialogLayout.actionListTextList.text.toString())
                )
            )
        }
        // The last lambda saves the choice and reloads, and its boolean goes back to
        // DialogBuilder.
        DialogBuilder.Build(this, { builder ->
            builder.setView(dialogLayout.root)
            builder.setPositiveButton("Ok", null)
        }, {}, { _ ->
            App.scenesDao.updateIcon(
                currentItem!!._id ?: 0,
                dialogLayout.actionListTextList.text.toString()
            )
            reloadList()
            true
        })
    }

    /**
     * Converts App.listLocalNotify into Actions, building a new list on every read.
     */
    val localNotifyAction: List<Action>
        get() {
            val res: MutableList<Action> = ArrayList()
            for (item in App.listLocalNotify) res.add(
                Action.fromLocalNotify(
                    item
                )
            )
            return res
        }

    /**
     * Order matters: the binding must be set before the toolbar is wired, configManage before a
     * restore can read it, and the adapter before reloadList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityWolComputerManageBinding.inflate(
            layoutInflater
        )
        setContentView(bindingLayout.root)
        configManage = ConfigManage(this)
        bindingLayout.toolbar.setNavigationOnClickListener { finish() }
        // Returns true for every id, including ones not matched below.
        bindingLayout.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_note_wol -> InputDialog.Show(
                    this,
                    "Wake on Lan",
                    "Wake on LAN (WOL) is a feature that allows you to quickly power on any computer over a local area network. WOL only functions if the phone and the PC are connected to the same local network layer."
                )
                R.id.action_add_computer -> showAddActionDiag()
                R.id.action_restore -> InputDialog.Confirm(
                    this,
                    "Restore data from Cloud",
                    "Restore data will delete all current setting on this device, for safe Action will not restore. Do you want continue."
                ) {
                    doRestoreScenes()
                }
            }
            true
        }
        // The binder shows the action name and the MAC parsed from the JSON message. It stores the
        // Action in the view tag, so the listeners read the item bound last to a recycled view.
        cardViewAddaptor =
            LazyCardViewAdapter(R.layout.item_scenes) { view: View, action: Action ->
                view.findViewById<TextView>(R.id.textView).text =
                    action.action_name
                val wol = Action.WOLComputer(action.message)
                view.findViewById<TextView>(R.id.textView1).text =
                    wol.computerMac
                view.tag = action
                view.setOnCreateContextMenuListener(this)
                view.setOnLongClickListener { v: View ->
                    currentItem = v.tag as Action
                    // Returning false leaves the long press unconsumed, so the view goes on to
                    // open its context menu after currentItem is set.
                    false
                }
                // Parses the message again on each tap rather than reusing the one parsed during
                // binding.
                view.setOnClickListener { v: View ->
                    Action.WOLComputer((v.tag as Action).message).sendWolPacket()
                }
            }
        bindingLayout.recyclerViewList.layoutManager = LinearLayoutManager(this)
        bindingLayout.recyclerViewList.adapter = cardViewAddaptor
        reloadList()
    }

    /**
     * Posts the sync token and package name, then unwraps, optionally decrypts and parses the
     * reply. Only after all of that succeeds does it replace the stored scenes. Every failure
     * shows a toast and stops, except an empty response, which stops silently.
     */
    private fun doRestoreScenes() {
        Thread {
            val web = Web()
            val js = JSONObject()
            js.put("token", configManage.syncToken)
            js.put("app", packageName)
            val response =
                web.JSONSync("https://appdata.example/download", js.toString())
            if (response == "") return@Thread
            // The outer "data" field is itself a JSON string. Its own "data" holds the payload and
            // "change" holds the change token. A reply of another form toasts and stops here.
            val data = try {
                JSONObject(JSONObject(response).getString("data"))
            } catch (ex: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }
            // With a sync password set, the payload is hex-encoded ciphertext
            val dataJSON = if (configManage.encPassword != "") {
                try {
                    val secretKey = configManage.encPassword
                    val content = data.getString("data")
                    val decryptedBytes =
                        Encrypt.decrypt(secretKey, content.hexToByteArray())
                    String(decryptedBytes)
                } catch (ex: Exception) {
                    Ui.showUiToast(
                        this,
                        "Can't decrypt data. Maybe invalid password!"
                    )
                    return@Thread
                }
            } else {
                // A missing field yields "", which fails the parse below and shows the password
                // toast.
                data.optString("data")
            }
            val json = try {
                JSONObject(dataJSON)
            } catch (ex: Exception) {
                Ui.showUiToast(this, "Invalid sync password, please setup sync password!")
                return@Thread
            }
            // Every scene is read before any is deleted, so a payload missing a field toasts and
            // leaves the stored scenes as they were.
            val scenes = ArrayList<Scenes>()
            val changeToken = try {
                val scenesJSON = json.getJSONArray("scenes")
                for (i in 0 until scenesJSON.length()) {
                    val scene = scenesJSON.getJSONObject(i)
                    scenes.add(
                        Scenes(scene.getString("scenes_name"), "[]").apply {
                            iconSet = scene.getString("iconSet")
                        })
                }
                // The change token is read from the unwrapped outer object, not from the decrypted
                // payload.
                data.getLong("change")
            } catch (ex: Exception) {
                Ui.showUiToast(this, "Can't read data from cloud!")
                return@Thread
            }
            // Replaces all scenes at once, matching the confirm dialog's warning.
            App.scenesDao.deleteAll()
            scenes.forEach { App.scenesDao.insert(it) }
            configManage.updateChangeToken(changeToken)
            Ui.showUiToast(
                this,
                "Restore Scenes from cloud success!"
            )
            // The adapter is refreshed through Ui.r rather than directly from this worker thread.
            Ui.r { reloadList() }
        }.start()
    }

    /**
     * Reads name, MAC and IP as typed, with no checks here, and stores them as a WOL action whose
     * message is the WOLComputer JSON. The action is named from the computer, e.g. "Desk" becomes
     * "WOL Desk".
     */
    private fun showAddActionDiag() {
        val dialogLayout = DialogAddWolComputerBinding.inflate(
            layoutInflater
        )
        DialogBuilder.Build(this, { builder ->
            builder.setView(dialogLayout.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton("Cancel", null)
        }, {}, {
            val computerName = dialogLayout.textComputerName.text.toString()
            val computerMac = dialogLayout.textComputerMac.text.toString()
            val computerIp = dialogLayout.textComputerIp.text.toString()
            val wol = Action.WOLComputer(computerName, computerMac, computerIp)
            App.actionDao.insert(
                Action(
                    "",
                    wol.toJSONObject().toString(),
                    Action.ActionType.WOL.type,
                    "WOL ${wol.computerName}",
                    ""
                )
            )
            reloadList()
            true
        })
    }

    companion object {
        /**
         * Matches names exactly and case-sensitively, so "Home" falls through to img_default, as
         * does any other unknown name.
         */
        fun getIconByName(name: String): Int {
            return when (name) {
                "default" -> R.drawable.img_default
                "home" -> R.drawable.img_home
                "work" -> R.drawable.img_work
                "running" -> R.drawable.img_running
                "car" -> R.drawable.img_car
                "bike" -> R.drawable.img_bike
                "airport" -> R.drawable.img_airport
                "coffee" -> R.drawable.img_coffee
                "meeting" -> R.drawable.img_meeting
                "tv" -> R.drawable.img_tv
                "storm" -> R.drawable.img_storm
                "arrive" -> R.drawable.img_arrive
                "turbo" -> R.drawable.img_turbo
                "game" -> R.drawable.img_game
                "stay" -> R.drawable.img_stay
                "goodmood" -> R.drawable.img_goodmood
                "AOD" -> R.drawable.img_side_mode
                "smart display" -> R.drawable.img_with_laptop
                "dining" -> R.drawable.img_dining
                "develop" -> R.drawable.img_develop
                "cooking" -> R.drawable.img_cooking
                "nextweek" -> R.drawable.img_next
                "go out" -> R.drawable.img_goout
                "night" -> R.drawable.img_night
                "book" -> R.drawable.img_book
                "bright" -> R.drawable.img_bright
                "start" -> R.drawable.img_start
                "chair" -> R.drawable.img_chair
                else -> R.drawable.img_default
            }
        }

        /**
         * Holds the same 28 names that getIconByName matches, in a different order, so a name
         * picked from this list never falls back to the default.
         */
        val iconNames: List<String>
            get() = mutableListOf(
                "default", "home", "work", "running", "car", "bike", "airport", "coffee",
                "meeting", "tv", "storm", "arrive", "turbo", "start", "stay", "goodmood",
                "AOD", "smart display", "dining", "develop", "cooking", "nextweek", "go out",
                "night", "bright", "game", "book", "chair"
            )
    }
}
