/*
 * Room queries for LocalNotify rows: list all, look up by id, insert or replace, delete one or
 * all.
 */
package com.zalroria.tasker.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LocalNotifyDao {
    @get:Query("SELECT * FROM LocalNotify")
    val all: List<LocalNotify>

    @Query("SELECT * FROM localnotify WHERE id = :id")
    fun getById(id: Int): LocalNotify?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg localNotifies: LocalNotify)

    /**
     * With id 0 this inserts a new row; otherwise it overwrites the matching row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(localNotify: LocalNotify)

    @Delete
    fun delete(item: LocalNotify)

    /**
     * Removes every notification row.
     */
    @Query("DELETE FROM LocalNotify ")
    fun deleteAll()
}
