/*
 * Room data access for Tags. Lookups use the tag_id text column, while update and rename address
 * rows by the generated _id.
 */
package com.zalroria.tasker.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface TagsDao {
    @get:Query("SELECT * FROM Tags")
    val all: List<Tags>

    /**
     * Tags declares no unique index on tag_id, so several rows may share a value, yet this returns
     * a single Tags.
     */
    @Query("SELECT * FROM Tags WHERE tag_id = :tag_id")
    fun getTag(tag_id: String): Tags

    @Insert
    fun insert(tag: Tags)

    @Delete
    fun delete(tag: Tags)

    @Query("UPDATE Tags SET tag_actions = :data WHERE _id = :id")
    fun update(data: String, id: Int)

    @Query("UPDATE Tags SET tag_name = :data WHERE _id = :id")
    fun rename(data: String, id: Int)

    @Query("DELETE FROM Tags")
    fun deleteAll()
}
