/*
 * Room entity for a trigger that points at an action through action_id and stores its kind as a
 * plain Int code.
 */
package com.zalroria.tasker.Dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Trigger (
    @ColumnInfo(name = "trigger_type") val trigger_type: Int,
    @ColumnInfo(name = "trigger_name") val trigger_name: String,
    val text: String,
    @ColumnInfo(name = "action_id") val action_id: Int
) {
    @PrimaryKey(autoGenerate = true)
    var _id: Int? = null

    /**
     * The column default gives an empty string to rows written without this column.
     */
    @ColumnInfo(defaultValue = "")
    var validTime: String = ""

    @ColumnInfo(defaultValue = "")
    var iconName: String = ""

    /**
     * Only codes 5 and 6 are named here; trigger_type is a plain Int, so other values are stored
     * without any check.
     */
    enum class TriggerType(val type: Int){
        MiHome(5),
        AutoRemove(6)
    }
}
