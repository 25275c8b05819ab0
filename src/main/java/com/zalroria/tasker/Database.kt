/*
 * Declares the Room database that holds the app's actions, triggers, dashboards, tags, scenes and
 * local notifications. It exposes one DAO accessor per entity, and Room generates their
 * implementations.
 */
package com.zalroria.tasker

import androidx.room.RoomDatabase
import com.zalroria.tasker.Dao.Action
import com.zalroria.tasker.Dao.ActionDao
import com.zalroria.tasker.Dao.Dashboard
import com.zalroria.tasker.Dao.DashboardDao
import com.zalroria.tasker.Dao.LocalNotify
import com.zalroria.tasker.Dao.LocalNotifyDao
import com.zalroria.tasker.Dao.Scenes
import com.zalroria.tasker.Dao.ScenesDao
import com.zalroria.tasker.Dao.Tags
import com.zalroria.tasker.Dao.TagsDao
import com.zalroria.tasker.Dao.Trigger
import com.zalroria.tasker.Dao.TriggerDao

/**
 * Room compares this version with the on-disk schema, so any change to an entity's fields requires
 * raising it.
 */
@androidx.room.Database(
    entities = [Action::class, Trigger::class, Dashboard::class, Tags::class, Scenes::class, LocalNotify::class],
    version = 12
)
abstract class Database : RoomDatabase() {
    abstract fun scenesDao(): ScenesDao
    abstract fun dashboardDao(): DashboardDao
    abstract fun actionDao(): ActionDao
    abstract fun tagsDao(): TagsDao
    abstract fun triggerDao(): TriggerDao
    abstract fun localNotifyDao(): LocalNotifyDao
}
