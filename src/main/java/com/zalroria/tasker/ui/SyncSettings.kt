/*
 * Shows the signed-in sync account and lets the user change cloud sync, push and encryption
 * settings, saving each one through ConfigManage. On open, a login request runs on a background
 * thread, and its reply decides whether the screen stays open and shows the account. Turning push
 * on gets a Firebase token, downloads the server's token map, adds this device's entry and uploads
 * the whole map again. A backup goes from doBackup to backup(): doBackup reads every local table
 * into one JSON object and compares the cloud change value with the local one, and backup()
 * uploads the object, encrypted when a password is set. All network calls run on plain threads,
 * and their UI updates go back through Ui.r.
 */
package com.zalroria.tasker.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.messaging.FirebaseMessaging
import com.zalroria.tasker.App
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.Dialogs.EncryptPassword
import com.zalroria.tasker.databinding.ActivitySyncSettingsBinding
import com.zalroria.tasker.ui.SettingUi.DeviceSettings
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.systems.Encrypt
import huynguyen.hlibs.java.A
import org.json.JSONArray
import org.json.JSONObject

class SyncSettings : HActivity() {
    /**
     * Set in onCreate before any listener is attached; the worker threads and callbacks read it
     * later.
     */
    lateinit var binding:ActivitySyncSettingsBinding
    /**
     * The settings store that every handler on this screen reads and writes; it is created from
     * this activity in onCreate.
     */
    lateinit var configManage:ConfigManage
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySyncSettingsBinding.inflate(layoutInflater)
        configManage = ConfigManage(this)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        binding.btnEncryptPassword.setOnClickListener {
            // The password chosen in the dialog is saved here; backup() later encrypts the upload
            // only when this value is not empty.
            EncryptPassword {
                configManage.encPassword = it
            }.show(supportFragmentManager,"EncryptPassword")
        }

        binding.btnBackup.setOnClickListener {
            // doBackup is passed as the dialog's action, so the backup starts only from the
            // confirmation dialog.
            InputDialog.Confirm(this,"Backup data to cloud","Backup will override all data on cloud, do you wan continue."){
                doBackup()
            }
        }

        binding.btnRestore.setOnClickListener {
        }

        // The saved state is applied before the listener is attached, so setting it here does not
        // call updateSwipeSync again.
        binding.swichToggleSync.isChecked = configManage.swipeSync
        binding.swichToggleSync.setOnCheckedChangeListener { _, b ->
            configManage.updateSwipeSync(b)
        }

        binding.btnDevices.setOnClickListener {
            startActivity(Intent(this,DeviceSettings::class.java))
        }

        // The listener is attached after this line, so setting the saved value does not start a
        // token registration.
        binding.swichPush.isChecked = configManage.statusSync
        binding.swichPush.setOnCheckedChangeListener { _, b ->
            if (b) {
                binding.progressBar.visibility = View.VISIBLE
                binding.swichShowNotify.isEnabled = true
                // The callback gets either the registration token or "", and that value picks the
                // branch below.
                getFireBaseToken {
                    if (it != "") {
                        // The token is saved locally before any network call, so it is kept even
                        // if the server update fails.
                        configManage.setPreFirebaseToken(it)
                        // Adds this device's push token to the token list stored on the server
                        Thread {
                            // Fetches the stored token map for this account under the app key
                            // "<packageName>_firebase_tokens".
                            val reply = Web().JSONSync("https://appdata.example/download", JSONObject().also { jsonObject ->
                                jsonObject.put("token",configManage.syncToken)
                                jsonObject.put("app","${packageName}_firebase_tokens")
                            }.toString())
                            // An empty reply (no connection or server down) stops here, so the
                            // server's list is not overwritten with this device alone.
                            if (reply == "") {
                                Ui.showUiToast(this, "No internet or server maintenance.")
                                Ui.r { binding.progressBar.visibility = View.GONE }
                                return@Thread
                            }
                            // A "data" field that holds "null" or can't be parsed starts an empty
                            // map. For example, {"data":"null"} gives {}, and
                            // {"data":"{\"t1\":{...}}"} keeps the entry t1.
                            val tokens = JSONObject(reply).optString("data").let { data ->
                                try {
                                    JSONObject(if (data == "null") "{}" else data)
                                } catch (e: Exception) {
                                    JSONObject()
                                }
                            }.apply {
                                // Entries are keyed by the token, so turning push on again on the
                                // same device replaces its entry instead of adding a second one.
                                put(it,JSONObject().also { jsonObject ->
                                    jsonObject.put("device_id", configManage.deviceName)
                                    jsonObject.put("device_name", ConfigManage.deviceName)
                                })
                            }
                            // Uploads the whole merged map in place of the server copy; the reply
                            // of this call is not checked.
                            Web().JSONSync("https://appdata.example/upload", JSONObject().also { jsonObject ->
                                jsonObject.put("token",configManage.syncToken)
                                jsonObject.put("app","${packageName}_firebase_tokens")
                                jsonObject.put("data",tokens.toString())
                            }.toString())
                            Log.e(packageName, reply)
                            Ui.r {
                                binding.progressBar.visibility = View.GONE
                            }
                        }.start()
                    }else{
                        Log.e(packageName,"Device don't have GSM!")
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }else{
                // Turning push off unchecks the dependent switches, which fires their listeners,
                // so notifySync and altWakeLock are saved as false too.
                binding.swichShowNotify.apply {
                    isEnabled = false
                    isChecked = false
                }

                binding.swichAltWakeLock.apply {
                    isChecked = false
                    isEnabled = false
                }
            }
            // Saved at once for both states, before the token request above has finished.
            configManage.updateStatusSync(b)
        }

        binding.swichShowNotify.isChecked = configManage.notifySync
        binding.swichShowNotify.setOnCheckedChangeListener { _, b -> configManage.updateNotifySync(b) }

        binding.swichAltWakeLock.isChecked = configManage.altWakeLock
        binding.swichAltWakeLock.setOnCheckedChangeListener { _, b -> configManage.updateAltWakeLock(b) }

        // The logout reply is ignored. The screen closes and swipe sync is turned off whatever the
        // server answers.
        binding.btnLogout.setOnClickListener {
            Thread {
                val syncToken = configManage.syncToken
                val deviceName = configManage.deviceName
                Web().JSONSync(
                    "https://appdata.example/logout",
                    JSONObject().apply {
                        put("name", deviceName)
                        put("token", syncToken)
                    }.toString()
                )
                Ui.r {
                    finish()
                    configManage.updateSwipeSync(false)
                }
            }.start()
        }

        // Checks the login when the screen opens. Until a true status comes back, the progress bar
        // stays visible and the main layout stays hidden.
        Thread{
            val syncToken = configManage.syncToken
            val deviceName = configManage.deviceName
            val s = Web().JSONSync(
                "https://appdata.example/login",
                JSONObject().apply {
                    put("name", deviceName)
                    put("token", syncToken)
                }.toString()
            )
            Ui.r {
                // An empty or unreadable reply (no connection, server down) reads as no status.
                val json = try { JSONObject(s) } catch (e: Exception) { JSONObject() }
                // A false or missing status closes the screen. The account details are shown only
                // after a successful login.
                if(!json.optBoolean("status")) finish()
                else{
                    binding.progressBar.visibility = View.GONE
                    binding.mainLayout.visibility = View.VISIBLE
                    // Fills the name and email views from the "data" object of the login reply.
                    json.getJSONObject("data").apply {
                        binding.textName.text = getString("name")
                        binding.textEmail.text = getString("email")
                    }
                }
            }
        }.start()
    }

    /**
     * Asks Firebase for the registration token without blocking and passes the result to the
     * callback once the task completes.
     */
    private fun getFireBaseToken(callback:A<String>){
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(packageName, task.exception.toString())
                callback.a("")
                return@OnCompleteListener
            }
            // A failed request or a null token is passed on as "", which the caller treats as a
            // device without push support.
            callback.a(task.result ?: "")
        })
    }
    /**
     * Shows progress and then does all database reads, JSON building and network calls on a worker
     * thread. The upload itself happens in backup(), either directly or after the user confirms.
     */
    private fun doBackup(){
        binding.progressBar.visibility = View.VISIBLE

        Thread{
            val listScenes = App.scenesDao.all
            val listTriggers = App.triggerDao.getAll()
            val listLocalNotify = App.localNotifyDao.all
            // The action list is refreshed into the shared App.listAction, while the other lists
            // stay local to this method.
            App.listAction = App.actionDao.all
            // The HTTP actions come from App.httpAction rather than from a DAO query.
            val listHttpAction = App.httpAction
            val listTag = App.tagsDao.all

            val jsonObject = JSONObject()
            val scenesArray = JSONArray()
            val httpApisArray = JSONArray()
            val localNotifyArray = JSONArray()
            val triggersArray = JSONArray()
            val nfcTagsArray = JSONArray()

            // Each record becomes one object whose keys match its field names, in the order of the
            // returned list.
            listTag.forEach {
                nfcTagsArray.put(JSONObject().apply {
                    put("tag_id",it.tag_id)
                    put("tag_actions",it.tag_actions)
                    put("tag_name",it.tag_name)
                })
            }

            listHttpAction.forEach {
                httpApisArray.put(JSONObject().apply {
                    put("action_name",it.action_name)
                    put("action_type",it.action_type)
                    put("itemId",it.itemId)
                    put("http_token",it.http_token)
                    put("message",it.message)
                    put("uid",it.uid)
                })
            }

            listScenes.forEach {
                scenesArray.put(JSONObject().apply {
                    put("scenes_name",it.scenes_name)
                    put("iconSet",it.iconSet)
                    put("scenes_actions",it.scenes_actions)
                })
            }

            listTriggers.forEach {
                triggersArray.put(JSONObject().apply {
                    put("action_id",it.action_id)
                    put("text",it.text)
                    put("trigger_name",it.trigger_name)
                    put("trigger_type",it.trigger_type)
                    put("iconName",it.iconName)
                    put("validTime",it.validTime)
                })
            }

            listLocalNotify.forEach {
                localNotifyArray.put(JSONObject().apply {
                    put("notifyText",it.notifyText)
                    put("notifyTitle",it.notifyTitle)
                    put("autoRemove",it.autoRemove)
                    put("notifyType",it.notifyType)
                    put("notifyIcon",it.notifyIcon)
                    put("notifyRingtone",it.notifyRingtone)
                })
            }

            // The backup holds five arrays under fixed keys, and an empty table gives an empty
            // array.
            jsonObject.apply {
                put("scenes",scenesArray)
                put("triggers",triggersArray)
                put("local_notify",localNotifyArray)
                put("httpApis",httpApisArray)
                put("nfcTags",nfcTagsArray)
            }

            // Asks the server for the cloud copy's change value for this app. For example, cloud
            // 1700 against local 1650 asks the user first, while a cloud value of 1650 uploads at
            // once.
            val reply = Web().JSONSync(
                "https://appdata.example/change",
                JSONObject().apply {
                    put("token",configManage.syncToken)
                    put("app",packageName)
                }.toString()
            )
            // With no reply, nothing is uploaded and the progress bar is hidden.
            if(reply == ""){
                Ui.showUiToast(this,"No internet or server maintenance.")
                Ui.r { binding.progressBar.visibility = View.GONE }
            }else{
                // A cloud change value newer than the device's last sync needs confirmation before
                // it is overwritten. An equal or older one uploads without asking.
                if(JSONObject(reply).getLong("change") > configManage.changeToken){
                    Ui.r {
                        InputDialog.Confirm(this,"Cloud data is newest than device. Continue."){
                            // This callback runs on the UI thread, and backup() starts its own
                            // thread, so the upload still happens off the main thread.
                            backup(jsonObject)
                        }
                    }
                }else{
                    backup(jsonObject)
                }
            }
        }.start()
    }

    /**
     * Needed for ByteArray.toHexString, which turns the encrypted bytes into text.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun backup(backupData:JSONObject){
        // The change token is updated only once the backup goes ahead, after the cloud comparison
        // in doBackup. The same value is uploaded with the backup below.
        configManage.updateChangeToken()
        // The upload body nests a JSON string: the outer object holds token, app and data, and
        // that inner data holds change and the backup payload.
        Thread{
            Web().JSONSync(
                "https://appdata.example/upload",
                JSONObject().apply {
                    put("token",configManage.syncToken)
                    put("app",packageName)
                    put("data",JSONObject().apply {
                        // The same change value was stored locally just before, so the device and
                        // the cloud copy match after a successful upload.
                        put("change",configManage.changeToken)
                        put("data",
                            if(configManage.encPassword!=""){
                                Encrypt.encrypt(configManage.encPassword,backupData.toString().toByteArray()).toHexString()
                            }else{
                                backupData.toString()
                            }
                        )
                    }.toString())
                }.toString()
            ).apply {
                Log.e(packageName, this)
                Ui.r {
                    binding.progressBar.visibility = View.GONE
                    // Success is reported only when the server confirms the upload with a true
                    // status. An empty reply (no connection) or a rejection says it failed.
                    if (!(try { JSONObject(this).optBoolean("status") } catch (e: Exception) { false })) {
                        Ui.showToast(this@SyncSettings, "Backup failed!")
                        return@r
                    }
                    // The Close action on the snackbar closes the screen; otherwise the screen
                    // stays open.
                    Snackbar.make(binding.layoutMain,"Backup success!", Snackbar.LENGTH_LONG).setAction("Close"){
                        finish()
                    }.show()
                }
            }
        }.start()
    }
}
