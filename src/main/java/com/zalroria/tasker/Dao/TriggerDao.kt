/*
 * Room data access for Trigger rows. The table name is quoted with backticks in every query
 * because TRIGGER is an SQL keyword.
 */
package com.zalroria.tasker.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TriggerDao {
    @Query("SELECT * FROM `Trigger`")
    fun getAll(): List<Trigger>

    @Insert
    fun insert(trigger: Trigger)

    /**
     * Accepts any number of triggers; with no arguments, nothing is inserted.
     */
    @Insert
    fun insertAll(vararg triggers: Trigger)

    @Delete
    fun delete(trigger: Trigger)

    @Query("DELETE FROM `Trigger`")
    fun deleteAll()

    /**
     * Pass a TriggerType code, for example MiHome.type, which is 5, to get every trigger of that
     * kind.
     */
    @Query("SELECT * FROM `Trigger` WHERE trigger_type = :type")
    fun getByType(type: Int): List<Trigger>

    @Query("UPDATE `Trigger` SET iconName = :icon WHERE _id= :id")
    fun updateIcon(id: Int, icon: String)
}
