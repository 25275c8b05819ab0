/*
 * Tests the watch's MainActivity list: phone dashboard items and HTTP entries saved in default
 * preferences become rows, followed by system rows. Setup writes through the phone-side DAOs and
 * preferences before the activity starts. Rows are then forced into layout and read by their text.
 * Taps either start DashboardActivity to run a task, call an HTTP URL with a Bearer token, or
 * refresh the saved HTTP list. The last test sends Wearable messages across pause and resume.
 */
package com.zalroria.tasker

import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.wearable.Wearable
import com.sun.net.httpserver.HttpServer
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.Dashboard
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.ui.DashboardActivity
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WatchTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** Phone side: a scene item, an HTTP item, one whose action is gone and a notify item. */
    private fun storeDashboard(): Int {
        App.scenesDao.insert(Scenes("Night", "[]"))
        val scene = App.scenesDao.getScenes("Night")._id!!
        App.actionDao.insert(Action("", "http://127.0.0.1:1/lamp", Action.ActionType.HTTP.type, "Lamp", "tok"))
        val lamp = App.actionDao.getActionByName("Lamp")!!._id!!
        // Scene item pointing at the Night scene's id.
        App.dashboardDao.insert(Dashboard("Night", "", scene, Action.ActionType.SCENES.type))
        App.dashboardDao.insert(Dashboard("Lamp", "", lamp, Action.ActionType.HTTP.type))
        // Refers to action 999, which does not exist.
        App.dashboardDao.insert(Dashboard("Gone", "", 999, Action.ActionType.HTTP.type))
        App.dashboardDao.insert(Dashboard("Note", "", 1, Action.ActionType.NOTIFY.type))
        // Returns the scene item's id, the value a tap sends as the id extra.
        return App.dashboardDao.getByType(Action.ActionType.SCENES.type).single()._id!!
    }

    /**
     * commit writes synchronously, so the list is stored before the watch activity reads it.
     */
    private fun saveHttp(name: String, url: String) = PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putString("local_web_api", JSONArray().put(JSONObject().put("dashboard_name", name)
            .put("http_token", "tok").put("url", url)).toString()).commit()

    private fun startWatch(): MainActivity {
        val watch = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Flushes the work the activity posted during setup.
        idle()
        return watch
    }

    /** The rows the watch shows, laid out and read from the list. */
    private fun rows(watch: MainActivity): List<View> {
        val list = watch.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycleView)
        // A fixed exact size of 400 by 4000 makes the RecyclerView bind and attach its rows, and
        // it is tall enough to hold all of them.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun names(watch: MainActivity) = rows(watch).map { it.findViewById<TextView>(R.id.textView).text.toString() }
    private fun row(watch: MainActivity, name: String) =
        rows(watch).first { it.findViewById<TextView>(R.id.textView).text.toString() == name }

    @Test
    @Config(qualifiers = "round")
    fun listsPhoneTasksThenSavedHttpThenSystemRows() {
        storeDashboard()
        saveHttp("Saved", "http://127.0.0.1:1/")
        val watch = startWatch()
        // Only the scene item comes from the phone dashboard; HTTP rows come from the saved list,
        // and the update, settings and version rows follow.
        assertEquals(listOf("Night", "Saved", "Update webAPI", "Settings", "1.0.8.release"), names(watch))
        assertEquals(View.GONE, watch.findViewById<View>(R.id.progressBar).visibility)
        // Round screen: the curved layout shrinks rows away from the centre.
        assertTrue(rows(watch).any { it.scaleX < 1f })
    }

    @Test
    fun tappingATaskRunsItOnThePhoneAndCloses() {
        val id = storeDashboard()
        val watch = startWatch()
        row(watch, "Night").performClick()
        idle()
        // The run request goes to DashboardActivity with App.ACTION_RUN_TASK and the scene item's
        // id as a string extra.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DashboardActivity::class.java.name, started.component!!.className)
        assertEquals(App.ACTION_RUN_TASK, started.action)
        assertEquals(id.toString(), started.getStringExtra("id"))
        assertTrue(watch.isFinishing)
    }

    @Test
    fun updateStoresThePhonesHttpListAndRebuilds() {
        storeDashboard()
        val watch = startWatch()
        // Before the update, no HTTP row is shown because none was saved.
        assertEquals(listOf("Night", "Update webAPI", "Settings", "1.0.8.release"), names(watch))
        row(watch, "Update webAPI").performClick()
        idle()
        val saved = JSONArray(PreferenceManager.getDefaultSharedPreferences(app).getString("local_web_api", ""))
        // Only Lamp is saved; the item whose action 999 is missing, the scene item and the notify
        // item are left out.
        assertEquals(1, saved.length())
        val lamp = saved.getJSONObject(0)
        assertEquals(listOf("Lamp", "tok", "http://127.0.0.1:1/lamp"),
            listOf(lamp.getString("dashboard_name"), lamp.getString("http_token"), lamp.getString("url")))
        // The list is rebuilt at once with Lamp, and the watch stays open.
        assertEquals(listOf("Night", "Lamp", "Update webAPI", "Settings", "1.0.8.release"), names(watch))
        assertFalse(watch.isFinishing)
    }

    @Test
    fun httpRowCallsItsUrlWithTokenAndClosesOnSuccess() {
        var auth: String? = null
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/lamp") { ex ->
            auth = ex.requestHeaders.getFirst("Authorization")
            // The body "ok" is two bytes, matching the declared length.
            ex.sendResponseHeaders(200, 2); ex.responseBody.use { it.write("ok".toByteArray()) }
        }
        server.start()
        try {
            saveHttp("Lamp", "http://127.0.0.1:${server.address.port}/lamp")
            val watch = startWatch()
            row(watch, "Lamp").performClick()
            // The call runs off the main thread, so the wait keeps idling until the watch closes
            // after the 200 reply.
            waitFor { watch.isFinishing }
            assertTrue(watch.isFinishing)
            assertEquals("Bearer tok", auth)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun httpRowFailureShowsDialogAndStays() {
        // The socket takes a free port and is closed at once, so nothing listens there and the
        // call fails.
        val port = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        saveHttp("Lamp", "http://127.0.0.1:$port/lamp")
        val watch = startWatch()
        row(watch, "Lamp").performClick()
        // A failed call shows a dialog and leaves the watch open.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(watch.isFinishing)
    }

    @Test
    fun stoppedWatchHearsNothingUntilStartedAgainAndAFailedConnectionOnlyLogs() {
        storeDashboard()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        val watch = controller.get()
        // Reporting a failed connection does not throw, and the list checks below still pass.
        watch.onConnectionFailed(ConnectionResult(ConnectionResult.SERVICE_MISSING))
        // The message payload is a JSON array of one item named "Late".
        val late = JSONArray().put(JSONObject().put("dashboard_name", "Late")).toString().toByteArray()
        // While stopped, the watch ignores a SERVICE_TASKS message.
        controller.pause().stop()
        Wearable.getMessageClient(app).sendMessage("phone", MainActivity.SERVICE_TASKS, late)
        idle()
        assertFalse("Late" in names(watch))
        // Resuming rebuilds the list from the phone store, with Night first.
        controller.start().resume()
        idle()
        assertEquals("Night", names(watch).first())
        Wearable.getMessageClient(app).sendMessage("phone", MainActivity.SERVICE_TASKS, late)
        idle()
        // Once the watch is running, the same message puts Late at the top.
        assertEquals("Late", names(watch).first())
    }
}
