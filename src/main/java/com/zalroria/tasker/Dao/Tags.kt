/*
 * Room entity for a tag, with its actions stored as TEXT and the generated _id as the key.
 */
package com.zalroria.tasker.Dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Tags (
    @ColumnInfo(name = "tag_id") val tag_id: String,
    @ColumnInfo(name = "tag_name") val tag_name: String,
    @ColumnInfo(name = "tag_actions", typeAffinity = ColumnInfo.TEXT) val tag_actions: String
) {
    /**
     * Null until Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var _id: Int? = null
}
