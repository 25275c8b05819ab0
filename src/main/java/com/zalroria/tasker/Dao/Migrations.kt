/*
 * Room schema migrations, each taking the database from one version number to the next. Most add a
 * NOT NULL column with a default so rows already stored stay valid and read as the entity's field
 * defaults.
 */
package com.zalroria.tasker.Dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Declaration order does not matter; Room chains migrations by their from and to numbers.
 */
val MIGRATION_12: Migration = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Trigger " + "ADD COLUMN iconName TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_11: Migration = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Trigger " + "ADD COLUMN validTime TEXT NOT NULL DEFAULT ''")
    }
}

val MIGRATION_10: Migration = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Scenes " + "ADD COLUMN iconSet TEXT NOT NULL DEFAULT 'default'")
    }
}
val MIGRATION_4: Migration = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The quoted '0' is stored as integer 0 under the column's integer affinity.
        database.execSQL("ALTER TABLE Dashboard " + "ADD COLUMN action_id INT NOT NULL DEFAULT '0'")
    }
}
val MIGRATION_5: Migration = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Room stores Boolean as an integer, so the 0 default makes existing dashboards read as
        // unlocked.
        database.execSQL("ALTER TABLE Dashboard " + "ADD COLUMN isLock INT NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE Dashboard " + "ADD COLUMN indexNumber INT NOT NULL DEFAULT '0'")
    }
}

val MIGRATION_6: Migration = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Dashboard " + "ADD COLUMN iconName TEXT NOT NULL DEFAULT ''")
    }
}

/**
 * There is no schema change here, but the object still gives Room a step from 6 to 7.
 */
val MIGRATION_7: Migration = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
    }
}

val MIGRATION_8: Migration = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing actions get itemId 0, the same as Action's field default.
        database.execSQL("ALTER TABLE Action " + "ADD COLUMN itemId INT NOT NULL DEFAULT 0")
    }
}

val MIGRATION_9: Migration = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The default 1 makes existing notifications read as autoRemove true, matching
        // LocalNotify's default.
        database.execSQL("ALTER TABLE LocalNotify " + "ADD COLUMN autoRemove INT NOT NULL DEFAULT 1")
    }
}
