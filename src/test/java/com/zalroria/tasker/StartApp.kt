/*
 * Boots a sync server on a free port and points the app at it. It then launches either the app's
 * launcher activity or MainActivity under Robolectric native graphics and lets background work
 * settle. Finally it prints the visible view tree with ids and texts and draws the decor view into
 * a PNG under target.
 */
package com.zalroria.tasker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Path
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import syncserver.SyncServer

/**
 * The README's start: runs the sync-server stand-in and the app under Robolectric (App from the
 * manifest, then the launcher activity, or MainActivity with -Dstart.screen=watch), prints what
 * the screen shows and writes it to target/<screen>.png. Not a test: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = SyncServer.start(0, Path.of("target", "sync-data"))
        // Set before the activity is built, so the app's cloud requests go to this server's port.
        System.setProperty("tasker.sync.url", "http://127.0.0.1:${server.address.port}")
        val app = ApplicationProvider.getApplicationContext<App>()
        val watch = System.getProperty("start.screen") == "watch"
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // For an activity alias, targetActivity names the real class, so it is preferred over the
        // alias name.
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        val screen = if (watch) MainActivity::class.java else Class.forName(info.targetActivity ?: info.name).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        // About one second of 20 ms sleeps, idling the main looper each time so posted results
        // reach the screen.
        repeat(50) { Thread.sleep(20); idle() }
        println("== ${screen.name}: ${activity.title}")
        show(activity.window.decorView, "")
        val root = activity.window.decorView
        // createBitmap rejects zero sizes, hence the minimum of 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target", if (watch) "watch.png" else "dashboard.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath}")
        server.stop(0)
    }

    private fun show(view: View, indent: String) {
        // Invisible and gone views are skipped together with all their children.
        if (view.visibility != View.VISIBLE) return
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        // Ids made at runtime have no resource entry name, so a failed lookup prints no id.
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), "$indent  ")
    }
}
