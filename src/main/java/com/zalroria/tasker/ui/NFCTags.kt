/*
 * Lists the stored NFC tags and lets the user copy a tag's id, rename it, set its scene or delete
 * it through a long-press context menu, and can replace all tags with a copy downloaded from the
 * sync server. Every edit goes through App.tagsDao and is followed by loadList, which re-reads all
 * rows into App.listTags and the adapter. currentItem is shared state: the long-press listener
 * sets it before the context menu opens, and the menu handler and both dialogs read it. The cloud
 * restore runs on a background thread and passes the list reload to Ui.r. The floating button
 * opens a dialog that stores an HTTP action, not a tag.
 */
package com.zalroria.tasker.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.OnCreateContextMenuListener
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.Dao.Tags
import com.zalroria.tasker.R
import com.zalroria.tasker.databinding.ActivityTagsManageBinding
import com.zalroria.tasker.databinding.DialogAddHttpApiBinding
import com.zalroria.tasker.databinding.DialogSelectScenesBinding
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import huynguyen.hlibs.android.systems.Encrypt
import org.json.JSONObject

class NFCTags : HActivity(), OnCreateContextMenuListener {
    lateinit var configManage: ConfigManage
    private lateinit var bindingLayout: ActivityTagsManageBinding
    lateinit var cardViewAddaptor: LazyCardViewAdapter<Tags>
    /**
     * Stays null until the first long press; onContextItemSelected does nothing while it is null,
     * and the dialogs it opens rely on it being set.
     */
    var currentItem: Tags? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindingLayout = ActivityTagsManageBinding.inflate(layoutInflater)
        setContentView(bindingLayout.root)
        configManage = ConfigManage(this)
        bindingLayout.fab.setOnClickListener { showAddItemsDiag() }
        // Each card stores its Tags object in itemView.tag so the long-press listener can recover
        // which row was pressed.
        cardViewAddaptor =
            LazyCardViewAdapter(R.layout.item_nfc_tag) { itemView: View, tag: Tags ->
                itemView.findViewById<TextView>(R.id.textView).text = tag.tag_name
                itemView.findViewById<TextView>(R.id.textView1).text = tag.tag_id
                itemView.findViewById<TextView>(R.id.textView2).text = tag.tag_actions
                itemView.tag = tag
                itemView.setOnLongClickListener { view: View ->
                    currentItem = view.tag as Tags
                    // Returning false leaves the long click unconsumed, so Android goes on to show
                    // the context menu registered on the next line.
                    false
                }
                itemView.setOnCreateContextMenuListener(this)
            }

        bindingLayout.recyclerViewList.layoutManager = LinearLayoutManager(this)
        bindingLayout.recyclerViewList.adapter = cardViewAddaptor
        loadList()
        bindingLayout.toolbar.setNavigationOnClickListener { finish() }
        // Only the restore item does anything, but every toolbar menu click is reported as
        // handled.
        bindingLayout.toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_restore_from_cloud) restoreFromCloud()
            true
        }
    }

    /**
     * The opt-in is needed for the hexToByteArray call used when decrypting the payload.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private fun restoreFromCloud() {
        // Network, parsing and DAO work all run on this plain thread; feedback goes out through
        // Ui.showUiToast.
        object : Thread() {
            override fun run() {
                val web = Web()
                val obj = JSONObject()
                // The request body is a JSON object with the sync token and this app's package
                // name.
                obj.put("token", configManage.syncToken)
                obj.put("app", this@NFCTags.packageName)
                val res = web.JSONSync("https://sync.example/download", obj.toString())
                // An empty reply ends the restore silently, with no toast.
                if (res == "") return

                // A reply that is not the expected JSON ends the restore with a toast, before any
                // local tag is touched.
                val dataToSyncObject = try {
                    // The reply's "data" field is itself a JSON string that is parsed a second
                    // time; that inner object holds the payload under "data" and the change
                    // counter under "change".
                    JSONObject(JSONObject(res).getString("data"))
                } catch (e: Exception) {
                    Ui.showUiToast(this@NFCTags, "Can't read data from cloud!")
                    return
                }
                // With a sync password set, the payload is hex-encoded ciphertext
                val dataStringRaw = if (configManage.encPassword != "") {
                    try {
                        String(
                            Encrypt.decrypt(
                                configManage.encPassword,
                                dataToSyncObject.getString("data").hexToByteArray()
                            ), Charsets.UTF_8
                        )
                    } catch (e: Exception) {
                        Ui.showUiToast(
                            this@NFCTags,
                            "Can't decrypt data. Maybe invalid password!"
                        )
                        return
                    }
                } else {
                    // optString yields an empty string when "data" is missing, which then fails to
                    // parse below and shows the password toast.
                    dataToSyncObject.optString("data")
                }
                // If the decrypted or plain payload is not a JSON object, the restore stops here
                // with nothing deleted.
                val dataObject = try {
                    JSONObject(dataStringRaw)
                } catch (e: Exception) {
                    Ui.showUiToast(this@NFCTags, "Invalid sync password, please setup sync password!")
                    return
                }
                // Both fields and every tag are read before deleteAll, so local rows are cleared
                // only after the payload has been fully parsed.
                val tags = ArrayList<Tags>()
                // "change" is read from the outer object, not the decoded payload. For example,
                // with two tags where the second lacks "tag_actions", getString throws, the toast
                // is shown and the local table is left as it was.
                val change = try {
                    val tagsArray = dataObject.getJSONArray("nfcTags")
                    for (i in 0 until tagsArray.length()) {
                        val tagJson = tagsArray.getJSONObject(i)
                        tags.add(
                            Tags(
                                tagJson.getString("tag_id"),
                                tagJson.getString("tag_name"),
                                tagJson.getString("tag_actions")
                            )
                        )
                    }
                    dataToSyncObject.getLong("change")
                } catch (e: Exception) {
                    Ui.showUiToast(this@NFCTags, "Can't read data from cloud!")
                    return
                }
                // The table is emptied and then refilled one insert at a time from the parsed
                // list.
                App.tagsDao.deleteAll()
                tags.forEach { App.tagsDao.insert(it) }
                // The server's change counter is stored locally once the new rows are in.
                configManage.updateChangeToken(change)
                Ui.showUiToast(this@NFCTags, "Restore local notify from cloud success!")
                Ui.r { loadList() }
            }
        }.start()
    }

    /**
     * On the positive button, an HTTP-type Action is built from the URL and name fields, with
     * empty strings in its first and last slots, and App.listAction is refreshed from the DAO.
     */
    private fun showAddItemsDiag() {
        val addDiagBinding = DialogAddHttpApiBinding.inflate(layoutInflater)
        DialogBuilder.Build(this, { builder ->
            builder.setView(addDiagBinding.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton(
                "Cancel",
                null
            )
        }, { _ -> }, { _ ->
            App.actionDao.insert(
                Action(
                    "",
                    addDiagBinding.editTextUrl.text.toString(),
                    Action.ActionType.HTTP.type,
                    addDiagBinding.editTextName.text.toString(),
                    ""
                )
            )
            App.listAction = App.actionDao.all
            loadList()
            true
        })
    }

    /**
     * Replaces the adapter's whole dataset with a fresh read of all tag rows, also cached in
     * App.listTags, then redraws every row.
     */
    fun loadList() {
        App.listTags = App.tagsDao.all
        cardViewAddaptor.mDataset.clear()
        cardViewAddaptor.mDataset.addAll(App.listTags)
        cardViewAddaptor.notifyDataSetChanged()
    }

    /**
     * The items carry no ids, so onContextItemSelected matches them by title; a label changed here
     * must also be changed there.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        super.onCreateContextMenu(menu, v, menuInfo)
        if (menu != null) {
            menu.add(getString(R.string.rename))
            menu.add("Set Scenes")
            menu.add("Copy id")
            menu.add("Delete")
        }
    }

    /**
     * Chooses the action by the item's title and acts on the row saved by the last long press.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (currentItem != null) {
            if (item.title == "Copy id") {
                if (currentItem != null) {
                    val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("Tag Id", currentItem!!.tag_id)
                    clipboard.setPrimaryClip(clip)
                }
            } else if (item.title == "Set Scenes") {
                showSelectScenesDiag()
            } else if (item.title == getString(R.string.rename)) {
                renameItem()
            } else if (item.title == "Delete") {
                App.tagsDao.delete(currentItem!!)
                App.listTags = App.tagsDao.all
                loadList()
            }
        }
        // The parent's result is returned whatever branch ran.
        return super.onContextItemSelected(item)
    }

    /**
     * An empty or null answer leaves the name as it was, but the list is reloaded either way; a
     * null _id is sent as 0.
     */
    private fun renameItem() {
        if (currentItem != null) {
            InputDialog.showGetStringInput(
                this,
                getString(R.string.rename),
                currentItem!!.tag_name,
                { newName ->
                    if (newName != "" && newName != null) {
                        App.tagsDao.rename(newName, currentItem!!._id ?: 0)
                    }
                    loadList()
                    true
                }
            )
        }
    }

    /**
     * Shows App.listScenes as a picker; tapping a scene writes its scenes_name to the current
     * tag's row, reloads the list and closes the dialog.
     */
    private fun showSelectScenesDiag() {
        val dialogSelectScenesBinding = DialogSelectScenesBinding.inflate(layoutInflater)
        DialogBuilder.Build(this, { builder ->
            builder.setView(dialogSelectScenesBinding.root)
            builder.setPositiveButton("Ok", null)
            builder.setNegativeButton(
                "Cancel",
                null
            )
        }, { dialog ->
            val adapter = LazyCardViewAdapter<Scenes>(R.layout.item_scenes_picker) { itemView, _, item ->
                itemView.findViewById<TextView>(R.id.textView).text = item.scenes_name
                itemView.tag = item
                itemView.setOnClickListener { v ->
                    val scene = v.tag as Scenes
                    App.tagsDao.update(scene.scenes_name, currentItem!!._id ?: 0)
                    App.listTags = App.tagsDao.all
                    loadList()
                    dialog.dismiss()
                }
            }
            adapter.mDataset.addAll(App.listScenes)
            dialogSelectScenesBinding.recyclerView.adapter = adapter
        }, { true })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns true without adding any items, so this method contributes no options-menu entries.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
