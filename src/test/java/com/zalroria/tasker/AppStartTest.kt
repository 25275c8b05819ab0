/*
 * Robolectric tests for app startup. The first checks the database version, that the lists start
 * empty, that ModesService is started and that ACRA is initialised. The second builds a version-3
 * database by hand and checks that onCreate migrates it to 12 while keeping its rows and filling
 * the new columns with defaults. The others check that the launcher intent resolves to
 * DashboardActivity and that every listed screen builds. Each test takes the App from
 * ApplicationProvider, whose onCreate has already run.
 */
package com.zalroria.tasker

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.zalroria.tasker.services.ModesService
import com.zalroria.tasker.ui.DashboardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun appOpensDatabaseLoadsListsAndStartsModesService() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // 12 is the schema version Room reports once the database is open.
        assertEquals(12, App.db.openHelper.readableDatabase.version)
        assertTrue(App.listAction.isEmpty() && App.listTags.isEmpty() && App.listScenes.isEmpty())
        // nextStartedService takes the first start the shadow recorded, so ModesService has to be
        // the first service started.
        assertEquals(ModesService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertTrue(org.acra.ACRA.isInitialised)
    }

    @Test
    fun versionThreeDatabaseMigratesToTwelveKeepingItsRows() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // The open database is closed before its file is deleted, so the later onCreate opens the
        // hand-made file.
        App.db.close()
        app.deleteDatabase("database")
        // Raw SQL builds the version-3 schema, and setting version writes user_version 3, so Room
        // runs its migrations from 3 up to 12.
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("database"), null).apply {
            execSQL("CREATE TABLE `Action` (`uid` TEXT NOT NULL, `message` TEXT NOT NULL, `action_type` INTEGER NOT NULL, `action_name` TEXT NOT NULL, `http_token` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)")
            execSQL("CREATE TABLE `Trigger` (`trigger_type` INTEGER NOT NULL, `trigger_name` TEXT NOT NULL, `trigger_filter` TEXT NOT NULL, `action_id` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)")
            execSQL("CREATE TABLE `Dashboard` (`dashboard_name` TEXT NOT NULL, `dashboard_action` TEXT NOT NULL, `dashboard_action_type` INTEGER NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)")
            execSQL("CREATE TABLE `Tags` (`tag_id` TEXT NOT NULL, `tag_name` TEXT NOT NULL, `tag_actions` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)")
            execSQL("CREATE TABLE `Scenes` (`scenes_name` TEXT NOT NULL, `scenes_actions` TEXT NOT NULL, `_id` INTEGER PRIMARY KEY AUTOINCREMENT)")
            execSQL("CREATE TABLE `LocalNotify` (`notifyTitle` TEXT NOT NULL, `notifyText` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notifyRingtone` TEXT NOT NULL, `notifyIcon` TEXT NOT NULL, `notifyType` TEXT NOT NULL)")
            execSQL("CREATE UNIQUE INDEX `index_Action_action_name` ON `Action` (`action_name`)")
            execSQL("CREATE UNIQUE INDEX `index_Trigger_trigger_name` ON `Trigger` (`trigger_name`)")
            execSQL("CREATE UNIQUE INDEX `index_Dashboard_dashboard_name` ON `Dashboard` (`dashboard_name`)")
            execSQL("CREATE UNIQUE INDEX `index_Tags_tag_id` ON `Tags` (`tag_id`)")
            // A Dashboard row and a Scenes row that lack the columns added later (action_id,
            // isLock, iconName, iconSet).
            execSQL("INSERT INTO Dashboard (dashboard_name, dashboard_action, dashboard_action_type) VALUES (?, ?, ?)", arrayOf("Lamp", "", 2))
            execSQL("INSERT INTO Scenes (scenes_name, scenes_actions) VALUES (?, ?)", arrayOf("Night", "[]"))
            version = 3
            close()
        }
        // Calling onCreate again reopens the database, and this is the point where the migration
        // runs.
        app.onCreate()
        assertEquals(12, App.db.openHelper.readableDatabase.version)
        val item = App.dashboardDao.all.single()
        // The migrated row keeps its name and gets the defaults action_id 0, isLock false and
        // iconName empty. The values are compared as strings in one list so a single assert shows
        // them all.
        assertEquals(listOf("Lamp", "0", "false", ""), listOf(item.dashboard_name, "${item.action_id}", "${item.isLock}", item.iconName))
        assertEquals("default", App.listScenes.single().iconSet)
    }

    @Test
    fun launcherIntentOpensDashboard() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        // targetActivity is set when the manifest entry is an activity-alias, and in that case the
        // alias's target is compared.
        assertEquals(DashboardActivity::class.java.name, found.targetActivity ?: found.name)
        // setup runs create, start and resume. A plain launcher intent carries no run extras, so
        // nothing should call finish.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, launch).setup().get()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun everyScreenOpens() {
        val screens = listOf(
            DashboardActivity::class.java, com.zalroria.tasker.ui.HttpAction::class.java,
            com.zalroria.tasker.ui.NFCTags::class.java, com.zalroria.tasker.ui.LocalNotifyActivity::class.java,
            com.zalroria.tasker.ui.DeviceStatusManage::class.java, com.zalroria.tasker.ui.DeviceActionsManage::class.java,
            com.zalroria.tasker.ui.NotifyScenesActivity::class.java, com.zalroria.tasker.ui.WOLComputerManage::class.java,
            com.zalroria.tasker.ui.Settings::class.java, com.zalroria.tasker.ui.SettingUi.OtherSettings::class.java,
            com.zalroria.tasker.ui.SyncSettings::class.java, com.zalroria.tasker.ui.SettingUi.DeviceSettings::class.java,
            com.zalroria.tasker.ui.Foxgram::class.java, UnlockActivity::class.java, MainActivity::class.java
        )
        // Every screen is built inside a TestCloud, which use closes after the loop.
        TestCloud(ApplicationProvider.getApplicationContext()).use {
            for (screen in screens) {
                val activity = Robolectric.buildActivity(screen).setup().get()
                // The screen's class name is the assert message, so a failure names the screen
                // that did not build.
                assertTrue(screen.name, activity.window.decorView.findViewById<android.view.View>(android.R.id.content) != null)
            }
        }
    }
}
