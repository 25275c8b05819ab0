/*
 * Shows the stored HTTP actions in a card list. From the toolbar the user can add an action,
 * export the list to a JSON file, import one, clear everything or replace the list with a cloud
 * copy. From a card's context menu the user can test, copy, duplicate, rename, delete or pin an
 * action as a shortcut. Every change goes through App.actionDao, and then loadList rereads the DAO
 * and refills the adapter's dataset. A long press stores the pressed Action in currentItem, and
 * each context menu handler reads that field. Export and import first set a callback field and
 * then launch a document picker, whose registered launcher hands the chosen URI string to that
 * callback; the file work then runs on a plain thread.
 */
package com.zalroria.tasker.ui

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager

import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.databinding.ActivityHttpActionBinding
import com.zalroria.tasker.databinding.DialogAddHttpApiBinding

import huynguyen.hlibs.R
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Assets
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import huynguyen.hlibs.android.systems.Encrypt
import huynguyen.hlibs.java.A

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements OnCreateContextMenuListener so each card row can register this activity as its
 * context menu builder inside the adapter's bind callback.
 */
class HttpAction : HActivity(), View.OnCreateContextMenuListener {

    private lateinit var bindingLayout: ActivityHttpActionBinding
    /**
     * Its mDataset is cleared and refilled as a whole by loadList; nothing else in this activity
     * edits it.
     */
    lateinit var cardViewAddaptor: LazyCardViewAdapter<Action>

    /**
     * Null until the first long press, and it stays set after the menu closes, so every context
     * menu handler checks it before use.
     */
    var currentItem: Action? = null
    lateinit var configManage: ConfigManage

    /**
     * Set just before the matching picker is launched, so the launcher result always goes to the
     * latest export or import request.
     */
    lateinit var openFileCallBack: A<String>
    lateinit var saveFileCallBack: A<String>

    /**
     * Registered in a field initializer so registration happens while the activity is being
     * constructed, before it reaches STARTED, as registerForActivityResult requires.
     */
    val saveFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    // The isInitialized check keeps a result delivered to a freshly recreated
                    // instance, whose callback field was never set, from throwing; that result is
                    // dropped.
                    if (::saveFileCallBack.isInitialized) saveFileCallBack.a("${it.data}")
                }
            }
        }

    val openFileLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    if (::openFileCallBack.isInitialized) openFileCallBack.a("${it.data}")
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityHttpActionBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)

        configManage = ConfigManage(this)
        cardViewAddaptor = LazyCardViewAdapter(R.layout.hn_lazy_cardview, { views, item ->
            views.findViewById<TextView>(com.zalroria.tasker.R.id.textView).text = item.action_name
            views.findViewById<TextView>(com.zalroria.tasker.R.id.textView1).text =
                "${item.uid} > ${item.message}"

            // Tagging the row with its item lets the long-click listener read whichever Action the
            // row is currently bound to.
            views.tag = item
            views.setOnLongClickListener {
                currentItem = it.tag as Action
                // Returning false leaves the long click unconsumed, so the view goes on to open
                // the context menu registered on the next line.
                false
            }
            views.setOnCreateContextMenuListener(this)
        })

        bindingLayout.recyclerViewList.layoutManager = LinearLayoutManager(this)
        bindingLayout.recyclerViewList.adapter = cardViewAddaptor

        // cardViewAddaptor must already be assigned here, because loadList writes into its
        // dataset.
        loadList()

        title = ""
        bindingLayout.toolbar.setNavigationOnClickListener { finish() }
        bindingLayout.toolbar.title = "HTTP API"
        notificationPadding(bindingLayout.recyclerViewList)
        // The listener returns true for every id, including ones not matched below.
        bindingLayout.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                com.zalroria.tasker.R.id.action_add -> {
                    showAddItemsDiag()
                }

                com.zalroria.tasker.R.id.action_export -> {
                    exportData()
                }

                com.zalroria.tasker.R.id.action_import -> {
                    importData()
                }

                com.zalroria.tasker.R.id.action_clear_all -> {
                    clearAll()
                }

                com.zalroria.tasker.R.id.action_restore_from_cloud -> {
                    restoreCloud()
                }
            }
            true
        }
    }

    // Downloads the synced actions and replaces the local ones with them
    @OptIn(ExperimentalStdlibApi::class)
    private fun restoreCloud() {
        // Runs off the main thread because the request is a blocking network call. An empty
        // response ends the thread with no message; a reply that is not the expected JSON ends it
        // with a toast.
        Thread {
            val web = Web()
            val token = JSONObject()
            // The request body pairs the sync token with this package name so the server can pick
            // the right app's data.
            token.put("token", configManage.syncToken)
            token.put("app", packageName)
            val request = web.JSONSync("https://appdata.example/download", token.toString())
            if (request != "") {
                val data = try {
                    val models = JSONObject(request).getString("data")
                    JSONObject(models)
                } catch (e: Exception) {
                    Ui.showUiToast(this, "Can't read data from cloud!")
                    return@Thread
                }
                // With a password set, the payload is read as hex, two digits per byte ("0a1b"
                // gives 2 bytes), and then decrypted. With no password, the same field is used as
                // plain JSON text.
                val decrypted = if (configManage.encPassword != "") {
                    try {
                        String(
                            Encrypt.decrypt(
                                configManage.encPassword,
                                data.getString("data").hexToByteArray()
                            )
                        )
                    } catch (e: Exception) {
                        Ui.showUiToast(this, "Can't decrypt data. Maybe invalid password!")
                        return@Thread
                    }
                } else data.optString("data")
                // A decrypted string that does not parse as JSON is reported as a password
                // problem, since a wrong key yields unreadable output.
                val config = try {
                    JSONObject(decrypted)
                } catch (E: Exception) {
                    Ui.showUiToast(this, "Invalid sync password, please setup sync password!")
                    return@Thread
                }
                val newActions = ArrayList<Action>()
                val change = try {
                    val jsonArray = config.getJSONArray("httpApis")
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val newAction = Action(
                            jsonObject.getString("uid"),
                            jsonObject.getString("message"),
                            jsonObject.getInt("action_type"),
                            jsonObject.getString("action_name"),
                            jsonObject.getString("http_token")
                        )
                        // itemId is copied from the cloud record so restored actions keep their
                        // stored value.
                        newAction.itemId = jsonObject.getInt("itemId")
                        newActions.add(newAction)
                    }
                    // The change stamp comes from the outer data object, not from the decrypted
                    // config, and is saved only after every insert is done.
                    data.getLong("change")
                } catch (e: Exception) {
                    Ui.showUiToast(this, "Can't read data from cloud!")
                    return@Thread
                }

                // Decrypting and parsing every action happen before this point, so a wrong
                // password or unreadable payload returns early and leaves local actions in place.
                App.actionDao.deleteAll()
                newActions.forEach { App.actionDao.insert(it) }
                configManage.updateChangeToken(change)
                Ui.showUiToast(this@HttpAction, "Restore local notify from cloud success!")
                Ui.r {
                    loadList()
                }
            }
        }.start()
    }

    /**
     * The confirm dialog guards the wipe. The delete and relist run in sync's first block, and the
     * list is redrawn in its second.
     */
    private fun clearAll() {
        InputDialog.Confirm(
            this,
            "Clear all data?",
            "Clear all data for import, all data will be lost?"
        ) {
            sync({
                App.actionDao.deleteAll()
                App.listAction = App.actionDao.all
            }) {
                loadList()
            }
        }
    }

    private fun importData() {
        // Each entry becomes a new Action with an empty uid and the HTTP type whatever the file
        // says; fields missing from an entry become "" through optString.
        openFileCallBack = A {
            Thread {
                // Counts only inserts that did not throw. An input such as [{"action_name":"a"},
                // 5, {"message":"u"}] gives 2, because optJSONObject returns null for 5 and that
                // entry is skipped.
                var newItems = 0
                // If the stream cannot be opened, the let body is skipped and the dialog still
                // reports "Total: 0".
                this.contentResolver.openInputStream(Uri.parse(it))?.let { inp ->
                    val json = Assets.readInputStream(inp)
                    inp.close()
                    val array = try {
                        JSONArray(json)
                    } catch (e: Exception) {
                        Ui.showUiToast(this, "File import failed! It is not a JSON list.")
                        return@Thread
                    }
                    for (i in 0 until array.length()) {
                        val item = array.optJSONObject(i)
                        item?.let {
                            try {
                                App.actionDao.insert(
                                    Action(
                                        "",
                                        it.optString("message"),
                                        Action.ActionType.HTTP.type,
                                        it.optString("action_name"),
                                        it.optString("http_token")
                                    )
                                )
                                newItems++
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
                Ui.r {
                    InputDialog.Show(
                        this@HttpAction,
                        "Import success",
                        "File import success! Total: $newItems."
                    )
                    App.listAction = App.actionDao.all
                    loadList()
                }
            }.start()
        }
        // Any MIME type is accepted here; a file that is not a JSON array is rejected when it is
        // parsed.
        val intent = Intent().addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            .setAction(Intent.ACTION_OPEN_DOCUMENT)
        openFileLauncher.launch(intent)
    }

    /**
     * Writes only name, message and token for each action. A round trip through importData
     * therefore resets uid to "" and type to HTTP, and drops itemId.
     */
    private fun exportData() {
        saveFileCallBack = A {
            Thread {
                val profiles = App.actionDao.all
                val array = JSONArray()
                profiles.forEach {
                    val obj = JSONObject()
                    obj.put("action_name", it.action_name)
                    obj.put("message", it.message)
                    obj.put("http_token", it.http_token)
                    array.put(obj)
                }

                this.contentResolver.openOutputStream(Uri.parse(it))?.let { op ->
                    op.write(array.toString().toByteArray())
                    op.close()
                }
                Ui.r {
                    InputDialog.Show(
                        this@HttpAction,
                        "Export success",
                        "File HttpTaskExport.json export success!"
                    )
                }
            }.start()
        }
        // The create-document picker suggests HttpAPI.json as the file name; the URI it returns is
        // where saveFileCallBack writes the array.
        val intent = Intent().addCategory(Intent.CATEGORY_OPENABLE).setType("text/json")
            .putExtra(Intent.EXTRA_TITLE, "HttpAPI.json")
            .setAction(Intent.ACTION_CREATE_DOCUMENT)
        saveFileLauncher.launch(intent)
    }

    /**
     * When item is given, as with Duplicate, its fields only prefill the form. The positive action
     * always inserts a new Action and never changes the passed one.
     */
    private fun showAddItemsDiag(item: Action? = null) {
        val addLayout = DialogAddHttpApiBinding.inflate(this.layoutInflater)
        DialogBuilder.Build(this, {
            it.setView(addLayout.root)
            it.setPositiveButton("Ok", null)
            it.setNegativeButton("Cancel", null)
            it.setCancelable(false)
        }, { dialog ->
            item?.let {
                addLayout.editTextName.setText(it.action_name)
                addLayout.editTextUrl.setText(it.message)
                addLayout.editTextBearer.setText(it.http_token)
            }
        }) {
            // The URL field is stored as the action's message, and each added action gets an empty
            // uid and the HTTP type.
            App.actionDao.insert(
                Action(
                    "",
                    addLayout.editTextUrl.text.toString(),
                    Action.ActionType.HTTP.type,
                    addLayout.editTextName.text.toString(),
                    addLayout.editTextBearer.text.toString()
                )
            )
            App.listAction = App.actionDao.all
            loadList()
            true
        }
    }

    /**
     * Rereads App.listAction from the DAO, then rebuilds the adapter contents from App.httpAction
     * and redraws the whole list.
     */
    fun loadList() {
        App.listAction = App.actionDao.all
        cardViewAddaptor.mDataset.clear()
        cardViewAddaptor.mDataset.addAll(App.httpAction)
        cardViewAddaptor.notifyDataSetChanged()
    }

    /**
     * onContextItemSelected matches these entries by their title text, so a title must be changed
     * in both places together.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        menu?.apply {
            add("Test")
            add("Copy message")
            add("Add shortcut")
            add("Duplicate")
            add("Rename")
            add("Delete")
        }
    }

    /**
     * Below Android O it broadcasts the launcher's INSTALL_SHORTCUT intent. On O and later it asks
     * ShortcutManager to pin a shortcut, and it does nothing if pinning is unsupported. Both paths
     * open DashboardActivity with the URL as "message" and type "http".
     */
    private fun addShortcut(label: String, url: String) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            val shortcutIntent = Intent(applicationContext, DashboardActivity::class.java)
            shortcutIntent.action = Intent.ACTION_MAIN
            shortcutIntent.putExtra("message", url)
            shortcutIntent.putExtra("type", "http")

            val addIntent = Intent()
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
            addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label)
            addIntent.putExtra(
                Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                    applicationContext,
                    com.zalroria.tasker.R.mipmap.ic_launcher
                )
            )
            addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            addIntent.putExtra("duplicate", false) //may it's already there so don't duplicate
            applicationContext.sendBroadcast(addIntent)
        } else {
            val shortcutManager = getSystemService(ShortcutManager::class.java)
            if (shortcutManager.isRequestPinShortcutSupported) {
                // The shortcut id is built from the label, so two actions with the same name
                // produce the same id "http-<name>".
                val pinShortcutInfo = ShortcutInfo.Builder(this, "http-${label}")
                    .setIcon(Icon.createWithResource(this, com.zalroria.tasker.R.mipmap.ic_launcher))
                    .setIntent(
                        Intent(applicationContext, DashboardActivity::class.java).also {
                            it.action = Intent.ACTION_MAIN
                            it.putExtra("message", url)
                            it.putExtra("type", "http")
                        }
                    )
                    .setShortLabel(label).build()

                // From API 31 a PendingIntent must declare its mutability explicitly, which
                // FLAG_MUTABLE does here.
                shortcutManager.requestPinShortcut(
                    pinShortcutInfo,
                    PendingIntent.getBroadcast(
                        this,
                        0,
                        shortcutManager.createShortcutResultIntent(pinShortcutInfo),
                        PendingIntent.FLAG_MUTABLE
                    ).intentSender
                )
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        // Matches on the menu titles added in onCreateContextMenu, so text and branch must stay in
        // step.
        when (item.title) {
            "Test" -> {
                currentItem?.let {
                    InputDialog.Confirm(
                        this,
                        "Test action ${it.action_name}",
                        "Do you want test this action?"
                    ) {
                        // A null token is sent as an empty string. The response text passed to the
                        // GET callback is shown in a dialog.
                        Web().addTokenAuth(currentItem!!.http_token ?: "")
                            .GET(currentItem!!.message) {
                                Ui.r {
                                    InputDialog.Show(this, "Success", it)
                                }
                            }
                    }
                }
            }

            "Copy message" -> {
                currentItem?.let {
                    val clipText = it.message
                    val clip = ClipData.newPlainText("Message Text", clipText)
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                }
            }

            "Add shortcut" -> {
                currentItem?.let {
                    addShortcut(it.action_name, it.message)
                    // The toast appears only below O, because on newer versions the system's pin
                    // request gives its own feedback.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                        Ui.showUiToast(this, "Shorcut added!")
                }
            }

            "Rename" -> {
                if (currentItem != null) {
                    InputDialog.showGetStringInput(
                        this,
                        "Update Action Name",
                        currentItem!!.action_name
                    ) {
                        // A null _id is passed as 0, and a null entered name is stored as "".
                        App.actionDao.updateName(it ?: "", currentItem!!._id ?: 0)
                        App.listAction = App.actionDao.all
                        loadList()
                        true
                    }
                }
            }

            "Duplicate" -> {
                currentItem?.let {
                    showAddItemsDiag(it)
                }
            }

            "Delete" -> {
                // Deletes at once with no confirmation, then rereads the DAO so the list drops the
                // row.
                if (currentItem != null) {
                    App.actionDao.delete(currentItem!!)
                    App.listAction = App.actionDao.all
                    loadList()
                }
            }
        }
        // The super call decides the return value after the chosen branch has run.
        return super.onContextItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            else -> {}
        }
        return super.onOptionsItemSelected(item)
    }
}
