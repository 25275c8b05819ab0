/*
 * Answers requests sent from a paired wearable node. onMessageReceived dispatches on the message
 * path: two request paths build a JSON array from the dashboard entries in App.dashboardDao and
 * send it back to the asking node through replyByte under a reply path. The run path instead
 * starts DashboardActivity with the message payload as its "id" extra. replyByte builds a new
 * GoogleApiClient on every call, keeps it in the googleApiClient field and blocks up to one second
 * connecting before sending. The connection callbacks do nothing.
 */
package com.zalroria.tasker.services

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import com.google.android.gms.wearable.WearableListenerService
import com.zalroria.tasker.App
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.ui.DashboardActivity
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class WearCallListenerService : WearableListenerService(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    /*
     * Google API client for the connection
     */
    private var googleApiClient: GoogleApiClient? = null

    /**
     * Paths matching none of the constants are ignored. Replies go to sourceNodeId, so each answer
     * returns to the node that asked.
     */
    override fun onMessageReceived(messageEvent: MessageEvent) {
        super.onMessageReceived(messageEvent)
        val path: String = messageEvent.path
        val nodeId: String = messageEvent.sourceNodeId
        when (path) {
            SERVICE_GET_TASKS -> replyTasks(nodeId)
            SERVICE_RUN_TASK -> {
                // The payload bytes are decoded as UTF-8 and passed on unparsed as the "id" extra,
                // so an empty payload gives an empty string.
                val s = String(messageEvent.data, Charsets.UTF_8)
                val intent = Intent(this, DashboardActivity::class.java)
                intent.apply {
                    action = SERVICE_RUN_TASK
                    // A service is not an activity context, so NEW_TASK is needed for
                    // startActivity to launch from here.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("id", s)
                }
                startActivity(intent)
            }
            SERVICE_UPDATE_HTTP -> replyHTTP(nodeId)
        }

    }

    /**
     * Only HTTP-type dashboard entries are sent, each joined with its action. Entries whose
     * action_id finds no action are skipped, so three entries with two of HTTP type and one action
     * missing give a one-object array.
     */
    private fun replyHTTP(nodeId: String) {
        try {
            val items = App.dashboardDao.all
            val arr = JSONArray()
            for (i in items) {
                if (i.dashboard_action_type == Action.ActionType.HTTP.type) {
                    val action = App.actionDao.getById(i.action_id)
                    if (action != null) {
                        val dashj = JSONObject()
                        dashj.put("dashboard_name", i.dashboard_name)
                        // org.json's put removes the key when given null, so a missing token is
                        // sent as an empty string to keep the key present.
                        dashj.put("http_token", action.http_token ?: "")
                        // The URL sent to the watch is the action's message field.
                        dashj.put("url", action.message)
                        arr.put(dashj)
                    }
                }
            }
            val s = arr.toString()
            replyByte(nodeId, SERVICE_HTTP, s.toByteArray(charset("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Sends every SCENES-type entry with all its display fields. With no such entries the string
     * "[]" is still sent, so the watch always gets an answer.
     */
    private fun replyTasks(nodeId: String) {
        try {
            val items = App.dashboardDao.all
            val arr = JSONArray()
            for (i in items) {
                if (i.dashboard_action_type == Action.ActionType.SCENES.type) {
                    val dashj = JSONObject()
                    dashj.put("dashboard_name", i.dashboard_name)
                    dashj.put("action_id", i.action_id)
                    dashj.put("id", i._id)
                    dashj.put("dashboard_action_type", i.dashboard_action_type)
                    dashj.put("dashboard_action", i.dashboard_action)
                    dashj.put("iconName", i.iconName)
                    dashj.put("indexNumber", i.indexNumber)
                    arr.put(dashj)
                }
            }
            val str = arr.toString()
            replyByte(nodeId, SERVICE_TASKS, str.toByteArray(charset("UTF-8")))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }


    /**
     * The limit for each blockingConnect call, in milliseconds.
     */
    private val CONNECTION_TIME_OUT_MS = 1000L

    /**
     * blockingConnect holds the calling thread for up to CONNECTION_TIME_OUT_MS.
     */
    private fun replyByte(nodeId: String, path: String, array: ByteArray) {
        googleApiClient = GoogleApiClient.Builder(applicationContext)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build()
        if (!googleApiClient!!.isConnected) {
            if (!googleApiClient!!.isConnecting) {
                googleApiClient!!.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS)
            }
        } else {
            googleApiClient!!.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS)
        }
        // The Task returned by sendMessage is not observed, so a failed delivery goes unreported
        // here.
        Wearable.getMessageClient(this).sendMessage(nodeId, path, array)
    }


    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(cause: Int) {

    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {

    }

    /**
     * Request paths are matched in onMessageReceived and reply paths label the answers:
     * "get-tasks" is answered on "tasks" and "get-http" on "http".
     */
    companion object {
        /*
         @const message path for dashboard items request
        */
        const val SERVICE_GET_TASKS = "get-tasks"
        const val SERVICE_TASKS = "tasks"
        const val SERVICE_UPDATE_HTTP = "get-http"

        /*
         @const message path for run task request
        */
        const val SERVICE_RUN_TASK = "run-task"
        const val SERVICE_HTTP = "http"
    }

}
