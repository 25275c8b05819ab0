/*
 * Starts a sync server on a free loopback port over a fresh temp directory and sets
 * tasker.sync.url to it; close stops it and clears the property. When loggedIn, accounts.json maps
 * this device's sync token to an account.
 */
package com.zalroria.tasker

import android.content.Context
import com.sun.net.httpserver.HttpServer
import java.nio.file.Files
import java.nio.file.Path
import org.json.JSONObject
import syncserver.SyncServer

/** Runs the sync-server stand-in on loopback and points the app's cloud hosts at it. */
class TestCloud(context: Context, loggedIn: Boolean = true) : AutoCloseable {
    val dir: Path = Files.createTempDirectory("sync")
    private val server: HttpServer = SyncServer.start(0, dir)

    init {
        System.setProperty("tasker.sync.url", "http://127.0.0.1:${server.address.port}")
        if (loggedIn) {
            val token = ConfigManage(context).syncToken
            Files.writeString(dir.resolve("accounts.json"),
                JSONObject().put(token, JSONObject().put("name", "Tester").put("email", "tester@example.com")).toString())
        }
    }

    override fun close() {
        server.stop(0)
        // Cleared so later tests do not reach a stopped server.
        System.clearProperty("tasker.sync.url")
    }
}
