/*
 * Sets up process-wide state when the application starts: it installs a security provider, opens
 * the Room database with its migration chain, and publishes the DAOs and first-loaded entity lists
 * through companion-object fields that other code reads directly. The order of steps matters
 * because a lateinit field throws if it is read before it is assigned, so the DAOs are fetched
 * before the lists and before updateTriggers. It then starts the modes background service and, if
 * a preference allows it, enables ACRA crash reporting sent as JSON by HTTP POST. updateTriggers
 * refreshes the mutable trigger cache in place, while httpAction hands out a new list built from
 * listAction.
 */
package com.zalroria.tasker

import android.content.Context
import android.content.Intent
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.preference.PreferenceManager
import androidx.room.Room
import com.google.android.material.color.DynamicColors
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.ActionDao
import com.zalroria.tasker.Dao.DashboardDao
import com.zalroria.tasker.Dao.LocalNotify
import com.zalroria.tasker.Dao.LocalNotifyDao
import com.zalroria.tasker.Dao.MIGRATION_10
import com.zalroria.tasker.Dao.MIGRATION_11
import com.zalroria.tasker.Dao.MIGRATION_12
import com.zalroria.tasker.Dao.MIGRATION_4
import com.zalroria.tasker.Dao.MIGRATION_5
import com.zalroria.tasker.Dao.MIGRATION_6
import com.zalroria.tasker.Dao.MIGRATION_7
import com.zalroria.tasker.Dao.MIGRATION_8
import com.zalroria.tasker.Dao.MIGRATION_9
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.Dao.ScenesDao
import com.zalroria.tasker.Dao.Tags
import com.zalroria.tasker.Dao.TagsDao
import com.zalroria.tasker.Dao.Trigger
import com.zalroria.tasker.Dao.TriggerDao
import com.zalroria.tasker.services.ModesService
import huynguyen.hlibs.android.HContext
import java.security.Security
import org.acra.config.httpSender
import org.acra.config.toast
import org.acra.data.StringFormat
import org.acra.ktx.initAcra
import org.acra.sender.HttpSender
import org.conscrypt.Conscrypt

class App : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // Position 1 makes Conscrypt the most preferred provider, so JCA lookups for algorithms it
        // supports resolve to it before the platform providers.
        Security.insertProviderAt(Conscrypt.newProvider(), 1)

        DynamicColors.applyToActivitiesIfAvailable(this)

        // Each MIGRATION_n brings an older schema forward, and Room chains them to open a device's
        // existing database file; a gap in the chain leaves Room unable to open that file.
        db = Room.databaseBuilder(applicationContext, Database::class.java, "database")
            .addMigrations(
                MIGRATION_4, MIGRATION_5, MIGRATION_6, MIGRATION_7, MIGRATION_8,
                MIGRATION_9, MIGRATION_10, MIGRATION_11, MIGRATION_12
            )
            .allowMainThreadQueries()
            .build()

        actionDao = db.actionDao()
        triggerDao = db.triggerDao()
        dashboardDao = db.dashboardDao()
        tagsDao = db.tagsDao()
        scenesDao = db.scenesDao()
        localNotifyDao = db.localNotifyDao()

        // These lists are one-time snapshots, so later database writes do not show up in them
        // unless the fields are reassigned.
        listAction = actionDao.all
        listTrigger = triggerDao.getAll()
        listTags = tagsDao.all
        listScenes = scenesDao.all
        listLocalNotify = localNotifyDao.all

        // This must come after triggerDao is assigned, because reading an unset lateinit property
        // throws.
        updateTriggers()

        HContext.startBackgroudService(this, Intent(this, ModesService::class.java))

        // The preference defaults to true when the user has never set it, so reporting is on for
        // new installs, and ACRA is only initialized when it is on.
        bugReport =
            PreferenceManager.getDefaultSharedPreferences(this).getBoolean(getString(R.string.conf_bug_report), true)

        if (bugReport) {

            initAcra {
                buildConfigClass = BuildConfig::class.java
                reportFormat = StringFormat.JSON
                toast {
                    text = getString(R.string.msg_acra_comment_prompt)
                }
                httpSender {
                    uri = "https://acra.sample-host.example/"
                    httpMethod = HttpSender.Method.POST
                }
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate runs.
        MultiDex.install(this)
    }

    companion object {
        lateinit var db: Database
        lateinit var dashboardDao: DashboardDao
        lateinit var actionDao: ActionDao
        lateinit var triggerDao: TriggerDao
        lateinit var tagsDao: TagsDao
        lateinit var scenesDao: ScenesDao
        lateinit var localNotifyDao: LocalNotifyDao
        const val ACTION_RUN_TASK = "run-task"
        const val APPDATA_URL = "https://appdata.sample-host.example"
        lateinit var listAction: List<Action>
        lateinit var listTrigger: List<Trigger>
        lateinit var listTags: List<Tags>
        lateinit var listScenes: List<Scenes>
        lateinit var listLocalNotify: List<LocalNotify>
        /**
         * Unlike listTrigger, this list object is kept and refilled in place, so anyone holding
         * the reference sees each refresh.
         */
        var listNotifyTrigger: MutableList<Trigger> = ArrayList()
        var iconSet = "default"
        var currentText = "Mode"
        var bugReport = true

        enum class PushType(val type: String) {
            MODE("1")
        }

        // Reloads the cached trigger list from the database
        fun updateTriggers() {
            // Clearing first keeps repeated calls from adding duplicate triggers.
            listNotifyTrigger.clear()
            for (obj in triggerDao.getAll()) {
                listNotifyTrigger.add(obj)
            }
        }

        /**
         * Each read builds a new list holding the same Action objects as listAction, so callers
         * can add or remove entries without changing the cache.
         */
        val httpAction: List<Action> get() {
            val list: MutableList<Action> = ArrayList()
            for (obj in listAction) {
                list.add(obj)
            }
            return list
        }
    }
}
