/*
 * Runs a Wear OS task list built from three sources: tasks sent by a connected node, HTTP entries
 * saved in shared preferences, and fixed menu entries. onStart connects the GoogleApiClient and
 * registers for messages. onConnected then asks the first connected node for its tasks. A "tasks"
 * reply rebuilds the list, and an "http" reply stores new HTTP entries and asks for tasks again.
 * Tapping a row either sends a message, makes an HTTP GET, or does nothing, depending on the row's
 * "type" field.
 */
package com.zalroria.tasker

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.preference.PreferenceManager
import androidx.wear.widget.WearableLinearLayoutManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.MessageClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Node
import com.google.android.gms.wearable.Wearable
import com.zalroria.tasker.databinding.ActivityMainBinding
import com.zalroria.tasker.helper.CustomScrollingLayoutCallback
import huynguyen.hlibs.android.HContext
import huynguyen.hlibs.android.Web
import huynguyen.hlibs.android.dialog.InputDialog
import huynguyen.hlibs.android.helper.Ui
import huynguyen.hlibs.android.list.LazyCardViewAdapter
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONObject

class MainActivity : ComponentActivity(),
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    MessageClient.OnMessageReceivedListener {

    /**
     * Message paths. Outgoing messages use get-tasks, run-task and get-http; incoming messages are
     * handled only on tasks and http.
     */
    companion object {
        const val SERVICE_HTTP = "http"
        const val SERVICE_TASKS = "tasks"
        const val SERVICE_GET_TASKS = "get-tasks"
        const val SERVICE_RUN_TASK = "run-task"
        const val SERVICE_UPDATE_HTTP = "get-http"

        const val MIN_GSM_VERSION = 203400000
    }

    private lateinit var binding: ActivityMainBinding
    /**
     * Each row is a JSONObject whose "type" picks both its icon and its click action: 1 local HTTP
     * entry, 2 update entry, 3 info, 4 settings, and anything else is a remote task. optInt
     * returns 0 when the field is missing, so such a row counts as a task.
     */
    private lateinit var taskAdaptor: LazyCardViewAdapter<JSONObject>
    private var mGoogleApiClient: GoogleApiClient? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        taskAdaptor = LazyCardViewAdapter(R.layout.item_task) { view, _, data: JSONObject ->
            view.findViewById<TextView>(R.id.textView).text = data.getString("dashboard_name")
            // The row's data is kept on the view so the click listener acts on whatever item was
            // bound last, since views are reused.
            view.tag = data
            val imageView = view.findViewById<ImageView>(R.id.image)
            when{
                data.optInt("type") == 2 -> {
                    imageView.setImageDrawable(HContext.DrawableCompat(this, R.drawable.baseline_refresh))
                }
                data.optInt("type") == 1 -> {
                    imageView.setImageDrawable(HContext.DrawableCompat(this, R.drawable.baseline_http))
                }
                data.optInt("type") == 4 -> {
                    imageView.setImageDrawable(HContext.DrawableCompat(this, R.drawable.baseline_settings))
                }
                data.optInt("type") == 3 -> {
                    imageView.setImageDrawable(HContext.DrawableCompat(this, R.drawable.sharp_info))
                }
                else -> {
                    imageView.setImageDrawable(HContext.DrawableCompat(this, R.drawable.sharp_task_alt))
                }
            }

            view.setOnClickListener { _ ->
                val d = view.tag as JSONObject
                when{
                    d.optInt("type") == 2 -> {
                        // The spinner appears only once the message completes. The reply arrives
                        // later as an "http" message in onMessageReceived.
                        sendData(SERVICE_UPDATE_HTTP) {
                            binding.progressBar.visibility = View.VISIBLE
                        }
                    }
                    d.optInt("type") == 1 -> {
                        // Sends the stored token with a GET to the stored URL. On success it shows
                        // the response and closes the activity; on failure it shows a dialog with
                        // the server's response.
                        Web()
                            .addTokenAuth(d.optString("http_token"))
                            .GET(d.optString("url")
                                , { s ->
                                    Ui.r {
                                        Ui.showToast(this, "Success: $s")
                                        finish()
                                    }
                                }
                                , { s ->
                                    Ui.r {
                                        InputDialog.Show(this, "Failed", "Server return: $s")
                                    }
                                }
                            )
                    }
                    d.optInt("type") == 4 || d.optInt("type") == 3 -> {
                        // settings and info entries have no action
                    }
                    else -> {
                        // The task id travels as a decimal string payload. getInt throws if a
                        // remote task has no "id". After sending, the list is hidden and the
                        // activity closes.
                        sendData(SERVICE_RUN_TASK, d.getInt("id").toString()) {
                            binding.progressBar.visibility = View.VISIBLE
                            binding.recycleView.visibility = View.GONE
                            finish()
                        }
                    }
                }
            }
        }

        // Round screens get the custom scrolling callback; other screens use the default layout
        // manager behaviour.
        binding.recycleView.layoutManager = if (resources.configuration.isScreenRound)
        // this is a round device
            WearableLinearLayoutManager(this, CustomScrollingLayoutCallback())
        else
        // this is more likely a square device
            WearableLinearLayoutManager(this)

        binding.recycleView.isEdgeItemsCenteringEnabled = true
        binding.recycleView.adapter = taskAdaptor

        // At start only local and menu rows exist. Remote tasks replace this list once the "tasks"
        // reply arrives.
        loadLocalWebAPI()
        loadSystemMenu()

        // The client is only built here and is not connected until onStart.
        mGoogleApiClient = GoogleApiClient.Builder(this)
            .addApi(Wearable.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()
    }

    private fun loadSystemMenu() {
        taskAdaptor.mDataset.add(JSONObject().apply {
            this.put("type", 2)
            this.put("dashboard_name", "Update webAPI")
        })
        taskAdaptor.mDataset.add(JSONObject().apply {
            this.put("type", 4)
            this.put("dashboard_name", "Settings")
        })
        taskAdaptor.mDataset.add(JSONObject().apply {
            this.put("type", 3)
            // The label of the info row is a fixed version string.
            this.put("dashboard_name", "1.0.8.release")
        })
    }

    private fun loadLocalWebAPI(){
        // An empty string means no entries are saved. Malformed stored text makes JSONArray throw,
        // so the activity would crash while loading.
        val httpApiTasks = PreferenceManager.getDefaultSharedPreferences(this)
            .getString("local_web_api", "") ?: ""
        if(httpApiTasks != ""){
            val array: JSONArray = JSONArray(httpApiTasks)
            for (i in 0 until array.length()) {
                val item: JSONObject = array.getJSONObject(i)
                // Only dashboard_name, http_token and url are copied, and type is forced to 1, so
                // other saved fields are dropped.
                taskAdaptor.mDataset.add(JSONObject().apply {
                    this.put("type", 1)
                    this.put("dashboard_name", item.optString("dashboard_name"))
                    this.put("http_token", item.optString("http_token"))
                    this.put("url", item.optString("url"))
                })
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Connecting is asynchronous; onConnected runs later and sends the first request.
        mGoogleApiClient!!.connect()
        Wearable.getMessageClient(this).addListener(this)
    }

    override fun onConnected(bundle: Bundle?) {
        // Nothing to do after sending; the work happens when the "tasks" reply arrives.
        sendData(SERVICE_GET_TASKS){

        }
    }

    override fun onConnectionSuspended(cause: Int) {
        mGoogleApiClient?.also { _ ->
            Wearable.getMessageClient(this).addListener(this)
        }
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Log.w(packageName, connectionResult.errorMessage ?: connectionResult.toString())
    }

    private fun sendData(code: String, payload: String? = null, callback: Runnable) {
        // Node lookup is asynchronous. If no node is connected, nothing is sent and the callback
        // never runs.
        val nodeListTask = Wearable.getNodeClient(this).connectedNodes
        nodeListTask.addOnSuccessListener { nodes ->
            for (node in nodes) {
                node?.also { n ->
                    sendMessage(n, code, callback, payload)
                    // Leaves the listener after the first non-null node, so at most one node gets
                    // the message.
                    return@addOnSuccessListener
                }
            }
        }
    }

    private fun sendMessage(node: Node, code: String, callback: Runnable, payload: String? = null) {
        mGoogleApiClient?.also { client ->
            if (client.isConnected) {
                Wearable.getMessageClient(this).sendMessage(
                    node.id,
                    code,
                    payload?.toByteArray()
                ).addOnCompleteListener {
                    Ui.r {
                        callback.run()
                    }
                }
            }
        }
    }

    // Undoes onStart, which connects and registers again when the activity comes back.
    override fun onStop() {
        Wearable.getMessageClient(this).removeListener(this)
        mGoogleApiClient?.disconnect()
        super.onStop()
    }

    override fun onDestroy() {
        // Removes this activity as a connection callback so the client no longer refers to it
        // after destruction.
        mGoogleApiClient?.unregisterConnectionCallbacks(this)
        super.onDestroy()
    }

    override fun onMessageReceived(messageEvent: MessageEvent) {
        if(messageEvent.path == SERVICE_TASKS){
            binding.progressBar.visibility = View.GONE
            // Rebuild order is remote tasks, then local HTTP entries, then the menu, which keeps
            // the menu rows last. The dataset is changed directly, so the adapter must be notified
            // afterwards.
            taskAdaptor.mDataset.clear()
            val tasks = messageEvent.data.toString(Charset.forName("UTF-8"))
            val array: JSONArray = JSONArray(tasks)
            for (i in 0 until array.length()) {
                taskAdaptor.mDataset.add(array.getJSONObject(i))
            }
            loadLocalWebAPI()
            loadSystemMenu()
            taskAdaptor.notifyDataSetChanged()
        }
        else if(messageEvent.path == SERVICE_HTTP){
            // The raw text is saved without checking it. Parse errors only surface when
            // loadLocalWebAPI next reads it, and the task request below triggers that read.
            val httpApiTasks = messageEvent.data.toString(Charset.forName("UTF-8"))
            PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putString("local_web_api", httpApiTasks)
                .apply()
            sendData(SERVICE_GET_TASKS){

            }
        }
    }
}
