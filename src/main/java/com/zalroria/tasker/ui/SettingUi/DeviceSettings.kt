/*
 * Lists the devices stored in a shared map of push tokens and lets the user delete any device
 * except the current one. updateList and removeDevice both begin with getFireBaseToken and save
 * the token in configManage. They then download the map on a new thread, using
 * configManage.syncToken and the package name. updateList turns each map entry into a row of
 * devicesAdapter. removeDevice drops one entry, uploads the rest of the map and then calls
 * updateList. updateList turns the swipe spinner on, and each of its exits turns it off.
 */
package com.zalroria.tasker.ui.SettingUi

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.zalroria.tasker.ConfigManage
import com.zalroria.tasker.databinding.ActivityDeviceSettingsBinding
import huynguyen.hlibs.R
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.activity.HActivity
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import huynguyen.hlibs.java.A
import org.json.JSONObject

class DeviceSettings : HActivity() {
    lateinit var layoutBinding: ActivityDeviceSettingsBinding
    lateinit var configManage: ConfigManage
    /**
     * Each item has the keys id, device_name and device_id, as built in updateList; removeDevice
     * uses id as the key it deletes from the map.
     */
    lateinit var devicesAdapter: LazyCardViewAdapter<JSONObject>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = ActivityDeviceSettingsBinding.inflate(layoutInflater)
        configManage = ConfigManage(this)
        setContentView(layoutBinding.root)
        layoutBinding.toolbar.setNavigationOnClickListener { finish() }
        val lp = layoutBinding.collapsingLayout.layoutParams
        // The height comes from the system display density, not the activity's own resources. At
        // density 2.75 the first branch gives 715 px and the second gives 143 px.
        if (isEnableOneUI()) {
            lp.height =
                (Resources.getSystem().displayMetrics.density * 260).toInt()
        } else {
            lp.height = (Resources.getSystem().displayMetrics.density * 52).toInt()
        }
        layoutBinding.collapsingLayout.layoutParams = lp
        // The card layout comes from the library, but its TextViews are found by the app's ids.
        // The row's item is stored as the view tag, so the long-click listener reads the view's
        // current data, not the data from when the listener was set.
        devicesAdapter = LazyCardViewAdapter(R.layout.hn_lazy_cardview) { layoutView, _, itemData ->
            val layoutViewText1 = layoutView.findViewById<TextView>(com.zalroria.tasker.R.id.textView)
            layoutViewText1.text = itemData.optString("device_name")
            val layoutViewText2 = layoutView.findViewById<TextView>(com.zalroria.tasker.R.id.textView1)
            layoutViewText2.text = itemData.optString("device_id")
            layoutView.tag = itemData
            // The current device can't be removed from its own list
            layoutView.isEnabled = itemData.getString("device_id") != configManage.deviceName
            layoutView.setOnLongClickListener {
                val tagData = it.tag as JSONObject
                // This repeats the isEnabled test, so pressing the current device's row never
                // opens the confirm dialog.
                if (tagData.getString("device_id") != configManage.deviceName) {
                    InputDialog.Confirm(this, "Delete device", "Delete device ${
                        tagData.optString("device_name")
                    } ?") {
                        removeDevice(tagData)
                    }
                }
                // Returning true consumes the long press whether or not a dialog was shown.
                true
            }
        }
        layoutBinding.recyclerView.adapter = devicesAdapter
        layoutBinding.swipeRefresh.setOnRefreshListener { updateList() }
        updateList()
    }

    private fun removeDevice(itemData: JSONObject) {
        // Nothing happens if no push token is obtained. An empty token or a failed lookup is
        // logged.
        getFireBaseToken {
            if (it != "") {
                // The fresh push token is only stored locally; the requests send syncToken, not
                // this token.
                configManage.setPreFirebaseToken(it)
                Thread {
                    val web = Web()
                    val args = JSONObject()
                    // The download and the upload name the same record: the sync token plus the
                    // package name with a fixed suffix.
                    args.put("token", configManage.syncToken)
                    args.put("app", "${packageName}_firebase_tokens")
                    val res = web.JSONSync("https://appdata.example/download", args.toString())
                    // An empty or non-JSON reply (no connection, server down) stops here, so the
                    // stored map is not overwritten with an empty one.
                    val data = try {
                        JSONObject(res).optString("data")
                    } catch (err: Exception) {
                        Ui.showUiToast(this, "No internet or server maintenance.")
                        return@Thread
                    }
                    val listToken = try {
                        // The data field is a JSON string. A literal "null" or text that can't be
                        // parsed becomes an empty map.
                        JSONObject(if (data == "null") "{}" else data)
                    } catch (err: Exception) {
                        JSONObject()
                    }
                    // Keys are the entry ids that updateList copied into "id". Removing a key that
                    // isn't there leaves the map unchanged.
                    listToken.remove(itemData.getString("id"))
                    // The upload sends the whole remaining map as a string, and it replaces the
                    // stored record.
                    val uploaded = Web().JSONSync(
                        "https://appdata.example/upload", run {
                            val ar = JSONObject()
                            ar.put("token", configManage.syncToken)
                            ar.put("app", "${packageName}_firebase_tokens")
                            ar.put("data", listToken.toString())
                            ar.toString()
                        }
                    )
                    Log.e(packageName, uploaded)
                    // Only a true status from the server means the device was deleted.
                    if (!(try { JSONObject(uploaded).optBoolean("status") } catch (err: Exception) { false })) {
                        Ui.showUiToast(this, "Delete device failed!")
                    }
                    // The list is reloaded after both success and failure, so the rows match
                    // whatever the server now holds.
                    Ui.r {
                        updateList()
                    }
                }.start()
            } else {
                Log.e(packageName, "Device don't have GSM!")
            }
        }
    }

    fun updateList() {
        // The spinner is cleared once the list has been replaced, or when no token or no list can
        // be had.
        if (!layoutBinding.swipeRefresh.isRefreshing) {
            // A swipe gesture has already turned the spinner on, so it is only set here when
            // updateList is called directly.
            layoutBinding.swipeRefresh.isRefreshing = true
        }
        getFireBaseToken {
            if (it != "") {
                configManage.setPreFirebaseToken(it)
                Thread {
                    val web = Web()
                    val args = JSONObject()
                    args.put("token", configManage.syncToken)
                    args.put("app", "${packageName}_firebase_tokens")
                    val res = web.JSONSync("https://appdata.example/download", args.toString())
                    // An empty or non-JSON reply (no connection, server down) keeps the shown list
                    // and clears the spinner.
                    val data = try {
                        JSONObject(res).optString("data")
                    } catch (err: Exception) {
                        Ui.showUiToast(this, "No internet or server maintenance.")
                        Ui.r { layoutBinding.swipeRefresh.isRefreshing = false }
                        return@Thread
                    }
                    val listToken = try {
                        JSONObject(if (data == "null") "{}" else data)
                    } catch (err: Exception) {
                        JSONObject()
                    }
                    Log.e(packageName, res)
                    Ui.r {
                        // The dataset is cleared and refilled in the map's key order. For example,
                        // {"k1":{"device_name":"Tab","device_id":"X"}} gives a single row
                        // {"id":"k1","device_name":"Tab","device_id":"X"}. Missing name or id
                        // fields become empty strings.
                        devicesAdapter.mDataset.clear()
                        listToken.keys().forEach {
                            val ad = listToken.getJSONObject(it)
                            devicesAdapter.mDataset.add(JSONObject().run {
                                put("id", it)
                                put("device_name", ad.optString("device_name"))
                                put("device_id", ad.optString("device_id"))
                                this
                            })
                        }
                        devicesAdapter.notifyDataSetChanged()
                        layoutBinding.swipeRefresh.isRefreshing = false
                    }
                }.start()
            } else {
                Log.e(packageName, "Device don't have GSM!")
                // Firebase task completion listeners run on the main thread, so the spinner can be
                // cleared here without going through Ui.r.
                layoutBinding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /**
     * A failed request or a null token is passed as "", which callers treat as no token.
     */
    private fun getFireBaseToken(callback: A<String>) {
        // The token Task finishes asynchronously, so callers get the token only inside the
        // callback. They must start any later work from there.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(packageName, "${task.exception}")
                callback.a("")
                return@addOnCompleteListener
            }
            callback.a(task.result ?: "")
        }
    }
}
