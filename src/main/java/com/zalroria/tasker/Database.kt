package com.zalroria.tasker

import androidx.room.RoomDatabase
import com.zalroria.tasker.Dao.ActionDao
import com.zalroria.tasker.Dao.DashboardDao
import com.zalroria.tasker.Dao.LocalNotifyDao
import com.zalroria.tasker.Dao.ScenesDao
import com.zalroria.tasker.Dao.TagsDao
import com.zalroria.tasker.Dao.TriggerDao

/**
 * Room generates the implementation; each abstract getter returns the DAO for one group of tables.
 */
abstract class Database : RoomDatabase() {
    abstract fun scenesDao(): ScenesDao
    abstract fun dashboardDao(): DashboardDao
    abstract fun actionDao(): ActionDao
    abstract fun tagsDao(): TagsDao
    abstract fun triggerDao(): TriggerDao
    abstract fun localNotifyDao(): LocalNotifyDao
}
