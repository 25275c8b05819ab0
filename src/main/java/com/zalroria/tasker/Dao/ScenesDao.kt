/*
 * Room data access for Scenes rows. It splits scenes by whether scenes_actions is empty and
 * updates actions or icon by the generated _id.
 */
package com.zalroria.tasker.Dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ScenesDao {
    /**
     * A scene with an empty actions string is left out here and returned by allStatus instead, so
     * the two lists together hold every row.
     */
    @get:Query("SELECT * FROM Scenes WHERE scenes_actions != ''")
    val allActions: List<Scenes>

    @get:Query("SELECT * FROM Scenes WHERE scenes_actions = ''")
    val allStatus: List<Scenes>

    @get:Query("SELECT * FROM Scenes")
    val all: List<Scenes>

    @Query("SELECT * FROM Scenes WHERE _id = :id")
    fun getScenes(id: Int): Scenes

    /**
     * LIKE without % or _ in the argument behaves like equality, except that SQLite ignores ASCII
     * letter case.
     */
    @Query("SELECT * FROM Scenes WHERE scenes_name LIKE :name")
    fun getScenes(name: String): Scenes

    @Insert
    fun insert(scenes: Scenes)

    @Delete
    fun delete(scenes: Scenes)

    /**
     * Setting data to or from an empty string moves the scene between allActions and allStatus.
     */
    @Query("UPDATE Scenes SET scenes_actions = :data WHERE _id = :id")
    fun update(data: String, id: Int)

    @Query("UPDATE Scenes SET iconSet = :iconSet WHERE _id = :id")
    fun updateIcon(id: Int, iconSet: String)

    @Query("DELETE FROM Scenes")
    fun deleteAll()
}
