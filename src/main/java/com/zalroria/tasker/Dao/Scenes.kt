/*
 * Room entity for one scene, with its actions kept as a single TEXT string and an icon set that
 * defaults to "default".
 */
package com.zalroria.tasker.Dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Scenes (
    @ColumnInfo(name = "scenes_name") var scenes_name: String,
    @ColumnInfo(name = "scenes_actions", typeAffinity = ColumnInfo.TEXT) var scenes_actions: String
) {
    /**
     * Stays null on new objects, so Room assigns the next id when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Int? = null

    @ColumnInfo(name = "iconSet")
    var iconSet: String = "default"
}
