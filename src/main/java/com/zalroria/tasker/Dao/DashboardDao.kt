/*
 * Room queries for Dashboard rows: list all, by id or by action type, insert or replace, delete,
 * and change one column by id.
 */
package com.zalroria.tasker.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface DashboardDao {
    @get:Query("SELECT * FROM Dashboard")
    val all: List<Dashboard>

    @Query("SELECT *  FROM Dashboard WHERE _id = :id ")
    fun getById(id: Int): Dashboard?

    @Query("SELECT * FROM dashboard WHERE dashboard_action_type = :type ")
    fun getByType(type: Int): List<Dashboard>

    /**
     * REPLACE overwrites a row with the same _id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg dashboards: Dashboard)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(dashboard: Dashboard)

    @Delete
    fun delete(dashboard: Dashboard)

    /**
     * Both update methods change one column of the row with this id and leave every other column
     * as it is.
     */
    @Query("UPDATE Dashboard SET isLock = :lock WHERE _id = :id")
    fun updateLock(id: Int, lock: Boolean)

    @Query("UPDATE Dashboard SET indexNumber = :index WHERE _id = :id")
    fun updateIndex(id: Int, index: Int)
}
