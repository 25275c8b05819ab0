/*
 * Shows the locally stored notifications from App.localNotifyDao as a card list, and lets the user
 * add one through a dialog, delete one from a long-press context menu, or replace them all with a
 * copy restored from a sync server. Every change writes through the DAO first and then calls
 * reloadList, which re-reads all rows into App.listLocalNotify and the adapter. A long press saves
 * the pressed row in mSelectedItem before the context menu opens, and onContextItemSelected uses
 * it and then clears it. The restore runs on a background thread.
 */
package com.zalroria.tasker.ui

import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dao.LocalNotify
import com.zalroria.tasker.databinding.ActivityLocalNotifyBinding
import com.zalroria.tasker.databinding.DialogAddLocalNotifyBinding
import huynguyen.hlibs.R
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.dialog.DialogBuilder
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import huynguyen.hlibs.android.systems.Encrypt
import org.json.JSONObject

class LocalNotifyActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityLocalNotifyBinding
    /**
     * Supplies syncToken and encPassword for the restore request and stores the change token once
     * a restore succeeds; it is created in onCreate.
     */
    lateinit var configManage: ConfigManage
    /**
     * Holds its own copy of the rows in mDataset, which reloadList replaces in full.
     */
    lateinit var viewAdapter: LazyCardViewAdapter<LocalNotify>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLocalNotifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configManage = ConfigManage(this)

        viewAdapter =
            LazyCardViewAdapter<LocalNotify>(R.layout.hn_lazy_cardview, { v, _, data ->
                val textView = v.findViewById<TextView>(com.zalroria.tasker.R.id.textView)
                val textView1 = v.findViewById<TextView>(com.zalroria.tasker.R.id.textView1)
                textView.text = data.notifyTitle
                // Prefixes the text with "[A]" when autoRemove is set and with "[]" otherwise; for
                // example, "Buy milk" with autoRemove shows as "[A]Buy milk".
                textView1.text = "[${if (data.autoRemove) "A" else ""}]${data.notifyText}"
                // The row is kept on the view's tag so the long-click listener can read it back
                // without a position lookup.
                v.tag = data
                v.setOnLongClickListener {
                    mSelectedItem = it.tag as LocalNotify
                    // Returning false leaves the long press unconsumed, so the context menu
                    // registered below still opens.
                    false
                }
                v.setOnCreateContextMenuListener(this@LocalNotifyActivity)
            })
        // Set the toolbar
        title = ""
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Only action_restore does anything, but every item click is reported as handled.
        binding.toolbar.setOnMenuItemClickListener {
            if (it.itemId == com.zalroria.tasker.R.id.action_restore) {
                // Asks for confirmation first, because a successful restore deletes every local
                // row.
                InputDialog.Confirm(
                    this,
                    "Restore data from Cloud",
                    "Restore data will delete all current setting on this device?"
                ) {
                    doRestoreLocalNotify()
                }
            }
            true
        }
        binding.fab.setOnClickListener {
            addSimpleTextNotify()
        }
        binding.recycler.adapter = viewAdapter
        reloadList()
    }

    private fun doRestoreLocalNotify() {
        Thread {
            val URL_SYNC_DOWNLOAD = "https://sync.example/download"
            val web = Web()
            // The request body is a JSON string holding the sync token and this app's package
            // name.
            var jobj = JSONObject().also {
                it.put("token", configManage.syncToken)
                it.put("app", packageName)
            }.run {
                toString()
            }.let {
                web.JSONSync(
                    URL_SYNC_DOWNLOAD,
                    it
                )
            }
            // An empty reply ends the restore quietly, with no toast and no change to local data.
            if (jobj == "") {
                return@Thread
            }
            // The reply nests twice: the outer "data" is a JSON string whose own "data" holds the
            // payload and whose "change" holds the change token. A reply of another form toasts
            // and stops with local data intact.
            val oData = try {
                jobj = JSONObject(jobj).getString("data")
                JSONObject(jobj)
            } catch (ex: Exception) {
                Ui.showUiToast(this@LocalNotifyActivity, "Can't read data from cloud!")
                return@Thread
            }
            jobj = oData.run {
                // With a password set, the inner "data" is decoded from hex and decrypted; a
                // decrypt error shows the password toast. Without a password, optString yields an
                // empty string when "data" is missing, and that then fails to parse below.
                if (configManage.encPassword != "") {
                    // sync with password
                    try {
                        Encrypt.decrypt(
                            configManage.encPassword,
                            oData.getString("data").hexToByteArray()
                        ).toString(Charsets.UTF_8)
                    } catch (ex: Exception) {
                        Ui.showUiToast(
                            this@LocalNotifyActivity,
                            "Can't decrypt data. Maybe invalid password!"
                        )
                        return@Thread
                    }
                } else {
                    // sync without password
                    oData.optString("data")
                }
            }
            // Text that decrypted but is not JSON, such as the output of a wrong key, is reported
            // as a password problem.
            val oJobj = try {
                JSONObject(jobj)
            } catch (ex: Exception) {
                Ui.showUiToast(this@LocalNotifyActivity, "Invalid sync password, please setup sync password!")
                return@Thread
            }
            val rows = ArrayList<LocalNotify>()
            // Any row missing a field or holding a wrong type throws, so the whole restore is
            // abandoned rather than partly applied. The change token comes from oData, outside the
            // encrypted payload.
            val changeToken = try {
                val localNotify = oJobj.getJSONArray("local_notify")
                val count = localNotify.length()
                for (cnt in 0 until count) {
                    val obj = localNotify.getJSONObject(cnt)
                    rows.add(
                        LocalNotify(
                            obj.getString("notifyTitle"),
                            obj.getString("notifyText")
                        ).apply {
                            notifyRingtone = obj.getString("notifyRingtone")
                            notifyIcon = obj.getString("notifyIcon")
                            notifyType = obj.getString("notifyType")
                            autoRemove = obj.getBoolean("autoRemove")
                        }
                    )
                }
                oData.getLong("change")
            } catch (ex: Exception) {
                Ui.showUiToast(this@LocalNotifyActivity, "Can't read data from cloud!")
                return@Thread
            }

            // Local rows are wiped only after the whole payload has parsed, so a failed decrypt or
            // parse leaves existing notifications in place.
            App.localNotifyDao.deleteAll()
            rows.forEach { App.localNotifyDao.insert(it) }
            // The change token is saved only after all rows have been inserted.
            configManage.updateChangeToken(changeToken)
            Ui.showUiToast(this@LocalNotifyActivity, "Restore local notify from cloud success!")
            Ui.r {
                reloadList()
            }
        }.start()
    }

    /**
     * Set by a row's long-click listener and cleared once that row is deleted, so a second Delete
     * does nothing.
     */
    private var mSelectedItem: LocalNotify? = null
    override fun onCreateContextMenu(
        menu: ContextMenu?,
        v: View?,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        // The single item is found again by its title, "Delete", in onContextItemSelected.
        menu?.add("Delete")
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.title == "Delete" && mSelectedItem != null) {
            App.localNotifyDao.delete(mSelectedItem!!)
            mSelectedItem = null
            reloadList()
        }
        return super.onContextItemSelected(item)
    }

    fun addSimpleTextNotify() {
        val bindingAdd = DialogAddLocalNotifyBinding.inflate(layoutInflater)
        // The third lambda gets the button press and returns whether the note was saved; the Ok
        // and Cancel buttons have no listeners of their own.
        DialogBuilder.Build(this, { with(it) {
            setView(bindingAdd.root)
            setPositiveButton("Ok", null)
            setNegativeButton("Cancel", null)
            setCancelable(false)
        } }
        , {
        }
        , { button ->
            var result = false
            // Both the title and the text must be non-empty, and text made only of spaces counts
            // as non-empty. If either is blank, nothing is inserted and false is returned.
            if (bindingAdd.textNotifyText.text.toString() != "" && bindingAdd.textNotifyTitle.text.toString() != "") {
                App.localNotifyDao.insert(LocalNotify(bindingAdd.textNotifyTitle.text.toString(), bindingAdd.textNotifyText.text.toString()).apply {
                    autoRemove = bindingAdd.checkboxAutoremove.isChecked
                })
                reloadList()
                result = true
            }
            result
        })
    }

    private fun reloadList() {
        // Also refreshes the shared App.listLocalNotify, so code that reads it sees the same rows
        // as the screen.
        App.listLocalNotify = App.localNotifyDao.all
        viewAdapter.mDataset.clear()
        viewAdapter.mDataset.addAll(App.listLocalNotify)
        // A full refresh, because the whole dataset is replaced rather than changed one item at a
        // time.
        viewAdapter.notifyDataSetChanged()
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(com.zalroria.tasker.R.id.nav_host_fragment_content_local_notify)
        return navController.navigateUp(appBarConfiguration)
                || super.onSupportNavigateUp()
    }
}
