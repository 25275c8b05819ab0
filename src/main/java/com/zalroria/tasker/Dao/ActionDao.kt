/*
 * Room queries for the Action table: list all or by type code, look up by id or name, insert,
 * delete and rename.
 */
package com.zalroria.tasker.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ActionDao {
    @get:Query("SELECT * FROM Action")
    val all: List<Action>

    /**
     * The literals 2, 5 and 7 match ActionType HTTP, NOTIFY and WOL.
     */
    @Query("SELECT * FROM Action where action_type = 2")
    fun getHttpAction(): List<Action>

    @Query("SELECT * FROM Action where action_type = 5")
    fun getFoxGramAction(): List<Action>

    @Query("SELECT * FROM Action where action_type = 7")
    fun getAllWOLAction(): List<Action>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT *  FROM action WHERE _id = :id ")
    fun getById(id: Int): Action?

    @Query("SELECT * FROM action WHERE action_name = :name  LIMIT 1")
    fun getActionByName(name: String): Action?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg actions: Action)

    /**
     * REPLACE overwrites any row with the same _id; a null _id inserts a new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(action: Action)

    @Delete
    fun delete(action: Action)

    @Query("DELETE FROM action ")
    fun deleteAll()

    /**
     * Changes only the name; an unknown id updates nothing.
     */
    @Query("UPDATE action SET action_name = :action_name WHERE _id = :id")
    fun updateName(action_name: String, id: Int)
}
