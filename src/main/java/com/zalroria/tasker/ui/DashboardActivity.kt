/*
 * The launcher screen: it loads Dashboard rows from App.dashboardDao into a two-column grid, runs
 * a tapped item, adds items through a dialog that pairs an action type with an action, and deletes
 * an item from its long-press menu. Launch and new intents both pass through handleIntent, which
 * leads to runItem, a one-off HTTP Action or runTag. Runs from items, the shortcut and known tags
 * all end in the companion's runAction, which switches on action_type. runScenes calls runAction
 * again for each entry of a scene and may push a new mode to ModesService. The only state shared
 * between the long-click listener and onContextItemSelected is currentItem.
 */
package com.zalroria.tasker.ui

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Dashboard
import com.zalroria.tasker.Dao.LocalNotify
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.Dao.Tags
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.DialogAddDashItemBinding
import com.zalroria.tasker.services.ModesService
import huynguyen.hlibs.android.HContext
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The launcher screen: lists the dashboard items and runs them. Also the target of the watch's
 * run-task, the pinned HTTP shortcut and NFC tags.
 */
class DashboardActivity : HActivity(), View.OnCreateContextMenuListener {
    /**
     * Created in onCreate before handleIntent, because doneRunning and onItemClick read the
     * close-when-done and confirm settings from it.
     */
    lateinit var configManage: ConfigManage
    /**
     * Its mDataset holds the whole list, and reloadList replaces that list.
     */
    lateinit var cardViewAddaptor: LazyCardViewAdapter<Dashboard>
    /**
     * The long click sets it just before the context menu opens, and onContextItemSelected reads
     * and clears it. Null means no row is waiting to be deleted.
     */
    var currentItem: Dashboard? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        configManage = ConfigManage(this)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<View>(R.id.fab).setOnClickListener { showAddItemDiag() }

        // Runs for each row the grid binds, so the listeners are set again whenever a view is
        // reused for another item.
        cardViewAddaptor = LazyCardViewAdapter(R.layout.dashboard_item) { v: View, item: Dashboard ->
            v.findViewById<TextView>(R.id.textView).text = item.dashboard_name
            // The stored iconName string is turned into a drawable resource by
            // DeviceStatusManage.getIconByName.
            v.findViewById<ImageView>(R.id.icon_view).setImageDrawable(
                HContext.DrawableCompat(this, DeviceStatusManage.getIconByName(item.iconName))
            )
            // The row keeps its item so the click and long-press handlers read the bound one.
            v.tag = item
            v.setOnClickListener { onItemClick(it.tag as Dashboard) }
            // Returning false leaves the long click unconsumed, so the context menu still opens.
            v.setOnLongClickListener {
                currentItem = it.tag as Dashboard
                false
            }
            // Every row shares this activity as its menu builder, so each row gets the same single
            // Delete entry.
            v.setOnCreateContextMenuListener(this)
        }
        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = cardViewAddaptor
        // The list is filled before the intent is handled, because handleIntent may end in
        // finish() through doneRunning.
        reloadList()
        handleIntent(intent)
    }

    /**
     * A later intent delivered to this existing instance goes through the same handling as the
     * launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * run-task (from the watch) runs a dashboard item, the HTTP shortcut calls its URL and an NFC
     * tag runs the scene set on it. Intent runs never ask first.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        // Read up front but checked only in the last branch, so run-task and the HTTP shortcut win
        // over an NFC extra.
        val tagId = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
        if (intent.action == App.ACTION_RUN_TASK) {
            // The "id" extra is a string. If it is missing or not numeric, or no row has that id,
            // nothing runs and doneRunning is not called.
            intent.getStringExtra("id")?.toIntOrNull()?.let { App.dashboardDao.getById(it) }
                ?.let { runItem(it) }
        } else if (intent.action == Intent.ACTION_MAIN && intent.getStringExtra("type") == "http") {
            // A temporary Action with an empty uid and no token. The shortcut's "message" extra is
            // the URL, and a missing extra gives an empty URL.
            runAction(
                this,
                Action("", intent.getStringExtra("message") ?: "", Action.ActionType.HTTP.type, "Shortcut", "")
            )
            doneRunning()
        } else if (tagId != null) {
            // The byte id becomes a lowercase hex string (bytes 0x04 0xA1 give "04a1"). getTag and
            // insert both key on that string.
            runTag(tagId.toHexString())
        }
    }

    /**
     * A known tag runs the scene named in its tag_actions; an unknown one is stored so NFCTags
     * lists it.
     */
    private fun runTag(id: String) {
        val tag: Tags? = App.tagsDao.getTag(id)
        if (tag == null) {
            // The new tag is stored with empty tag_actions, so scanning it again finds it and
            // stops at the empty check below.
            App.tagsDao.insert(Tags(id, "New tag", ""))
            Ui.showToast(this, "New tag added: $id")
            return
        }
        if (tag.tag_actions == "") return
        // No matching scene means nothing runs and the screen stays open.
        val scenes: Scenes? = App.scenesDao.getScenes(tag.tag_actions)
        scenes?.let {
            runAction(this, Action.fromScenes(it))
            doneRunning()
        }
    }

    private fun onItemClick(item: Dashboard) {
        // Only taps ask for confirmation. Runs that come from intents call runItem directly.
        if (configManage.getConfirmAction()) {
            InputDialog.Confirm(this, item.dashboard_name, "Do you want run this action?") {
                runItem(item)
            }
        } else runItem(item)
    }

    /**
     * HTTP and WOL items point at an Action row; notify and scene items carry the LocalNotify or
     * Scenes id themselves.
     */
    private fun runItem(item: Dashboard) {
        val type = item.dashboard_action_type
        // For HTTP and WOL, action_id is the Action row's _id. If that row is gone, getById gives
        // null and nothing runs, but doneRunning still applies.
        val action = if (type == Action.ActionType.HTTP.type || type == Action.ActionType.WOL.type)
            App.actionDao.getById(item.action_id)
        else Action("", item.dashboard_action, type, item.dashboard_name, null).apply {
            itemId = item.action_id
        }
        action?.let { runAction(this, it) }
        doneRunning()
    }

    private fun doneRunning() {
        // When the setting is on, the screen closes after every run, whether it came from a tap or
        // an intent.
        if (configManage.getCloseWhenDone()) finish()
    }

    /**
     * The add dialog's dropdown and its Ok lookup both use this function, so the names shown are
     * the names matched. NOTIFY and SCENES come from their own tables, converted to Actions.
     */
    private fun actionsOfType(type: Int): List<Action> = when (type) {
        Action.ActionType.NOTIFY.type -> App.listLocalNotify.map { Action.fromLocalNotify(it) }
        Action.ActionType.SCENES.type -> App.scenesDao.all.map { Action.fromScenes(it) }
        else -> App.actionDao.all.filter { it.action_type == type }
    }

    private fun showAddItemDiag() {
        val binding = DialogAddDashItemBinding.inflate(layoutInflater)
        // The three layout fields must be MaterialAutoCompleteTextView, or these casts throw
        // ClassCastException.
        val typeView = binding.customerTextView as MaterialAutoCompleteTextView
        val actionView = binding.actionListTextList as MaterialAutoCompleteTextView
        val iconView = binding.iconTextView as MaterialAutoCompleteTextView
        // The enum names are shown as the type choices and matched back by exact text.
        val types = Action.ActionType.values()
        typeView.setSimpleItems(types.map { it.name }.toTypedArray())
        // Picking a type fills the action list with the actions of that type.
        typeView.setOnItemClickListener { _, _, _, _ ->
            val type = types.firstOrNull { it.name == typeView.text.toString() } ?: return@setOnItemClickListener
            // Clears an action picked for the previous type before the list is refilled.
            actionView.setText("", false)
            actionView.setSimpleItems(actionsOfType(type.type).map { it.action_name }.toTypedArray())
        }
        // The chosen name is saved as the item's iconName, and getIconByName resolves it when the
        // row is drawn.
        iconView.setSimpleItems(DeviceActionsManage.getIconNames().toTypedArray())
        DialogBuilder.Build(this, { builder ->
            builder.setView(binding.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton("Cancel", null)
        }, { _ -> }, { _ ->
            val type = types.firstOrNull { it.name == typeView.text.toString() }
            // Matching is by action_name within the chosen type, so if two actions share a name,
            // the first one is picked.
            val action = type?.let { t ->
                actionsOfType(t.type).firstOrNull { it.action_name == actionView.text.toString() }
            }
            if (action == null) {
                InputDialog.Show(this, "Info", "Please select the type and the action")
                return@Build false
            }
            // action_id is the Action's _id for HTTP and WOL, the LocalNotify or Scenes id otherwise.
            val actionId = if (action.action_type == Action.ActionType.NOTIFY.type ||
                action.action_type == Action.ActionType.SCENES.type) action.itemId else action._id ?: 0
            // Example: a SCENES entry for Scenes id 5 is stored with action_id 5, and an HTTP
            // action with _id 3 is stored with 3. A null _id is stored as 0.
            App.dashboardDao.insert(
                Dashboard(action.action_name, action.message, actionId, action.action_type).apply {
                    iconName = iconView.text.toString()
                }
            )
            reloadList()
            true
        })
    }

    fun reloadList() {
        // The whole list is replaced and every card is redrawn, so inserts and deletes both show
        // up.
        cardViewAddaptor.mDataset.clear()
        cardViewAddaptor.mDataset.addAll(App.dashboardDao.all)
        cardViewAddaptor.notifyDataSetChanged()
    }

    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // runAction is not involved here. onContextItemSelected recognises the entry only by its
        // "Delete" title.
        menu?.add("Delete")
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Acts only when a long press has set currentItem. The super call below runs in every
        // case.
        if (item.title == "Delete" && currentItem != null) {
            App.dashboardDao.delete(currentItem!!)
            currentItem = null
            reloadList()
        }
        return super.onContextItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dashboard, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu ids map to the screens to open. Any other id falls through to super.
        val screen: Class<*>? = when (item.itemId) {
            R.id.action_http_api -> HttpAction::class.java
            R.id.action_nfc_tags -> NFCTags::class.java
            R.id.action_local_notify -> LocalNotifyActivity::class.java
            R.id.action_scenes -> DeviceStatusManage::class.java
            R.id.action_device_action -> DeviceActionsManage::class.java
            R.id.action_task -> NotifyScenesActivity::class.java
            R.id.action_computer -> WOLComputerManage::class.java
            R.id.action_settings -> Settings::class.java
            R.id.action_cloud -> SyncSettings::class.java
            else -> null
        }
        if (screen != null) {
            startActivity(Intent(this, screen))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Serves as both the channel id and the notification tag.
         */
        private const val LOCAL_NOTIFY_CHANNEL = "local_notify"

        /**
         * Runs one action: HTTP GET with its bearer token, a local notification, a wake-on-LAN
         * packet or a scene. Called by the dashboard and by services.NotificationService.
         */
        fun runAction(context: Context, action: Action) {
            // An action_type matching none of the branches does nothing.
            when (action.action_type) {
                // A null token is passed as an empty string. Success and failure both report
                // through showResult.
                Action.ActionType.HTTP.type -> Web().addTokenAuth(action.http_token ?: "")
                    .GET(action.message, { s ->
                        showResult(context, "Success", s)
                    }, { s ->
                        showResult(context, "Failed", "Server return: $s")
                    })
                Action.ActionType.NOTIFY.type ->
                    App.localNotifyDao.getById(action.itemId)?.let { postLocalNotify(context, it) }
                Action.ActionType.WOL.type -> Action.WOLComputer(action.message).sendWolPacket()
                // For scenes, itemId is the Scenes id.
                Action.ActionType.SCENES.type -> runScenes(context, action.itemId)
            }
        }

        /**
         * Each scenes_actions entry is a JSON string {name, type, id} as DeviceStatusManage writes
         * it: a local notification by its id, any other action by its name.
         */
        private fun runScenes(context: Context, id: Int) {
            val found: Scenes? = App.scenesDao.getScenes(id)
            // An unknown scene id returns before any action runs or the icon changes.
            val scenes = found ?: return
            if (scenes.scenes_actions != "") {
                // Non-empty text must be a JSON array, or JSONArray throws JSONException.
                val actions = JSONArray(scenes.scenes_actions)
                for (i in 0 until actions.length()) {
                    // Each element is a string that holds JSON, so it is read with getString and
                    // then parsed, not read with getJSONObject.
                    val item = JSONObject(actions.getString(i))
                    val type = item.optInt("type")
                    // A missing "type" reads as 0. Any type other than NOTIFY is looked up by
                    // name, and if no action has that name, the entry is skipped.
                    val sub = if (type == Action.ActionType.NOTIFY.type)
                        Action("", "", type, item.optString("name"), null).apply { itemId = item.optInt("id") }
                    else App.actionDao.getActionByName(item.optString("name"))
                    // Scene entries inside a scene are skipped, so a scene never runs another
                    // scene or itself.
                    if (sub != null && sub.action_type != Action.ActionType.SCENES.type) runAction(context, sub)
                }
            }
            // "default" leaves the current mode alone. Otherwise the App globals are set before
            // ModesService is told, so the tile and service read the new mode.
            if (scenes.iconSet != "default") {
                App.iconSet = scenes.iconSet
                App.currentText = scenes.scenes_name
                ModesService.updateIcon(context, scenes.iconSet, scenes.scenes_name)
            }
        }

        private fun postLocalNotify(context: Context, notify: LocalNotify) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only on O and later. Creating the same channel id again on each
                // post is allowed.
                nm.createNotificationChannel(
                    NotificationChannel(LOCAL_NOTIFY_CHANNEL, "Local notify", NotificationManager.IMPORTANCE_DEFAULT)
                )
            }
            // Tapping the notification opens the dashboard. Request code 0 with FLAG_IMMUTABLE
            // means every local notification shares the same intent.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, Intent(context, DashboardActivity::class.java), PendingIntent.FLAG_IMMUTABLE
            )
            val notification = NotificationCompat.Builder(context, LOCAL_NOTIFY_CHANNEL)
                .setSmallIcon(R.drawable.ic_notify)
                .setContentTitle(notify.notifyTitle)
                .setContentText(notify.notifyText)
                .setAutoCancel(notify.autoRemove)
                .setContentIntent(pendingIntent)
                .build()
            // Tagged so LocalNotify ids never replace ModesService's notification 1.
            nm.notify(LOCAL_NOTIFY_CHANNEL, notify.id, notification)
        }

        /**
         * Web calls back off the main thread. An open screen shows a dialog, otherwise a toast.
         */
        private fun showResult(context: Context, title: String, message: String) {
            Ui.r {
                // A dialog is shown only on an Activity that is not finishing. Services and
                // closing screens get a toast instead.
                if (context is Activity && !context.isFinishing) InputDialog.Show(context, title, message)
                else Toast.makeText(context, "$title: $message", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
